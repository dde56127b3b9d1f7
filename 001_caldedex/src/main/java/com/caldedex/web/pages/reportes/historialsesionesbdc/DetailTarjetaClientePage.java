/*
 * Builds a page that lists, in a grid, the prospects tied to one executive's session or day, each
 * with a link to open their customer card. The constructor reads a system parameter to choose
 * between the session-based and the date-based history, then initForm resolves the executive and
 * date range and hands them to processTrajetaClienteGrid. That method picks a query builder, runs
 * it, looks up each prospect's full name and fills the grid built by getTarejtasClientesListGrid.
 * The nuevoHistorial flag is state shared by initForm and the query builders, so it must be set
 * before initForm runs.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailTarjetaClientePage extends HistorialDeSesionesFormPage {

    /**
     * Set only in the constructor, when system parameter Habilitar/NuevoHistorialSesiones equals
     * "1"; any other value, including a missing one, keeps the session-based path.
     */
    boolean nuevoHistorial = false;

    public DetailTarjetaClientePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        
        /*
         * Nuevo Historial de Sesiones
         */
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoHistorialSesiones"))) {
            nuevoHistorial = true;
        }
        // Must run after nuevoHistorial is set, because initForm and the query builders it reaches
        // branch on that flag.
        initForm();
    }

    private void initForm() { 
        initApplicationFrame("Reporte de Actividades", false, false);       
        Layout controls = new Layout("100%", "100%");   
        
        // Start empty and are filled by one of the two branches below before being passed to the
        // grid.
        String idEjecutivo = "";
        String inicio      = "";
        String fin         = "";
        
        /*
         * Muestra la tarjeta de cliente
         */
        controls = new Layout("100%", "100%");
        controls.addRow();
        controls.addCol();
        
        if (!nuevoHistorial) {
            // Session-based history: the executive and the time range come from the stored session
            // row whose IdSesion matches the request parameter.
            SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
            // The request value is escaped so a quote in it is doubled instead of closing the SQL
            // literal.
            sesion.search("IdSesion='" + escapeSqlValue(getParameter("IdSesion")) + "'");
            idEjecutivo = sesion.getValue("IdEjecutivo");
            inicio = sesion.getValue("Inicio");
            fin = sesion.getValue("Fin");

            controls.add( getTarjetaClienteDiv( idEjecutivo, inicio, fin, getParameter("IdSesion") ) );
        } else {
            // Date-based history: the executive comes straight from the request and fecha is used
            // for both ends, so the range is a single day; getQueryCitas keeps only its first 10
            // characters, so fecha must be at least that long.
            idEjecutivo = getParameter("IdEjecutivo");
            inicio = getParameter("fecha");
            fin = getParameter("fecha");

            controls.add( getTarjetaClienteDiv( idEjecutivo, inicio, fin ) );
        }
        
        // Muestra la tarjeta de cliente
        frame.add(controls);

        super.add(frame);
    }

    /**
     * Wraps the grid for the date-based path in a container of fixed 210px height, passing
     * IdSesion as null.
     */
    protected final HTMLDiv getTarjetaClienteDiv(String IdEjecutivo, String inicio, String fin) {
        HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");
        div.add(processTrajetaClienteGrid(IdEjecutivo, inicio, fin, null));
        return div;
    }
    
    protected final HTMLDiv getTarjetaClienteDiv(String IdEjecutivo, String inicio, String fin, String IdSesion) {
        HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");
        div.add(processTrajetaClienteGrid(IdEjecutivo, inicio, fin, IdSesion));
        return div;
    }
    
    /**
     * Always returns a grid: on any failure the error is registered and the grid keeps whatever
     * rows were added before it, possibly none.
     */
    public Grid processTrajetaClienteGrid(String IdEjecutivo, String inicio, String fin, String IdSesion) {
        Grid  grid = this.getTarejtasClientesListGrid();
        
        try {
            ConnectionManager cTarjetaCliente = this.getConnectionManager(this.getServerPoolName());
            try {
                // Multi-follow-up dealers use getQueryCitasMSTC and others getQueryCitas; a fuente
                // of summary overrides both and forces getQueryCitas, whose summary branch filters
                // on the IdProspecto parameter instead of executive and dates.
                String query = isMultiSeguimiento() ? getQueryCitasMSTC(IdEjecutivo, inicio, fin) : getQueryCitas(IdEjecutivo, inicio, fin);
                if ("summary".equals(this.getParameter("fuente"))) {
                    query = getQueryCitas(IdEjecutivo, inicio, fin);
                }
                if (cTarjetaCliente.executeQuery(query)) {
                    while (cTarjetaCliente.next()) {
                        // One Prospectos lookup per returned row supplies the full name for the
                        // second column, so each prospect costs one extra query.
                        Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                        prospectos.search("IdProspecto='" + escapeSqlValue(cTarjetaCliente.getString("IdProspecto")) + "'");

                        // Values are set in column order: id, client name, then the link text for
                        // the Formato column.
                        grid.addRow();
                        grid.setValue(cTarjetaCliente.getString("IdProspecto"));
                        grid.setValue(prospectos.getNombreCompleto());
                        grid.setValue("visualizar");
                    }
                }
            } catch (Exception e) {
                // Query or row errors are logged under their own key, so control still reaches the
                // close below.
                this.registerError("processTrajetaClienteGrid.ConnectionManager", e);
            }
            // Reached after the inner catch, so the connection is closed whether or not the query
            // failed.
            cTarjetaCliente.close();
        }catch(Exception e){
            this.registerError("processTrajetaClienteGrid", e);
        }
        return grid;
    }

    /**
     * Defines the three columns that processTrajetaClienteGrid fills in order; the id column has
     * zero width, and the third turns each row's value into a submit link to the redirect page
     * with verTarjeta=1, which RedirectDetailSesionesBDCPage answers by opening the customer card.
     */
    protected Grid getTarejtasClientesListGrid() {
        Grid grid = new Grid("TarjetaClienteP", "Tarjeta de Clientes", true);
        grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("Cliente", "Cliente", CommonConstants.AlignType.Left, 350.0);
        grid.addColumn("TarjetaClienteView", "Formato", CommonConstants.AlignType.Center, 200.0, this.getURL("/dashboard/redirect/detail/sesiones/bdc.html?verTarjeta=1"), CommonConstants.TargetType.Submit);
        grid.setRequired(false);
        return grid;
    }
    
    private String getQueryCitasMS(String IdEjecutivo, String inicio, String fin) {
        String query;
        IdEjecutivo = escapeSqlValue(IdEjecutivo);
        inicio = escapeSqlValue(inicio);
        fin = escapeSqlValue(fin);

        /*
         * Nuevo Historial de Sesiones
         */
        if ( nuevoHistorial ) {
            query = " SELECT DISTINCT a.IdProspecto    FROM\n"
                    + this.getDealerDatabase() + ".prospectos a,\n"
                    + this.getDealerDatabase() + ".Ejecutivos b\n"
                    + " WHERE \n"
                    + " a.IdPropietario = b.IdEjecutivo AND \n"
                    + " (a.IdTipoPrimerContacto IN ( '" + tipoContPiso + "', '096PC00001') OR a.Recibido = 1) AND "
                    + " a.PrimerContacto BETWEEN '" + inicio + " 00:00:00' and '" + fin + " 23:59:59'  "
                    + "And a.IdPropietario='" + IdEjecutivo + "' ;";
        } else {
            String w = "And a.registro Between '" + inicio + "' And '" + fin + "' And a.IdPropietario='" + IdEjecutivo + "' ";
            
            /*
             * Citas exitosas y citas con visita registrada
             */
            String queryMultiExitosa = "Select  distinct a.IdProspecto From " + this.getDealerDatabase() + ".Seguimientos a, "
                + this.dataBaseConfiguration() + ".tipoactividaddetalle c "
                    + "Where c.Cita = 1 And a.IdTipoActividadDetalle = c.IdTipoActividadDetalle And a.Exitosa = 1 " + w;
            String queryMultiSiLlego = "Select  distinct a.IdProspecto From " + this.getDealerDatabase() + ".Seguimientos a, "
                + this.getDealerDatabase() + ".prospectosvisitasdeldia b, " + this.dataBaseConfiguration() + ".tipoactividaddetalle c "
                    + "where c.Cita = 1 And a.IdSeguimiento = b.IdSeguimiento And a.IdTipoActividadDetalle = c.IdTipoActividadDetalle And b.Status='S' " + w;
            query = queryMultiExitosa + " Union All " + queryMultiSiLlego; 
        }
        return query;
    }
    
    /**
     * Both branches take prospects owned by an existing executive that either have the
     * first-contact type from system parameter MonitorBDC/TPCActividadPiso or a visit with Status
     * S.
     */
    private String getQueryCitas(String IdEjecutivo, String inicio, String fin) {
        String query;
        // Summary mode ignores the executive and dates and checks the one prospect given by the
        // IdProspecto parameter, also accepting a visit with Recepcion 1; DISTINCT collapses the
        // repeated rows the LEFT JOIN yields when that prospect has several visits.
        if ("summary".equals(this.getParameter("fuente"))) {
            query = "SELECT Distinct a.IdProspecto  "
                + "FROM (" + this.getDealerDatabase() + ".prospectos a, " + this.getDealerDatabase() + ".ejecutivos h ) "
                + "LEFT JOIN " + this.getDealerDatabase() + ".prospectosvisitasdeldia b "
                + "ON a.IdProspecto = b.IdProspecto  "
                + "WHERE  a.IdPropietario = h.IdEjecutivo "
                + " AND (a.IdTipoPrimerContacto='" + this.getParametroDeSistema( "MonitorBDC" , "TPCActividadPiso") + "'"
                + "  OR b.Status = 'S' "
                + " OR b.Recepcion = '1' ) "
                + " AND  a.IdProspecto = '" + escapeSqlValue(this.getParameter("IdProspecto")) + "' ;";
        } else {
            // The first 10 characters of inicio and fin, a yyyy-MM-dd date, are widened to
            // 00:00:00 and 23:59:59, so a value of yyyy-MM-dd HH:mm:ss still spans the whole day;
            // shorter input throws StringIndexOutOfBoundsException, which
            // processTrajetaClienteGrid catches.
            query = "SELECT a.IdProspecto  "
                + "FROM (" + this.getDealerDatabase() + ".prospectos a, " + this.getDealerDatabase() + ".ejecutivos h ) "
                + "LEFT JOIN " + this.getDealerDatabase() + ".prospectosvisitasdeldia b "
                + "ON a.IdProspecto = b.IdProspecto "
                + "WHERE  a.IdPropietario = h.IdEjecutivo "
                + " AND (a.IdTipoPrimerContacto='" + this.getParametroDeSistema( "MonitorBDC" , "TPCActividadPiso") + "'"
                + "  OR b.Status = 'S' )"
                + " AND  a.PrimerContacto >= '" + escapeSqlValue(inicio.substring( 0, 10 )) + " 00:00:00' \n"
                + " AND a.PrimerContacto <= '" + escapeSqlValue(fin.substring( 0, 10 )) + " 23:59:59' \n"
                + " AND  a.IdPropietario = '" + escapeSqlValue(IdEjecutivo) + "';";
        }
        return query;
    }
    // Citas de multiseguimiento para la tarjeta de clientes
    private String getQueryCitasMSTC(String IdEjecutivo, String inicio, String fin) {
        String query = "";  
        // Reads tipoactividaddetalle from the dealer database when Multiseguimiento/Migrar is "1",
        // otherwise from the brand database.
        String vista = "1".equals( getParametroDeSistema( "Multiseguimiento" , "Migrar") ) ? this.getDealerDatabase() : this.getBrandDatabase();
        // Escaped once here, so the concatenations below use these values directly.
        IdEjecutivo = escapeSqlValue(IdEjecutivo);
        inicio = escapeSqlValue(inicio);
        fin = escapeSqlValue(fin);
        // The query is built only for the date-based history; otherwise query keeps its initial
        // empty value.
        if (nuevoHistorial) {
            // Unions three prospect lists into T1: prospects with a Uso 61 follow-up by this
            // executive in the range that had a Uso 501 or 503 follow-up earlier the same day; Uso
            // 202 follow-ups by this executive in the range; and first-time appointments (cita 1,
            // 'Cita 1era vez') with a received visit programmed in the range, which, when the
            // prospect's business process already has a Uso 33 follow-up, must be registered
            // before the earliest one. UNION ALL and the plain outer SELECT keep repeats, so one
            // prospect can fill several grid rows.
            query = " SELECT IdProspecto "
                    + "FROM (  SELECT DISTINCT(a.IdProspecto) "
                    + "FROM " + this.getDealerDatabase() + ".prospectos a, " + this.getDealerDatabase() + ".seguimientos b, " + vista + ".tipoactividaddetalle c "
                    + " WHERE a.IdProspecto = b.IdProspecto "
                    + " AND b.IdTipoActividadDetalle = c.IdTipoActividadDetalle "
                    + " AND b.Registro BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' "
                    + " AND c.Uso IN ('61') "
                    + "AND a.IdProspecto IN (SELECT  seg.IdProspecto "
                    + " FROM " + this.getDealerDatabase() + ".Seguimientos seg," + vista + ".TipoActividadDetalle tad "
                    + " WHERE  seg.IdTipoActividadDetalle = tad.IdTipoActividadDetalle "
                    + " AND tad.Uso IN ('501' , '503') "
                    + " AND seg.Registro < b.Registro "
                    + " AND DATE(seg.Registro) = DATE(b.Registro)) "
                    + "AND b.IdPropietario = '" + IdEjecutivo + "' "
                    + " UNION ALL "
                    + "SELECT DISTINCT(a.IdProspecto) "
                    + " FROM " + this.getDealerDatabase() + ".prospectos a, " + this.getDealerDatabase() + ".seguimientos b, " + vista + ".tipoactividaddetalle c "
                    + " WHERE   a.IdProspecto = b.IdProspecto "
                    + " AND b.IdTipoActividadDetalle = c.IdTipoActividadDetalle "
                    + " AND b.Registro BETWEEN  '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' "
                    + " AND c.Uso IN ('202') "
                    + "AND b.IdPropietario = '" + IdEjecutivo + "' "
                    + " UNION ALL "
                    + "  SELECT DISTINCT c.IdProspecto "
                    + " FROM " + this.getDealerDatabase() + ".SEGUIMIENTOS C,"
                    + " " + this.getDealerDatabase() + ".PROSPECTOS D,"
                    + " " + vista + ".TIPOACTIVIDADDETALLE F,"
                    + " " + this.getDealerDatabase() + ".PROSPECTOSTIPONEGOCIO PTN,"
                    + " " + this.getDealerDatabase() + ".PROSPECTOSVISITASDELDIA V "
                    + " WHERE "
                    + " F.IDTIPOACTIVIDADDETALLE = C.IDTIPOACTIVIDADDETALLE "
                    + " AND V.IDPROSPECTO = C.IDPROSPECTO "
                    + " AND V.IDSEGUIMIENTO = C.IDSEGUIMIENTO "
                    + " AND V.RECEPCION = 1 "
                    + " AND C.IDPROSPECTO = D.IDPROSPECTO "
                    + " AND PTN.IDPROCESO = C.IDPROCESO "
                    + " AND PTN.IDPROSPECTO = C.IDPROSPECTO "
                    + " AND f.cita = 1 "
                    + " AND F.nombre = 'Cita 1era vez' "
                    + " AND CASE WHEN (SELECT SUM(1) "
                    + "FROM " + this.getDealerDatabase() + ".SEGUIMIENTOS S," + vista + ".TIPOACTIVIDADDETALLE AD, " + this.getDealerDatabase() + ".PROSPECTOSTIPONEGOCIO PT "
                    + " WHERE "
                    + " S.IDTIPOACTIVIDADDETALLE = AD.IDTIPOACTIVIDADDETALLE "
                    + " AND AD.USO IN ('33') "
                    + " AND PT.IDPROCESO = S.IDPROCESO "
                    + " AND PT.IDPROSPECTO = S.IDPROSPECTO "
                    + " AND PT.IDPROCESO = PTN.IDPROCESO "
                    + " AND PT.IDPROSPECTO = PTN.IDPROSPECTO "
                    + " AND C.IDPROSPECTO = S.IDPROSPECTO "
                    + " ORDER BY S.REGISTRO ASC "
                    + " LIMIT 1) > 0 "
                    + " THEN "
                    + " C.REGISTRO < (SELECT DISTINCT  S.REGISTRO "
                    + " FROM " + this.getDealerDatabase() + ".SEGUIMIENTOS S, " + vista + ".TIPOACTIVIDADDETALLE AD, " + this.getDealerDatabase() + ".PROSPECTOSTIPONEGOCIO PT "
                    + " WHERE "
                    + " S.IDTIPOACTIVIDADDETALLE = AD.IDTIPOACTIVIDADDETALLE "
                    + " AND c.IdPropietario = '" + IdEjecutivo + "' "
                    + " AND AD.USO IN ('33') "
                    + " AND PT.IDPROCESO = S.IDPROCESO "
                    + " AND PT.IDPROSPECTO = S.IDPROSPECTO "
                    + " AND PT.IDPROCESO = PTN.IDPROCESO "
                    + " AND PT.IDPROSPECTO = PTN.IDPROSPECTO "
                    + " AND C.IDPROSPECTO = S.IDPROSPECTO "
                    + " ORDER BY S.REGISTRO ASC "
                    + " LIMIT 1) "
                    + " AND F.CITA = 1 "
                    + " ELSE F.CITA = 1 "
                    + " END "
                    + "  AND C.PROGRAMADA BETWEEN  '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' ) AS T1";
        }
        return query;
    }

    /**
     * Doubles each backslash and each single quote so the value stays inside a quoted SQL literal;
     * for example a'b becomes a''b and a\b becomes a\\b. Null is returned as null, which string
     * concatenation writes as the text null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
