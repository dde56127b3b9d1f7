/*
 * Builds a spreadsheet of the prospects selected by the directory's advanced filter, zips it in a
 * per-user folder and hands it, with SMTP settings, to SendPage. The constructor drives
 * everything: it checks the session, picks the recipient, may call getDataDirectory, runs
 * exportarArchivo and only then configures Send from system parameters. exportarArchivo writes a
 * header row and then one sheet row per result of getSummarySentence(false), filling names through
 * catalog lookups in the brand, dealer, corporate and BDC databases. getLabelTelephone turns a
 * numeric phone type into the label shown beside each number. Both the constructor and
 * exportarArchivo build the same c:\temp\<IdUsuario> paths, so the .xls and .zip names must stay
 * in step between them.
 */
package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;
import com.caldedex.web.common.database.caldedex.marca.Pauta;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.StatusCredito;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.gmail.manager.Send;
import com.caldedex.web.pages.gmail.manager.SendPage;
import com.caldedex.web.pages.srt.Export.FilesToZip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * All work runs from the constructor, so creating the page is what triggers the export and the
 * mail. Session values, request and system parameters, pool and database names and the response
 * script come from inherited helpers.
 */
public class ExportarEmailPage
        extends FormPage {

    /**
     * Runs only for a valid session. The file is built first, and the mail is configured and sent
     * only if building succeeds. After sending, the .xls is removed, while the .zip stays in the
     * user folder until the next export deletes it.
     */
    public ExportarEmailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            Send sendclass = new Send();
            // A non-empty IdEmailExportar parameter wins; an empty one falls back to the eMail
            // address stored in the session. equals is called on the returned value, so a null
            // from getParameter would throw NullPointerException here.
            if (!getParameter("IdEmailExportar").equals("")) {
                sendclass.setTo(getParameter("IdEmailExportar"));
            } else {
                sendclass.setTo(getSessionValue("eMail"));
            }
            // getDataDirectory(0, false) is called only when UrlReturn is exactly "D", and it
            // always runs before exportarArchivo.
            if ("D".equals(getParameter("UrlReturn"))) {
                getDataDirectory(0, false);
            }
            // Any exception from building or zipping the file is caught here. The user sees the
            // could-not-generate message, the modal dialog is hidden, and the constructor returns
            // before any SMTP value is set, so SendPage is never reached.
            try {
                this.exportarArchivo();
            } catch (Exception ex) {
                Logger.getLogger(ExportarEmailPage.class.getName()).log(Level.SEVERE, null, ex);
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Directorio");
                getResponseScript().addMessage("No fue posible generar el archivo de exportación. El correo no se ha enviado.");
                getResponseScript().showMessage();
                getResponseScript().hideModalDialog();
                return;
            }
            sendclass.getTo();
            // Server and port come from the ExportacionDirectorio system parameters. An empty
            // value (length 0) falls back to a built-in host and to port 587. Each parameter is
            // read twice: once for the test and once for the value.
            sendclass.setServidorSMTP((getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP").length() > 0) ? getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP") : "smtp.alestraune.net.mx");
            sendclass.setPuertoSMTP((getParametroDeSistema("ExportacionDirectorio", "Puerto").length() > 0) ? getParametroDeSistema("ExportacionDirectorio", "Puerto") : "587");
            sendclass.setPassword(getParametroDeSistema("ExportacionDirectorio", "Password"));
            sendclass.seteMail(getParametroDeSistema("ExportacionDirectorio", "Correo"));
            // SSL is turned on only when isSSL is exactly "1"; any other value, including an empty
            // one, leaves it off. The password and sender address have no fallback and are passed
            // as read.
            sendclass.setSsl(getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1"));
            sendclass.setEjecutivo("CALDEDEX");
            sendclass.setSubject("Filtro avanzado directorio");
            sendclass.setContent("");
            // The export path and base name must match where exportarArchivo left its output: the
            // c:\temp\<IdUsuario> folder holding FiltroDirectorio.zip.
            sendclass.setExportPath("c:\\temp\\" + getSessionValue("IdUsuario"));
            sendclass.setFileName("FiltroDirectorio");
            // SendPage receives the fully configured Send. Whatever it does with the export path
            // happens inside this call, before the cleanup below.
            SendPage sendpage = new SendPage();
            sendpage.SendPage(sendclass);
            // Only the uncompressed .xls is deleted after sending. The .zip stays on disk and is
            // removed at the start of the next exportarArchivo for the same user.
            File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroDirectorio.xls");
            if (archivoXLS.exists()) {
                archivoXLS.delete();
            }
            // The success message follows SendPage returning normally. An exception thrown by
            // SendPage is not caught in this constructor and would propagate out of it.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Directorio");
            getResponseScript().addMessage("El correo se ha enviado correctamente.");
            getResponseScript().showMessage();
            getResponseScript().hideModalDialog();
        }
    }

    /**
     * Writes the filtered prospects to FiltroDirectorio.xls in the user folder, then compresses it
     * to FiltroDirectorio.zip beside it. Row 0 holds headers, and each summary-query row becomes
     * one sheet row with names resolved by per-row lookups. The layout depends on the
     * NombreDistribuidor parameter, on IdPais being CO, and on the PautaOfertaComercial and
     * bemycar flags. Any exception propagates to the constructor, which reports it.
     */
    private void exportarArchivo() throws IOException, Exception {
        // mkdirs creates c:\temp\<IdUsuario> and any missing parents. Its boolean result is not
        // checked, so a folder that cannot be made surfaces later as an IOException from
        // createNewFile or the stream.
        File folder = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
        folder.mkdirs();
        // Read once per export. When "1", every data row gets a Score cell filled from
        // PROSPECTOPERFIL.
        boolean bemycar = "1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR"));

        // ARMANDO EL ARCHIVO
        String rutaArchivo = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroDirectorio.xls";
        // A .zip left by an earlier export is deleted first, so the zip built at the end of this
        // method holds only this run's sheet.
        File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroDirectorio.zip");
        if (archivoXLS.exists()) {
            archivoXLS.delete();
        }

        // The same variable is reused for the .xls path. An old sheet is deleted and an empty file
        // is created in its place before the stream opens.
        archivoXLS = new File(rutaArchivo);
        if (archivoXLS.exists()) {
            archivoXLS.delete();
        }
        archivoXLS.createNewFile();

        // HSSFWorkbook produces the binary .xls format, which allows at most 65,536 rows per
        // sheet. The widest layout here uses column indices 0 to 33.
        HSSFWorkbook libro = new HSSFWorkbook();
        // The stream is opened now but written only once, after every row exists. Until then the
        // workbook lives entirely in memory.
        FileOutputStream archivo = new FileOutputStream(archivoXLS);
        HSSFSheet hoja = libro.createSheet("Resultados de Filtro Avanzado Directorio");
        // Starts at 1 because row 0 is the header row created next. It grows by one per query row.
        int numeroFila = 1;
        Row fila = hoja.createRow(0);
        Cell celda;
        // With NombreDistribuidor equal to "1", Marca and Distribuidor take indices 0 and 1,
        // shifting every later column two places right compared with the else branch. The data
        // loop tests the same parameter, so any column change must be made in both the header
        // branch and its matching data branch.
        if ("1".equals(getParametroDeSistema("Mostrar", "NombreDistribuidor"))) {
            celda = fila.createCell(0);
            celda.setCellValue("Marca"); // Marca
            celda = fila.createCell(1);
            celda.setCellValue("Distribuidor"); // Sucursal
            celda = fila.createCell(2);
            celda.setCellValue("IdProspecto"); // IdProspecto(prospecto id)
            celda = fila.createCell(3);
            celda.setCellValue("Nombre"); // Prospecto(prospecto nombre completo)
            celda = fila.createCell(4);
            celda.setCellValue("Posibilidad de Cierre"); // PosibilidadCierre(prospecto posibilidad de cierre)
            celda = fila.createCell(5);
            celda.setCellValue("Primer Contacto"); // PrimerContacto(prospecto fecha primer prospectosHistory)
            int count = 0;
            // For sessions whose IdPais is CO, a Cedula column is inserted at index 6 and count
            // becomes 1, pushing every later index up by one. For example, Email moves from 16 to
            // 17.
            if ("CO".equals(getSessionValue("IdPais"))) {
                celda = fila.createCell(6);
                celda.setCellValue("Cedula"); // Cédula(prospecto rfc)
                count++;
            }
            // The phone columns come as five pairs, each Tipo header just before its number, from
            // 6+count to 15+count.
            celda = fila.createCell(6 + count);
            celda.setCellValue("Tipo"); // TipoTelefono1(prospecto telefono tipo)
            celda = fila.createCell(7 + count);
            celda.setCellValue("Telefono1"); // Telefono1(prospecto telefono)
            celda = fila.createCell(8 + count);
            celda.setCellValue("Tipo"); // TipoTelefono2(prospecto telefono2 tipo)
            celda = fila.createCell(9 + count);
            celda.setCellValue("Telefono2"); // Telefono2(prospecto telefono 2)
            celda = fila.createCell(10 + count);
            celda.setCellValue("Tipo"); // TipoTelefono3(prospecto celular tipo)
            celda = fila.createCell(11 + count);
            celda.setCellValue("Telefono3"); // Telefono3(prospecto celular)
            celda = fila.createCell(12 + count);
            celda.setCellValue("Tipo"); // TipoTelefono4(prospecto oficina tipo)
            celda = fila.createCell(13 + count);
            celda.setCellValue("Telefono4"); // Telefono4(prospecto oficina 1)
            celda = fila.createCell(14 + count);
            celda.setCellValue("Tipo"); // TipoTelefono5(prospecto oficina tipo)
            celda = fila.createCell(15 + count);
            celda.setCellValue("Telefono5"); // Telefono5(prospecto oficina 2)
            celda = fila.createCell(16 + count);
            celda.setCellValue("Email"); // Email(prospecto email)
            celda = fila.createCell(17 + count);
            celda.setCellValue("InteresadoEn"); // InteresadoEn(prospecto auto nombre)
            celda = fila.createCell(18 + count);
            celda.setCellValue("Modelo"); // Modelo (prospecto modelo)
            celda = fila.createCell(19 + count);
            celda.setCellValue("Version"); // Version(prospecto ver producto)
            celda = fila.createCell(20 + count);
            celda.setCellValue("Color"); // Color(prospecto id color)
            celda = fila.createCell(21 + count);
            celda.setCellValue("Status"); // Status
            celda = fila.createCell(22 + count);
            celda.setCellValue("Empresa"); // Empresa(prospecto empresa)
            celda = fila.createCell(23 + count);
            celda.setCellValue("RazonSocial"); // RazonSocial(prospecto nombre factura)
            celda = fila.createCell(24 + count);
            celda.setCellValue("Ejecutivo"); // Ejecutivo(prospecto ejecutivo nombre completo)
            celda = fila.createCell(25 + count);
            celda.setCellValue("StatusDeCredito"); // StatusDeCredito(status de credito nombre)
            celda = fila.createCell(26 + count);
            celda.setCellValue("Tipo Primer Contacto"); // TipoPrimerContacto(tipo primer contacto nombre)
            // Pauta and Oferta Comercial headers are written only when this flag is "1". The
            // indices after them are fixed, so with the flag off, indices 27+count and 28+count
            // stay empty instead of Subcampaña moving left.
            if ("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))) {
                celda = fila.createCell(27 + count);
                celda.setCellValue("Pauta"); // Pauta(prospecto pauta nombre)
                celda = fila.createCell(28 + count);
                celda.setCellValue("Oferta Comercial"); // OfertaComercial(prospecto oferta comercial nombre)
            }
            // Subcampaña sits at a fixed 29+count, e.g. 30 for a CO session, whatever the Pauta
            // flag says.
            celda = fila.createCell(29 + count);
            celda.setCellValue("Subcampaña"); // SubCampana(prospecto subcampaña nombre)
            // Score also has a fixed slot at 30+count. With bemycar off, the cell is left unset
            // and Fecha Creacion still sits at 31+count.
            if (bemycar) {
                celda = fila.createCell(30 + count);
                celda.setCellValue("Score"); // Score(prospecto perfil score)
            }
            // The last two headers end at 32+count, so distributor columns plus CO reach index 33.
            celda = fila.createCell(31 + count);
            celda.setCellValue("Fecha Creacion"); // FechaCreacion(prospecto creacion)
            celda = fila.createCell(32 + count);
            celda.setCellValue("Observaciones"); // Observaciones(prospecto observaciones)
        } else {
            celda = fila.createCell(0);
            celda.setCellValue("IdProspecto"); // IdProspecto(prospecto id)
            celda = fila.createCell(1);
            celda.setCellValue("Nombre"); // Prospecto(prospecto nombre completo)
            celda = fila.createCell(2);
            celda.setCellValue("Posibilidad de Cierre"); // PosibilidadCierre(prospecto posibilidad de cierre)
            celda = fila.createCell(3);
            celda.setCellValue("Primer Contacto"); // PrimerContacto(prospecto fecha primer prospectosHistory)
            int count = 0;
            // Here the Cedula column goes to index 4, again setting count to 1 for every following
            // header.
            if ("CO".equals(getSessionValue("IdPais"))) {
                celda = fila.createCell(4);
                celda.setCellValue("Cedula"); // Cédula(prospecto rfc)
                count++;
            }
            celda = fila.createCell(4 + count);
            celda.setCellValue("Tipo"); // TipoTelefono1(prospecto telefono tipo)
            celda = fila.createCell(5 + count);
            celda.setCellValue("Telefono1"); // Telefono1(prospecto telefono)
            celda = fila.createCell(6 + count);
            celda.setCellValue("Tipo"); // TipoTelefono2(prospecto telefono2 tipo)
            celda = fila.createCell(7 + count);
            celda.setCellValue("Telefono2"); // Telefono2(prospecto telefono 2)
            celda = fila.createCell(8 + count);
            celda.setCellValue("Tipo"); // TipoTelefono3(prospecto celular tipo)
            celda = fila.createCell(9 + count);
            celda.setCellValue("Telefono3"); // Telefono3(prospecto celular)
            celda = fila.createCell(10 + count);
            celda.setCellValue("Tipo"); // TipoTelefono4(prospecto oficina tipo)
            celda = fila.createCell(11 + count);
            celda.setCellValue("Telefono4"); // Telefono4(prospecto oficina 1)
            celda = fila.createCell(12 + count);
            celda.setCellValue("Tipo"); // TipoTelefono5(prospecto oficina tipo)
            celda = fila.createCell(13 + count);
            celda.setCellValue("Telefono5"); // Telefono5(prospecto oficina 2)
            celda = fila.createCell(14 + count);
            celda.setCellValue("Email"); // Email(prospecto email)
            celda = fila.createCell(15 + count);
            celda.setCellValue("InteresadoEn"); // InteresadoEn(prospecto auto nombre)
            celda = fila.createCell(16 + count);
            celda.setCellValue("Modelo"); // Modelo (prospecto modelo)
            celda = fila.createCell(17 + count);
            celda.setCellValue("Version"); // Version(prospecto ver producto)
            celda = fila.createCell(18 + count);
            celda.setCellValue("Color"); // Color(prospecto id color)
            celda = fila.createCell(19 + count);
            celda.setCellValue("Status"); // Status
            celda = fila.createCell(20 + count);
            celda.setCellValue("Empresa"); // Empresa(prospecto empresa)
            celda = fila.createCell(21 + count);
            celda.setCellValue("RazonSocial"); // RazonSocial(prospecto nombre factura)
            celda = fila.createCell(22 + count);
            celda.setCellValue("Ejecutivo"); // Ejecutivo(prospecto ejecutivo nombre completo)
            celda = fila.createCell(23 + count);
            celda.setCellValue("StatusDeCredito"); // StatusDeCredito(status de credito nombre)
            celda = fila.createCell(24 + count);
            celda.setCellValue("Tipo Primer Contacto"); // TipoPrimerContacto(tipo primer contacto nombre)
            // Same fixed-slot rule as the other branch: with the flag off, 25+count and 26+count
            // are left empty.
            if ("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))) {
                celda = fila.createCell(25 + count);
                celda.setCellValue("Pauta"); // Pauta(prospecto pauta nombre)
                celda = fila.createCell(26 + count);
                celda.setCellValue("Oferta Comercial"); // OfertaComercial(prospecto oferta comercial nombre)
            }
            // Subcampaña is fixed at 27+count here, and Score at 28+count follows the same rule as
            // above.
            celda = fila.createCell(27 + count);
            celda.setCellValue("Subcampaña"); // SubCampana(prospecto subcampaña nombre)
            if (bemycar) {
                celda = fila.createCell(28 + count);
                celda.setCellValue("Score"); // Score(prospecto perfil score)
            }
            celda = fila.createCell(29 + count);
            celda.setCellValue("Fecha Creacion"); // FechaCreacion(prospecto creacion)
            celda = fila.createCell(30 + count);
            celda.setCellValue("Observaciones"); // Observaciones(prospecto observaciones)
        }
        // The summary query runs on the server pool. If executeQuery returns false, the loop is
        // skipped, only the header row is saved, and the connection is still closed below.
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery(getSummarySentence(false))) {
            while (connection.next()) {
                // A Prospectos record is loaded for each row by its IdProspecto. It is used only
                // by getLabelTelephone, to read the TelefonoTipo fields.
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
                // Each iteration fills the row at numeroFila, which is advanced at the end of the
                // loop body.
                fila = hoja.createRow(numeroFila);
                // LLENANDO LOS DATOS
                // Multidistribuidor
                if ("1".equals(getParametroDeSistema("Mostrar", "NombreDistribuidor"))) {
                    // Distribuidor
                    Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    // Distributor and brand names come from the BDC pool and database. A
                    // distributor with no match prints SIN DEFINIR.
                    distribuidores.search("IdDistribuidor='" + connection.getString("IdDistribuidor") + "'");
                    String nombreDistribuidor = distribuidores.isEmpty() ? "SIN DEFINIR" : distribuidores.getValue("Nombre");
                    // Marca
                    Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    // The brand search uses the IdMarca of the distributor just loaded, so the
                    // brand follows that lookup. An empty brand result prints SIN DEFINIR.
                    marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
                    String nombreMarca = marcas.isEmpty() ? "SIN DEFINIR" : marcas.getValue("Nombre");
                    celda = fila.createCell(0);
                    celda.setCellValue(nombreMarca); // Cargando la marca
                    celda = fila.createCell(1);
                    celda.setCellValue(nombreDistribuidor); // Cargando el distribuidor
                    celda = fila.createCell(2); // Cargando el ID prospecto
                    celda.setCellValue(connection.getString("IdProspecto"));
                    celda = fila.createCell(3);
                    celda.setCellValue(connection.getString("Prospecto")); // cargando el nombre del prospecto
                    // BUSCANDO EL TIPO DE CIERRE DEL PROSPECTO
                    TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
                    tipoDeCierre.search("IdTipoDeCierre='" + connection.getString("IdTipoDeCierre") + "'");
                    celda = fila.createCell(4);
                    // The closing type falls back to (SIN DEFINIR), with parentheses, when no
                    // TipoDeCierre matches.
                    celda.setCellValue(tipoDeCierre.isEmpty() ? "(SIN DEFINIR)" : tipoDeCierre.getValue("Nombre")); // Cargando tipo de
                    // cierre
                    // BUSCANDO EL PRIMER CONTACTO
                    ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The second argument asks for rows ordered by Registro descending with a
                    // limit of one, so the cell shows the Registro of the matching record with the
                    // highest Registro.
                    prospectoTipoNegocio.search("IdProspecto='" + connection.getString("IdProspecto") + "'",
                            " Registro Desc Limit 1");
                    celda = fila.createCell(5);
                    celda.setCellValue(prospectoTipoNegocio.getValue("Registro")); // cargando el primer contacto
                    // count mirrors the header logic. It becomes 1 only for CO sessions, so every
                    // value below lands under the header computed the same way.
                    int count = 0;
                    // CO Valida si el país es Colombia
                    if ("CO".equals(getSessionValue("IdPais"))) {
                        celda = fila.createCell(6);
                        // The Cedula value is copied from the RFC column of the summary row.
                        celda.setCellValue(connection.getString("RFC")); // Cargando la cédula
                        count++;
                    }
                    celda = fila.createCell(6 + count);
                    // Each type cell is blank when its number is empty; otherwise
                    // getLabelTelephone reads a TelefonoTipo field of the prospect. The suffixes
                    // are not in column order: Telefono1 uses 2, Telefono2 uses 3, Celular uses 4,
                    // Oficina1 uses 0 and Oficina2 uses 1.
                    celda.setCellValue(
                            connection.getString("Telefono1").equals("") ? "" : this.getLabelTelephone(prospectos, "2"));
                    celda = fila.createCell(7 + count);
                    celda.setCellValue(connection.getString("Telefono1")); // Cargando el número de telefono
                    celda = fila.createCell(8 + count);
                    celda.setCellValue(
                            connection.getString("Telefono2").equals("") ? "" : this.getLabelTelephone(prospectos, "3"));
                    celda = fila.createCell(9 + count);
                    celda.setCellValue(connection.getString("Telefono2")); // Cargando el número de telefono 2
                    celda = fila.createCell(10 + count);
                    celda.setCellValue(
                            connection.getString("Celular").equals("") ? "" : this.getLabelTelephone(prospectos, "4"));
                    celda = fila.createCell(11 + count);
                    celda.setCellValue(connection.getString("Celular")); // Cargando el número del celular
                    celda = fila.createCell(12 + count);
                    // For example, with a non-empty Oficina1 and TelefonoTipo0 equal to 2, the
                    // type cell reads Oficina. With TelefonoTipo0 equal to 7, it is blank.
                    celda.setCellValue(
                            connection.getString("Oficina1").equals("") ? "" : this.getLabelTelephone(prospectos, "0"));
                    celda = fila.createCell(13 + count);
                    celda.setCellValue(connection.getString("Oficina1")); // Cargando el número de oficina 1
                    celda = fila.createCell(14 + count);
                    celda.setCellValue(
                            connection.getString("Oficina2").equals("") ? "" : this.getLabelTelephone(prospectos, "1"));
                    celda = fila.createCell(15 + count);
                    celda.setCellValue(connection.getString("Oficina2")); // Cargando el número de oficina 2
                    celda = fila.createCell(16 + count);
                    celda.setCellValue(connection.getString("eMail")); // Cargando el email del prospecto
                    // The vehicle name always comes from the corporate catalogs database,
                    // regardless of the HabilitarMultimarca and HabilitarSeminuevos session flags.
                    Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                    autos.search("IdAuto='" + connection.getString("IdAuto") + "'");
                    celda = fila.createCell(17 + count);
                    celda.setCellValue(autos.getValue("Nombre")); // Cargando el
                    // nombre del
                    // auto
                    celda = fila.createCell(18 + count);
                    // Modelo is copied straight from the summary row; only the version and color
                    // names need lookups.
                    celda.setCellValue(connection.getString("Modelo")); // Cargando el modelo
                    // If either HabilitarMultimarca or HabilitarSeminuevos is true in the session,
                    // the version and color catalogs are read from the corporate catalogs.
                    // Otherwise they come from the brand database.
                    Productos productos = new Productos(getDatasource(getServerPoolName()),
                            getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")
                            ? this.getCorporateCatalogsSeminuevos()
                            : this.getBrandDatabase());
                    productos.search("IdProducto='" + connection.getString("IdProducto") + "'");
                    celda = fila.createCell(19 + count);
                    celda.setCellValue(productos.getValue("Nombre")); // Cargando la versión
                    Colores colores = new Colores(getDatasource(getServerPoolName()),
                            this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos")
                            ? this.getCorporateCatalogsSeminuevos()
                            : this.getBrandDatabase());
                    colores.search("IdColor='" + connection.getString("IdColor") + "'");
                    celda = fila.createCell(20 + count);
                    celda.setCellValue(colores.getValue("Nombre")); // Cargando el color
                    // Buscamos el status del prospecto
                    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                    // Status, closing type, first-contact type, pauta and oferta comercial are all
                    // resolved against the brand database.
                    status.search("IdStatus='" + connection.getString("IdStatus") + "'");
                    celda = fila.createCell(21 + count);
                    celda.setCellValue(status.getValue("Nombre")); // Cargando el
                    // status del prospecto
                    celda = fila.createCell(22 + count);
                    celda.setCellValue(connection.getString("Empresa")); // Cargando la empresa del prospecto
                    celda = fila.createCell(23 + count);
                    celda.setCellValue(connection.getString("NombreFactura")); // Cargando la razón social del prospecto
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The executive is matched on the row's IdPropietario, and getNombreCompleto
                    // supplies the name written to the cell.
                    ejecutivos.search("IdEjecutivo='" + connection.getString("IdPropietario") + "'");
                    celda = fila.createCell(24 + count);
                    celda.setCellValue(ejecutivos.getNombreCompleto()); // Cargando el ejecutivo
                    StatusCredito statusCredito = new StatusCredito(getDatasource(getServerPoolName()), getCorporateDatabase());
                    // Credit status is the only lookup here against the corporate database. Its
                    // text comes from the StatusDeCredito column rather than Nombre.
                    statusCredito.search("IdStatusCredito='" + connection.getString("IdStatusCredito") + "'");
                    celda = fila.createCell(25 + count);
                    celda.setCellValue(statusCredito.getValue("StatusDeCredito")); // Cargando el status de credito
                    TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                    contacto.search("IdTipoPrimerContacto='" + connection.getString("IdTipoPrimerContacto") + "'");
                    celda = fila.createCell(26 + count);
                    // Like distributor, brand and closing type, this lookup has an isEmpty
                    // fallback. Auto, version, color, status, credit status, pauta, oferta and
                    // subcampaña write whatever getValue returns for an unmatched id.
                    celda.setCellValue(
                            contacto.isEmpty() ? "SIN DEFINIR" : contacto.getValue("Nombre")); // Cargando el tipo de
                    // primer contacto
                    if ("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))) {
                        // Queried only when the flag is "1". The parameter is read again on every
                        // row, and its header slots were decided by the read made before the loop.
                        Pauta pauta = new Pauta(getDatasource(getServerPoolName()), getBrandDatabase());
                        pauta.search("idpauta='" + connection.getString("idpauta") + "'");
                        celda = fila.createCell(27 + count);
                        celda.setCellValue(pauta.getValue("Nombre")); // Cargando la pauta del prospecto
                        OfertaComercial comercial = new OfertaComercial(getDatasource(getServerPoolName()), getBrandDatabase());
                        comercial.search("idofertacomercial='" + connection.getString("idofertacomercial") + "'");
                        celda = fila.createCell(28 + count);
                        celda.setCellValue(
                                comercial.getValue("Nombre")); // Cargando la oferta comercial del prospecto
                    }
                    // Buscamos en la tabla de subcampañas
                    Subcampanas subCampana = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
                    // Subcampaña is searched in the brand database first. If nothing matches, a
                    // new Subcampanas over the dealer database repeats the same search, and the
                    // name comes from that second object.
                    subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    if (subCampana.isEmpty()) {
                        subCampana = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
                        subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    }
                    celda = fila.createCell(29 + count);
                    celda.setCellValue(subCampana.getValue("Nombre")); // Cargando el nombre de la Subcampaña
                    // A separate ConnectionManager on the server pool is opened for each row,
                    // queried for the first PROSPECTOPERFIL row of the prospect and closed. This
                    // leaves the outer connection's result cursor untouched.
                    if (bemycar) {
                        // Stays N/A when the query fails or returns no row. A found score such as
                        // 715 is written as "715 pts.".
                        String scoring = "N/A";
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                        if (connectionManager.executeQuery("Select SCORE from " + this.getDealerDatabase()
                                + ".PROSPECTOPERFIL where IdProspecto='" + connection.getString("idProspecto") + "' limit 1")) {
                            if (connectionManager.next()) {
                                scoring = connectionManager.getString("SCORE") + " pts.";
                            }
                        }
                        // Closed on every row, so the per-row score connections do not accumulate
                        // across a long export.
                        connectionManager.close();
                        celda = fila.createCell(30 + count);
                        celda.setCellValue(scoring); // Cargando el
                        // score del prospecto
                    }
                    // Creation date and observations are copied as strings from the summary row
                    // into the last two slots.
                    celda = fila.createCell(31 + count);
                    celda.setCellValue(connection.getString("Creacion")); // Cargando la fecha de creación del prospecto
                    celda = fila.createCell(32 + count);
                    celda.setCellValue(connection.getString("Observaciones")); // Cargando las observaciones del
                    // prospecto
                } else {
                    // Branch without distributor columns: the same lookups as above, each written
                    // two indices lower.
                    celda = fila.createCell(0); // Cargando el ID prospecto
                    celda.setCellValue(connection.getString("IdProspecto"));
                    celda = fila.createCell(1);
                    celda.setCellValue(connection.getString("Prospecto")); // cargando el nombre del prospecto
                    // BUSCANDO EL TIPO DE CIERRE DEL PROSPECTO
                    TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
                    tipoDeCierre.search("IdTipoDeCierre='" + connection.getString("IdTipoDeCierre") + "'");
                    celda = fila.createCell(2);
                    celda.setCellValue(tipoDeCierre.isEmpty() ? "(SIN DEFINIR)" : tipoDeCierre.getValue("Nombre")); // Cargando tipo de
                    // cierre
                    // BUSCANDO EL PRIMER CONTACTO
                    ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospectoTipoNegocio.search("IdProspecto='" + connection.getString("IdProspecto") + "'",
                            " Registro Desc Limit 1");
                    celda = fila.createCell(3);
                    celda.setCellValue(prospectoTipoNegocio.getValue("Registro")); // cargando el primer contacto
                    int count = 0;
                    // CO Valida si el país es Colombia
                    if ("CO".equals(getSessionValue("IdPais"))) {
                        celda = fila.createCell(4);
                        celda.setCellValue(connection.getString("RFC")); // Cargando la cédula
                        count++;
                    }
                    // Telephone pairs start at 4+count here and use the same suffix mapping into
                    // getLabelTelephone as the other branch.
                    celda = fila.createCell(4 + count);
                    celda.setCellValue(
                            connection.getString("Telefono1").equals("") ? "" : this.getLabelTelephone(prospectos, "2"));
                    celda = fila.createCell(5 + count);
                    celda.setCellValue(connection.getString("Telefono1")); // Cargando el número de telefono
                    celda = fila.createCell(6 + count);
                    celda.setCellValue(
                            connection.getString("Telefono2").equals("") ? "" : this.getLabelTelephone(prospectos, "3"));
                    celda = fila.createCell(7 + count);
                    celda.setCellValue(connection.getString("Telefono2")); // Cargando el número de telefono 2
                    celda = fila.createCell(8 + count);
                    celda.setCellValue(
                            connection.getString("Celular").equals("") ? "" : this.getLabelTelephone(prospectos, "4"));
                    celda = fila.createCell(9 + count);
                    celda.setCellValue(connection.getString("Celular")); // Cargando el número del celular
                    celda = fila.createCell(10 + count);
                    celda.setCellValue(
                            connection.getString("Oficina1").equals("") ? "" : this.getLabelTelephone(prospectos, "0"));
                    celda = fila.createCell(11 + count);
                    celda.setCellValue(connection.getString("Oficina1")); // Cargando el número de oficina 1
                    celda = fila.createCell(12 + count);
                    celda.setCellValue(
                            connection.getString("Oficina2").equals("") ? "" : this.getLabelTelephone(prospectos, "1"));
                    celda = fila.createCell(13 + count);
                    celda.setCellValue(connection.getString("Oficina2")); // Cargando el número de oficina 2
                    celda = fila.createCell(14 + count);
                    celda.setCellValue(connection.getString("eMail")); // Cargando el email del prospecto
                    Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                    autos.search("IdAuto='" + connection.getString("IdAuto") + "'");
                    celda = fila.createCell(15 + count);
                    celda.setCellValue(autos.getValue("Nombre")); // Cargando el
                    // nombre del
                    // auto
                    celda = fila.createCell(16 + count);
                    celda.setCellValue(connection.getString("Modelo")); // Cargando el modelo
                    // Same session-based database switch for version and color as in the
                    // distributor branch.
                    Productos productos = new Productos(getDatasource(getServerPoolName()),
                            getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")
                            ? this.getCorporateCatalogsSeminuevos()
                            : this.getBrandDatabase());
                    productos.search("IdProducto='" + connection.getString("IdProducto") + "'");
                    celda = fila.createCell(17 + count);
                    celda.setCellValue(productos.getValue("Nombre")); // Cargando la versión
                    Colores colores = new Colores(getDatasource(getServerPoolName()),
                            this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos")
                            ? this.getCorporateCatalogsSeminuevos()
                            : this.getBrandDatabase());
                    colores.search("IdColor='" + connection.getString("IdColor") + "'");
                    celda = fila.createCell(18 + count);
                    celda.setCellValue(colores.getValue("Nombre")); // Cargando el color
                    // Buscamos el status del prospecto
                    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                    // The status, executive and credit-status lookups mirror the distributor
                    // branch, two indices lower.
                    status.search("IdStatus='" + connection.getString("IdStatus") + "'");
                    celda = fila.createCell(19 + count);
                    celda.setCellValue(status.getValue("Nombre")); // Cargando el
                    // status del prospecto
                    celda = fila.createCell(20 + count);
                    celda.setCellValue(connection.getString("Empresa")); // Cargando la empresa del prospecto
                    celda = fila.createCell(21 + count);
                    celda.setCellValue(connection.getString("NombreFactura")); // Cargando la razón social del prospecto
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='" + connection.getString("IdPropietario") + "'");
                    celda = fila.createCell(22 + count);
                    celda.setCellValue(ejecutivos.getNombreCompleto()); // Cargando el ejecutivo
                    StatusCredito statusCredito = new StatusCredito(getDatasource(getServerPoolName()), getCorporateDatabase());
                    statusCredito.search("IdStatusCredito='" + connection.getString("IdStatusCredito") + "'");
                    celda = fila.createCell(23 + count);
                    celda.setCellValue(statusCredito.getValue("StatusDeCredito")); // Cargando el status de credito
                    TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                    contacto.search("IdTipoPrimerContacto='" + connection.getString("IdTipoPrimerContacto") + "'");
                    celda = fila.createCell(24 + count);
                    celda.setCellValue(
                            contacto.isEmpty() ? "SIN DEFINIR" : contacto.getValue("Nombre")); // Cargando el tipo de
                    // primer contacto
                    if ("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))) {
                        Pauta pauta = new Pauta(getDatasource(getServerPoolName()), getBrandDatabase());
                        pauta.search("idpauta='" + connection.getString("idpauta") + "'");
                        celda = fila.createCell(25 + count);
                        celda.setCellValue(pauta.getValue("Nombre")); // Cargando la pauta del prospecto
                        OfertaComercial comercial = new OfertaComercial(getDatasource(getServerPoolName()), getBrandDatabase());
                        comercial.search("idofertacomercial='" + connection.getString("idofertacomercial") + "'");
                        celda = fila.createCell(26 + count);
                        celda.setCellValue(
                                comercial.getValue("Nombre")); // Cargando la oferta comercial del prospecto
                    }
                    // Buscamos en la tabla de subcampañas
                    Subcampanas subCampana = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
                    // Same brand-then-dealer fallback for Subcampaña as in the distributor branch.
                    subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    if (subCampana.isEmpty()) {
                        subCampana = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
                        subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    }
                    celda = fila.createCell(27 + count);
                    celda.setCellValue(subCampana.getValue("Nombre"));  // Cargando el nombre de la Subcampaña
                    if (bemycar) {
                        String scoring = "N/A";
                        // Same per-row score connection as above, with the result written at
                        // 28+count.
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                        if (connectionManager.executeQuery("Select SCORE from " + this.getDealerDatabase()
                                + ".PROSPECTOPERFIL where IdProspecto='" + connection.getString("idProspecto") + "' limit 1")) {
                            if (connectionManager.next()) {
                                scoring = connectionManager.getString("SCORE") + " pts.";
                            }
                        }
                        connectionManager.close();
                        celda = fila.createCell(28 + count);
                        celda.setCellValue(scoring); // Cargando el
                        // score del prospecto
                    }
                    celda = fila.createCell(29 + count);
                    celda.setCellValue(connection.getString("Creacion")); // Cargando la fecha de creación del prospecto
                    celda = fila.createCell(30 + count);
                    celda.setCellValue(connection.getString("Observaciones")); // Cargando las observaciones del
                    // prospecto
                }
                // Incrementamos el número de fila
                numeroFila++;
            }
        }
        // The query connection is closed before the workbook is written, once every row has been
        // read.
        connection.close();
        // Writing, then closing the stream, puts the whole in-memory workbook into
        // FiltroDirectorio.xls. The zip step below needs the complete file on disk, so this order
        // must stay.
        libro.write(archivo);
        archivo.close();
        // comprimir el archivo
        FilesToZip zipear = new FilesToZip();
        // Zippear gets the user folder, the .xls name inside it and the target .zip path, which
        // match the export path and file name the constructor later gives to Send.
        zipear.Zippear("c:\\temp\\" + this.getSessionValue("IdUsuario"), "FiltroDirectorio.xls",
                "c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroDirectorio.zip");
    }

    /**
     * Maps the prospect's TelefonoTipo<index> value to a label: 0 gives Móvil, 1 Casa, 2 Oficina,
     * and any other number an empty string. It overrides the inherited version and is called once
     * for each non-empty phone of each exported row.
     */
    @Override
    public String getLabelTelephone(Prospectos prospecto, String index) {
        String label = "";
        // index is appended to the column name, so "0" reads TelefonoTipo0, and the int read from
        // the prospect selects the case.
        switch (prospecto.getInt("TelefonoTipo" + index)) {
            case 0:
                label = "Móvil";
                break;
            case 1:
                label = "Casa";
                break;
            case 2:
                label = "Oficina";
                break;
            // Unknown type codes leave the label as the empty string it started with.
            default:
                break;
        }
        return label;
    }

}
