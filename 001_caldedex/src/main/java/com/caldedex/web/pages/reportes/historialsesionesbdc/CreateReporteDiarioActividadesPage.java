/*
 * Builds a daily activity PDF for one executive and one date by filling a compiled JasperReports
 * template. clasificarArchivo is the entry point. It works out the output folder from session
 * values and fills the shared params map with image paths, the executive's name, request values,
 * counters read from bitacoraAnalisisDiario, and two list datasources for sales and appointments.
 * It then calls generarPDF. reportSource, reportDest and params are shared state that
 * clasificarArchivo sets before generarPDF reads them, and the file name comes from nombreArchivo,
 * so setNombreArchivo belongs before clasificarArchivo. Appointment rows come from one of three
 * queries, chosen by isMultiSeguimiento and a system parameter, and each row is enriched with
 * prospect, car and source lookups.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

/**
 * Request-scoped page object: the inherited base supplies the session values, request parameters,
 * system parameters and database names used by every method here.
 */
public class CreateReporteDiarioActividadesPage extends CALDEDEXCommonCodeUnified{

    /**
     * Path of the compiled .jasper template, assigned in clasificarArchivo.
     */
    private String reportSource = "";
    /**
     * Starts as the output folder; generarPDF appends the file name to it, so each call to
     * generarPDF extends the path again.
     */
    private String reportDest = "";
    /**
     * Parameters handed to JasperFillManager; null until clasificarArchivo creates the map, so
     * setParams and generarPDF only work after that.
     */
    private Map<String, Object> params = null;
    /**
     * Base name of the output file without extension; if it is left empty the file is named just
     * ".pdf".
     */
    private String nombreArchivo = "";
    private String nombreArchivoExtension="";
    /**
     * Set to true in getCitas when the NuevoHistorialSesiones system parameter is "1"; no shown
     * code sets it back, so it stays true for the life of this object.
     */
    boolean nuevoHistorial = false;

    /**
     * The date actually used for every query and for parameter3 is the "fecha" request parameter,
     * read repeatedly through getParameter.
     */
    public void clasificarArchivo(String fecha)
    {   
        String extensionArchivo = ".pdf";
        JRGzipVirtualizer fileVirtualizer = null;

        // Keeps at most 100 report pages in memory and swaps the rest to compressed storage; it
        // only takes effect because it is passed under the REPORT_VIRTUALIZER key below.
        fileVirtualizer = new JRGzipVirtualizer(100);
        //Carpeta destino del reporte, por marca y distribuidor
        reportDest = getRutaArchivos() + "WebFiles\\Encuestas\\" + this.getSessionValue("Marca") + "\\"
                    + getSessionValue("IdDistribuidor") + "\\";
        // mkdirs creates every missing folder in the chain and does nothing if they exist; without
        // it the PDF export would fail on a new brand or distributor.
        File f1 = new File(reportDest);
        f1.mkdirs();

        // The template is shared by all distributors; only the destination folder differs.
        reportSource = getRutaArchivos() + "WebFiles\\Templates\\ReporteDiarioActividades.jasper";

        params = new HashMap<String, Object>();
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        
        // The distributor logo is keyed by IdDistribuidor and the brand logo by IdMarca, while the
        // destination folder uses the Marca session value.
        String pathImagenDistribuidor = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
        String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") +".jpg";
        
        params.put("ImagenMarca", pathImagenMarca);
        params.put("ImagenDistribuidor", pathImagenDistribuidor);
        // SUBREPORT_DIR lets the template locate its subreports in the same Templates folder; the
        // trailing separator is needed because the template appends file names to it.
        params.put("SUBREPORT_DIR", getRutaArchivos() + "WebFiles\\Templates\\");
        
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // escapeSql doubles quotes and backslashes before the value is embedded, e.g. O'Neil
        // becomes O''Neil.
        ejecutivos.search("IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"'");
        
        // parameter1 to parameter3 carry the executive's full name, the raw "duracion" value and
        // the raw "fecha" value as the template shows them.
        params.put("parameter1", ejecutivos.getNombreCompleto());
        params.put("parameter2", getParameter("duracion"));
        params.put("parameter3", getParameter("fecha"));
        
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        // Reads the stored daily counters for the logged-in user, the executive and the date; a
        // failed query and an empty result both fall through to setParams(null), which zero-fills
        // every counter.
        if(connectionManager.executeQuery("Select * from " + getDealerDatabase() + ".bitacoraAnalisisDiario where IdUsuario='" + this.getSessionValue("IdUsuario")
                                                + "' And IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo")) + "' And Fecha='" + escapeSql(getParameter("fecha")) + "'"))
        {
            // Only the first matching row is used, even if several exist.
            if(connectionManager.next())
                setParams(connectionManager);
            else
                setParams(null);
        }
        else
            setParams(null);
        
