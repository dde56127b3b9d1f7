/*
 * Saves a fleet prospect's submitted form data into three fleet tables, then builds a spreadsheet
 * that describes the prospect and downloads it. The constructor drives the whole flow: it upserts
 * the data, copies a per-brand Excel template to a per-user temporary file, and fills a new sheet
 * in that copy from the prospect record and related catalog lookups. It then sends the browser to
 * the spreadsheet URL. The row position in the sheet is tracked by one running counter. Each block
 * of rows depends on how many rows the blocks before it wrote.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.FichaFlotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.Flotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosFlotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductosActuales;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.common.database.sicopdb.TiposDeAuto;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Request-scoped page whose constructor does all the work. Every helper reads request parameters
 * and session values through the FormPage base class. Each database table object is built with the
 * same server pool and with either the dealer, brand, corporate or seminuevos database chosen per
 * table.
 */
public class InsertPage extends FormPage
{

    /**
     * The steps run in a fixed order: save, copy the template, look up the prospect, write the
     * workbook, then navigate. The save step runs first so that the rows writeExcel reads back
     * from the fleet tables can include the values submitted with this request.
     */
    public InsertPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        getInsertUpdateDatos();
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Template path built from the file root and the session's Marca and BaseDeDatos values.
        // The backslash separators make this a Windows-style path. For example, with BaseDeDatos
        // "db1", the path ends in "db1\db1.xls".
        String path = (new StringBuilder()).append(getRutaArchivos()).append("WebFiles\\FormatoFichaFlotillas\\").append(getSessionValue("Marca")).append("\\").append(getSessionValue("BaseDeDatos")).append("\\").append(getSessionValue("BaseDeDatos")).append(".xls").toString();
        // Per-user copy next to the template. The user id is appended straight after the database
        // name, so BaseDeDatos "db1" with IdUsuario "7" gives "db17Temp.xls". Each user therefore
        // gets a separate file, and one user's repeat requests overwrite the same file.
        String path1 = (new StringBuilder()).append(getRutaArchivos()).append("WebFiles\\FormatoFichaFlotillas\\").append(getSessionValue("Marca")).append("\\").append(getSessionValue("BaseDeDatos")).append("\\").append(getSessionValue("BaseDeDatos")).append(getSessionValue("IdUsuario")).append("Temp.xls").toString();
        // Copy the template workbook to a per-user temporary file before filling it
        getRuntime(path, path1);
        // The workbook is filled only when the prospect id matches a Prospectos row. If there is
        // no match, the temporary copy stays as the unfilled template.
        if(prospectos.search((new StringBuilder()).append("IdProspecto='").append(escapeSql(getParameter("IdProspecto"))).append("'").toString()))
            writeExcel(path1, "Hoja_Datos", prospectos);
        // Navigation happens whether or not the prospect was found or the workbook was written.
        // The target is a fixed URL opened in a blank window, not the temporary file path.
        getResponseScript().navigateTo(getURL("prospectos/mostar/fichaflotillas.xls"), CommonConstants.TargetType.Blank);
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value)
    {
        // A null id passes through unchanged. StringBuilder.append then writes the text "null", so
        // a missing IdProspecto produces a filter of IdProspecto='null'.
        if(value == null)
            return null;
        // Each backslash is doubled and each single quote is doubled. For example, O'Brien becomes
        // O''Brien and a\b becomes a\\b, so the value cannot close the surrounding quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    // Returns 0 for an empty or missing quantity
    private static int parseCantidad(String value)
    {
        if(value == null || value.trim().length() == 0)
            return 0;
        // Only the emptiness test trims. The parse receives the raw string, so " 5" throws
        // NumberFormatException. None of writeExcel's catch clauses handle that exception, so it
        // would leave the constructor.
        return Integer.parseInt(value);
    }

    /**
     * Copies the template to the temporary file by running the Windows shell's copy command. It
     * does not copy the file in Java.
     */
    private void getRuntime(String path, String path1)
    {
        try
        {
            Runtime runtime = Runtime.getRuntime();
            String cmd[] = new String[3];

            cmd[0] = "cmd.exe";
            cmd[1] = "/C";

            // The two paths are joined with a single space into one command string for cmd.exe /C.
            // For example, the result is "copy C:\...\db1.xls C:\...\db17Temp.xls".
            cmd[2] = (new StringBuilder()).append("copy ").append(path).append(" ").append(path1).toString();
            Process proc = runtime.exec(cmd);

            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while((line = br.readLine()) != null);
        }
            catch(IOException ex)
        {
        // A failure to start the process is only printed to standard error. The constructor then
        // goes on and tries to open the temporary file anyway.
        ex.printStackTrace();
    }

    }

    /**
     * Upserts three tables keyed by the request's IdProspecto, in a fixed order: Flotillas,
     * ProspectosFlotillas, FichaFlotillas. For each table, an empty search leads to an insert
     * built from the request. A found row is updated in place from the request.
     */
    private void getInsertUpdateDatos()
    {
        Flotillas flotilla = new Flotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // Only the newest Flotillas row for the prospect is loaded, because the query orders by
        // IdFlotilla descending with limit 1. When several rows exist, any update touches that
        // latest row only.
        flotilla.search((new StringBuilder()).append("IdProspecto = '").append(escapeSql(getParameter("IdProspecto"))).append("' ORDER BY IdFlotilla DESC limit 1;").toString());

        if(flotilla.isEmpty())
            getInsertFlotilla();
        else
            getUpdateFlotilla(flotilla);

        ProspectosFlotillas prospectoFlotilla = new ProspectosFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // This search has no ordering or limit. Which row getUpdateProspectoFlotilla changes
        // depends on the row the table object holds after the search.
        prospectoFlotilla.search((new StringBuilder()).append("IdProspecto = '").append(escapeSql(getParameter("IdProspecto"))).append("'").toString());

        if(prospectoFlotilla.isEmpty())
            getInsertProspectoFlotilla();
        else
            getUpdateProspectoFlotilla(prospectoFlotilla);

        FichaFlotillas ficha = new FichaFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // As with Flotillas, only the row with the highest IdFichaFlotilla is loaded for update.
        ficha.search((new StringBuilder()).append("IdProspecto = '").append(escapeSql(getParameter("IdProspecto"))).append("' ORDER BY IdFichaFlotilla DESC limit 1;").toString());

        if(ficha.isEmpty())
            getInsertFichaFlotilla();
        else
            getUpdateFichaFlotilla(ficha);
    }

    /**
     * Creates a Flotillas row from the request. The Tipo column is then overwritten with the
     * concatenation of every selected Tipo value.
     */
    private void getInsertFlotilla()
    {
        Flotillas flotilla = new Flotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // Fills the new row's columns from the request parameters before the explicit Tipo
        // override below.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {
            flotilla
        });
        if(isValidParameter("Tipo"))
        {
            String tipoFlotillas[] = getParameterValues("Tipo");
            String tipoFlotilla = "";
            String tf[] = tipoFlotillas;
            // The selected values are joined with no separator. For example, Tipo values "A" and
            // "C" are stored as "AC".
            for(int i = 0; i < tf.length; i++)
            {
                String s = tf[i];
                tipoFlotilla = (new StringBuilder()).append(tipoFlotilla).append(s).toString();
            }

            flotilla.setValue("Tipo", tipoFlotilla);
        }
        // Whatever insert returns, the flow continues to the next table.
        if(!flotilla.insert());
    }

    /**
     * Overwrites the latest Flotillas row. Titulo, Renovacion, PeriodoRenovacion and
     * MesesRenovacion are set every time, even when their parameters are absent. Tipo is replaced
     * only when the parameter is valid.
     */
    private void getUpdateFlotilla(Flotillas flotilla)
    {
        flotilla.setValue("Titulo", getParameter("Titulo"));
        if(isValidParameter("Tipo"))
        {
            String tipoFlotillas[] = getParameterValues("Tipo");
            String tipoFlotilla = "";
            String tf[] = tipoFlotillas;
            for(int i = 0; i < tf.length; i++)
            {
                String s = tf[i];
                tipoFlotilla = (new StringBuilder()).append(tipoFlotilla).append(s).toString();
            }

            flotilla.setValue("Tipo", tipoFlotilla);
        }
        // Stores the date with a midnight time appended. For example, a parsed date value d
        // becomes "d 00:00:00".
        flotilla.setValue("Renovacion", (new StringBuilder()).append(getParameterDate("Renovacion")).append(" 00:00:00").toString());
        flotilla.setValue("PeriodoRenovacion", getParameter("PeriodoRenovacion"));
        flotilla.setValue("MesesRenovacion", getParameter("MesesRenovacion"));
        if(!flotilla.update());
    }

    private void getInsertProspectoFlotilla()
    {
        ProspectosFlotillas prospectoFlotilla = new ProspectosFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // All columns come from the request. No field is set explicitly here, unlike the Flotillas
        // and FichaFlotillas inserts.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {
            prospectoFlotilla
        });
        if(!prospectoFlotilla.insert());
    }

    /**
     * Each column changes only when its parameter passes isValidParameter. Fields not sent with
     * the form keep their stored values.
     */
    private void getUpdateProspectoFlotilla(ProspectosFlotillas prospectoFlotilla)
    {
        if(isValidParameter("IdActividadEmpresa"))
            prospectoFlotilla.setValue("IdActividadEmpresa", getParameter("IdActividadEmpresa"));
        if(isValidParameter("IdAcuerdo"))
            prospectoFlotilla.setValue("IdAcuerdo", getParameter("IdAcuerdo"));
        if(isValidParameter("IdCosteAnual"))
            prospectoFlotilla.setValue("IdCosteAnual", getParameter("IdCosteAnual"));
        if(isValidParameter("IdDisposicion"))
            prospectoFlotilla.setValue("IdDisposicion", getParameter("IdDisposicion"));
        if(isValidParameter("IdPolitica"))
            prospectoFlotilla.setValue("IdPolitica", getParameter("IdPolitica"));
        if(isValidParameter("IdRazonCompra"))
            prospectoFlotilla.setValue("IdRazonCompra", getParameter("IdRazonCompra"));
        if(isValidParameter("IdTipoFlota"))
            prospectoFlotilla.setValue("IdTipoFlota", getParameter("IdTipoFlota"));
        if(isValidParameter("IdTipoRepresentacion"))
            prospectoFlotilla.setValue("IdTipoRepresentacion", getParameter("IdTipoRepresentacion"));
        if(isValidParameter("IdClasificacion"))
            prospectoFlotilla.setValue("IdClasificacion", getParameter("IdClasificacion"));
        if(!prospectoFlotilla.update());
    }

    /**
     * Shared by both the insert and the update of FichaFlotillas, so the two paths write the same
     * conditional set of columns. Each column is assigned only when its request parameter is
     * valid. Otherwise the value already in the table object stays.
     */
    private void setValuesFichaFlotillas(FichaFlotillas ficha)
    {
        if(isValidParameter("Fax"))
            ficha.setValue("Fax", getParameter("Fax"));
        if(isValidParameter("Web"))
            ficha.setValue("Web", getParameter("Web"));
        if(isValidParameter("NoEmpleado"))
            ficha.setValue("NoEmpleado", getParameter("NoEmpleado"));
        if(isValidParameter("Canal"))
            ficha.setValue("Canal", getParameter("Canal"));
        if(isValidParameter("GrupoEconomico"))
            ficha.setValue("GrupoEconomico", getParameter("GrupoEconomico"));
        // The request parameter named DescripcionEmprresa feeds the column named
        // DescripcionEmpresa. The two names differ, so renaming either side breaks this mapping.
        if(isValidParameter("DescripcionEmprresa"))
            ficha.setValue("DescripcionEmpresa", getParameter("DescripcionEmprresa"));
        if(isValidParameter("IdTituloPersonaFlotilla"))
            ficha.setValue("IdTituloPersonaFlotilla", getParameter("IdTituloPersonaFlotilla"));
        if(isValidParameter("NombreDecisoria"))
            ficha.setValue("NombreDecisoria", getParameter("NombreDecisoria"));
        if(isValidParameter("ApellidoDecisoria"))
            ficha.setValue("ApellidoDecisoria", getParameter("ApellidoDecisoria"));
        if(isValidParameter("PuestoDecisoria"))
            ficha.setValue("PuestoDecisoria", getParameter("PuestoDecisoria"));
        if(isValidParameter("IdPapelNegociacionFlotilla"))
            ficha.setValue("IdPapelNegociacionFlotilla", getParameter("IdPapelNegociacionFlotilla"));
        if(isValidParameter("TelefonoContacto"))
            ficha.setValue("TelefonoContacto", getParameter("TelefonoContacto"));
        if(isValidParameter("FaxContacto"))
            ficha.setValue("FaxContacto", getParameter("FaxContacto"));
        if(isValidParameter("CelularContacto"))
            ficha.setValue("CelularContacto", getParameter("CelularContacto"));
        if(isValidParameter("EmailContacto"))
            ficha.setValue("EmailContacto", getParameter("EmailContacto"));
        if(isValidParameter("Email2Contacto"))
            ficha.setValue("Email2Contacto", getParameter("Email2Contacto"));
        if(isValidParameter("ProveedorRS"))
            ficha.setValue("ProveedorRS", getParameter("ProveedorRS"));
        if(isValidParameter("NumeroTecnico"))
            ficha.setValue("NumeroTecnico", getParameter("NumeroTecnico"));
        if(isValidParameter("TotalGastosReparacion"))
            ficha.setValue("TotalGastosReparacion", getParameter("TotalGastosReparacion"));
        if(isValidParameter("TotalGastosRecambios"))
            ficha.setValue("TotalGastosRecambios", getParameter("TotalGastosRecambios"));
        if(isValidParameter("TamanioFlotaPasajeros"))
            ficha.setValue("TamanioFlotaPasajeros", getParameter("TamanioFlotaPasajeros"));
        if(isValidParameter("IdRenovacionAniosFlotillaPasajeros"))
            ficha.setValue("IdRenovacionAniosFlotillaPasajeros", getParameter("IdRenovacionAniosFlotillaPasajeros"));
        if(isValidParameter("IdRenovacionKmsFlotillaPasajeros"))
            ficha.setValue("IdRenovacionKmsFlotillaPasajeros", getParameter("IdRenovacionKmsFlotillaPasajeros"));
        if(isValidParameter("IdCombustibleFlotillaPasajeros"))
            ficha.setValue("IdCombustibleFlotillaPasajeros", getParameter("IdCombustibleFlotillaPasajeros"));
        if(isValidParameter("IdModalidadCompraFlotillaPasajeros"))
            ficha.setValue("IdModalidadCompraFlotillaPasajeros", getParameter("IdModalidadCompraFlotillaPasajeros"));
        if(isValidParameter("IdAcuerdoFabricanteFlotillaPasajeros"))
            ficha.setValue("IdAcuerdoFabricanteFlotillaPasajeros", getParameter("IdAcuerdoFabricanteFlotillaPasajeros"));
        if(isValidParameter("IdExpiracionMesFlotillaPasajeros"))
            ficha.setValue("IdExpiracionMesFlotillaPasajeros", getParameter("IdExpiracionMesFlotillaPasajeros"));
        if(isValidParameter("IdExpiracionAnioFlotillaPasajeros"))
            ficha.setValue("IdExpiracionAnioFlotillaPasajeros", getParameter("IdExpiracionAnioFlotillaPasajeros"));
        if(isValidParameter("PoliticaExclusionPasajeros"))
            ficha.setValue("PoliticaExclusionPasajeros", getParameter("PoliticaExclusionPasajeros"));
        if(isValidParameter("IdRazonCompraFlotillaPasajeros"))
            ficha.setValue("IdRazonCompraFlotillaPasajeros", getParameter("IdRazonCompraFlotillaPasajeros"));
        if(isValidParameter("IdVehiculosUsadosFlotillaPasajeros"))
            ficha.setValue("IdVehiculosUsadosFlotillaPasajeros", getParameter("IdVehiculosUsadosFlotillaPasajeros"));
        if(isValidParameter("TamanioFlotaComerciales"))
            ficha.setValue("TamanioFlotaComerciales", getParameter("TamanioFlotaComerciales"));
        if(isValidParameter("IdRenovacionAniosFlotillaComerciales"))
            ficha.setValue("IdRenovacionAniosFlotillaComerciales", getParameter("IdRenovacionAniosFlotillaComerciales"));
        if(isValidParameter("IdRenovacionKmsFlotillaComerciales"))
            ficha.setValue("IdRenovacionKmsFlotillaComerciales", getParameter("IdRenovacionKmsFlotillaComerciales"));
        if(isValidParameter("IdCombustibleFlotillaComerciales"))
            ficha.setValue("IdCombustibleFlotillaComerciales", getParameter("IdCombustibleFlotillaComerciales"));
        if(isValidParameter("IdModalidadCompraFlotillaComerciales"))
            ficha.setValue("IdModalidadCompraFlotillaComerciales", getParameter("IdModalidadCompraFlotillaComerciales"));
        if(isValidParameter("IdAcuerdoFabricanteFlotillaComerciales"))
            ficha.setValue("IdAcuerdoFabricanteFlotillaComerciales", getParameter("IdAcuerdoFabricanteFlotillaComerciales"));
        if(isValidParameter("IdExpiracionMesFlotillaComerciales"))
            ficha.setValue("IdExpiracionMesFlotillaComerciales", getParameter("IdExpiracionMesFlotillaComerciales"));
        if(isValidParameter("IdExpiracionAnioFlotillaComerciales"))
            ficha.setValue("IdExpiracionAnioFlotillaComerciales", getParameter("IdExpiracionAnioFlotillaComerciales"));
        if(isValidParameter("PoliticaExclusionComerciales"))
            ficha.setValue("PoliticaExclusionComerciales", getParameter("PoliticaExclusionComerciales"));
        if(isValidParameter("IdRazonCompraFlotillaComerciales"))
            ficha.setValue("IdRazonCompraFlotillaComerciales", getParameter("IdRazonCompraFlotillaComerciales"));
        if(isValidParameter("IdVehiculosUsadosFlotillaComerciales"))
            ficha.setValue("IdVehiculosUsadosFlotillaComerciales", getParameter("IdVehiculosUsadosFlotillaComerciales"));
        if(isValidParameter("InformacionAdicional"))
            ficha.setValue("InformacionAdicional", getParameter("InformacionAdicional"));
    }

    private void getInsertFichaFlotilla()
    {
        FichaFlotillas ficha = new FichaFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // Request columns are loaded first. The explicit IdProspecto and the conditional fields
        // below then take precedence over them.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {
            ficha
        });
        // IdProspecto is set explicitly so that the new ficha row is tied to the prospect. It also
        // lets the next request's search find this row and update it.
        if(isValidParameter("IdProspecto"))
            ficha.setValue("IdProspecto", getParameter("IdProspecto"));
        setValuesFichaFlotillas(ficha);
        if(!ficha.insert());
    }

    private void getUpdateFichaFlotilla(FichaFlotillas ficha)
    {
        // The update reuses the same field mapping as the insert. The row keeps its IdProspecto
        // and its key.
        setValuesFichaFlotillas(ficha);
        if(!ficha.update());
    }

    /**
     * Opens the temporary file and writes it back as a copy with a new sheet at index 0. The sheet
     * uses two columns: column 0 holds a field label and column 1 holds its value. Rows 0 to 40
     * are fixed. From there a counter advances row by row: rows 41–85 hold the ficha fields, a
     * blank row follows, then 84 rows of vehicle blocks, then status and follow-up rows, and
     * finally twelve vehicle-type rows and the fleet kind. The three checked exceptions are
     * logged. When one of them is thrown, the workbook is not written.
     */
    private void writeExcel(String excel_file, String sheet_name, Prospectos prospecto)
    {
        try
        {
            // The existing file is read first, then a writable workbook is created over the same
            // file as a copy of it. The source is closed before any writing, so reading and
            // writing never overlap on the file.
            jxl.Workbook target_workbook = jxl.Workbook.getWorkbook(new File(excel_file));
            WritableWorkbook workbook = jxl.Workbook.createWorkbook(new File(excel_file), target_workbook);
            target_workbook.close();
            WritableSheet sheet = workbook.createSheet(sheet_name, 0);
            WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
            sheet.addCell(new Label(0, 0, "CampoClaveEjecutivo"));
            sheet.addCell(new Label(1, 0, prospecto.getValue("IdPropietario")));
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            // Looks up the owning executive by the prospect's IdPropietario to get the full name
            // for row 1.
            ejecutivos.search((new StringBuilder()).append("IdEjecutivo='").append(prospecto.getValue("IdPropietario")).append("'").toString());
            sheet.addCell(new Label(0, 1, "CampoNombreEjecutivo"));
            sheet.addCell(new Label(1, 1, ejecutivos.getNombreCompleto()));
            sheet.addCell(new Label(0, 2, "CampoClaveProspecto"));
            sheet.addCell(new Label(1, 2, prospecto.getValue("IdProspecto")));
            sheet.addCell(new Label(0, 3, "CampoNombreProspecto"));
            sheet.addCell(new Label(1, 3, prospecto.getNombreCompleto()));
            sheet.addCell(new Label(0, 4, "CampoRazonSocial"));
            // The legal-name cell joins four name columns with single spaces. For example, "Ana",
            // "Luz", "Ruiz", "Paz" becomes "Ana Luz Ruiz Paz".
            sheet.addCell(new Label(1, 4, (new StringBuilder()).append(prospecto.getValue("NombreFactura")).append(" ").append(prospecto.getValue("SegundoNombre")).append(" ").append(prospecto.getValue("PaternoFactura")).append(" ").append(prospecto.getValue("MaternoFactura")).toString()));
            sheet.addCell(new Label(0, 5, "CampoRFC"));
            sheet.addCell(new Label(1, 5, prospecto.getValue("RFCFacturacion")));
            sheet.addCell(new Label(0, 6, "CampoCURP"));
            sheet.addCell(new Label(1, 6, prospecto.getValue("CURP")));
            sheet.addCell(new Label(0, 7, "CampoCalle"));
            sheet.addCell(new Label(1, 7, prospecto.getValue("CalleFacturacion")));
            sheet.addCell(new Label(0, 8, "CampoNo."));
            sheet.addCell(new Label(1, 8, prospecto.getValue("CalleNoFacturacion")));
            sheet.addCell(new Label(0, 9, "CampoColonia"));
            // The Colonia row and the Ciudad row both come from getDireccion lookups keyed by the
            // prospect's Ciudad value, with "Municipio" and "Estado" as the requested parts.
            sheet.addCell(new Label(1, 9, getDireccion("Municipio", prospecto.getValue("Ciudad"))));
            sheet.addCell(new Label(0, 10, "CampoCP"));
            sheet.addCell(new Label(1, 10, prospecto.getValue("CPFacturacion")));
            sheet.addCell(new Label(0, 11, "CampoMunicipio"));
            sheet.addCell(new Label(1, 11, prospecto.getValue("MunicipioFacturacion")));
            sheet.addCell(new Label(0, 12, "CampoCiudad"));
            sheet.addCell(new Label(1, 12, getDireccion("Estado", prospecto.getValue("Ciudad"))));
            sheet.addCell(new Label(0, 13, "CampoPais"));
            // Country rows 13, 24 and 31 all use the session's Pais value, not a prospect column.
            sheet.addCell(new Label(1, 13, getSessionValue("Pais")));
            sheet.addCell(new Label(0, 14, "CampoTelefono"));
            sheet.addCell(new Label(1, 14, prospecto.getValue("Oficina1")));
            sheet.addCell(new Label(0, 15, "CampoEmail"));
            sheet.addCell(new Label(1, 15, prospecto.getValue("eMail")));
            sheet.addCell(new Label(0, 16, "CampoFax"));
            sheet.addCell(new Label(1, 16, prospecto.getValue("Fax")));
            sheet.addCell(new Label(0, 17, "CampoNombreMarcaCarta"));
            sheet.addCell(new Label(1, 17, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 18, "CampoAñoUnidadCarta"));
            sheet.addCell(new Label(1, 18, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 19, "CampoCalleParticular"));
            sheet.addCell(new Label(1, 19, prospecto.getValue("Calle")));
            sheet.addCell(new Label(0, 20, "CampoColoniaParticular"));
            sheet.addCell(new Label(1, 20, prospecto.getValue("Colonia")));
            sheet.addCell(new Label(0, 21, "CampoCPParticular"));
            sheet.addCell(new Label(1, 21, prospecto.getValue("CP")));
            sheet.addCell(new Label(0, 22, "CampoEMailParticular"));
            sheet.addCell(new Label(1, 22, prospecto.getValue("eMail")));
            sheet.addCell(new Label(0, 23, "CampoDelegación_o_municipioParticular"));
            sheet.addCell(new Label(1, 23, prospecto.getValue("Municipio")));
            sheet.addCell(new Label(0, 24, "CampoPaísParticular"));
            sheet.addCell(new Label(1, 24, getSessionValue("Pais")));
            sheet.addCell(new Label(0, 25, "CampoCalleTrabajo"));
            sheet.addCell(new Label(1, 25, prospecto.getValue("CalleOficina")));
            sheet.addCell(new Label(0, 26, "CampoColoniaTrabajo"));
            sheet.addCell(new Label(1, 26, prospecto.getValue("ColoniaOficina")));
            sheet.addCell(new Label(0, 27, "CampoCPTrabajo"));
            sheet.addCell(new Label(1, 27, prospecto.getValue("CPOficina")));
            sheet.addCell(new Label(0, 28, "CampoTeléfonosTrabajo"));
            sheet.addCell(new Label(1, 28, prospecto.getValue("Oficina2")));
            sheet.addCell(new Label(0, 29, "CampoEMailTrabajo"));
            sheet.addCell(new Label(1, 29, prospecto.getValue("eMailOficina")));
            sheet.addCell(new Label(0, 30, "CampoDelegación_o_municipioTrabajo"));
            sheet.addCell(new Label(1, 30, prospecto.getValue("MunicipioOficina")));
            sheet.addCell(new Label(0, 31, "CampoPaísTrabajo"));
            sheet.addCell(new Label(1, 31, getSessionValue("Pais")));
            sheet.addCell(new Label(0, 32, "CampoAutoInteres"));
            sheet.addCell(new Label(1, 32, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 33, "CampoModeloInteres"));
            sheet.addCell(new Label(1, 33, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 34, "CampoColorInteres"));
            sheet.addCell(new Label(1, 34, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 35, "CampoAñoUnidadInteres"));
            sheet.addCell(new Label(1, 35, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 36, "CampoFechaFactura"));
            sheet.addCell(new Label(1, 36, prospecto.getValue("IdPropietario")));
            sheet.addCell(new Label(0, 37, "CampoPrimerContacto"));
            // Row 37 uses the TiposDePrimerContacto table in the brand database. Row 173 later
            // uses the separate TipoDePrimerContacto class with the same IdTipoPrimerContacto key.
            TiposDePrimerContacto tiposDePrimerContacto = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            tiposDePrimerContacto.search((new StringBuilder()).append("IdTipoPrimerContacto='").append(prospecto.getValue("IdTipoPrimerContacto")).append("'").toString());
            sheet.addCell(new Label(1, 37, tiposDePrimerContacto.getValue("Nombre")));
            sheet.addCell(new Label(0, 38, "CampoFuenteInformacion"));
            Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
            fuentes.search((new StringBuilder()).append("IdFuente='").append(prospecto.getValue("IdFuente")).append("'").toString());
            sheet.addCell(new Label(1, 38, fuentes.getValue("Nombre")));
            sheet.addCell(new Label(0, 39, "NombreEmpresa"));
            sheet.addCell(new Label(1, 39, prospecto.getValue("Empresa")));
            sheet.addCell(new Label(0, 40, "RFCEmpresa"));
            sheet.addCell(new Label(1, 40, prospecto.getValue("RFCFacturacion")));

            // Starts at the last fixed row, so that each ++count below writes to the next free
            // row, beginning at 41.
            int count = 40;

            FichaFlotillasObject ficha = new FichaFlotillasObject();
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            // Loads the fleet detail for the prospect through its own connection manager, across
            // the brand and dealer databases. The fields read below come from this object, not
            // from the request.
            ficha.loadData(prospecto.getValue("IdProspecto"), command, getBrandDatabase(), getDealerDatabase());

            // The 45 ficha rows run from row 41 (TituloPersonaDecisoria) to row 85
            // (ActividadEmpresarialEmpresa). Adding or removing one shifts every row after it.
            sheet.addCell(new Label(0, ++count, "TituloPersonaDecisoria"));
            sheet.addCell(new Label(1, count, ficha.TituloPersona));

            sheet.addCell(new Label(0, ++count, "NombrePersonaDecisoria"));
            sheet.addCell(new Label(1, count, ficha.NombreDecisoria));

            sheet.addCell(new Label(0, ++count, "ApellidoPersonaDecisoria"));
            sheet.addCell(new Label(1, count, ficha.ApellidoDecisoria));

            sheet.addCell(new Label(0, ++count, "PuestoPersonaDecisoria"));
            sheet.addCell(new Label(1, count, ficha.PuestoDecisoria));

            sheet.addCell(new Label(0, ++count, "PapelNegociacionPersonaDecisoria"));
            sheet.addCell(new Label(1, count, ficha.PapelNegociacion));

            sheet.addCell(new Label(0, ++count, "TelefonoContacto"));
            sheet.addCell(new Label(1, count, ficha.TelefonoContacto));

            sheet.addCell(new Label(0, ++count, "FaxContacto"));
            sheet.addCell(new Label(1, count, ficha.FaxContacto));

            sheet.addCell(new Label(0, ++count, "CelularContacto"));
            sheet.addCell(new Label(1, count, ficha.CelularContacto));

            sheet.addCell(new Label(0, ++count, "EmailContacto"));
            sheet.addCell(new Label(1, count, ficha.EmailContacto));

            sheet.addCell(new Label(0, ++count, "Email2Contacto"));
            sheet.addCell(new Label(1, count, ficha.Email2Contacto));

            sheet.addCell(new Label(0, ++count, "ProveedorRepuestosServicios"));
            sheet.addCell(new Label(1, count, ficha.ProveedorRS));

            sheet.addCell(new Label(0, ++count, "NumeroTecnicosPropios"));
            sheet.addCell(new Label(1, count, ficha.NumeroTecnico));

            sheet.addCell(new Label(0, ++count, "TotalGastosReparacion"));
            sheet.addCell(new Label(1, count, ficha.TotalGastosReparacion));

            sheet.addCell(new Label(0, ++count, "TotalGastosRecambios"));
            sheet.addCell(new Label(1, count, ficha.TotalGastosRecambios));

            sheet.addCell(new Label(0, ++count, "TamañoFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.TamanioFlotaPasajeros));

            sheet.addCell(new Label(0, ++count, "RenovacionAñosFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.RenovacionAniosPasajeros));

            sheet.addCell(new Label(0, ++count, "RenovacionKmsFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.RenovacionKmsPasajeros));

            sheet.addCell(new Label(0, ++count, "CombustibleFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.CombustiblePasajeros));

            sheet.addCell(new Label(0, ++count, "ModalidadCompraFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.ModalidadCompraPasajeros));

            sheet.addCell(new Label(0, ++count, "AcuerdoFabricanteFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.AcuerdoFabricantePasajeros));

            sheet.addCell(new Label(0, ++count, "ExpiracionFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.ExpiracionPasajeros));

            sheet.addCell(new Label(0, ++count, "PoliticaExclusionPasajeros"));
            sheet.addCell(new Label(1, count, ficha.PoliticaExclusionPasajeros));

            sheet.addCell(new Label(0, ++count, "RazonCompraFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.RazonCompraPasajeros));

            sheet.addCell(new Label(0, ++count, "VehiculosUsadosFlotaPasajeros"));
            sheet.addCell(new Label(1, count, ficha.VehiculosUsadosPasajeros));

            sheet.addCell(new Label(0, ++count, "TamañoFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.TamanioFlotaComerciales));

            sheet.addCell(new Label(0, ++count, "RenovacionAñosFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.RenovacionAniosComerciales));

            sheet.addCell(new Label(0, ++count, "RenovacionKmsFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.RenovacionKmsComerciales));

            sheet.addCell(new Label(0, ++count, "CombustibleFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.CombustibleComerciales));

            sheet.addCell(new Label(0, ++count, "ModalidadCompraFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.ModalidadCompraComerciales));

            sheet.addCell(new Label(0, ++count, "AcuerdoFabricanteFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.AcuerdoFabricanteComerciales));

            sheet.addCell(new Label(0, ++count, "ExpiracionFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.ExpiracionComerciales));

            sheet.addCell(new Label(0, ++count, "PoliticaExclusionComerciales"));
            sheet.addCell(new Label(1, count, ficha.PoliticaExclusionComerciales));

            sheet.addCell(new Label(0, ++count, "RazonCompraFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.RazonCompraComerciales));

            sheet.addCell(new Label(0, ++count, "VehiculosUsadosFlotaComerciales"));
            sheet.addCell(new Label(1, count, ficha.VehiculosUsadosComerciales));

            sheet.addCell(new Label(0, ++count, "InformacionAdicional"));
            sheet.addCell(new Label(1, count, ficha.InformacionAdicional));

            sheet.addCell(new Label(0, ++count, "IDFlota"));
            sheet.addCell(new Label(1, count, ficha.IdFlota));

            sheet.addCell(new Label(0, ++count, "TipoDeFlota"));
            sheet.addCell(new Label(1, count, ficha.TipoFlota));

            sheet.addCell(new Label(0, ++count, "SectorIndustria"));
            sheet.addCell(new Label(1, count, ficha.SectorIndustria));

            sheet.addCell(new Label(0, ++count, "TipoDeRepresentacion"));
            sheet.addCell(new Label(1, count, ficha.TipoRepresentacion));

            sheet.addCell(new Label(0, ++count, "FaxEmpresa"));
            sheet.addCell(new Label(1, count, ficha.Fax));

            sheet.addCell(new Label(0, ++count, "WebEmpresa"));
            sheet.addCell(new Label(1, count, ficha.Web));

            sheet.addCell(new Label(0, ++count, "NoEmpleadosEmpresa"));
            sheet.addCell(new Label(1, count, ficha.NoEmpleado));

            sheet.addCell(new Label(0, ++count, "CanalEmpresa"));
            sheet.addCell(new Label(1, count, ficha.Canal));

            sheet.addCell(new Label(0, ++count, "GrupoEconomicoEmpresa"));
            sheet.addCell(new Label(1, count, ficha.GrupoEconomico));

            sheet.addCell(new Label(0, ++count, "ActividadEmpresarialEmpresa"));
            sheet.addCell(new Label(1, count, ficha.DescripcionEmpresa));

            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            // Prefers the newest active business-type record, ordered by Registro descending. If
            // the prospect has none, the second search falls back to the newest record regardless
            // of Activo.
            prospectoTipoNegocio.search((new StringBuilder()).append("IdProspecto='").append(escapeSql(getParameter("IdProspecto"))).append("' And Activo = 1 ").toString(), " Registro Desc Limit 1");
            if(prospectoTipoNegocio.isEmpty())
                prospectoTipoNegocio.search((new StringBuilder()).append("IdProspecto='").append(escapeSql(getParameter("IdProspecto"))).append("' ").toString(), " Registro Desc Limit 1");

            ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
            // The chosen record's IdProceso selects the product-of-interest rows. Each of those
            // rows becomes one vehicle block below.
            tipoProductoDeInteres.search((new StringBuilder()).append("IdProceso='").append(prospectoTipoNegocio.getValue("IdProceso")).append("'").toString());

            // Builds the renewal text from three integer parameters. Only the year gets a leading
            // zero, and only when it is below 10. For example, year 5, month 11, day 2 gives
            // "05-11-2", and month and day are never padded.
            String fecha = (new StringBuilder()).append(getParameterInteger("RenovacionYear") >= 10 ? "" : "0").append(getParameterInteger("RenovacionYear")).toString();
            fecha = (new StringBuilder()).append(fecha).append("-").append(getParameterInteger("RenovacionMonth")).toString();
            fecha = (new StringBuilder()).append(fecha).append("-").append(getParameterInteger("RenovacionDay")).toString();

            // Leaves row 86 blank, so the first vehicle block starts at row 87.
            count++;

            // totalAutos is the 1-based number of the next vehicle block. tiposAuto collects one
            // vehicle-type name per processed product for the twelve tipoAuto rows written near
            // the end. Slots that are never filled stay empty strings.
            int totalAutos = 1;
            String[] tiposAuto = new String[12];
            tiposAuto[0] = "";
            tiposAuto[1] = "";
            tiposAuto[2] = "";
            tiposAuto[3] = "";
            tiposAuto[4] = "";
            tiposAuto[5] = "";
            tiposAuto[6] = "";
            tiposAuto[7] = "";
            tiposAuto[8] = "";
            tiposAuto[9] = "";
            tiposAuto[10] = "";
            tiposAuto[11] = "";
            int contTipoAuto = 0;
            // Stays true unless at least one product of interest has a matching current product. A
            // single match is enough to mark the sheet as a replacement fleet.
            boolean flotillaNueva = true;
            // The do-while writes one block even when the product-of-interest search returned no
            // rows. In that case the block is built from whatever the empty table object's
            // getValue returns.
            do
            {
                Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
                productos.search((new StringBuilder()).append("IdProducto='").append(tipoProductoDeInteres.getValue("IdProducto")).append("'").toString());

                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                // The vehicle of interest supplies the Version text and the IdTipoDeAuto used for
                // the type name.
                autos.search((new StringBuilder()).append("IdAuto='").append(tipoProductoDeInteres.getValue("IdAuto")).append("'").toString());

                ProspectosTipoProductosActuales productoActual = new ProspectosTipoProductosActuales(getDatasource(getServerPoolName()), getDealerDatabase());
                // A current product is matched on both IdProceso and Partida. For example, the
                // second line of a process matches only a current product with the same Partida.
                productoActual.search((new StringBuilder()).append("IdProceso = '").append(tipoProductoDeInteres.getValue("IdProceso")).append("' AND Partida = '").append(tipoProductoDeInteres.getValue("Partida")).append("'").toString());

                TiposDeAuto tiposDeAutos = new TiposDeAuto(getDatasource(getServerPoolName()), getCorporateDatabase());
                tiposDeAutos.search((new StringBuilder()).append("IdTipoDeAuto = '").append(autos.getValue("IdTipoDeAuto")).append("'").toString());

                // contTipoAuto advances once per processed product. Because the loop stops at
                // eleven products, the index reaches at most 10, so tiposAuto[11] always stays
                // empty.
                tiposAuto[contTipoAuto] = tiposDeAutos.getValue("Nombre");
                contTipoAuto++;

                String datosAutoActual = "";

                if(!productoActual.isEmpty())
                {
                    // The current vehicle and its brand are read through the seminuevos server's
                    // datasource. The result is rendered as "brand - model", for example "MarcaX -
                    // ModeloY".
                    Autos autoActual = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                    autoActual.search((new StringBuilder()).append("IdAuto='").append(productoActual.getValue("IdAuto")).append("'").toString());
                    Marcas marcaActual = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                    marcaActual.search((new StringBuilder()).append("IdMarca='").append(autoActual.getValue("IdMarca")).append("'").toString());
                    datosAutoActual = (new StringBuilder()).append(marcaActual.getValue("Nombre")).append(" - ").append(autoActual.getValue("Nombre")).toString();
                    flotillaNueva = false;
                }

                // Each block uses seven rows: Auto n, Marca n, Version n, NoUnidades n, Antiguedad
                // n and PeriodoRenovacion n, plus one trailing blank row. For example, the first
                // block occupies rows 87–93.
                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Auto ").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, ""));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Marca").append(totalAutos).toString()));
                // The Marca row holds the current vehicle text, not the vehicle of interest. It is
                // empty when there is no current product.
                sheet.addCell(new Label(1, count, datosAutoActual));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Version").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, autos.getValue("Nombre")));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("NoUnidades").append(totalAutos).toString()));
                // Writes the quantity as a numeric cell. An empty or missing Cantidad becomes 0
                // through parseCantidad.
                sheet.addCell(new jxl.write.Number(1, count, parseCantidad(tipoProductoDeInteres.getValue("Cantidad"))));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Antiguedad").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, tipoProductoDeInteres.getValue("Antiguedad")));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("PeriodoRenovacion").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, fecha));
                // Skips a row so that blocks stay separated. The next block then starts seven rows
                // after the previous one.
                count++;
                totalAutos++;
            } while(tipoProductoDeInteres.moveNext() && totalAutos != 12);

            // Pads with empty blocks up to Auto 12, so the sheet always has exactly twelve blocks.
            // For example, three products give nine padding blocks, numbered 4 to 12, and eleven
            // products give one padding block. Twelve blocks of seven rows end the counter at 170.
            for(int a = totalAutos; a <= 12; a++)
            {
                count++;
                // The label uses totalAutos, which the loop advances together with a, so the
                // padded blocks keep numbering on from the filled ones.
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Auto ").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, ""));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Marca").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, ""));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Version").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, ""));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("NoUnidades").append(totalAutos).toString()));
                // Empty blocks still carry a numeric zero in the NoUnidades cell, matching the
                // numeric type of the filled blocks.
                sheet.addCell(new jxl.write.Number(1, count, 0.0D));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("Antiguedad").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, ""));

                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("PeriodoRenovacion").append(totalAutos).toString()));
                sheet.addCell(new Label(1, count, ""));
                count++;
                totalAutos++;
            }

            // The status name lands on row 171. The rows after it run to FechaSiguienteVisita on
            // row 177.
            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search((new StringBuilder()).append("IdStatus='").append(prospecto.getValue("IdStatus")).append("'").toString());

            sheet.addCell(new Label(0, ++count, "Status"));
            sheet.addCell(new Label(1, count, status.getValue("Nombre")));

            Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            // Takes the follow-up with the latest Programada date. Its activity detail names row
            // 172.
            seguimientos.search((new StringBuilder()).append("IdProspecto='").append(prospecto.getValue("IdProspecto")).append("'").toString(), "Programada Desc Limit 1");

            TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
            tipoActividadDetalle.search((new StringBuilder()).append("IdTipoActividadDetalle='").append(seguimientos.getValue("IdTipoActividadDetalle")).append("'").toString());

            sheet.addCell(new Label(0, ++count, "ActivadadDetalle"));
            sheet.addCell(new Label(1, count, tipoActividadDetalle.getValue("Nombre")));

            TipoDePrimerContacto tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            tipoDePrimerContacto.search((new StringBuilder()).append("IdTipoPrimerContacto='").append(prospecto.getValue("IdTipoPrimerContacto")).append("'").toString());

            sheet.addCell(new Label(0, ++count, "FormaDeContacto"));
            sheet.addCell(new Label(1, count, tipoDePrimerContacto.getValue("Nombre")));

            sheet.addCell(new Label(0, ++count, "FechaDeContacto"));
            sheet.addCell(new Label(1, count, prospecto.getValue("PrimerContacto")));

            sheet.addCell(new Label(0, ++count, "FechaActualizacion"));
            sheet.addCell(new Label(1, count, getCurrentSQLDateTime()));

            seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            // Replaces the earlier follow-up with a narrower search on the Cumplida year. The
            // newest match by Programada supplies both the Comentarios row and the
            // FechaSiguienteVisita row.
            seguimientos.search((new StringBuilder()).append("IdProspecto='").append(prospecto.getValue("IdProspecto")).append("' And Year(Cumplida)=1900").toString(), "Programada Desc Limit 1");

            sheet.addCell(new Label(0, ++count, "Comentarios"));
            sheet.addCell(new Label(1, count, seguimientos.getValue("Observaciones")));

            sheet.addCell(new Label(0, ++count, "FechaSiguienteVisita"));
            sheet.addCell(new Label(1, count, seguimientos.getValue("Programada")));

            // Leaves row 178 blank, so the twelve tipoAuto rows fill rows 179 to 190.
            count++;

            for(int i = 0; i < 12; i++)
            {
                count++;
                sheet.addCell(new Label(0, count, (new StringBuilder()).append("tipoAuto ").append(i + 1).toString()));
                // Writes all twelve slots. Unfilled slots, including slot 12, are written as empty
                // cells.
                sheet.addCell(new Label(1, count, tiposAuto[i]));
            }

            // Skips row 191, so the fleet kind label lands on row 192.
            count++;
            sheet.addCell(new Label(0, ++count, "tipoflotilla"));
            // Shows "Flotilla Nueva" only when no product of interest had a matching current
            // product.
            sheet.addCell(new Label(1, count, flotillaNueva ? "Flotilla Nueva" : "Flotilla de Reemplazo"));
            //Write and close the workbook
            workbook.getSheet(sheet_name);
            // Nothing reaches the file until this write. An exception thrown earlier goes to a
            // catch clause, which skips both write and close.
            workbook.write();
            workbook.close();
        }
        catch(IOException e)
        {
            // Failures are only logged. The constructor still navigates, and the user receives
            // whatever file is on disk.
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, e);
        }
        catch(BiffException e)
        {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, e);
        }
        catch(WriteException ex)
        {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
