/*
 * Builds a customer card for one prospect, identified by the request parameter IdProspecto, and
 * exports it as a PDF from a JasperReports template. clasificarArchivo creates the destination
 * folder for the session brand and distributor, then fills the shared params map. The values come
 * from record lookups and from SQL queries run by the helper methods, each on its own
 * ConnectionManager. Last it calls generarPDF, which reads reportSource, reportDest and params
 * from the fields. setNombreArchivo must be called before clasificarArchivo, because generarPDF
 * appends that name to the folder path.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class CreateTarjetaCliente extends FormPage {

    /**
     * Path of the compiled .jasper template; set by clasificarArchivo and read by generarPDF.
     */
    private String reportSource = "";
    /**
     * Starts as the destination folder and becomes the full PDF path once generarPDF appends the
     * file name; getReportDest returns it after generation.
     */
    private String reportDest = "";
    /**
     * Report parameters keyed by the names the template expects; null until clasificarArchivo
     * runs, so generarPDF must not be called first.
     */
    private Map<String, Object> params = null;
    /**
     * Base file name without extension, supplied by the caller through setNombreArchivo.
     */
    private String nombreArchivo = "";
    /**
     * File name plus extension, set by generarPDF.
     */
    private String nombreArchivoExtension = "";

    public CreateTarjetaCliente(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "");
    }

    /**
     * Fills the report parameters in a fixed order and then writes the PDF. The prospect record is
     * loaded first, and the later steps read its fields. Checkbox parameters are "X" or "" and
     * yes/no parameters are "Si" or "No".
     */
    public void clasificarArchivo() {
        // Fixed to ".pdf", so the check before generarPDF at the end always passes.
        String extensionArchivo = ".pdf";
        // The Jasper gzip virtualizer keeps up to 100 filled pages in memory and stores the rest
        // compressed, which limits memory use while the report fills.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);

        // Carpeta destino
        reportDest = getRutaArchivos() + "WebFiles\\TarjetaCliente\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        // The folder path uses backslash separators and is keyed by brand and distributor, e.g.
        // ...\TarjetaCliente\<Marca>\<IdDistribuidor>\.
        File file = new File(reportDest);
        // mkdirs creates any missing parent folders; the export later fails if the folder does not
        // exist.
        file.mkdirs();

        // Plantilla que se empleará
        reportSource = getRutaArchivos() + "WebFiles\\Templates\\Tarjetas_Clientes_GM.jasper";

        // Parámetros del reporte                
        params = new HashMap<String, Object>();
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        params.put("ImagenMarca", getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg");

        String direccion = "";
        String tel = "";
        String tel1 = "";
        String tel2 = "";
        String mail = "";
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Demostraciones demos = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The product catalog comes from the brand database only when both multibrand and
        // used-vehicle modes are off; otherwise it comes from the corporate used-vehicle catalogs.
        // Colores at the next lookups uses the same rule.
        Productos productos = new Productos(getDatasource(getServerPoolName()), ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        Colores colores = new Colores(getDatasource(getServerPoolName()), ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
        TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio ptn = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

        // escaparSql doubles quotes and backslashes before the id is placed inside the SQL
        // literal. When no prospect matches, the block is skipped and the phone, address and mail
        // strings stay empty.
        if (prospectos.search("IdProspecto='" + escaparSql(this.getParameter("IdProspecto")) + "'")) {
            // Genera el vector de datos a mostrar en la plantilla
            ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
            // The address is left blank only when both street and number are empty. If only one is
            // present, the full comma-joined address is still built from all six fields.
            if ("".equals(prospectos.getValue("Calle")) && ("".equals(prospectos.getValue("CalleNo")))) {
                direccion = "";
            } else {
                direccion = prospectos.getValue("Calle") + ", " + prospectos.getValue("CalleNo") + ", " + prospectos.getValue("Colonia") + ", " + prospectos.getValue("Municipio") + ", " + prospectos.getValue("Ciudad") + ", " + prospectos.getValue("CP");
            }

            // The best number is the first non-empty field in the order Telefono1, Telefono2,
            // Celular, Oficina1, Oficina2. The code passed to getLabelTelephone ("2", "3", "4",
            // "0", "1") goes with that field.
            if (prospectos.isEmpty("Telefono1") == false) {
                tel = getLabelTelephone(prospectos, "2") + "- " + prospectos.getValue("Telefono1");
            } else if (prospectos.isEmpty("Telefono2") == false) {
                tel = getLabelTelephone(prospectos, "3") + "- " + prospectos.getValue("Telefono2");
            } else if (prospectos.isEmpty("Celular") == false) {
                tel = getLabelTelephone(prospectos, "4") + "- " + prospectos.getValue("Celular");
            } else if (prospectos.isEmpty("Oficina1") == false) {
                tel = getLabelTelephone(prospectos, "0") + "- " + prospectos.getValue("Oficina1");
            } else if (prospectos.isEmpty("Oficina2") == false) {
                tel = getLabelTelephone(prospectos, "1") + "- " + prospectos.getValue("Oficina2");
            }

            // The second-best number is the first of Telefono2, Celular, Oficina1, Oficina2 that
            // is non-empty and not already part of tel. For example, if Telefono1 is empty and
            // Telefono2 is 5551234, tel takes Telefono2, so this branch skips it and tel1 takes
            // Celular if it is present. The check is a substring test, so a number contained in
            // the first one is also skipped.
            if (prospectos.isEmpty("Telefono2") == false && tel.contains(prospectos.getValue("Telefono2")) == false) {
                tel1 = getLabelTelephone(prospectos, "3") + "- " + prospectos.getValue("Telefono2");
            } else if (prospectos.isEmpty("Celular") == false && tel.contains(prospectos.getValue("Celular")) == false) {
                tel1 = getLabelTelephone(prospectos, "4") + "- " + prospectos.getValue("Celular");
            } else if (prospectos.isEmpty("Oficina1") == false && tel.contains(prospectos.getValue("Oficina1")) == false) {
                tel1 = getLabelTelephone(prospectos, "0") + "- " + prospectos.getValue("Oficina1");
            } else if (prospectos.isEmpty("Oficina2") == false && tel.contains(prospectos.getValue("Oficina2")) == false) {
                tel1 = getLabelTelephone(prospectos, "1") + "- " + prospectos.getValue("Oficina2");
            }

            mail = prospectos.getValue("eMail");
            autos.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");
            productos.search("IdProducto='" + prospectos.getValue("IdProducto") + "'");
            colores.search("IdColor = '" + prospectos.getValue("IdColor") + "'");
        }

        // Imagenes usadas
        String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
        String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg";
        // Both flags are computed once because PrimeraVisita below also depends on them.
        boolean LLE = getDatosVisita("LLE");
        boolean BD = getDatosVisita("BD");
        // Parametros
        params.put("ImagenCheckList", pathImagenMarca);
        params.put("AsesorVentas", ejecutivo.getNombreCompleto());
        params.put("FechaTarjeta", getFechaCimplimiento(prospectos));
        params.put("NombreCliente", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre"));
        params.put("ApellidoCliente", prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
        // Uses Ciudad when it is non-empty and falls back to Municipio otherwise.
        params.put("CiudadCliente", (!"".equals(prospectos.getValue("Ciudad")) ? prospectos.getValue("Ciudad") : prospectos.getValue("Municipio")));
        params.put("EstadoCliente", prospectos.getValue("Estado"));
        params.put("DireccionCliente", direccion);
        params.put("CPCliente", prospectos.getValue("CP"));
        params.put("MejorNumCliente", tel);
        params.put("SegMejorNumCliente", tel1);
        params.put("MailCliente", mail);
        params.put("PrimeraVisitai", "X");

        params.put("LlamadaDeEntrada", (LLE ? "X":""));
        // Marked only when the prospect's Lead field is exactly "1".
        params.put("Internet", ("1".equals(prospectos.getValue("Lead")) ? "X" : ""));
        params.put("BaseDeDatos", (BD ? "X":""));
        params.put("SeguimientoNoVendidos", (getDatosVisita("SCNV") ? "X":""));
        params.put("VisitaCitaOtros", "");
        params.put("Publicidad", "");
        // First visit is marked only when the prospect is not a phone call, not a database contact
        // and not an internet lead, and getFreshUp also finds a matching follow-up; otherwise it
        // is blank.
        params.put("PrimeraVisita", (!BD && !LLE)  && !"1".equals(prospectos.getValue("Lead")) ? ((getFreshUp()? "X":"")) :"");
        params.put("Referido", "");
        params.put("OtrosVisitaSinCita", "");

        params.put("VehiculoInteres", autos.getValue("Nombre"));
        params.put("AnioVehiculoInteres", prospectos.getValue("Modelo"));
        params.put("VersionVehiculoInteres", productos.getValue("Nombre"));
        params.put("ColorVehiculoInteres", colores.getValue("Nombre"));

        // The current vehicle is looked up through a named datasource and a used-vehicle database,
        // separate from the pool used by the other lookups; it is blank when no car matches
        // IdAutoActual.
        Autos autoSeminuevo = new Autos(getDatasource("HERACLESSERVER3306"), "sicopdbseminuevos");
        if (autoSeminuevo.search("IdAuto='"+prospectos.getValue("IdAutoActual")+"'")) {
            params.put("ModeloVehiculoActual", autoSeminuevo.getValue("Nombre"));
        }else {
            params.put("ModeloVehiculoActual", "");
        }
       
        params.put("AnioVehiculoActual", prospectos.getValue("ModeloActual"));

        params.put("AccesoriosVehiculoInteres", getAccesorios());
        
        // SegundaOpcionInteres is put only when a business record exists for the prospect;
        // otherwise the key is absent from params.
        if (ptn.search("IdProspecto = " + prospectos.getValue("IdProspecto"))) {
            params.put("SegundaOpcionInteres", getSegundoAutoInteres(ptn.getValue("IdProceso")));
        }

        // "X" when IdProductoActual is non-empty and is not the all-zero ten-character id.
        params.put("TomarCuentaVehiculoSiNo", prospectos.getValue("IdProductoActual").length() > 0 && !"0000000000".equals(prospectos.getValue("IdProductoActual")) ? "X":"");
        try {
            
            // The purchase type name is matched by substring below, so one name can set several
            // financing boxes.
            tiposDeCompra.search("IdTipoDeCompra='" + prospectos.getValue("IdTipoDeCompra") + "'");
            boolean contado = false;
            // With the ReportesGM flag set to "1", cash covers CONTADO or BANCARIO and credit
            // covers CRÉDITO or GMF. For example, "BANCARIO GMF" marks only cash, because credit
            // requires that cash was not already marked.
            if ("1".equals(getParametroDeSistema("Habilitar","ReportesGM"))) {
                if (tiposDeCompra.getValue("Nombre").contains("CONTADO") || tiposDeCompra.getValue("Nombre").contains("BANCARIO")) {
                    params.put("FinanciamientoContado", "X");
                    contado=true;
                } else {
                    params.put("FinanciamientoContado", "");
                }
                
                if (tiposDeCompra.getValue("Nombre").contains("CRÉDITO") && !contado || tiposDeCompra.getValue("Nombre").contains("GMF") && !contado) {
                    params.put("FinanciamientoCredito", "X");
                } else {
                    params.put("FinanciamientoCredito", "");
                }
            } else {                                
                // Without the flag, only CONTADO means cash and only CRÉDITO means credit. Credit
                // is still suppressed when cash matched, e.g. "CONTADO Y CRÉDITO" marks cash
                // alone.
                if (tiposDeCompra.getValue("Nombre").contains("CONTADO")) {
                    contado=true;
                    params.put("FinanciamientoContado", "X");
                } else {
                    params.put("FinanciamientoContado", "");
                }
                
                if (tiposDeCompra.getValue("Nombre").contains("CRÉDITO") && !contado) {
                    params.put("FinanciamientoCredito", "X");
                } else {
                    params.put("FinanciamientoCredito", "");
                }
            }                        
            
            // Leasing is checked on its own, so it can be marked together with cash or credit.
            if (tiposDeCompra.getValue("Nombre").contains("ARRENDAMIENTO")) {
                params.put("FinanciamientoArrendamiento", "X");
            } else {
                params.put("FinanciamientoArrendamiento", "");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        params.put("FyI", (getFyI() ? "Si":"No"));
        // The first-contact type decides the initial-investment box through getInversionInicial.
        params.put("InversionInicial", getInversionInicial(prospectos.getValue("IdTipoPrimerContacto")) ? "X" : "");
        // getVentas maps type "2" to the Seguro column and type "1" to IdGarantia.
        params.put("Seguro", getVentas("2"));
        params.put("GarantiaExtendidaSiNo", getVentas("1"));

        params.put("MensualidadDeseada", "");

        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        boolean pruebamanejo = false;
        // Any demonstration row for the prospect counts as a test drive.
        if (demostraciones.search(" IdProspecto='" + escaparSql(this.getParameter("IdProspecto")) + "' ")) {
            pruebamanejo = true;
        }
        params.put("PruebaManejoSiNo", (pruebamanejo ? "Si":"No"));

        params.put("NotasAsesorVentas", "");
        params.put("NotasGerenteVentas", "");

        // Always true while the extension is fixed to ".pdf".
        if (extensionArchivo.equals(".pdf")) {
            generarPDF(extensionArchivo);
        }

    }

    /**
     * Returns the prospect's Registro value unless a fulfilled follow-up exists. In that case it
     * returns the earliest Cumplida among follow-ups whose activity detail has uso '33', skipping
     * dates in the year 1900. If the query fails or returns no rows, Registro is kept.
     */
    private String getFechaCimplimiento(Prospectos prospectos) {
        String fecha = prospectos.getValue("Registro");
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        String query="SELECT Cumplida FROM "+super.getDealerDatabase()+".listadeseguimientos a, "+super.getDealerDatabase()+".tipoactividaddetalle b where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle And uso='33' and IdProspecto like '"+escaparSql(this.getParameter("IdProspecto"))+"' and year(cumplida)<>1900 order by cumplida asc limit 1;";
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                fecha = connectionManager.getString("Cumplida");
            }
        }

        connectionManager.close();

        return fecha;
    }

    /**
     * True when the prospect has either of two follow-up patterns. The first is a uso '61'
     * follow-up preceded earlier on the same calendar day by one with uso '501' or '503'. The
     * second is any follow-up with uso '202'; UNION ALL joins the two cases, and one row is
     * enough. Any exception returns false, and the finally block still closes the connection.
     */
    private boolean getFreshUp() {

        boolean freshup = false;
        String bd="";
        // The activity-detail table is read from the dealer database when the
        // Multiseguimiento/Migrar parameter is "1" and from the brand database otherwise. getFyI
        // and getDatosVisita use the same rule.
        if ("1".equals(super.getParametroDeSistema("Multiseguimiento", "Migrar"))) {
            bd=super.getDealerDatabase();
        }else {
            bd=super.getBrandDatabase();
        }

        String query =" SELECT a.idprospecto " +
                " FROM "+super.getDealerDatabase()+".prospectos a, " +
                super.getDealerDatabase()+".seguimientos b, " +
                bd+".tipoactividaddetalle c " +
                " WHERE   a.IdProspecto = b.IdProspecto " +
                "  AND b.IdTipoActividadDetalle = c.IdTipoActividadDetalle " +
                " AND c.Uso IN ('61') " +
                " AND a.IdProspecto IN (SELECT   seg.IdProspecto " +
                " FROM "+super.getDealerDatabase()+".Seguimientos seg, "+bd+".TipoActividadDetalle tad " +
                " WHERE " +
                " seg.IdTipoActividadDetalle = tad.IdTipoActividadDetalle " +
                " AND tad.Uso IN ('501' , '503') " +
                " AND seg.Registro < b.Registro  " +
                " AND DATE(seg.Registro) = DATE(b.Registro) " +
                " AND seg.idprospecto = '"+escaparSql(this.getParameter("IdProspecto"))+"') " +

                " AND a.idprospecto = '"+escaparSql(this.getParameter("IdProspecto"))+"' " +

                " UNION ALL" +

                " SELECT   a.IdProspecto " +
                " FROM "+super.getDealerDatabase()+".prospectos a, "+super.getDealerDatabase()+".seguimientos b, "+bd+".tipoactividaddetalle c" +
                " WHERE  a.IdProspecto = b.IdProspecto " +
                " AND b.IdTipoActividadDetalle = c.IdTipoActividadDetalle " +
                " AND c.Uso IN ('202')  " +
                " AND a.IdProspecto = '"+escaparSql(this.getParameter("IdProspecto"))+"'";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        try {
            if (connectionManager.executeQuery(query)) {
                if (connectionManager.next()) {
                    freshup = true;
                }
            }
        } catch (Exception e) {
            return freshup;
        } finally {

            connectionManager.close();
        }

        return freshup;
    }
    
    /**
     * Reads the first Ventas row of the prospect and returns "X" or "". Type "1" reads IdGarantia
     * and "2" reads Seguro; any other type reads an IdProceso column.
     */
    public String getVentas(String tipo) {
        String valor = "";
        String query = "Select IdGarantia, Seguro " +
                " From "+super.getDealerDatabase()+".Ventas where IdProspecto='"+escaparSql(this.getParameter("IdProspecto"))+"'";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        try {
            if (connectionManager.executeQuery(query)) {
                if (connectionManager.next()) {
                    valor =("1".equals(tipo)? connectionManager.getString("IdGarantia"):("2".equals(tipo)? connectionManager.getString("Seguro"):connectionManager.getString("IdProceso")));
                }
            }
            
            // The values "", "0" and "004" count as not sold and give ""; anything else gives "X",
            // e.g. Seguro "2" gives "X". With no sale row the value stays "" and the result is "".
            valor = (("".equals(valor) || "0".equals(valor) || "004".equals(valor)) ? "" : "X");
            
        } catch (Exception e) {
            return valor;
        } finally {

            connectionManager.close();
        }

        return valor;
    }

    /**
     * True when the prospect has at least one follow-up whose activity detail has uso '8'; any
     * exception gives false.
     */
    public boolean getFyI() {

        boolean fyI = false;
        String bd="";
        if ("1".equals(super.getParametroDeSistema("Multiseguimiento", "Migrar"))) {
            bd=super.getDealerDatabase();
        }else {
            bd=super.getBrandDatabase();
        }
        String query =" SELECT a.idprospecto " +
                " FROM "+super.getDealerDatabase()+".prospectos a, " +
                super.getDealerDatabase()+".seguimientos b, " +
                bd+".tipoactividaddetalle c " +
                " WHERE   a.IdProspecto = b.IdProspecto " +
                "  AND b.IdTipoActividadDetalle = c.IdTipoActividadDetalle " +
                " AND c.Uso IN ('8') " +
                " AND a.idprospecto = '"+escaparSql(this.getParameter("IdProspecto"))+"' ";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        try {
            if (connectionManager.executeQuery(query)) {
                if (connectionManager.next()) {
                    fyI = true;
                }
            }
        } catch (Exception e) {
            return fyI;
        } finally {

            connectionManager.close();
        }

        return fyI;
    }

    /**
     * Returns the accessory name that sorts first alphabetically for the prospect's current
     * process, or "" when there is no process or no accessory. Only the first row is read.
     */
    public String getAccesorios() {
        String IdProceso = getIdProceso();
        String accesorios = "";

        // getIdProceso returns "" when the prospect has no business record, and the query is
        // skipped in that case.
        if (!"".equals(IdProceso)) {
            String query = " SELECT  b.Nombre " +
                    " FROM "+super.getDealerDatabase()+".ProspectosAccesorios a, " +
                    super.getBrandDatabase()+".accesorios b " +
                    " where a.IdProceso='"+IdProceso+"' " +
                    " And a.IdAccesorio=b.IdAccesorio " +
                    "  Order by b.Nombre asc; ";

            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

            try {
                if (connectionManager.executeQuery(query)) {
                    if (connectionManager.next()) {
                        accesorios =  connectionManager.getString("b.Nombre");
                    }
                }
            } catch (Exception e) {
                return accesorios;
            } finally {

                connectionManager.close();
            }
        }

        return accesorios;
    }

    /**
     * Answers one of three visit questions, chosen by tipoDato, by checking whether the query
     * returns any row. "LLE" and "BD" check that the prospect has a follow-up and that its
     * first-contact type is in the id list for that key. "SCNV" is described at its case.
     * Exceptions give false.
     */
    public boolean getDatosVisita(String tipoDato) {
        String bd="";
        if ("1".equals(super.getParametroDeSistema("Multiseguimiento", "Migrar"))) {
            bd=super.getDealerDatabase();
        }else {
            bd=super.getBrandDatabase();
        }
        // For "SCNV" this returns "" without querying, since that case does not use the list.
        String IdTPC = getTiposDePrimerContacto(tipoDato);
        String query = "";
        boolean tipoVisita = false;

        switch (tipoDato) {
            case "LLE":
            case "BD": query = "  SELECT  d.IdProspecto  " +
                        " FROM "+super.getDealerDatabase()+".Seguimientos C, " +
                        super.getDealerDatabase()+".Prospectos D, " +
                        bd+".TipoActividadDetalle F " +
                        " WHERE F.IDTIPOACTIVIDADDETALLE = C.IDTIPOACTIVIDADDETALLE" +
                        " AND C.IDPROSPECTO = D.IDPROSPECTO" +
                        " AND D.IDTIPOPRIMERCONTACTO  in  ("+IdTPC+") " +
                        " AND D.IDPROSPECTO = '"+escaparSql(this.getParameter("IdProspecto"))+"'";
                        break;

            // Two kinds of row make SCNV true. The first is a successful, fulfilled appointment
            // follow-up (Cita '1') in the same process, registered after the earliest uso-'33'
            // follow-up of that process. The second is a reception visit follow-up (Recepcion 1,
            // Cita '0') registered after the prospect's earliest uso-'33' follow-up.
            case "SCNV": query = "SELECT  c.IdPropietario" +
                        " FROM "+super.getDealerDatabase()+".Seguimientos C, " +
                        super.getDealerDatabase()+".Prospectos D, " +
                        bd+".TipoActividadDetalle F ," +
                        super.getDealerDatabase()+".PROSPECTOSTIPONEGOCIO PTN" +
                        " WHERE F.IDTIPOACTIVIDADDETALLE = C.IDTIPOACTIVIDADDETALLE" +
                        " AND C.IDPROSPECTO = D.IDPROSPECTO" +
                        " AND PTN.IDPROCESO = C.IDPROCESO" +
                        " AND PTN.IDPROSPECTO = C.IDPROSPECTO" +
                        " AND f.Cita = '1'" +
                        " AND C.REGISTRO > (SELECT DISTINCT S.REGISTRO" +
                        " FROM "+super.getDealerDatabase()+".Seguimientos S, " +
                        bd+".TipoActividadDetalle AD ," +
                        super.getDealerDatabase()+".PROSPECTOSTIPONEGOCIO PT" +
                        " WHERE S.IDTIPOACTIVIDADDETALLE = AD.IDTIPOACTIVIDADDETALLE" +
                        " AND AD.USO IN ('33')" +
                        " AND PT.IDPROCESO = S.IDPROCESO" +
                        " AND PT.IDPROSPECTO = S.IDPROSPECTO" +
                        " AND PT.IDPROCESO = PTN.IDPROCESO" +
                        " AND PT.IDPROSPECTO = PTN.IDPROSPECTO" +
                        " AND C.IDPROSPECTO = S.IDPROSPECTO" +
                        " ORDER BY S.REGISTRO ASC LIMIT 1)" +
                        " AND YEAR(C.CUMPLIDA) <> '1900'" +
                        " AND C.EXITOSA = 1" +
                        " AND D.IDPROSPECTO = '"+escaparSql(this.getParameter("IdProspecto"))+"'" +
                        " UNION ALL " +
                        " SELECT  c.IdPropietario" +
                        " FROM "+super.getDealerDatabase()+".Seguimientos C, " +
                        super.getDealerDatabase()+".Prospectos D, " +
                        bd+".TipoActividadDetalle F ," +
                        super.getDealerDatabase()+".prospectosvisitasdeldia PTN" +

                        " WHERE F.IDTIPOACTIVIDADDETALLE = C.IDTIPOACTIVIDADDETALLE" +
                        " AND C.IDPROSPECTO = D.IDPROSPECTO" +
                        " AND PTN.Recepcion = 1" +
                        " AND PTN.IDPROSPECTO = D.IDPROSPECTO" +
                        " AND PTN.IDSEGUIMIENTO = C.IDSEGUIMIENTO" +
                        " AND f.Cita = '0'" +
                        " AND C.REGISTRO > (SELECT DISTINCT S.REGISTRO" +
                        " FROM "+super.getDealerDatabase()+".Seguimientos S, " +
                        bd+".TipoActividadDetalle AD" +
                        " WHERE S.IDTIPOACTIVIDADDETALLE = AD.IDTIPOACTIVIDADDETALLE" +
                        " AND AD.USO IN ('33')" +
                        " AND C.IDPROSPECTO = S.IDPROSPECTO" +
                        " ORDER BY S.REGISTRO ASC LIMIT 1)" +
                        " AND D.IDPROSPECTO = '"+escaparSql(this.getParameter("IdProspecto"))+"'";
                        break;
        };

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        try {
            if (connectionManager.executeQuery(query)) {
                if (connectionManager.next()) {
                    tipoVisita = true;
                }
            }
        } catch (Exception e) {
            return tipoVisita;
        } finally {

            connectionManager.close();
        }

        return tipoVisita;
    }

    /**
     * Builds a quoted, comma-separated list of first-contact type ids for use inside SQL IN (...).
     * "LLE" selects Clave '2' and "BD" selects Clave '4'. For example, rows 11 and 12 give
     * "'11','12'". Any other key returns "" without a query.
     */
    public String getTiposDePrimerContacto(String tipoDato) {
        String query = "SELECT Idtipoprimercontacto "
                + "FROM " + getBrandDatabase() + ".TIPOSDEPRIMERCONTACTO "
                + "WHERE Clave = '";

        String Idtipoprimercontacto = "";

        if ("LLE".equals(tipoDato)) {
            query += "2'";
        } else if ("BD".equals(tipoDato)) {
            query += "4'";
        }

        if ("LLE".equals(tipoDato) || "BD".equals(tipoDato)) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

            try {
                if (connectionManager.executeQuery(query)) {
                    while (connectionManager.next()) {
                        Idtipoprimercontacto += "'" + connectionManager.getString("Idtipoprimercontacto") + "',";
                    }
                }
                // Drops the trailing comma. With no rows the string is empty, so substring(0, -1)
                // throws StringIndexOutOfBoundsException and the catch returns "".
                Idtipoprimercontacto = Idtipoprimercontacto.substring(0, Idtipoprimercontacto.length() - 1);
            } catch (Exception e) {
                return Idtipoprimercontacto;
            } finally {

                connectionManager.close();
            }
        }
        return Idtipoprimercontacto;
    }

    /**
     * Returns the IdProceso of the newest active business record of the prospect. If there is
     * none, it returns the newest record regardless of Activo, and "" when the prospect has no
     * records at all.
     */
    public String getIdProceso() {
        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectoTipoNegocio.search("IdProspecto='" + escaparSql(this.getParameter("IdProspecto")) + "'  And Activo = 1 ", " Registro Desc Limit 1");

        if (prospectoTipoNegocio.isEmpty()) {
            prospectoTipoNegocio.search("IdProspecto='" + escaparSql(this.getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");

        }
        return !prospectoTipoNegocio.isEmpty() ? prospectoTipoNegocio.getValue("IdProceso") : "";
    }

    /**
     * Escapa comillas y diagonales invertidas de un valor que se inserta dentro de una literal SQL.
     */
    private String escaparSql(String valor) {
        // A null value is returned as null, and concatenating it into a query yields the text
        // null.
        if (valor == null) {
            return null;
        }
        // Backslashes are doubled before quotes so the backslashes in the input are the only ones
        // doubled; e.g. O'Brien becomes O''Brien and a\b becomes a\\b.
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Completes reportDest with the file name and extension, e.g. folder + "card" + ".pdf". With
     * no name set, the file is saved as just ".pdf". reportDest keeps growing if this method runs
     * again without clasificarArchivo resetting it first.
     */
    public void generarPDF(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest += getNombreArchivoExtension();

        try {
            // Genera el reporte a exportar en PDF
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the first-contact type's Clave equals "8".
     */
    public boolean getInversionInicial(String IdTipoPrimerContacto) {
        TiposDePrimerContacto t = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
        t.search("IdTipoPrimerContacto='" + IdTipoPrimerContacto + "'");
        return "8".equals(t.getValue("Clave"));
    }

    /**
     * Returns the car name of the prospect's second-most-recent product of interest in the given
     * process. Rows are ordered by Fecha descending and then status; rows with empty or all-zero
     * IdAuto are excluded, and OFFSET 1 skips the newest row. The id is then resolved to a name in
     * the corporate used-vehicle catalog.
     */
    public String getSegundoAutoInteres(String idProceso) {
        String query = "SELECT \n" +
                "    IdProceso,\n" +
                "    Status,\n" +
                "    IdAuto,\n" +
                "    Modelo,\n" +
                "    IdProducto,\n" +
                "    IdColor,\n" +
                "    DATE_FORMAT(Fecha, '%d-%m-%Y') AS FechaFormat,\n" +
                "    IdLead,\n" +
                "    ClaveApartado,\n" +
                "    IdBeneficio,\n" +
                "    FolioApartado,\n" +
                "    Cantidad\n" +
                "FROM\n" +
                "    " + getDealerDatabase() + ".prospectostipoproductodeinteres\n" +
                "WHERE\n" +
                "    IdProceso = '" + idProceso + "'\n" +
                "        AND IdProceso <> ''\n" +
                "        AND IdAuto <> '0000000000'\n" +
                "        AND IdAuto <> ''\n" +
                "ORDER BY Fecha DESC , status ASC\n" +
                "LIMIT 1 OFFSET 1;";
        String auto = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                auto = connectionManager.getString("IdAuto");
            }
        }
        connectionManager.close();
        
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='"+auto +"'");
                
        return autos.getValue("Nombre");
    }

    /**
     * @return the nombreArchivo
     */
    public String getNombreArchivo() {
        return nombreArchivo;
    }

    /**
     * @param nombreArchivo the nombreArchivo to set
     */
    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    /**
     * @return the nombreArchivoExtension
     */
    public String getNombreArchivoExtension() {
        return nombreArchivoExtension;
    }

    /**
     * @param nombreArchivoExtension the nombreArchivoExtension to set
     */
    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    /**
     * @return the reportDest
     */
    public String getReportDest() {
        return reportDest;
    }

    /**
     * @param reportDest the reportDest to set
     */
    public void setReportDest(String reportDest) {
        this.reportDest = reportDest;
    }

}