        // Closed here because getVentas and getCitas each open and close their own connection.
        connectionManager.close();

        // Both datasources always hold at least one row, so the template's lists never receive an
        // empty source.
        params.put("DataSourceVentas", getVentas());

        params.put("DataSourceCitas", getCitas());

        // extensionArchivo is fixed to ".pdf" above, so this branch is always taken.
        if(extensionArchivo.equals(".pdf"))
        {
            generarPDF(extensionArchivo);
        }
    }
    
    /**
     * Obtiene el tiempo invertido por el ejecutivo en el dia indicado.
     */
    private String getTiempoInvertido(String inicio)
    {
        String tiempo = "";
        // Returns the tiempoInvertido column of the first row, or an empty string when the query
        // fails or finds nothing.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        
        if(connectionManager.executeQuery(getSentenceMS(inicio)) && connectionManager.next())
            tiempo = connectionManager.getString("tiempoInvertido");
        connectionManager.close();
        
        return tiempo;
    }
    
    /**
     * Builds a MySQL query that groups seguimientos joined to their owning executive by day and
     * reports elapsed time between the earliest and latest Registro as HH:MM:SS. For example, a
     * first record at 09:15:00 and a last at 17:45:30 give 30630 seconds, formatted as 08:30:30.
     * The CASE uses min plus 23:59:59 as the end point whenever max is earlier than min.
     */
    private String getSentenceMS(String inicio) {
        
        String sesiones =
                "SELECT \n" +
                "    b.IdEjecutivo,\n" +
                "    CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Ejecutivo,\n" +
                "    DATE(a.Registro) AS fecha, Date_Format(a.Registro, '%Y-%m-%d 00:00:00') as Inicio, " +
                "Date_Format(a.Registro, '%Y-%m-%d 23:59:59') as Fin, time_format(SEC_TO_TIME("
                + "TIMESTAMPDIFF(SECOND, min(a.Registro), "
                + "case when max(a.Registro)<min(a.Registro) then ADDTIME(min(a.Registro), '23:59:59')\n" +
                "     else\n" +
                "     max(a.Registro) end"
                + ")),'%H:%i:%s') tiempoInvertido\n" +
                "FROM\n" +
                "    " + getDealerDatabase() + ".seguimientos a,\n" +
                "    " + getDealerDatabase() + ".ejecutivos b \n" +
                "WHERE";
        
        // The executive filter is added only when the parameter is valid; without it every
        // executive's seguimientos for the day fall into the single fecha group.
        if (isValidParameter("IdEjecutivo")) {
            sesiones += "\tb.IdEjecutivo='" + getParameter("IdEjecutivo") + "' and \n";
        }
        
        // inicio must be a yyyy-mm-dd date, since both bounds are built by appending the start and
        // end times of that calendar day.
        sesiones += "\ta.IdPropietario = b.IdEjecutivo and a.Registro between '" + inicio + " 00:00:00' and '" + inicio + " 23:59:59' GROUP BY fecha Order by fecha, Ejecutivo desc;";

        return sesiones;
    }

    /**
     * Copies 32 counter columns into params under the same key names. A null argument puts the
     * string "0" under every key, so the template always receives the full set. A non-null
     * connection must already be positioned on a row by next().
     */
    private void setParams(ConnectionManager connectionManager)
    {
        params.put("LLC", null != connectionManager ? connectionManager.getString("LLC") : "0");
        params.put("LLG", null != connectionManager ? connectionManager.getString("LLG") : "0");
        params.put("LLCO", null != connectionManager ? connectionManager.getString("LLCO") : "0");
        params.put("LLCI", null != connectionManager ? connectionManager.getString("LLCI") : "0");
        params.put("LLCC", null != connectionManager ? connectionManager.getString("LLCC") : "0");
        params.put("LLE", null != connectionManager ? connectionManager.getString("LLE") : "0");
        
        params.put("CIC", null != connectionManager ? connectionManager.getString("CIC") : "0");
        params.put("CIG", null != connectionManager ? connectionManager.getString("CIG") : "0");
        params.put("CICI", null != connectionManager ? connectionManager.getString("CICI") : "0");
        params.put("CICO", null != connectionManager ? connectionManager.getString("CICO") : "0");
        params.put("CICC", null != connectionManager ? connectionManager.getString("CICC") : "0");
        params.put("CIE", null != connectionManager ? connectionManager.getString("CIE") : "0");

        params.put("BDC", null != connectionManager ? connectionManager.getString("BDC") : "0");
        params.put("BDG", null != connectionManager ? connectionManager.getString("BDG") : "0");
        params.put("BDCI", null != connectionManager ? connectionManager.getString("BDCI") : "0");
        params.put("BDCO", null != connectionManager ? connectionManager.getString("BDCO") : "0");
        params.put("BDCC", null != connectionManager ? connectionManager.getString("BDCC") : "0");
        params.put("BDE", null != connectionManager ? connectionManager.getString("BDE") : "0");

        params.put("SVC", null != connectionManager ? connectionManager.getString("SVC") : "0");
        params.put("SVG", null != connectionManager ? connectionManager.getString("SVG") : "0");
        params.put("SVCI", null != connectionManager ? connectionManager.getString("SVCI") : "0");
        params.put("SVCO", null != connectionManager ? connectionManager.getString("SVCO") : "0");
        params.put("SVCC", null != connectionManager ? connectionManager.getString("SVCC") : "0");
        params.put("SVE", null != connectionManager ? connectionManager.getString("SVE") : "0");
        
        params.put("FUP", null != connectionManager ? connectionManager.getString("FUP") : "0");
        params.put("BBCK", null != connectionManager ? connectionManager.getString("BBCK") : "0");
        params.put("CREA", null != connectionManager ? connectionManager.getString("CREA") : "0");
        params.put("PDC", null != connectionManager ? connectionManager.getString("PDC") : "0");
        
        params.put("TC", null != connectionManager ? connectionManager.getString("TC") : "0");
        
        params.put("ED", null != connectionManager ? connectionManager.getString("ED") : "0");
        params.put("SCC", null != connectionManager ? connectionManager.getString("SCC") : "0");
        params.put("TCAD", null != connectionManager ? connectionManager.getString("TCAD") : "0");
    }
    
    /**
     * Appends the extension to nombreArchivo and then to reportDest, so the file lands in the
     * folder clasificarArchivo prepared.
     */
    public void generarPDF(String extensionArchivo)
    {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        JasperPrint jasperPrint = null;
        try
        {
            // JREmptyDataSource supplies a single empty record, so the main band prints once and
            // all visible data comes from params and the nested datasources.
            jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        }
        catch (JRException e)
        {
            // A JRException from filling or exporting is printed and not rethrown, so the method
            // returns normally either way.
            e.printStackTrace();
        }
    }

    private String escapeSql(String value)
    {
        // Doubles each backslash and each single quote so the value stays inside a quoted SQL
        // literal, e.g. a\'b becomes a\\''b; null passes through as null.
        return null == value ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the appointment list for the executive and date, one DatosCitas per row, with a blank
     * placeholder when nothing matches.
     */
    private ListaCitasDatasource getCitas() 
    {
        // inicio and fin are already escaped here, which is why they are passed as they are to the
        // multi-seguimiento query builders.
        String inicio = escapeSql(getParameter("fecha")) + " 00:00:00";
        String fin = escapeSql(getParameter("fecha")) + " 23:59:59";

        // Default query: seguimientos linked through sesionesbdcgmdetalle rows of tipo 'C' to
        // sessions of this executive, registered on the requested day.
        String query = "Select date(c.Registro) as Fecha, time(c.Registro) as hora, c.IdProspecto, c.IdSeguimiento, c.Confirmada, c.IdAuto\n" + 
                    "    From \n" + 
                    getDealerDatabase() + ".sesionesbdcgm a, \n" +
                    getDealerDatabase() + ".sesionesbdcgmdetalle b,\n" + 
                    getDealerDatabase() + ".seguimientos c \n" + 
                    "    Where \n" + 
                    "\ta.IdSesion=b.IdSesion \n" + 
                    "    and b.IdSeguimiento=c.IdSeguimiento\n" + 
                    "    and c.Registro Between '" + inicio + "' And '" + fin + "'  \n" +
                    "    and b.tipo='C'\n" +
                    "   and a.IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo")) + "' ;";

        ListaCitasDatasource datasource= new ListaCitasDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        
        // This system parameter decides both which multi-seguimiento query runs and whether the
        // source column is read from the result set.
        if("1".equals(getParametroDeSistema("Habilitar", "NuevoHistorialSesiones"))) {
            nuevoHistorial = true;
        }
        
        int count = 0;
        // With multi-seguimiento on, nuevoHistorial picks the new or the older query builder, and
        // false asks for detail rows rather than a count; otherwise the default query above runs.
        // queryCitasMultiSeguimientoNuevo escapes IdEjecutivo itself.
        if(connectionManager.executeQuery(isMultiSeguimiento() ? 
                nuevoHistorial?queryCitasMultiSeguimientoNuevo(getParameter("IdEjecutivo"), inicio, fin, false):queryCitasMultiSeguimiento(getParameter("IdEjecutivo"), inicio, fin, false):query)) 
        {
            while(connectionManager.next())
            {
                // Each row triggers separate prospect and car lookups, with cars searched in the
                // corporate database, so cost grows with the number of appointments.
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='"+connectionManager.getString("IdProspecto")+"'");

                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateDatabase());
                autos.search("IdAuto='"+connectionManager.getString("IdAuto")+"'");
                
                String confirmada;

                // The Confirmada flag is turned into the Si/No text the report prints.
                if(connectionManager.getBoolean("Confirmada"))
                    confirmada = "Si";
                else
                    confirmada="No";
                
                // In new-history mode the source code comes from the query's Tipo column;
                // otherwise it is resolved per prospect through the stored procedure, with its
                // fallback.
                String fms = nuevoHistorial ? connectionManager.getString("Tipo") :getFuenteProspeccionMS(prospectos.getValue("IdProspecto"));
                
                DatosCitas datosCitas = new DatosCitas(connectionManager.getString("Fecha"), 
                        connectionManager.getString("hora"), 
                        prospectos.getNombreCompleto(), 
                        autos.getValue("Nombre"), 
                        confirmada, 
                        fms); 

                datasource.addDatosCitas(datosCitas);
                count++;
            }
        }
        
        // The placeholder keeps the datasource non-empty so the template still renders the
        // appointments section as an empty row.
        if(count == 0)
        {
            DatosCitas datosCitas = new DatosCitas("", 
                    "", 
                    "", 
                    "", 
                    "", 
                    ""); 

            datasource.addDatosCitas(datosCitas);
        }
        
        // Closed only after the loop, because the loop reads from its open result set.
        connectionManager.close();
        return datasource;
    }
    
    /**
     * Asks the tipofuenteprospecto stored procedure for the prospect's source. If the call fails
     * or returns no row, fuente stays an empty string and is returned as is. The rule-based
     * getFuenteProspeccion runs only when the Fuente column read gives null.
     */
    private String getFuenteProspeccionMS(String IdProspecto)
    {
        String fuente = "";
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());

        if(connectionManager.executeQuery("CALL " + getDealerDatabase() + ".tipofuenteprospecto('" + IdProspecto + "')"))
        {
            if(connectionManager.next())
                fuente = connectionManager.getString("Fuente");
        }
        connectionManager.close();
        
        return null == fuente ? getFuenteProspeccion(IdProspecto) : fuente;
    }
    
    /**
     * Obtiene las fuentes de prospeccion
     */
    protected String getFuenteProspeccion(String IdProspecto)
    {
        String fuenteProspeccion = "Sin fuente";
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        // isEmpty is true when nothing matched, so each flag below means "no such record" and the
        // negated checks further down mean "found".
        seguimiento.search("IdProspecto='"+IdProspecto+"' and IdTipoActividad in("+getParametroDeSistema("MonitorBDC", "Actividad")+") ");
        boolean llamadasEntrada = seguimiento.isEmpty();

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+IdProspecto+"' and lead<>0");
        boolean lead = prospectos.isEmpty();

        Rechazos rechazo = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Reuses the same Seguimientos object for a second search, which replaces its earlier
        // result; llamadasEntrada was captured beforehand, so this order must stay.
        seguimiento.search("IdProspecto='" + IdProspecto + "' and IdTipoActividad<>'"+getParametroDeSistema("MonitorBDC", "ANTICIPO")+"' ");
        rechazo.search("IdProspecto = '" + IdProspecto + "'");
        boolean rechazos = rechazo.isEmpty();
        boolean anticipo = seguimiento.isEmpty();

        Ventas venta = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        venta.search("IdProspecto='"+IdProspecto+"'");
        boolean ventas = venta.isEmpty();

        // The first matching rule wins, in this order. For example, a prospect with both an
        // inbound-activity seguimiento and a lead flag is labelled "Llamadas de Entrada", and one
        // matching no rule keeps "Sin fuente".
        if(!llamadasEntrada)
        {
            fuenteProspeccion = "Llamadas de Entrada";
        }
        else if(!lead)
        {
            fuenteProspeccion = "Contactos Internet/Lead IT";
        }
        else if(!anticipo && !rechazos)
        {
            fuenteProspeccion = "Seguimiento a no Vendidos";
        }
        else if(!ventas)
        {
            fuenteProspeccion = "Base de datos";
        }

        return fuenteProspeccion;
    }
    
    /**
     * Lists this executive's sales invoiced on the requested day whose entrega date falls in year
     * 1900, each turned into delivery date, prospect name, car name and status name, with a blank
     * placeholder row when none match.
     */
    private ListaVentasDatasource getVentas()
    {
        // These bounds are escaped where they are embedded in the query below.
        String inicio = getParameter("fecha") + " 00:00:00";
        String fin = getParameter("fecha") + " 23:59:59";

        // entrega is formatted as dd/mm/yyyy here, so DatosVentas receives display text rather
        // than a date.
        String query =  "SELECT \n" + 
                        "\tFacturada, Date_Format(entrega, '%d/%m/%Y') As entrega, IdProspecto, IdAuto, IdStatus \n" + 
                        "FROM \n" +
                        getDealerDatabase() + ".ventas \n" +
                        "where \n" + 
                        "\tIdEjecutivo='" + escapeSql(getParameter("IdEjecutivo"))+ "'\n" +
                        "    and Facturada between '" + escapeSql(inicio) + "' and '" + escapeSql(fin) + "' And Year(entrega)=1900;;";

        ListaVentasDatasource datasource = new ListaVentasDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        int count = 0;
        if(connectionManager.executeQuery(query))
        {
            while(connectionManager.next())
            {
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='"+connectionManager.getString("IdProspecto")+"'");

                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateDatabase());
                autos.search("IdAuto='"+connectionManager.getString("IdAuto")+"'");

                // Status names are looked up in the brand database, unlike prospects (dealer) and
                // cars (corporate).
                Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                status.search("IdStatus='"+connectionManager.getString("IdStatus")+"'");
                /**
                    Modelo entrega status
                 */
                DatosVentas datosVentas = new DatosVentas(connectionManager.getString("entrega"), prospectos.getNombreCompleto(), autos.getValue("Nombre"), status.getValue("Nombre")); 
                datasource.addDatosVentas(datosVentas);
                count++;
            }
        }
        
        // Same placeholder rule as getCitas, so the sales list is never empty.
        if(count == 0)
        {
            DatosVentas datosVentas = new DatosVentas("", "", "", ""); 
            datasource.addDatosVentas(datosVentas);
        }
        connectionManager.close();
        
        return datasource;
    }
    
    public String getNombreArchivo() {
        return nombreArchivo;
    }

    /**
     * Must be called before clasificarArchivo, because generarPDF builds the file name from this
     * value.
     */
    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public String getNombreArchivoExtension() {
        return nombreArchivoExtension;
    }

    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    public String getReportDest() {
        return reportDest;
    }

    /**
     * clasificarArchivo overwrites this value; after generarPDF, getReportDest returns the full
     * path of the written PDF.
     */
    public void setReportDest(String reportDest) {
        this.reportDest = reportDest;
    }
    
    /**
     * Hands the request and response to the base class, which the session and parameter helpers
     * read.
     */
    public CreateReporteDiarioActividadesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
    
    /**
     * getCitas always passes false for count, which selects the full detail query below.
     */
    protected String queryCitasMultiSeguimientoNuevo(String IdEjecutivo, String inicio, String fin, boolean count)
    {
        String bd = "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? getDealerDatabase() : getBrandDatabase();
        // The three subqueries pick first-contact type ids by their Clave values in the brand
        // database and are embedded in the Tipo CASE below.
        String TipoPrimerContactoLE = "SELECT Idtipoprimercontacto FROM " + getBrandDatabase() + ".TIPOSDEPRIMERCONTACTO WHERE Clave IN ('2')";
        String TipoPrimerContactoBD = "SELECT Idtipoprimercontacto FROM " + getBrandDatabase() + ".TIPOSDEPRIMERCONTACTO WHERE Clave IN ('4')";
        String TipoPrimerContactoIL = "SELECT Idtipoprimercontacto FROM " + getBrandDatabase() + ".TIPOSDEPRIMERCONTACTO WHERE Clave IN ('3', 'TPC02', '5')";
        String query = "" ;
        if(count) {
            query = "SELECT count(a.IdSeguimiento) as total ";
        }
        else{
            query = "Select date(a.Programada) as Fecha, time(a.Programada) as hora, a.IdProspecto, a.IdSeguimiento, Confirmada, a.IdAuto, "+
                    "CASE " +
                    "     WHEN  a.Registro > (" +
                    "SELECT " +
                    "          a.Registro " +
                    "     FROM " +
                    getDealerDatabase() + ".seguimientos a, " +
                    dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    getDealerDatabase() + ".prospectostiponegocio pt " +
                    "     WHERE" +
                    "          b.Uso IN ('33') " +
                    "  AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle " +
                    "  AND pt.IdProceso = a.IdProceso " +
                    "  AND pt.IdProspecto = a.IdProspecto " +
                    "  AND pt.IdProspecto = ptn.IdProspecto " +
                    "  AND pt.IdProceso = ptn.IdProceso " +
                    "            LIMIT 1 ) " +
                    "\t\t\tTHEN 'SCNV' "+
                    "        WHEN  a.IdSeguimiento IN (" +
                    "SELECT " +
                    "          a.IdSeguimiento " +
                    "     FROM " +
                    getDealerDatabase() + ".seguimientos a, " +
                    dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    getDealerDatabase() + ".prospectostiponegocio pt " +
                    "     WHERE  " +
                    " pt.IdTipoPrimerContacto IN (" + TipoPrimerContactoLE + ") " +
                    "  AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle " +
                    "  AND pt.IdProceso = a.IdProceso " +
                    "  AND pt.IdProspecto = a.IdProspecto " +
                    "  AND pt.IdProspecto = ptn.IdProspecto " +
                    "  AND pt.IdProceso = ptn.IdProceso " +
                    "  ) " +
                    "  THEN 'LL' " +
                    "      WHEN  a.IdSeguimiento IN (" +
                    "SELECT " +
                    "          a.IdSeguimiento " +
                    "     FROM " +
                    getDealerDatabase() + ".seguimientos a, " +
                    dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    getDealerDatabase() + ".prospectostiponegocio pt " +
                    "     WHERE  " +
                    " pt.IdTipoPrimerContacto IN (" + TipoPrimerContactoBD + ") " +
                    "  AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle " +
                    "  AND pt.IdProceso = a.IdProceso " +
                    "  AND pt.IdProspecto = a.IdProspecto " +
                    "  AND pt.IdProspecto = ptn.IdProspecto " +
                    "  AND pt.IdProceso = ptn.IdProceso " +
                    "            )  " +
                    " THEN 'BD'" +
                    "   WHEN   a.IdSeguimiento IN (" +
                    "SELECT " +
                    "          a.IdSeguimiento " +
                    "     FROM " +
                    getDealerDatabase() + ".seguimientos a, " +
                    dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    getDealerDatabase() + ".prospectostiponegocio pt " +
                    "     WHERE "+
                    " pt.IdTipoPrimerContacto IN (" + TipoPrimerContactoIL + ") "+
                    "   AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle " +
                    "  AND pt.IdProceso = a.IdProceso " +
                    "  AND pt.IdProspecto = a.IdProspecto " +
                    "  AND pt.IdProspecto = ptn.IdProspecto " +
                    "  AND pt.IdProceso = ptn.IdProceso " +
                    "  ) " +
                    "  THEN 'I' " +
                    "       ELSE ' '" +
                    "     END AS Tipo "+

                    " From " +
                    getDealerDatabase() + ".seguimientos a, " +
                    dataBaseConfiguration() + ".tipoactividaddetalle b , " +
                    getDealerDatabase() + ".prospectos c ,  " +
                    getDealerDatabase() + ".prospectostiponegocio ptn where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle " +
                    " AND  a.IdProspecto = c.IdProspecto" +
                    " AND ptn.IdProceso = a.IdProceso " +
                    " AND ptn.IdProspecto = a.IdProspecto " +
                    " And b.cita=1 "+
                    " And a.Registro Between '" + inicio + "' " +
                    " And '" + fin + "' "+
                    " AND  " +

                    "CASE WHEN a.IdProspecto IN (" +
                    "  SELECT seg.IdProspecto " +
                    "  from   " + getDealerDatabase() + ".Seguimientos seg ,  " +
                    dataBaseConfiguration() + ".TipoActividaddetalle tad  ," +
                    " " + getDealerDatabase() + ".prospectostiponegocio ptne " +
                    " WHERE " +
                    "  "+
                    "\tseg.Idtipoactividaddetalle = tad.idtipoactividaddetalle   " +
                    "\tAND tad.uso = '86' " +
                    "  "+
                    "\tAND ptne.IdProspecto = ptn.IdProspecto   " +
                    "\tAND ptne.IdProceso = ptn.IdProceso" +

                    "      " +
                    "    AND seg.IdProceso = a.IdProceso " +
                    "    And seg.IdProspecto = a.IdProspecto " +
                    "    And DATE(seg.Cumplida) = DATE(a.Registro))" +
                    "   THEN " +
                    " ( HOUR(a.registro) <> " +
                    "(SELECT   " +
                    "\t\tHOUR(seg.Cumplida) "+
                    " from   " + getDealerDatabase() + ".Seguimientos seg ,  " + dataBaseConfiguration() + ".TipoActividaddetalle tad  , " +
                    getDealerDatabase() + ".prospectostiponegocio ptne " +
                    " WHERE   " +
                    "\tseg.Idtipoactividaddetalle = tad.idtipoactividaddetalle   " +
                    "\tAND tad.uso = '86'   " +
                    "\tAND ptne.IdProspecto = ptn.IdProspecto   " +
                    "\tAND ptne.IdProceso = ptn.IdProceso" +

                    "      " +
                    "    AND seg.IdProceso = a.IdProceso " +
                    "    And seg.IdProspecto = a.IdProspecto " +
                    "    And DATE(seg.Cumplida) = DATE(a.Registro) " +
                    "                                 "+
                    "ORDER BY seg.Registro desc  " +
                    "\tLIMIT 1))  " +
                    "AND b.Cita = 1 " +
                    " ELSE " +
                    "\t\t\t\t\t\t b.Cita = 1 " +
                    "\t\t\t\t\t\t END " +

                    " And a.IdPropietario='" + escapeSql(IdEjecutivo) + "' ;";
        }
        // The final CASE keeps rows with b.Cita = 1. When the prospect also has a Uso '86'
        // seguimiento completed on the same day, the appointment's registration hour must also
        // differ from the hour of the latest such completion. For example, a completion at 10:20
        // drops an appointment registered at 10:05 but keeps one registered at 11:00.
        return query;
    }
    
}
