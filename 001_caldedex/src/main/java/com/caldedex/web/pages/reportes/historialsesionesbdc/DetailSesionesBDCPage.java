/*
 * Builds a report page of one executive's daily activity: four grids stacked in one layout, plus
 * an export button. The constructor calls initForm. initForm fixes a whole-day window, reads the
 * NuevoHistorialSesiones switch, then builds the BDC activity, registered appointments, pending
 * deliveries and floor activity grids in that order. Each count comes either from a stored
 * analisissesionesdiario row for the date, executive and logged-in user, or from its own SQL count
 * query chosen by mode and tipo code. Every count placed in the activity and floor grids is also
 * written to a bitacoraAnalisisDiario column for the same user, executive and date. The switch
 * must be read before any grid is built, and the citas/contactos counters and val column-name
 * fields are instance state changed while the activity grid is filled.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalle;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Takes request parameters, system parameters, database names, connection managers, the frame and
 * error logging from HistorialDeSesionesFormPage. Queries are built against the dealer, brand and
 * configuration database names those inherited helpers return.
 */
public class DetailSesionesBDCPage extends HistorialDeSesionesFormPage {

    /**
     * Running totals increased only by the four *MS count methods: citas by every tipo "3" result,
     * contactos by every tipo "1" result, each parsed from the query's string total. Nothing in
     * this class resets them, so within one page build they sum over all rows and all four
     * sources.
     */
    private int citas = 0;
    private int contactos = 0;
    private int total = 0;
    /**
     * Set in initForm from the Habilitar/NuevoHistorialSesiones system parameter. When true, the
     * floor grid reads stored values, activity grid links are not drawn, the appointment query
     * changes, and several floor count queries switch to their new form.
     */
    boolean nuevoHistorial = false;
    /**
     * Column-name suffixes, one per source column of the activity grid in display order. In
     * new-history mode the stored analisissesionesdiario column for a cell is a row base name plus
     * one of these.
     */
    String LE = "LE";
    String IL = "IL";
    String BD = "BD";
    String SNV = "SNV";
    /**
     * Column-name bases for the activity row being built. processDrillDetalleSesionBDCGrid
     * overwrites them per tipo and then appends a suffix. For example, tipo "3" sets val to
     * "CitasAgendadas", which then becomes "CitasAgendadasLE". val1 is used only by the tipo "2"
     * row.
     */
    String val = "";
    String val1 = "";
    String val2 = "";
    String val3 = "";
    String val4 = "";
    String val5 = "";
    /**
     * Evaluated when the instance is created; field initializers run after the superclass
     * constructor returns, so the inherited parameter lookup is available. The fresh-up and
     * client-card queries match first-contact types against this id in new-history mode.
     */
    String tipoContPiso = getParametroDeSistema("Prospectos", "IdTipoPrimerContactoPiso");
    /**
     * Building the page happens entirely here: after registering the grid stylesheet, initForm
     * assembles every section, so no further call is needed after construction.
     */
    public DetailSesionesBDCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        initForm();
    }

    private void initForm() {
        initApplicationFrame("Reporte de Actividades", false, false);

        new Layout("100%", "100%");
        // One-column layout. Each addRow/addCol pair opens a new cell row, so the sections stack
        // vertically in the order they are added below.
        Layout controls = new Layout("100%", "100%");
        controls.addRow();
        controls.addCol();
        String inicio;
        String fin;
        // Both branches produce a whole-day window. For example, fecha "yyyy-MM-dd" gives inicio
        // "yyyy-MM-dd 00:00:00" and fin "yyyy-MM-dd 23:59:59". The hidden fecha field is written
        // in both branches so the posted form always carries the day.
        if (isMultiSeguimiento()) {
            inicio = getParameter("fecha") + " 00:00:00";
            fin = getParameter("fecha") + " 23:59:59";
            // The date is HTML-escaped because it is placed inside a single-quoted attribute value
            // of the hidden input.
            controls.add(new HTMLInput("fecha", null, "type='hidden' value='" + escapeHtml(getParameter("fecha")) + "'"));
        } else {
            // Single-session mode: the session named by the IdSesion request parameter supplies
            // the day. Only the first ten characters (the date part) of Inicio and Fin are kept,
            // so a session spanning two days yields a window from the first day's midnight to the
            // second day's last second.
            SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
            sesion.search("IdSesion='" + escapeSql(getParameter("IdSesion")) + "'");

            inicio = sesion.getValue("Inicio").substring(0, 10) + " 00:00:00";
            fin = sesion.getValue("Fin").substring(0, 10) + " 23:59:59";
            controls.add(new HTMLInput("fecha", null, "type='hidden' value='" + sesion.getValue("Inicio").substring(0, 10) + "'"));
        }
        // This must run before the grids below are built, because the grid builders and several
        // count methods branch on nuevoHistorial at call time.
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoHistorialSesiones"))) {
            nuevoHistorial = true;
        }
        // Display order: activity in the BDC by source, registered appointments, closed sales
        // awaiting delivery, then floor activity. Every section receives the same inicio/fin
        // window.
        controls.add(this.getActividadEnBDCDiv(inicio, fin));
        controls.addRow();
        controls.addCol();
        controls.add(this.getRegistroCitasDiv(inicio, fin, getParameter("IdSesion")));
        controls.addRow();
        controls.addCol();
        controls.add(this.getVentasPorEntregarDiv(inicio, fin));
        controls.addRow();
        controls.addCol();
        controls.add(this.getActividadPisoDiv(inicio, fin, this.getParameter("IdSesion")));
        // The executive record is looked up only to put the full name into the export window's
        // title.
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivos.search("IdEjecutivo='" + getParameter("IdEjecutivo") + "'");
        this.frame.add(controls);
        // The export button opens a desktop page for the daily activities report, passing fecha,
        // IdEjecutivo and duracion as they arrived in the request.
        this.frame.addButton(getSystemImage("actions/pdf.png"), "Exportar", "").openDesktopPage("onclick",
                ejecutivos.getNombreCompleto() + " - Detalle de Sesión (" + getParameter("fecha") + ")",
                getURL("reporte/analisis/historial/sesionesbdc/diario/actividades.html?fecha=" + getParameter("fecha") + "&IdEjecutivo=" + getParameter("IdEjecutivo") + "&duracion=" + getParameter("duracion")));
        // The frame, now holding the controls and the export button, is attached to the page last.
        super.add(this.frame);
    }

    /**
     * Devuelve un DIV que contiene el grid con la actividad en el BDC
     *
     * @return HTMLDiv
     */
    protected final HTMLDiv getActividadEnBDCDiv(String inicio, String fin) {
        // Fixed-height box; the activity grid is its only child.
        HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");

        div.add(this.processDrillDetalleSesionBDCGrid(inicio, fin));

        return div;
    }

    /**
     * Three-argument overload: the executive comes from the IdEjecutivo request parameter. It
     * builds the same registered-appointments grid as the four-argument overload further down.
     */
    protected final HTMLDiv getRegistroCitasDiv(String inicio, String fin, String IdSesion) {
        HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");

        div.add(this.processRegistroCitasGrid(this.getParameter("IdEjecutivo"), inicio, fin, IdSesion));

        return div;
    }

    /**
     * Wraps the pending-delivery grid for the request's executive and the page's window.
     */
    protected final HTMLDiv getVentasPorEntregarDiv(String inicio, String fin) {
        HTMLDiv div = new HTMLDiv("VentasPorEntregarContainer", "VentasPorEntregarContainer", null, "height: 210px; width: 100%;");

        div.add(this.processVentasPorEntregarGrid(this.getParameter("IdEjecutivo"), inicio, fin));

        return div;
    }

    /**
     * Smaller box; the floor grid built inside always has exactly one data row.
     */
    protected final HTMLDiv getActividadPisoDiv(String inicio, String fin, String IdSesion) {
        HTMLDiv div = new HTMLDiv("ActividadPisoContainer", "ActividadPisoContainer", null, "height: 120px; width: 100%;");

        div.add(this.processActividadPisoGrid(this.getParameter("IdEjecutivo"), inicio, fin, IdSesion));

        return div;
    }

    /**
     * Genera el grid con la actividad diaria en el BDC por fuente de contacto
     *
     * @return Grid
     */
    public Grid processDrillDetalleSesionBDCGrid(String inicio, String fin) {
        // Row labels come from a constant UNION query, not a table: six label rows, each with a
        // tipo code "1" to "6". The tipo code drives every filter, stored-column choice and
        // bitacora column used below.
        String query = "Select 'Contactos' as ActividadDiaria, '1' as tipo\n"
                + "union\n"
                + "Select 'Guias de Llamada', '2' as tipo\n"
                + "union\n"
                + "Select 'Citas Agendadas', '3' as tipo\n"
                + "union\n"
                + "Select 'Confirmación Gerencial de Citas Previas', '4' as tipo\n"
                + "union\n"
                + "Select 'Citas Cumplidas', '5' as tipo\n"
                + "union\n"
                + "Select 'Entregas', '6' as tipo;";

        // The grid has a label column followed by four source columns, so each row receives
        // exactly five setValue calls.
        Grid grid = this.getDetailSesionBDCGrid();
        String info;
        ConnectionManager datos = null;
        try {
            datos = new ConnectionManager(getServerPoolName());
            // Rows are filled only when analisissesionesdiario already has a record for this date,
            // executive and logged-in user. Without it, the grid is returned with headers and no
            // rows in every mode. The fecha and IdEjecutivo parameters are escaped before use.
            info = "SELECT * FROM "+this.getDealerDatabase()+".analisissesionesdiario WHERE fecha = '"+escapeSql(this.getParameter("fecha"))+"' AND IdEjecutivo = '"+escapeSql(this.getParameter("IdEjecutivo"))+"' AND IdUsuario = '"+this.getSessionValue("IdUsuario")+"'";
            datos.executeQuery(info);
            if(datos.next()) {
                ConnectionManager ActividadBDC = this.getConnectionManager(getServerPoolName());
                try {
                    // Each UNION row becomes one grid row. The datos cursor stays on its single
                    // stored record and is read by column name whenever stored values are used.
                    if (ActividadBDC.executeQuery(query)) {
                        while (ActividadBDC.next()) {
                            String tipo = ActividadBDC.getString("tipo");
                            // New-history mode only: choose the stored column base for this row.
                            // Tipo "2" sets only val1 and is handled in its own branch; the other
                            // tipos set val and val2 to val5 to the same base.
                            if (this.nuevoHistorial) {
                                switch (tipo) {
                                    case "1":
                                        val = "Contactos";
                                        val2 = "Contactos";
                                        val3 = "Contactos";
                                        val4 = "Contactos";
                                        val5 = "Contactos";
                                        break;
                                    case "2":
                                        val1 = "GuiasLLamada";
                                        break;
                                    case "3":
                                        val = "CitasAgendadas";
                                        val2 = "CitasAgendadas";
                                        val3 = "CitasAgendadas";
                                        val4 = "CitasAgendadas";
                                        val5 = "CitasAgendadas";
                                        break;
                                    case "4":
                                        val = "CitasConfirmadas";
                                        val2 = "CitasConfirmadas";
                                        val3 = "CitasConfirmadas";
                                        val4 = "CitasConfirmadas";
                                        val5 = "CitasConfirmadas";
                                        break;
                                    case "5":
                                        val = "CitasCumplidas";
                                        val2 = "CitasCumplidas";
                                        val3 = "CitasCumplidas";
                                        val4 = "CitasCumplidas";
                                        val5 = "CitasCumplidas";
                                        break;
                                    case "6":
                                        val = "Entregadas";
                                        val2 = "Entregadas";
                                        val3 = "Entregadas";
                                        val4 = "Entregadas";
                                        val5 = "Entregadas";
                                        break;
                                }
                            }
                            // First cell of every row is the label from the UNION query.
                            grid.addRow();
                            grid.setValue(ActividadBDC.getString("ActividadDiaria"));
                            String value;
                            // Guide row: each source is computed, written to bitacora with count 1
                            // to 4, and, outside new-history mode, shown as a link to the matching
                            // survey detail page for the day, executive and session.
                            if (tipo.equals("2")) {
                                // The stored column (here "GuiasLLamadaLE") is read only when
                                // multi-seguimiento and new history are both on. Multi-seguimiento
                                // alone uses the *MS query, and session mode always uses the
                                // session-based *Detail query, even under new history.
                                val1 = "GuiasLLamada" + LE;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial ? datos.getString(val1) : this.getLlamadasEntradaMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo))
                                        : this.getLlamadasEntradaDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                // getColumn maps tipo "2" with count 1 to bitacora column LLG;
                                // counts 2, 3 and 4 below give CIG, BDG and SVG.
                                this.updateBitacoraAnalisisDiario(value, tipo, 1);
                                if (!this.nuevoHistorial) {
                                    grid.setValue("<A HREF='" + this.getURL("/dashboard/detail/encuestas/llamadaentrada.html?fecha=" + this.getParameter("fecha") + "&IdEjecutivo=" + this.getParameter("IdEjecutivo") + "&IdSesion=" + this.getParameter("IdSesion"))
                                            + "' TARGET='_self'>" + value + "</A>");
                                } else {
                                    grid.setValue(value);
                                }
                                // Second source: stored column "GuiasLLamadaIL", or the lead
                                // counts; the link points to the lead survey detail.
                                val1 = "GuiasLLamada" + IL;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val1) : this.getLeadsDetailMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getLeadsDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                this.updateBitacoraAnalisisDiario(value, tipo, 2);
                                if (!this.nuevoHistorial) {
                                    grid.setValue("<A HREF='" + this.getURL("/dashboard/detail/encuestas/lead.html?fecha=" + this.getParameter("fecha") + "&IdEjecutivo=" + this.getParameter("IdEjecutivo") + "&IdSesion=" + this.getParameter("IdSesion"))
                                            + "' TARGET='_self'>" + value + "</A>");
                                } else {
                                    grid.setValue(value);
                                }
                                // Third source: stored column "GuiasLLamadaBD", or the client
                                // counts; the link points to the client survey detail.
                                val1 = "GuiasLLamada" + BD;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val1) : this.getClientesDetailMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getClientesDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                this.updateBitacoraAnalisisDiario(value, tipo, 3);
                                if (!this.nuevoHistorial) {
                                    grid.setValue("<A HREF='" + this.getURL("/dashboard/detail/encuestas/cliente.html?fecha=" + this.getParameter("fecha") + "&IdEjecutivo=" + this.getParameter("IdEjecutivo") + "&IdSesion=" + this.getParameter("IdSesion"))
                                            + "' TARGET='_self'>" + value + "</A>");
                                } else {
                                    grid.setValue(value);
                                }
                                // Fourth source: stored column "GuiasLLamadaSNV", or the not-sold
                                // follow-up counts; the link points to the una-razon survey
                                // detail.
                                val1 = "GuiasLLamada" + SNV;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val1) : this.getSeguimientoNoVendidosDetailMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getSeguimientoNoVendidosDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                this.updateBitacoraAnalisisDiario(value, tipo, 4);
                                if (!this.nuevoHistorial) {
                                    grid.setValue("<A HREF='" + this.getURL("/dashboard/detail/encuestas/una-razon.html?fecha=" + this.getParameter("fecha") + "&IdEjecutivo=" + this.getParameter("IdEjecutivo") + "&IdSesion=" + this.getParameter("IdSesion"))
                                            + "' TARGET='_self'>" + value + "</A>");
                                } else {
                                    grid.setValue(value);
                                }
                            } else {

                                // Non-guide rows append the suffixes to the bases chosen above.
                                // For example, tipo "5" reads CitasCumplidasLE, CitasCumplidasIL,
                                // CitasCumplidasBD and CitasCumplidasSNV. Outside new-history mode
                                // the bases start empty and keep growing, but datos is never read
                                // there.
                                val += LE;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val) : this.getLlamadasEntradaMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getLlamadasEntradaDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                // Written to the column getColumn(tipo, 1) names; for example,
                                // tipo "4" gives LLCO and tipo "6" gives LLE.
                                this.updateBitacoraAnalisisDiario(value, tipo, 1);
                                grid.setValue(value);
                                // Second source. Cells of these rows are plain values; only the
                                // guide row carries links.
                                val2 += IL;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val2) : this.getLeadsDetailMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getLeadsDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                this.updateBitacoraAnalisisDiario(value, tipo, 2);
                                grid.setValue(value);
                                // Third source, bitacora column from getColumn(tipo, 3), e.g. BDCI
                                // for tipo "3".
                                val3 += BD;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val3) : this.getClientesDetailMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getClientesDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                this.updateBitacoraAnalisisDiario(value, tipo, 3);
                                grid.setValue(value);
                                // Fourth source, bitacora column from getColumn(tipo, 4), e.g. SVC
                                // for tipo "1".
                                val4 += SNV;
                                value = this.isMultiSeguimiento()
                                        ? (this.nuevoHistorial
                                                ? datos.getString(val4) : this.getSeguimientoNoVendidosDetailMS(this.getParameter("IdEjecutivo"), inicio, fin, tipo)
                                        ) : this.getSeguimientoNoVendidosDetail(this.getParameter("IdEjecutivo"), inicio, fin, tipo);
                                this.updateBitacoraAnalisisDiario(value, tipo, 4);
                                grid.setValue(value);
                                if ("1".equals(tipo)) {
                                    total = this.getParameterInteger("noContactos") - contactos;
                                } else if ("3".equals(tipo)) {
                                    total = this.getParameterInteger("noCitas") - citas;
                                }
                                total = 0;
                            }

                        }

                    }
                } catch (Exception e) {
                    // A failure inside the row loop is logged and skips the remaining rows; rows
                    // already added stay in the grid, which is still returned.
                    this.registerError("processDrillMonitorBDCGrid.ConnectionManager", e);
                }
                ActividadBDC.close();
            }
        } catch (Exception e) {
            this.registerError("processDrillMonitorBDCGrid", e);
        } finally {
            if (datos != null) {
                datos.close();
            }
        }

        return grid;
    }

    /**
     * Convenience overload: passing an empty column tells the worker to derive the column name
     * from tipo and count.
     */
    private void updateBitacoraAnalisisDiario(String value, String tipo, int count) {
        this.updateBitacoraAnalisisDiario(value, tipo, count, "");
    }

    /**
     * Writes one value into bitacoraAnalisisDiario for the logged-in user, the request's executive
     * and fecha, opening a new connection per call. An empty derived name (unknown tipo, count 0
     * or 5) skips the write. The floor grid passes explicit names with tipo "" and count 0.
     * Because this is an UPDATE only, a missing bitacora row leaves the table unchanged.
     */
    private void updateBitacoraAnalisisDiario(String value, String tipo, int count, String column) {
        column = "".equals(column) ? this.getColumn(tipo, count) : column;
        if (!"".equals(column)) {
            ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
            connectionManager.execute("Update " + this.getDealerDatabase() + ".bitacoraAnalisisDiario set " + column + "='" + escapeSql(value) + "' Where IdUsuario='" + this.getSessionValue("IdUsuario") + "' And IdEjecutivo='" + escapeSql(this.getParameter("IdEjecutivo")) + "' And Fecha='" + escapeSql(this.getParameter("fecha")) + "'");
            connectionManager.close();
        }
    }

    /**
     * Column ids and headers, in the order processDrillDetalleSesionBDCGrid fills them: label,
     * then the four sources LE, IL, BD, SNV.
     */
    protected Grid getDetailSesionBDCGrid() {
        Grid grid = new Grid("detailSesionesBDC", "Actividad en el BDC", true);
        grid.addColumn("ActividadDiaria", "Actividad Diaria", CommonConstants.AlignType.Left, 220.0);
        grid.addColumn("LamadasEntrada", "Llamadas de Entrada", CommonConstants.AlignType.Center, 160.0);
        grid.addColumn("ContactosLeads", "Contactos <br/> Internet/Lead IT", CommonConstants.AlignType.Center, 160.0);
        grid.addColumn("Clientes", "Base de datos", CommonConstants.AlignType.Center, 160.0);
        grid.addColumn("SeguimientoANoVendidos", "Seguimiento a <br/> no Vendidos", CommonConstants.AlignType.Center, 160.0);
        grid.setRequired(false);
        return grid;
    }

    /**
     * Session-based count for the first source. It counts distinct follow-ups in the executive's
     * active sessions (Status not 0) started in the window whose prospect answered the
     * MonitorBDC/TomarLlamada survey. Tipo "3" keeps appointment details ('C'), "4" also requires
     * confirmation, "5" requires cumplida year not 1900, "6" joins ventas delivered on inicio's
     * day; "1" adds nothing.
     */
    protected String getLlamadasEntradaDetail(String IdEjecutivo, String inicio, String fin, String tipo) {

        String f = "";
        String w = "";
        String queryGuias = "";
        // Date parts are cut by position, so inicio must begin with yyyy-MM-dd. They are used only
        // for the tipo "6" delivery-day match.
        String year = inicio.substring(0, 4);
        String month = inicio.substring(5, 7);
        String day = inicio.substring(8, 10);

        if (tipo.equals("1")) {
        }
        if (tipo.equals("3")) {
            w += " And b.Tipo = 'C' ";
        }
        if (tipo.equals("4")) {
            w += " And b.Tipo = 'C' And  b.Confirmada <> 0";
        }
        if (tipo.equals("5")) {
            w += " And b.Tipo = 'C' And Year(c.cumplida)<> 1900 ";
        }
        if (tipo.equals("6")) {
            f = ", " + getDealerDatabase() + ".ventas v ";
            w += " and \td.IdProspecto=v.IdProspecto and Year(v.entrega)= " + year + "\n"
                    + "  and month(v.entrega)= " + month + "\n"
                    + "  and day(v.entrega)=" + day + "";
        }
        String query = " SELECT"
                + " COUNT(DISTINCT c.IdSeguimiento) AS total "
                + " FROM " + getDealerDatabase() + ".sesionesbdcgm a, "
                + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b, "
                + "" + getDealerDatabase() + ".seguimientos c, "
                + "" + getDealerDatabase() + ".prospectos d, "
                + "" + getDealerDatabase() + ".encuestasprospectos e " + f
                + " WHERE a.IdSesion = b.IdSesion"
                + " And  b.IdSeguimiento = c.IdSeguimiento"
                + " And  c.IdProspecto = d.IdProspecto"
                + " And c.IdProspecto = e.IdProspecto "
                + "And  a.inicio BETWEEN '" + inicio + "' AND '" + fin + "' And  a.Status<> 0"
                + " And  e.IdEncuesta = '" + getParametroDeSistema("MonitorBDC", "TomarLlamada") + "'"
                + " And  a.IdEjecutivo = '" + IdEjecutivo + "' "
                + " And  e.IdDetalleEncuesta IN (SELECT"
                + " IdDetalleEncuesta"
                + " FROM "
                + getDealerDatabase()
                + ".encuestasresultados) " + w;
        // Tipo "2" counts distinct prospects instead of follow-ups, over the same joins and
        // without any tipo filter.
        if (tipo.equals("2")) {
            queryGuias = " SELECT"
                    + " COUNT(DISTINCT d.IdProspecto) AS total "
                    + " FROM " + getDealerDatabase() + ".sesionesbdcgm a, "
                    + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b, "
                    + "" + getDealerDatabase() + ".seguimientos c, "
                    + "" + getDealerDatabase() + ".prospectos d, "
                    + "" + getDealerDatabase() + ".encuestasprospectos e "
                    + " WHERE a.IdSesion = b.IdSesion"
                    + " And  b.IdSeguimiento = c.IdSeguimiento"
                    + " And  c.IdProspecto = d.IdProspecto"
                    + " And c.IdProspecto = e.IdProspecto "
                    + "And  a.inicio BETWEEN '" + inicio + "' AND '" + fin + "' And  a.Status<> 0"
                    + " And  e.IdEncuesta = '" + getParametroDeSistema("MonitorBDC", "TomarLlamada") + "'"
                    + " And  a.IdEjecutivo = '" + IdEjecutivo + "' "
                    + " And  e.IdDetalleEncuesta IN (SELECT"
                    + " IdDetalleEncuesta"
                    + " FROM "
                    + getDealerDatabase()
                    + ".encuestasresultados) ";
            
        }
        // Stays "0" when the query fails, returns no row, or throws; exceptions are logged rather
        // than rethrown.
        String LlamadaEnT = "0";
        try {
            ConnectionManager llamadaEntrada = this.getConnectionManager(getServerPoolName());
            try {

                if (llamadaEntrada.executeQuery(tipo.equals("2") ? queryGuias : query)) {
                    if (llamadaEntrada.next()) {
                        LlamadaEnT = llamadaEntrada.getString("total");
                    }
                }
            } catch (Exception e) {
                this.registerError("getLeadsDetail.ConnectionManager", e);
            }
            llamadaEntrada.close();
        } catch (Exception e) {
            this.registerError("getLeadsDetail", e);
        }
        if (tipo.equals("2")) {
            return LlamadaEnT;
        } else {
            return LlamadaEnT;
        }
    }

    /**
     * Multi-seguimiento count for the first source: distinct follow-ups owned by the executive,
     * registered in the window, whose activity detail has uso 12. Tipo "3" keeps appointment
     * details, "4" confirmed follow-ups, "5" fulfilled ones, "6" those whose prospect has a sale
     * delivered in the window.
     */
    private String getLlamadasEntradaMS(String idEjecutivo, String inicio, String fin, String tipo) {
        String w = "";
        String f = "";
        if (null != tipo) {
            switch (tipo) {
                case "3":
                    w = " And b.cita=1 ";
                    break;
                case "4":
                    w = " And a.Confirmada = 1 ";
                    break;
                case "5":
                    w = " And YEAR(a.cumplida) <> 1900 ";
                    break;
                case "6":
                    f = ", " + getDealerDatabase() + ".ventas v ";
                    w += " And \ta.IdProspecto=v.IdProspecto and entrega between '" + inicio + "' and '" + fin + "'";
                    break;
                default:
                    break;
            }
        }
        String query
                = "SELECT \n"
                + "    COUNT(DISTINCT a.IdSeguimiento) AS total\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".seguimientos a,\n"
                + "    " + this.dataBaseConfiguration() + ".TipoActividadDetalle b \n" + f
                + "WHERE\n"
                + "    a.Registro BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' \n"
                + "        and a.IdTipoActividadDetalle =b.IdTipoActividadDetalle And b.uso=12 and a.IdPropietario='" + idEjecutivo + "' " + w;
        // Tipo "2" replaces the query: distinct prospects with an answered survey started in the
        // window, whose survey id is one of the uso 12 contact or no-contact templates.
        if ("2".equals(tipo)) {
            query
                    = "SELECT \n"
                    + "\tcount(distinct IdProspecto) as total\n"
                    + "FROM \n" + getDealerDatabase() + ".encuestasprospectos \n"
                    + "where \n"
                    + "\tinicio between '" + inicio + "' and '" + fin + "'\n"
                    + "\tand IdEjecutivo='" + idEjecutivo + "'\n"
                    + " and IdDetalleEncuesta in (\n"
                    + "\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados) "
                    + "	and IdEncuesta in (" + this.getQueryLlamadasEntranteEncuestas(" uso=12 ") + ") ";
        }

        // There is no try/catch here. Integer.parseInt throws NumberFormatException on a
        // non-numeric or null total, and that exception reaches the caller's catch.
        String LlamadaEnT = "0";
        ConnectionManager llamadaEntrada = this.getConnectionManager(getServerPoolName());
        if (llamadaEntrada.executeQuery(query) && llamadaEntrada.next()) {
            LlamadaEnT = llamadaEntrada.getString("total");
        }
        llamadaEntrada.close();
        // Only tipo "3" and "1" results feed the page-wide citas and contactos counters.
        if ("3".equals(tipo)) {
            citas += Integer.parseInt(LlamadaEnT);
        }
        if ("1".equals(tipo)) {
            contactos += Integer.parseInt(LlamadaEnT);
        }

        return LlamadaEnT;
    }

    /**
     * Returns a subquery of survey template ids for activity details matching the raw predicate in
     * uso. Callers pass a complete SQL condition, e.g. " uso=12 " or " (uso=1 Or uso=2) ". Contact
     * and no-contact templates are merged by UNION, which drops duplicate ids, and '0' template
     * values are excluded.
     */
    private String getQueryLlamadasEntranteEncuestas(String uso) {
        return "SELECT PlantillaContacto FROM " + this.dataBaseConfiguration() + ".actividadescanales a, " + this.dataBaseConfiguration() + ".tipoactividaddetalle b where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and " + uso + " and PlantillaContacto<>'0' \n"
                + "union \n"
                + "SELECT PlantillaNoContacto FROM " + this.dataBaseConfiguration() + ".actividadescanales a, " + this.dataBaseConfiguration() + ".tipoactividaddetalle b where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and " + uso + " and PlantillaNoContacto<>'0'";
    }

    /**
     * Second-source multi-seguimiento count, shaped like getLlamadasEntradaMS. It joins
     * Prospectos, requires lead = 1, and applies no uso filter to the activity. Tipo "2" counts
     * answered surveys of uso 1 or uso 2 templates.
     */
    private String getLeadsDetailMS(String idEjecutivo, String inicio, String fin, String tipo) {
        String w = "";
        String f = "";
        if (null != tipo) {
            switch (tipo) {
                case "3":
                    w = " And b.cita=1 ";
                    break;
                case "4":
                    w = " And a.Confirmada = 1 ";
                    break;
                case "5":
                    w = " And YEAR(a.cumplida) <> 1900 ";
                    break;
                case "6":
                    f = ", " + getDealerDatabase() + ".ventas v ";
                    w += " And \ta.IdProspecto=v.IdProspecto and entrega between '" + inicio + "' and '" + fin + "'";
                    break;
                default:
                    break;
            }
        }
        String query
                = "SELECT \n"
                + "    COUNT(DISTINCT a.IdSeguimiento) AS total\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".seguimientos a,\n"
                + "    " + this.dataBaseConfiguration() + ".TipoActividadDetalle b, \n"
                + "    " + getDealerDatabase() + ".Prospectos p \n" + f
                + "WHERE\n"
                + "a.IdProspecto = p.IdProspecto \n"
                + "  And a.Registro BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' \n"
                + "        and a.IdTipoActividadDetalle =b.IdTipoActividadDetalle And p.lead = 1 and a.IdPropietario='" + idEjecutivo + "' " + w;
        if ("2".equals(tipo)) {
            query = "SELECT \n"
                    + "\tcount(distinct IdProspecto) as total\n"
                    + "FROM \n" + getDealerDatabase() + ".encuestasprospectos \n"
                    + "where \n"
                    + "\tinicio between '" + inicio + "' and '" + fin + "'\n"
                    + "\tand IdEjecutivo='" + idEjecutivo + "'\n"
                    + " and IdDetalleEncuesta in (\n"
                    + "\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados) "
                    + "	and IdEncuesta in (" + this.getQueryLlamadasEntranteEncuestas(" (uso=1 Or uso=2) ") + ") ";
        }

        String LlamadaEnT = "0";
        ConnectionManager llamadaEntrada = this.getConnectionManager(getServerPoolName());
        if (llamadaEntrada.executeQuery(query) && llamadaEntrada.next()) {
            LlamadaEnT = llamadaEntrada.getString("total");
        }
        llamadaEntrada.close();
        if ("3".equals(tipo)) {
            citas += Integer.parseInt(LlamadaEnT);
        }
        if ("1".equals(tipo)) {
            contactos += Integer.parseInt(LlamadaEnT);
        }

        return LlamadaEnT;
    }

    /**
     * Third-source multi-seguimiento count of distinct prospects, not follow-ups. It counts
     * prospects owned by the executive and registered 36 or more days before now, with a follow-up
     * registered or fulfilled in the window. Tipo filters work as in the other MS methods on alias
     * s; tipo "2" counts answered surveys of uso 36 templates.
     */
    private String getClientesDetailMS(String idEjecutivo, String inicio, String fin, String tipo) {
        String w = "";
        String f = "";
        if (null != tipo) {
            switch (tipo) {
                case "3":
                    w = " And b.cita=1 ";
                    break;
                case "4":
                    w = " And s.Confirmada = 1 ";
                    break;
                case "5":
                    w = " And YEAR(s.cumplida) <> 1900 ";
                    break;
                case "6":
                    f = ", " + getDealerDatabase() + ".ventas v ";
                    w += " And \ts.IdProspecto=v.IdProspecto and entrega between '" + inicio + "' and '" + fin + "'";
                    break;
                default:
                    break;
            }
        }
        String query = "SELECT count(distinct p.IdProspecto)  as total  "
                + "FROM " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".seguimientos s, " + this.dataBaseConfiguration() + ".TipoActividadDetalle b "
                + "\n" + f
                + " Where p.IdPropietario='" + idEjecutivo + "'\n"
                + " And p.IdProspecto=s.IdProspecto\n"
                + " AND DATEDIFF(NOW(), p.Registro) >= 36\n"
                + " AND s.IdTipoActividadDetalle =b.IdTipoActividadDetalle\n"
                + " AND (s.Registro BETWEEN '" + inicio + "' And '" + fin + "' "
                + "Or s.Cumplida BETWEEN '" + inicio + "' And '" + fin + "')"
                + " " + w + "";

        if ("2".equals(tipo)) {
            query = "SELECT \n"
                    + "	count(distinct IdProspecto) as total\n"
                    + "FROM \n" + getDealerDatabase() + ".encuestasprospectos \n"
                    + "where \n"
                    + "	inicio between '" + inicio + "' and '" + fin + "'\n"
                    + "	and IdEjecutivo='" + idEjecutivo + "'\n"
                    + " and IdDetalleEncuesta in (\n"
                    + "		SELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados) "
                    + "	and IdEncuesta in (" + this.getQueryLlamadasEntranteEncuestas(" uso=36 ") + ") ";
        }

        String LlamadaEnT = "0";
        ConnectionManager llamadaEntrada = this.getConnectionManager(getServerPoolName());
        if (llamadaEntrada.executeQuery(query) && llamadaEntrada.next()) {
            LlamadaEnT = llamadaEntrada.getString("total");
        }
        llamadaEntrada.close();
        if ("3".equals(tipo)) {
            citas += Integer.parseInt(LlamadaEnT);
        }
        if ("1".equals(tipo)) {
            contactos += Integer.parseInt(LlamadaEnT);
        }

        return LlamadaEnT;
    }

    /**
     * Fourth-source multi-seguimiento count of distinct prospects owned by the executive, with no
     * rechazo and no sale under that executive. Prospects must be registered 36 or fewer days
     * before now, with a follow-up registered or fulfilled in the window. Together with the third
     * source's >= 36, a prospect registered exactly 36 days ago meets both date conditions. Tipo
     * "2" uses uso 33 templates.
     */
    private String getSeguimientoNoVendidosDetailMS(String idEjecutivo, String inicio, String fin, String tipo) {
        String w = "";
        String f = "";
        if (null != tipo) {
            switch (tipo) {
                case "3":
                    w = " And b.cita=1 ";
                    break;
                case "4":
                    w = " And s.Confirmada = 1 ";
                    break;
                case "5":
                    w = " And YEAR(s.cumplida) <> 1900 ";
                    break;
                case "6":
                    f = ", " + getDealerDatabase() + ".ventas v ";
                    w += " And \ts.IdProspecto=v.IdProspecto and entrega between '" + inicio + "' and '" + fin + "'";
                    break;
                default:
                    break;
            }
        }
        String query
                = "SELECT count(distinct p.IdProspecto)  as total  "
                + "FROM " + getDealerDatabase() + ".prospectos p, "
                + getDealerDatabase()
                + ".seguimientos s, "
                + this.dataBaseConfiguration()
                + ".TipoActividadDetalle b "
                + f
                + " Where p.IdPropietario='" + idEjecutivo + "'\n"
                + " And p.IdProspecto=s.IdProspecto\n"
                + " And p.IdProspecto not in(SELECT distinct IdProspecto"
                + " FROM " + getDealerDatabase() + ".rechazos"
                + " where IdEjecutivo='" + idEjecutivo + "')\n"
                + " And p.IdProspecto not in(SELECT distinct"
                + " IdProspecto FROM " + getDealerDatabase() + ".ventas "
                + " where IdEjecutivo='" + idEjecutivo + "')\n"
                + " AND (s.Registro BETWEEN '" + inicio + "' And '" + fin + "'"
                + " Or s.Cumplida BETWEEN '" + inicio + "'"
                + " And '" + fin + "') " + w + ""
                + " AND  DATEDIFF(NOW(),p.Registro) <= 36 AND "
                + "s.IdTipoActividadDetalle = b.IdTipoActividadDetalle\n";

        if ("2".equals(tipo)) {
            query = "SELECT \n"
                    + "	count(distinct IdProspecto) as total\n"
                    + "FROM \n" + getDealerDatabase() + ".encuestasprospectos \n"
                    + "where \n"
                    + "	inicio between '" + inicio + "' and '" + fin + "'\n"
                    + "	and IdEjecutivo='" + idEjecutivo + "'\n"
                    + " and IdDetalleEncuesta in (\n"
                    + "		SELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados) "
                    + "	and IdEncuesta in (" + this.getQueryLlamadasEntranteEncuestas(" uso=33 ") + ") ";
        }

        String LlamadaEnT = "0";
        ConnectionManager llamadaEntrada = this.getConnectionManager(getServerPoolName());
        if (llamadaEntrada.executeQuery(query) && llamadaEntrada.next()) {
            LlamadaEnT = llamadaEntrada.getString("total");
        }
        llamadaEntrada.close();
        if ("3".equals(tipo)) {
            citas += Integer.parseInt(LlamadaEnT);
        }
        if ("1".equals(tipo)) {
            contactos += Integer.parseInt(LlamadaEnT);
        }

        return LlamadaEnT;
    }

    /**
     * Counts distinct prospects owned by the executive that have a session-detail follow-up
     * registered in the window whose activity type's tipo is in tipoActividad. That argument is
     * spliced raw into IN (...), so it must already be a valid SQL list. Tipo "4" keeps follow-ups
     * confirmed in any session detail, "5" those fulfilled on inicio's day, and "6" prospects with
     * a delivery that day.
     */
    protected String getOtrosDetail(String IdEjecutivo, String inicio, String fin, String tipo, String tipoActividad) {

        String f = "";
        String w = "";
        String queryGuias = "";
        String year = inicio.substring(0, 4);
        String month = inicio.substring(5, 7);
        String day = inicio.substring(8, 10);

        if (tipo.equals("1")) {
        }
        if (tipo.equals("3")) {
            // The added text starts with "--", so the Registro condition is an SQL line comment
            // ended by the newline. Only the MonitorBDC/Actividad activity-type filter takes
            // effect for tipo "3".
            w += "-- and s.Registro between '" + inicio + "' and '" + fin + "'\n"
                    + "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
        }
        if (tipo.equals("4")) {
            w += " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase() + ".sesionesbdcgmdetalle where Confirmada<>0)";
        }
        if (tipo.equals("5")) {
            w += "and Year(s.cumplida)= " + year + "\n"
                    + "  and month(s.cumplida)= " + month + "\n"
                    + "  and day(s.cumplida)=" + day + "";
        }
        if (tipo.equals("6")) {
            f = ", " + getDealerDatabase() + ".ventas v ";
            w += " and \tp.IdProspecto=v.IdProspecto and Year(v.entrega)= " + year + "\n"
                    + "  and month(v.entrega)= " + month + "\n"
                    + "  and day(v.entrega)=" + day + "";
        }
        // The activity type table comes from the brand database, unlike the dealer tables joined
        // with it.
        String query = "SELECT count(distinct p.IdProspecto) as total\n"
                + "FROM \n" + getDealerDatabase() + ".sesionesbdcgmdetalle a,\n"
                + getDealerDatabase() + ".seguimientos s,\n"
                + getDealerDatabase() + ".prospectos p, \n"
                + this.getBrandDatabase() + ".tipoactividad ta \n" + f
                + "WHERE \n "
                + "a.idseguimiento = s.idseguimiento and \ts.IdProspecto=p.IdProspecto\n"
                + "	AND ta.tipo In (" + tipoActividad + ") And ta.IdTipoActividad = s.IdTipoActividad\n"
                + "	and s.Registro between '" + inicio + "' and '" + fin + "'\n"
                + "	and p.IdPropietario='" + IdEjecutivo + "'\n"
                + w + "";
        String LlamadaEnT = "0";
        try {
            ConnectionManager llamadaEntrada = this.getConnectionManager(getServerPoolName());
            try {

                if (llamadaEntrada.executeQuery(query)) {
                    if (llamadaEntrada.next()) {
                        LlamadaEnT = llamadaEntrada.getString("total");
                    }
                }
            } catch (Exception e) {
                this.registerError("getLeadsDetail.ConnectionManager", e);
            }
            llamadaEntrada.close();
        } catch (Exception e) {
            this.registerError("getLeadsDetail", e);
        }
        if (tipo.equals("2")) {
            return LlamadaEnT;
        } else {
            return LlamadaEnT;
        }
    }

    /**
     * Session-based count for the second source. It works like getLlamadasEntradaDetail,
     * restricted to lead prospects (Lead <> 0) and without the survey join. Tipo "2" instead
     * counts lead prospects with an answered MonitorBDC/EncuestaLead survey started in the window.
     */
    protected String getLeadsDetail(String IdEjecutivo, String inicio, String fin, String tipo) {

        String f = "";
        String w = "";
        String queryGuias = "";
        String year = inicio.substring(0, 4);
        String month = inicio.substring(5, 7);
        String day = inicio.substring(8, 10);

        if (tipo.equals("1")) {
        }
        if (tipo.equals("3")) {
            w += " And b.Tipo = 'C' ";
        }
        if (tipo.equals("4")) {
            w += " And b.Tipo = 'C' And  b.Confirmada <> 0";
        }
        if (tipo.equals("5")) {
            w += " And b.Tipo = 'C' And Year(c.cumplida)<> 1900 ";
        }
        if (tipo.equals("6")) {
            f = ", " + getDealerDatabase() + ".ventas v ";
            w += " and d.IdProspecto=v.IdProspecto and Year(v.entrega)= " + year + "\n"
                    + "  and month(v.entrega)= " + month + "\n"
                    + "  and day(v.entrega)=" + day + "";
        }
        String query = " SELECT " + " COUNT(DISTINCT c.IdSeguimiento) AS total "
                + " FROM " + getDealerDatabase() + ".sesionesbdcgm a, "
                + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b, "
                + "" + getDealerDatabase() + ".seguimientos c, "
                + "" + getDealerDatabase() + ".prospectos d " + f
                + " WHERE "
                + " a.IdSesion = b.IdSesion"
                + " And  b.IdSeguimiento = c.IdSeguimiento"
                + " And  c.IdProspecto = d.IdProspecto"
                + " And  a.inicio BETWEEN '" + inicio + "' AND '" + fin + "'"
                + " And  a.Status <> 0"
                + " And  a.IdEjecutivo = '" + IdEjecutivo + "'"
                + " And  d.Lead <> 0 "
                + w;
        if (tipo.equals("2")) {
            queryGuias
                    = "SELECT \n"
                    + "	count(distinct a.IdProspecto) as total\n"
                    + "FROM \n" + getDealerDatabase() + ".encuestasprospectos a, \n"
                    + getDealerDatabase() + ".prospectos p\n"
                    + "where \n"
                    + "	a.IdProspecto=p.IdProspecto And p.lead<>0  And \n"
                    + "	a.inicio between '" + inicio + "' and '" + fin + "'\n"
                    + "	and a.IdEjecutivo='" + IdEjecutivo + "'\n"
                    + "	and a.IdEncuesta='" + this.getParametroDeSistema("MonitorBDC", "EncuestaLead") + "' "
                    + "and a.IdDetalleEncuesta in (\n"
                    + "			SELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados);";
        }
        // Stays "0" when the query fails or returns no row; errors are logged under fixed labels.
        String leadsT = "0";
        try {
            ConnectionManager leads = this.getConnectionManager(getServerPoolName());
            try {
                if (leads.executeQuery(tipo.equals("2") ? queryGuias : query)) {
                    if (leads.next()) {
                        leadsT = leads.getString("total");
                    }
                }
            } catch (Exception e) {
                this.registerError("getLeadsDetail.ConnectionManager", e);
            }
            leads.close();
        } catch (Exception e) {
            this.registerError("getLeadsDetail", e);
        }
        if (tipo.equals("2")) {
            return leadsT;
        } else {
            return leadsT;
        }
    }

    /**
     * Session-based count for the third source: the same follow-up count restricted to non-lead
     * prospects (Lead = 0). Tipo "2" counts prospects with an answered MonitorBDC/EncuestaClientes
     * survey started in the window.
     */
    protected String getClientesDetail(String IdEjecutivo, String inicio, String fin, String tipo) {

        String w = "";
        String queryGuias = "";
        String f = "";
        String year = inicio.substring(0, 4);
        String month = inicio.substring(5, 7);
        String day = inicio.substring(8, 10);

        if (tipo.equals("1")) {
        }
        if (tipo.equals("3")) {
            w += " And b.Tipo = 'C' ";
        }
        if (tipo.equals("4")) {
            w += " And b.Tipo = 'C' And  b.Confirmada <> 0";
        }
        if (tipo.equals("5")) {
            w += " And b.Tipo = 'C' And Year(c.cumplida)<> 1900 ";
        }
        if (tipo.equals("6")) {
            f = ", " + getDealerDatabase() + ".ventas v ";
            w += " and d.IdProspecto=v.IdProspecto and Year(v.entrega)= " + year + "\n"
                    + "  and month(v.entrega)= " + month + "\n"
                    + "  and day(v.entrega)=" + day + "";
        }
        String query = " SELECT "
                + " COUNT(DISTINCT c.IdSeguimiento) AS total "
                + " FROM " + getDealerDatabase() + ".sesionesbdcgm a, "
                + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b, "
                + "" + getDealerDatabase() + ".seguimientos c, "
                + "" + getDealerDatabase() + ".prospectos d " + f
                + " WHERE  "
                + "a.IdSesion = b.IdSesion"
                + " And  b.IdSeguimiento = c.IdSeguimiento"
                + " And  c.IdProspecto = d.IdProspecto"
                + " And  a.inicio BETWEEN '" + inicio + "' AND '" + fin + "'"
                + " And  a.Status <> 0"
                + " And  a.IdEjecutivo = '" + IdEjecutivo + "'"
                + " And  d.Lead = 0 "
                + w;

        if (tipo.equals("2")) {
            queryGuias
                    = "SELECT \n"
                    + "    COUNT(DISTINCT IdProspecto) AS total\n"
                    + "FROM\n"
                    + "    " + getDealerDatabase() + ".encuestasprospectos\n"
                    + "WHERE\n"
                    + "    inicio BETWEEN '" + inicio + "' and '" + fin + "'\n"
                    + "        AND IdEjecutivo = '" + IdEjecutivo + "'\n"
                    + "        AND IdEncuesta = '" + this.getParametroDeSistema("MonitorBDC", "EncuestaClientes") + "' "
                    + "AND IdDetalleEncuesta IN (SELECT \n"
                    + "            IdDetalleEncuesta\n"
                    + "        FROM\n"
                    + "            " + getDealerDatabase() + ".encuestasresultados);";
        }

        String dbT = "0";
        try {
            ConnectionManager clientes = this.getConnectionManager(getServerPoolName());
            try {
                if (clientes.executeQuery(tipo.equals("2") ? queryGuias : query)) {
                    if (clientes.next()) {
                        dbT = clientes.getString("total");
                    }
                }
            } catch (Exception e) {
                this.registerError("getLeadsDetail.ConnectionManager", e);
            }
            clientes.close();
        } catch (Exception e) {
            this.registerError("getLeadsDetail", e);
        }
        if (tipo.equals("2")) {
            return dbT;
        } else {
            return dbT;
        }
    }

    /**
     * Session-based count for the fourth source: follow-ups of non-lead prospects in the
     * executive's active sessions. It excludes prospects with a rechazo or a sale under this
     * executive and follow-ups whose activity type equals MonitorBDC/ANTICIPO. A further NOT IN
     * drops prospects returned by a nested copy of the session query. Tipo "2" counts answered
     * MonitorBDC/EncuestaSeguimientoNoVendidos surveys.
     */
    protected String getSeguimientoNoVendidosDetail(String IdEjecutivo, String inicio, String fin, String tipo) {
        // The ANTICIPO value is inserted without quotes, so it must be a literal SQL accepts bare
        // in a comparison.
        String anticipo = getParametroDeSistema("MonitorBDC", "ANTICIPO");
        String year = inicio.substring(0, 4);
        String month = inicio.substring(5, 7);
        String day = inicio.substring(8, 10);
        String f = "";
        String w = "";
        String queryGuias = "";
        if (tipo.equals("1")) {
        }
        if (tipo.equals("3")) {
            w += " And b.Tipo = 'C' ";
        }
        if (tipo.equals("4")) {
            w += " And b.Tipo = 'C' And  b.Confirmada <> 0";
        }
        if (tipo.equals("5")) {
            w += " And b.Tipo = 'C' And Year(c.cumplida)<> 1900 ";
        }
        if (tipo.equals("6")) {
            f = ", " + getDealerDatabase() + ".ventas v ";
            w += " and d.IdProspecto=v.IdProspecto and Year(v.entrega)= " + year + "\n"
                    + "  and month(v.entrega)= " + month + "\n"
                    + "  and day(v.entrega)=" + day + "";
        }
        // The tipo filter w is appended twice: inside the nested NOT IN query and again to the
        // outer query.
        String query = " SELECT "
                + " COUNT(DISTINCT c.IdSeguimiento)"
                + " AS total "
                + " FROM " + getDealerDatabase() + ".sesionesbdcgm a, "
                + getDealerDatabase() + ".sesionesbdcgmdetalle b, "
                + getDealerDatabase() + ".seguimientos c, "
                + getDealerDatabase() + ".prospectos d " + f
                + " WHERE "
                + " a.IdSesion = b.IdSesion "
                + "And  b.IdSeguimiento = c.IdSeguimiento "
                + "And  c.IdProspecto = d.IdProspecto "
                + "And  a.inicio BETWEEN '" + inicio + "' AND '" + fin + "' "
                + "And  a.Status <> 0 "
                + "And  a.IdEjecutivo = '" + IdEjecutivo + "' "
                + "And  d.IdProspecto NOT IN ("
                + "SELECT DISTINCT IdProspecto "
                + " FROM " + getDealerDatabase() + ".rechazos "
                + " WHERE  IdEjecutivo = '" + IdEjecutivo + "')"
                + " And  d.IdProspecto NOT IN ("
                + "SELECT DISTINCT  IdProspecto "
                + " FROM " + getDealerDatabase() + ".ventas "
                + " WHERE  IdEjecutivo = '" + IdEjecutivo + "')"
                + " And  c.IdTipoActividad <> " + anticipo + ""
                + " And  d.Lead = 0 "
                + " And d.IdProspecto NOT IN ("
                + " SELECT  DISTINCT d.IdProspecto" + " AS total "
                + " FROM " + getDealerDatabase() + ".sesionesbdcgm a, "
                + getDealerDatabase() + ".sesionesbdcgmdetalle b, "
                + getDealerDatabase() + ".seguimientos c, "
                + getDealerDatabase() + ".prospectos d "
                + " WHERE  "
                + "a.IdSesion = b.IdSesion "
                + "And  b.IdSeguimiento = c.IdSeguimiento "
                + "And  c.IdProspecto = d.IdProspecto "
                + "And  a.inicio BETWEEN '" + inicio + "' AND '" + fin + "'"
                + " And  a.Status <> 0"
                + " And  a.IdEjecutivo = '" + IdEjecutivo + "' "
                + "And  d.Lead = 0 "
                + w + ")"
                + w;

        if (tipo.equals("2")) {
            queryGuias
                    = "SELECT \n"
                    + "	count(distinct IdProspecto) as total\n"
                    + "FROM \n" + getDealerDatabase() + ".encuestasprospectos \n"
                    + "where \n"
                    + "	inicio between '" + inicio + "' and '" + fin + "'\n"
                    + "	and IdEncuesta='" + this.getParametroDeSistema("MonitorBDC", "EncuestaSeguimientoNoVendidos") + "' "
                    + "and IdDetalleEncuesta in (\n"
                    + "			SELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados) "
                    + "And IdEjecutivo='" + this.getParameter("IdEjecutivo") + "';";
        }
        String SegNoVendidosT = "0";
        try {
            ConnectionManager seguimientoNoVendidos = this.getConnectionManager(getServerPoolName());
            try {
                if (seguimientoNoVendidos.executeQuery(tipo.equals("2") ? queryGuias : query)) {
                    if (seguimientoNoVendidos.next()) {
                        SegNoVendidosT = seguimientoNoVendidos.getString("total");
                    }
                }
            } catch (Exception e) {
                this.registerError("getSeguimientoNoVendidosDetail.ConnectionManager", e);
            }
            seguimientoNoVendidos.close();
        } catch (Exception e) {
            this.registerError("getSeguimientoNoVendidosDetail", e);
        }
        if (tipo.equals("2")) {
            return SegNoVendidosT;
        } else {
            return SegNoVendidosT;
        }
    }

    /**
     * devuelves un DIV que contiene un grid con las citas registradas
     *
     * @return HTMLDiv
     */
    protected final HTMLDiv getRegistroCitasDiv(String IdEjecutivo, String inicio, String fin, String IdSesion) {
        HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");

        div.add(this.processRegistroCitasGrid(IdEjecutivo, inicio, fin, IdSesion));

        return div;
    }

    /**
     * Lists appointment entries (session detail tipo 'C') of the executive's sessions whose
     * follow-up was registered in the window. Registro is split into date and time columns, and
     * the prospect and follow-up ids are returned for the per-row lookups.
     */
    private String queryCitas(String IdEjecutivo, String inicio, String fin) {
        return "Select date(c.Registro) as Fecha, time(c.Registro) as hora, "
                + "c.IdProspecto, c.IdSeguimiento\n"
                + "    From \n"
                + "" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
                + "" + getDealerDatabase() + ".seguimientos c \n"
                + "    Where \n"
                + "	a.IdSesion=b.IdSesion \n"
                + "    and b.IdSeguimiento=c.IdSeguimiento\n"
                + "    and c.Registro Between '" + inicio + "' And '" + fin + "'  \n"
                + "    and b.tipo='C'\n"
                + "   and a.IdEjecutivo='" + IdEjecutivo + "' ;";

    }

    /**
     * Genera el grid con las citas registradas en el periodo
     *
     * @return Grid
     */
    public Grid processRegistroCitasGrid(String IdEjecutivo, String inicio, String fin, String IdSesion) {
        // Rows are added only for appointments the query returns; the grid is returned even when
        // the query fails, with the error logged.
        Grid grid = this.getRegistroCitasGrid();

        try {
            ConnectionManager ActividadBDC = this.getConnectionManager(getServerPoolName());
            try {
                // Multi-seguimiento with new history uses queryCitasMultiSeguimientoNuevo;
                // multi-seguimiento alone uses queryCitasMultiSeguimiento; otherwise the
                // session-based queryCitas is used. count is false, so rows come back rather than
                // a total.
                if (ActividadBDC.executeQuery(isMultiSeguimiento()
                        ? (this.nuevoHistorial ? this.queryCitasMultiSeguimientoNuevo(IdEjecutivo, inicio, fin, false) : this.queryCitasMultiSeguimiento(IdEjecutivo, inicio, fin, false))
                        : this.queryCitas(IdEjecutivo, inicio, fin))) {
                    while (ActividadBDC.next()) {
                        // Two lookups per row: the prospect, then its vehicle. The vehicle id is
                        // taken from the prospect record and searched in the corporate seminuevos
                        // catalog.
                        Prospectos prospectos = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
                        prospectos.search("IdProspecto='" + ActividadBDC.getString("IdProspecto") + "'");
                        Autos autos = new Autos(this.getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                        autos.search(" IdAuto = '" + prospectos.getValue("IdAuto") + "' ");
                        String confirmada;
                        // Multi-seguimiento queries carry Confirmada in the row itself.
                        if (this.isMultiSeguimiento()) {
                            confirmada = ActividadBDC.getString("Confirmada");
                        } else {
                            // Session mode reads Confirmada from the detail row matching this
                            // session and follow-up.
                            SesionesBDCGMDetalle detallesesion = new SesionesBDCGMDetalle(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
                            detallesesion.search("IdSesion='" + IdSesion + "' and IdSeguimiento='" + ActividadBDC.getString("IdSeguimiento") + "'");
                            confirmada = detallesesion.getValue("Confirmada");
                        }
                        // Rows with an empty Tipo are skipped. The new-history query returns a
                        // single space when no source matches; that is not empty, so such rows are
                        // still shown.
                        if (!"".equals(ActividadBDC.getString("Tipo"))) {
                            grid.addRow();
                            grid.setValue(ActividadBDC.getString("Fecha"));
                            grid.setValue(ActividadBDC.getString("hora"));
                            grid.setValue(ActividadBDC.getString("IdProspecto"));
                            grid.setValue(prospectos.getNombreCompleto());
                            grid.setValue(autos.getValue("Nombre"));
                            // Only the exact value "1" shows "Si"; anything else, including an
                            // empty lookup result, shows "No".
                            if ("1".equals(confirmada)) {
                                grid.setValue("Si");
                            } else {
                                grid.setValue("No");
                            }
                            // New history shows the source code computed in SQL (SCNV, LL, BD, I);
                            // the other modes resolve the source per prospect.
                            grid.setValue(this.nuevoHistorial ? ActividadBDC.getString("Tipo") : this.getFuenteProspeccionMS(ActividadBDC.getString("IdProspecto")));
                        }
                    }
                }
            } catch (Exception e) {
                this.registerError("processRegistroCitasGrid.ConnectionManager", e);
            }
            ActividadBDC.close();
        } catch (Exception e) {
            this.registerError("processRegistroCitasGrid", e);
        }

        return grid;
    }

    /**
     * Seven columns in setValue order; IdProspecto has width 0.
     */
    protected Grid getRegistroCitasGrid() {
        Grid grid = new Grid("RegistroCitasBDC", "Registro de Citas", true);
        grid.addColumn("fecha", "Fecha Específica", CommonConstants.AlignType.Center, 100.0);
        grid.addColumn("HoraEspecifica", "Hora Específica", CommonConstants.AlignType.Center, 100.0);
        grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Left, 0.0);
        grid.addColumn("Contacto", "Cliente", CommonConstants.AlignType.Left, 200.0);
        grid.addColumn("Vehiculo", "Vehículo", CommonConstants.AlignType.Center, 100.0);
        // Outside multi-seguimiento, the confirmation column links to the survey page of the
        // MonitorBDC/GuiaConfirmarCita survey for the current session, submitted as text.
        if (this.isMultiSeguimiento()) {
            grid.addColumn("ConfirmacionGerencial", "Confirmación Gerencial", CommonConstants.AlignType.Center, 100.0);
        } else {
            grid.addColumn("ConfirmacionGerencial", "Confirmación Gerencial", CommonConstants.AlignType.Center, 100.0, this.getURL("/dashboard/redirect/tipo/encuestas.html?IdEncuesta=" + this.getParametroDeSistema("MonitorBDC", "GuiaConfirmarCita") + "&IdSesion=" + this.getParameter("IdSesion")), CommonConstants.TargetType.Submit).setDataType(CommonConstants.DataType.Text);
        }
        grid.addColumn("FuenteProspeccion", "Fuente Prospección", CommonConstants.AlignType.Center, 100.0);
        grid.setRequired(false);
        return grid;
    }

    /**
     * Asks the tipofuenteprospecto stored procedure for the prospect's source. It falls back to
     * getFuenteProspeccion only when Fuente reads null. If the call returns no row, fuente stays
     * "" and "" is returned.
     */
    private String getFuenteProspeccionMS(String IdProspecto) {
        String fuente = "";
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        if (connectionManager.executeQuery("CALL " + this.getDealerDatabase() + ".tipofuenteprospecto('" + IdProspecto + "')") && connectionManager.next()) {
            fuente = connectionManager.getString("Fuente");
        }
        connectionManager.close();
        return null == fuente ? getFuenteProspeccion(IdProspecto) : fuente;
    }

    /**
     * Devuelve la fuente de prospección del prospecto.
     *
     * @param IdProspecto tipo String el id del prospecto
     *
     * @return FuenteProspeccion tipo String el tipo de prospeccion
     * correspondiente
     */
    protected String getFuenteProspeccion(String IdProspecto) {
        // Each boolean below is true when its search found nothing, hence the negations in the
        // final checks.
        String fuenteProspeccion = "Sin fuente";
        // seguimiento de llamadas de entrada
        Seguimientos seguimiento = new Seguimientos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        seguimiento.search("IdProspecto='" + IdProspecto + "' and IdTipoActividad in(" + this.getParametroDeSistema("MonitorBDC", "Actividad") + ") ");
        // Captured now because the same Seguimientos object is searched again below, replacing
        // this result.
        boolean llamadasEntrada = seguimiento.isEmpty();
        // seguimiento de lead
        Prospectos prospectos = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        prospectos.search("IdProspecto='" + IdProspecto + "' and lead<>0");
        boolean lead = prospectos.isEmpty();
        // seguimiento a no vendidos
        Rechazos rechazo = new Rechazos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        // Second search on the reused object: follow-ups whose activity type is not
        // MonitorBDC/ANTICIPO.
        seguimiento.search("IdProspecto='" + IdProspecto + "' and IdTipoActividad<>'" + this.getParametroDeSistema("MonitorBDC", "ANTICIPO") + "' ");
        rechazo.search("IdProspecto = '" + IdProspecto + "'");
        boolean rechazos = rechazo.isEmpty();
        boolean anticipo = seguimiento.isEmpty();
        // seguimiento base de datos.
        Ventas venta = new Ventas(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        venta.search("IdProspecto='" + IdProspecto + "'");
        boolean ventas = venta.isEmpty();

        // The first match wins: incoming-call activity, then lead flag, then a non-ANTICIPO
        // follow-up together with a rechazo, then a sale, otherwise "Sin fuente". For example, a
        // lead prospect that also has a sale is reported as "Contactos Internet/Lead IT".
        if (!llamadasEntrada) {
            fuenteProspeccion = "Llamadas de Entrada";
        } else if (!lead) {
            fuenteProspeccion = "Contactos Internet/Lead IT";
        } else if (!anticipo && !rechazos) {
            fuenteProspeccion = "Seguimiento a no Vendidos";
        } else if (!ventas) {
            fuenteProspeccion = "Base de datos";
        }

        return fuenteProspeccion;
    }

    /**
     * Genera el grid con las ventas facturadas pendientes de entrega
     *
     * @return Grid
     */
    public Grid processVentasPorEntregarGrid(String IdEjecutivo, String inicio, String fin) {
        // Sales of the executive invoiced in the window whose entrega year is 1900. entrega is
        // formatted for display as day/month/year hour:minute.
        String query = "SELECT \n"
                + "	Facturada, Date_Format(entrega, '%d/%m/%Y %H:%i') As entrega, IdProspecto, IdAuto, IdStatus \n"
                + "FROM \n" + getDealerDatabase() + ".ventas \n"
                + "where \n"
                + "	IdEjecutivo='" + IdEjecutivo + "'\n"
                + "    and Facturada between '" + inicio + "' and '" + fin + "' And Year(entrega)=1900;";
        // Rows are appended only for returned sales; on failure the header-only grid is returned
        // and the error logged.
        Grid grid = this.getVentasPorEntregarGrid();
        try {
            ConnectionManager ActividadBDC = this.getConnectionManager(getServerPoolName());
            try {
                if (ActividadBDC.executeQuery(query)) {
                    while (ActividadBDC.next()) {
                        // Three lookups per sale: prospect name from the dealer database, vehicle
                        // name from the corporate seminuevos catalog, and status name from the
                        // brand database.
                        Prospectos prospectos = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
                        prospectos.search("IdProspecto='" + ActividadBDC.getString("IdProspecto") + "'");
                        Autos autos = new Autos(this.getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                        autos.search(" IdAuto = '" + ActividadBDC.getString("IdAuto") + "' ");
                        Status status = new Status(this.getDatasource(getServerPoolName()), this.getBrandDatabase());
                        status.search("IdStatus='" + ActividadBDC.getString("IdStatus") + "'");
                        grid.addRow();
                        grid.setValue(ActividadBDC.getString("entrega"));
                        grid.setValue(prospectos.getNombreCompleto());
                        grid.setValue(autos.getValue("Nombre"));
                        grid.setValue(status.getValue("Nombre"));
                    }
                }
            } catch (Exception e) {
                this.registerError("processVentasPorEntregarGrid.ConnectionManager", e);
            }
            ActividadBDC.close();
        } catch (Exception e) {
            this.registerError("processDrillMonitprocessVentasPorEntregarGridorBDCGrid", e);
        }

        return grid;
    }

    /**
     * Four columns matching the four setValue calls per sale.
     */
    protected Grid getVentasPorEntregarGrid() {
        Grid grid = new Grid("RegistroCitasBDC", "Ventas Cerradas Pendientes por Entregar", true);
        grid.addColumn("FechaEntrega", "Fecha Entrega", CommonConstants.AlignType.Center, 160.0);
        grid.addColumn("Cliente", "Cliente", CommonConstants.AlignType.Left, 200.0);
        grid.addColumn("Vehiculo", "Vehículo", CommonConstants.AlignType.Center, 160.0);
        grid.addColumn("Estatus", "Estatus", CommonConstants.AlignType.Center, 160.0);
        grid.setRequired(false);

        return grid;
    }

    /**
     * Genera el grid con la actividad en piso del ejecutivo
     *
     * @return Grid
     */
    public Grid processActividadPisoGrid(String IdEjecutivo, String inicio, String fin, String IdSesion) {
        // Builds a single row. With new history, the stored analisissesionesdiario record supplies
        // FreshUp, BeBack, PisoReagendado, Demo, TarjetaClientes, EntregadasDia and SolicitudC,
        // regardless of multi-seguimiento. Otherwise six values are computed. Both modes then add
        // the total-citas value. Each value is also written to its bitacora column (FUP, BBCK,
        // CREA, PDC, TC, ED, SCC, TCAD).
        String query = "";
        // Same record lookup as in processDrillDetalleSesionBDCGrid: fecha and executive from the
        // request, user from the session.
        String info = "SELECT * FROM "+this.getDealerDatabase()+".analisissesionesdiario WHERE fecha = '"+escapeSql(this.getParameter("fecha"))+"' AND IdEjecutivo = '"+escapeSql(this.getParameter("IdEjecutivo"))+"' AND IdUsuario = '"+this.getSessionValue("IdUsuario")+"'";
        Grid grid = this.getActividadPisoGrid();
        grid.addRow();
        String value = "0";
        if (this.nuevoHistorial) {
            ConnectionManager piso = new ConnectionManager(this.getServerPoolName());
            // When no stored record exists, none of the stored values are set, and only the TCAD
            // value below enters the row.
            if(piso.executeQuery(info) && piso.next()) {
                value = piso.getString("FreshUp");
                // Explicit column names are passed with tipo "" and count 0, so getColumn is
                // bypassed.
                this.updateBitacoraAnalisisDiario(value, "", 0, "FUP");
                grid.setValue(value);
                value = piso.getString("BeBack");
                this.updateBitacoraAnalisisDiario(value, "", 0, "BBCK");
                grid.setValue(value);
                value = piso.getString("PisoReagendado");
                this.updateBitacoraAnalisisDiario(value, "", 0, "CREA");
                grid.setValue(value);
                value = piso.getString("Demo");
                this.updateBitacoraAnalisisDiario(value, "", 0, "PDC");
                grid.setValue(value);
                value = piso.getString("TarjetaClientes");
                this.updateBitacoraAnalisisDiario(value, "", 0, "TC");
                grid.setValue(value);
                value = piso.getString("EntregadasDia");
                this.updateBitacoraAnalisisDiario(value, "", 0, "ED");
                grid.setValue(value);
                value = piso.getString("SolicitudC");
                this.updateBitacoraAnalisisDiario(value, "", 0, "SCC");
                grid.setValue(value);
            }
            piso.close();
        } else {
            // Computed path; each value is written to bitacora before it is placed in the grid.
            value = this.getActividadPisoFreshUp(IdEjecutivo, inicio, fin);
            this.updateBitacoraAnalisisDiario(value, "", 0, "FUP");
            grid.setValue(value);
            value = this.getActividadPisoBeBack(IdEjecutivo, inicio, fin);
            this.updateBitacoraAnalisisDiario(value, "", 0, "BBCK");
            grid.setValue(value);
            value = this.getActividadPisoReagendados(IdEjecutivo, inicio, fin);
            this.updateBitacoraAnalisisDiario(value, "", 0, "CREA");
            grid.setValue(value);
            value = this.ActividadPisoDemos(IdEjecutivo, inicio, fin);
            this.updateBitacoraAnalisisDiario(value, "", 0, "PDC");
            grid.setValue(value);
            // The client-card count also receives the session id, although its queries filter only
            // by executive and window.
            value = this.getTarjetasClientes(IdEjecutivo, inicio, fin, IdSesion);
            this.updateBitacoraAnalisisDiario(value, "", 0, "TC");
            grid.setValue(value);
            value = this.ActividadPisoEntregasDia(IdEjecutivo, inicio, fin);
            this.updateBitacoraAnalisisDiario(value, "", 0, "ED");
            grid.setValue(value);
        }
        // Computed in both modes, after the mode-specific values.
        value = this.ActividadPisoCitasTotalDia(IdEjecutivo, inicio, fin);
        this.updateBitacoraAnalisisDiario(value, "", 0, "TCAD");
        grid.setValue(value);
        // The session id travels with the grid as a hidden field.
        grid.add(new HTMLInput("IdSesion", null, "type='hidden' value='" + IdSesion + "'"));

        return grid;
    }

    /**
     * Seven columns. The client-card column opens a dialog with the client-card detail for the
     * request's date and executive.
     */
    protected Grid getActividadPisoGrid() {
        Grid grid = new Grid("ActividadPiso", "Actividad en Piso", true);
        grid.addColumn("ClientesPrimerVisita", "Clientes Primer Visita <br/>(Fresh-Up)", CommonConstants.AlignType.Center, 180.0);
        grid.addColumn("ClientesVyR", "Clientes que Tuvieron <br/>Visita y Regresan (Be-Back)", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("ClientesReAgendados", "Clientes Re-agendados", CommonConstants.AlignType.Center, 160.0);
        grid.addColumn("PruebasDemo", "Pruebas Demo", CommonConstants.AlignType.Center, 143.0);
        grid.addColumn("TarjetasClientes", "Tarjetas de Clientes", CommonConstants.AlignType.Center, 150.0, this.getURL("/reporte/analisis/historial/sesionesbdc/detail/tarjeta/cliente.html?fecha=" + this.getParameter("fecha") + "&IdEjecutivo=" + this.getParameter("IdEjecutivo")), CommonConstants.TargetType.Dialog);
        grid.addColumn("EntregasDia", "Entregas en el Día", CommonConstants.AlignType.Center, 150.0);
        grid.addColumn("TotalCitasDia", "Total Citas <br/>Agendadas en el Día", CommonConstants.AlignType.Center, 160.0);

        grid.setRequired(false);
        return grid;
    }

    protected String getActividadPisoFreshUp(String IdEjecutivo, String inicio, String fin) {
        // Counts prospects owned by the executive and registered in the window whose
        // PrimerContacto equals the date of Registro. The count is wrapped in derived table T1 so
        // a second count can be added by UNION ALL and summed.
        String query = "SELECT Sum(Total) As total "
                + "FROM (Select "
                + "    Count(Distinct IdProspecto) as Total "
                + "	from " + getDealerDatabase() + ".Prospectos "
                + "	where "
                + "		 PrimerContacto=date(Registro) "
                + " And IdPropietario='" + IdEjecutivo + "' And Registro between '" + inicio + "' and '" + fin + "'";
        // New history narrows the first part to first-contact type tipoContPiso or a second fixed
        // id. It adds prospects with a uso 61 activity in the window that were preceded on the
        // same day by a uso 501 or 503 activity. UNION ALL keeps both counts, so a prospect found
        // by both parts counts twice; for example, 3 and 2 sum to 5.
        if (nuevoHistorial) {
            // The activity-detail table comes from the dealer database when
            // Multiseguimiento/Migrar is "1", otherwise from the brand database.
            String vista = "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? this.getDealerDatabase() : this.getBrandDatabase();
            query += " AND IdTipoPrimerContacto IN ( '" + this.tipoContPiso + "', '096PC00001') UNION ALL SELECT "
                    + " COUNT(DISTINCT a.IdProspecto) AS Total"
                    + " FROM " + this.getDealerDatabase() + ".prospectos a, "
                    + "" + this.getDealerDatabase() + ".seguimientos b, "
                    + "" + vista + ".tipoactividaddetalle c "
                    + "" + " WHERE  a.IdProspecto = b.IdProspecto "
                    + " And a.IdPropietario='" + IdEjecutivo + "'"
                    + " AND b.IdTipoActividadDetalle = c.IdTipoActividadDetalle "
                    + " AND b.Registro BETWEEN '" + inicio + "' and '" + fin + "' "
                    + "AND c.Uso IN ('61') "
                    + " AND a.IdProspecto IN ("
                    + "SELECT   seg.IdProspecto "
                    + " FROM " + this.getDealerDatabase() + ".Seguimientos seg, "
                    + "" + vista + ".TipoActividadDetalle tad "
                    + " WHERE  seg.IdTipoActividadDetalle = tad.IdTipoActividadDetalle "
                    + " AND tad.Uso IN ('501' , '503') "
                    + " AND seg.Registro < b.Registro "
                    + "  AND DATE(seg.Registro) = DATE(b.Registro)"
                    + ") ) AS T1";
        } else {
            // Closes the derived table opened by "FROM (Select".
            query += ") AS T1";
        }
        // Stays "0" when there is no row or any error occurs.
        String freshUT = "0";
        try {
            ConnectionManager freshUp = this.getConnectionManager(getServerPoolName());
            try {
                if (freshUp.executeQuery(query) && freshUp.next()) {
                    freshUT = freshUp.getString("total");
                }
            } catch (Exception e) {
                this.registerError("getActividadPisoFreshUp.ConnectionManager", e);
            }
            freshUp.close();
        } catch (Exception e) {
            this.registerError("getActividadPisoFreshUp", e);
        }
        return freshUT;
    }

    /**
     * New history: distinct prospects of the executive with a uso 501 or 503 activity registered
     * in the window. Prospects with any uso 61 activity are excluded; the range inside that
     * exclusion tests the outer a.Registro. Old mode: prospects with a successful appointment
     * activity registered in the window and programmed on or after the first-contact date.
     */
    protected String getActividadPisoBeBack(String IdEjecutivo, String inicio, String fin) {
        String vista = "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? this.getDealerDatabase() : this.getBrandDatabase();
        String query = "";
        if (nuevoHistorial) {
            query = "Select Count(Distinct a.IdProspecto) as total From " + getDealerDatabase() + ".Seguimientos a, " + this.dataBaseConfiguration() + ".tipoactividaddetalle b  "
                + "WHERE  a.Idtipoactividaddetalle =  b.Idtipoactividaddetalle And  b.uso IN ( '501', '503' ) "
                + "AND  a.IdProspecto NOT IN (SELECT seg.IdProspecto  "
                + "FROM " + getDealerDatabase() + ".seguimientos seg , " + vista + ".tipoactividaddetalle tad  "
                + "WHERE   tad.uso = '61' And     seg.IdTipoActividadDetalle = tad.IdTipoActividadDetalle And \ta.Registro BETWEEN '" + inicio + "' And '" + fin + "') "
                + "AND a.Registro BETWEEN '" + inicio + "' And '" + fin + "' And a.IdPropietario = '" + IdEjecutivo + "'";
        } else {
            query = "Select"
                    + " Count(Distinct a.IdProspecto) as total"
                    + " From " + getDealerDatabase() + ".Prospectos a,"
                    + " " + getDealerDatabase() + ".Seguimientos b, " + this.dataBaseConfiguration() + ".tipoactividaddetalle c "
                    + "Where c.Cita=1 And Date(b.Programada) >= a.PrimerContacto And b.exitosa = 1 "
                    + " And a.IdProspecto = b.IdProspecto And a.IdProspecto = c.IdProspecto And "
                    + "b.IdTipoActividadDetalle = c.IdTipoActividadDetalle And a.IdPropietario = '" + IdEjecutivo + "' And "
                    + "b.Registro between '" + inicio + "' And '" + fin + "'";
        }
        String bBackT = "0";
        try {
            ConnectionManager beBack = this.getConnectionManager(getServerPoolName());
            try {
                if (beBack.executeQuery(query) && beBack.next()) {
                    bBackT = beBack.getString("total");
                }
            } catch (Exception e) {
                this.registerError("getActividadPisoBeBack.ConnectionManager", e);
            }
            beBack.close();
        } catch (Exception e) {
            this.registerError("getActividadPisoBeBack", e);
        }
        return bBackT;
    }

    /**
     * New history counts the executive's appointment activities registered in the window after the
     * Registro of a uso 86 follow-up of the same prospect, fulfilled in the window on the same
     * day. Old mode counts follow-ups modified in the window that were reprogrammed or have
     * Evaluacion above 1, with cumplida year 1900.
     */
    protected String getActividadPisoReagendados(String IdEjecutivo, String inicio, String fin) {
        String query = "";
        // Table source for the uso 86 lookup, chosen by Multiseguimiento/Migrar as in the other
        // floor queries.
        String db = "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? this.getDealerDatabase() : this.getBrandDatabase();
        if (nuevoHistorial) {
            query = " SELECT \n" +
"	count( DISTINCT a.IdSeguimiento) as total \n" +
"FROM \n" +
this.getDealerDatabase() + ".seguimientos a, " + this.getDealerDatabase() + ".prospectos c, " + this.dataBaseConfiguration() + ".tipoactividaddetalle d WHERE\n" +
"	c.IdProspecto = a.IdProspecto And  a.Registro > (SELECT DISTINCT\n" +
                " s.registro\n" +
                "	FROM\n" +
                this.getDealerDatabase() + ".seguimientos s,\n" +
                db + ".tipoactividaddetalle t\n" +
                "	WHERE\n" +
                " s.IdTipoActividadDetalle = t.IdTipoActividadDetalle\n" +
                " AND s.IdProspecto = a.IdProspecto\n" +
                " AND t.uso = '86'\n" +
                " AND s.cumplida between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' " +
                " AND DATE(a.registro) = DATE(s.cumplida)\n" +
                " LIMIT 1)\n" +
                " AND a.IdTipoActividadDetalle = d.IdTipoActividadDetalle\n" +
                " AND d.cita = 1\n" +
                " AND a.registro BETWEEN '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' " +
                " And a.IdPropietario = '" + IdEjecutivo + "' ";
        } else {
            query = "SELECT \n"
                    + "	count( IdSeguimiento) as total \n"
                    + "FROM \n" + getDealerDatabase() + ".seguimientos \n"
                    + "WHERE\n"
                    + "	(Reprogramaciones<>0 Or Evaluacion > 1) \n"
                    + "    And IdPropietario = '" + IdEjecutivo + "' "
                    + "    And Modificado between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' "
                    + "    and year(cumplida)='1900';";
        }
        String reAgendados = "0";
        try {
            ConnectionManager reAgendadosC = this.getConnectionManager(getServerPoolName());
            try {
                if (reAgendadosC.executeQuery(query) && reAgendadosC.next()) {
                    reAgendados = reAgendadosC.getString("total");
                }
            } catch (Exception e) {
                this.registerError("getActividadPisoFreshUp.ConnectionManager", e);
            }
            reAgendadosC.close();
        } catch (Exception e) {
            this.registerError("getActividadPisoFreshUp", e);
        }
        return reAgendados;
    }

    /**
     * Counts demonstration rows of the executive with Status 1 dated in the window; count(NoMotor)
     * skips rows whose NoMotor is NULL.
     */
    protected String ActividadPisoDemos(String IdEjecutivo, String inicio, String fin) {
        String query = "SELECT count(NoMotor) as total FROM "
                + getDealerDatabase() + ".demostraciones "
                + " WHERE fecha between '" + inicio + "' and '" + fin + "' "
                + "And Status = 1   and IdEjecutivo='" + IdEjecutivo + "';\n";

        String demoT = "0";
        try {
            ConnectionManager demo = this.getConnectionManager(getServerPoolName());
            try {
                if (demo.executeQuery(query) && demo.next()) {
                    demoT = demo.getString("total");
                }
            } catch (Exception e) {
                this.registerError("ActividadPisoDemos.ConnectionManager", e);
            }
            demo.close();
        } catch (Exception e) {
            this.registerError("ActividadPisoDemos", e);
        }
        return demoT;
    }

    /**
     * Counts every sale row of the executive delivered in the window. Only the date part of inicio
     * and fin is kept and widened to whole days; for example, "yyyy-MM-dd 00:00:00" becomes
     * "yyyy-MM-dd".
     */
    protected String ActividadPisoEntregasDia(String IdEjecutivo, String inicio, String fin) {
        String query
                = "SELECT  \n"
                + "	count(*) as total \n"
                + "FROM \n" + getDealerDatabase() + ".ventas \n"
                + "WHERE entrega between '" + inicio.substring(0, 10) + " 00:00:00' and '" + fin.substring(0, 10) + " 23:59:59' "
                + " and IdEjecutivo='" + IdEjecutivo + "';\n";
        String entregasT = "0";
        try {
            ConnectionManager entregas = this.getConnectionManager(getServerPoolName());
            try {
                if (entregas.executeQuery(query) && entregas.next()) {
                    entregasT = entregas.getString("total");
                }
            } catch (Exception e) {
                this.registerError("ActividadPisoEntregasDia.ConnectionManager", e);
            }
            entregas.close();
        } catch (Exception e) {
            this.registerError("ActividadPisoEntregasDia", e);
        }
        return entregasT;
    }

    /**
     * Counts client cards as an int and returns it as a string, "0" when nothing is read. New
     * history: the executive's prospects whose first-contact type is tipoContPiso or the second
     * fixed id, or that are marked Recibido, with PrimerContacto in the window. Old
     * multi-seguimiento adds two counts. Old session mode counts prospects with first-contact type
     * MonitorBDC/TPCActividadPiso.
     */
    public String getTarjetasClientes(String IdEjecutivo, String inicio, String fin, String IdSesion) {
        String tarjetasClientesT = "0";
        int tarjetasClientesTInt = 0;
        // A single connection manager serves whichever queries run below and is closed after each
        // one.
        ConnectionManager tarjetaClientes = this.getConnectionManager(getServerPoolName());
        if (this.nuevoHistorial) {
            String query = " SELECT COUNT(DISTINCT a.IdProspecto) AS total  "
                + " FROM\n"
                + "" + getDealerDatabase() + ".prospectos a,\n"
                + "" + getDealerDatabase() + ".Ejecutivos b\n"
                + " WHERE \n"
                + " a.IdPropietario = b.IdEjecutivo AND \n"
                + " (a.IdTipoPrimerContacto IN ( '" + this.tipoContPiso + "', '096PC00001') OR a.Recibido = 1)"
                + " AND  a.PrimerContacto BETWEEN '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' "
                + " And a.IdPropietario='" + IdEjecutivo + "' ;";
            if (tarjetaClientes.executeQuery(query) && tarjetaClientes.next()) {
                tarjetasClientesTInt = tarjetaClientes.getInt("total");
            }
            tarjetaClientes.close();
        } else {
            // Shared tail of both multi-seguimiento queries: window on a.registro, owner and the
            // closing semicolon.
            String w = "And a.registro Between '" + inicio + "' And '" + fin + "' And a.IdPropietario='" + IdEjecutivo + "' ;";
            // Distinct prospects with a successful appointment activity registered in the window.
            String queryMultiExitosa = "Select  count(distinct a.IdProspecto) as total From " + getDealerDatabase() + ".Seguimientos a, " + this.dataBaseConfiguration() + ".tipoactividaddetalle c "
                    + "Where c.Cita = 1 And a.IdTipoActividadDetalle = c.IdTipoActividadDetalle And a.Exitosa = 1 " + w;
            // Distinct prospects whose appointment follow-up appears in prospectosvisitasdeldia
            // with Status 'S'.
            String queryMultiSiLlego = "Select  count(distinct a.IdProspecto) as total From " + getDealerDatabase() + ".Seguimientos a, " + getDealerDatabase() + ".prospectosvisitasdeldia b, " + this.dataBaseConfiguration() + ".tipoactividaddetalle c "
                    + "where c.Cita = 1 And a.IdSeguimiento = b.IdSeguimiento And a.IdTipoActividadDetalle = c.IdTipoActividadDetalle And b.Status='S' " + w;
            String query
                    = "Select  \n"
                    + "    count(distinct a.IdProspecto)	as total\n"
                    + "From  \n" + getDealerDatabase() + ".prospectos a,  \n"
                    + "" + getDealerDatabase() + ".ejecutivos h  \n"
                    + "Where  \n"
                    + "      a.IdPropietario = h.IdEjecutivo \n"
                    + "    AND a.IdTipoPrimerContacto='" + this.getParametroDeSistema("MonitorBDC", "TPCActividadPiso") + "' \n"
                    + "    AND  a.PrimerContacto >= '" + inicio + "' \n"
                    + "    AND a.PrimerContacto <= '" + fin + "' \n"
                    + "    AND  a.IdPropietario = '" + IdEjecutivo + "' \n"
                    + "    ;";
            if (this.isMultiSeguimiento()) {
                if (tarjetaClientes.executeQuery(queryMultiExitosa) && tarjetaClientes.next()) {
                    tarjetasClientesTInt = tarjetaClientes.getInt("total");
                }
                tarjetaClientes.close();
                // The second total is added to the first; for example, 4 and 3 give 7, and a
                // prospect found by both queries counts in each.
                if (tarjetaClientes.executeQuery(queryMultiSiLlego) && tarjetaClientes.next()) {
                    tarjetasClientesTInt += tarjetaClientes.getInt("total");
                }
                tarjetaClientes.close();
            } else {
                if (tarjetaClientes.executeQuery(query) && tarjetaClientes.next()) {
                    tarjetasClientesTInt = tarjetaClientes.getInt("total");
                }
                tarjetaClientes.close();
            }
        }
        tarjetasClientesT = "" + tarjetasClientesTInt;
        return tarjetasClientesT;
    }
    
    /**
     * The ampersand is replaced first so entities produced by later replacements are not escaped
     * again. For example, <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;. Null returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Maps a row tipo "1" to "6" and a source position 1 to 4 to a bitacoraAnalisisDiario column.
     * For example, tipo "3" with count 2 gives CICI, and tipo "6" with count 4 gives SVE. Count 5,
     * any other count, an unknown tipo or null give "", which makes updateBitacoraAnalisisDiario
     * skip the write.
     */
    private String getColumn(String tipo, int count) {
        String column = "";
        if (null != tipo) {
            switch (tipo) {
                case "1":
                    switch (count) {
                        case 1:
                            column = "LLC";
                            break;
                        case 2:
                            column = "CIC";
                            break;
                        case 3:
                            column = "BDC";
                            break;
                        case 4:
                            column = "SVC";
                            break;
                        case 5:
                            column = "";
                            break;
                    }
                    break;
                case "2":
                    switch (count) {
                        case 1:
                            column = "LLG";
                            break;
                        case 2:
                            column = "CIG";
                            break;
                        case 3:
                            column = "BDG";
                            break;
                        case 4:
                            column = "SVG";
                            break;
                        case 5:
                            column = "";
                            break;
                    }
                    break;
                case "3":
                    switch (count) {
                        case 1:
                            column = "LLCI";
                            break;
                        case 2:
                            column = "CICI";
                            break;
                        case 3:
                            column = "BDCI";
                            break;
                        case 4:
                            column = "SVCI";
                            break;
                        case 5:
                            column = "";
                            break;
                    }
                    break;
                case "4":
                    switch (count) {
                        case 1:
                            column = "LLCO";
                            break;
                        case 2:
                            column = "CICO";
                            break;
                        case 3:
                            column = "BDCO";
                            break;
                        case 4:
                            column = "SVCO";
                            break;
                        case 5:
                            column = "";
                            break;
                    }
                    break;
                case "5":
                    switch (count) {
                        case 1:
                            column = "LLCC";
                            break;
                        case 2:
                            column = "CICC";
                            break;
                        case 3:
                            column = "BDCC";
                            break;
                        case 4:
                            column = "SVCC";
                            break;
                        case 5:
                            column = "";
                            break;
                    }
                    break;
                case "6":
                    switch (count) {
                        case 1:
                            column = "LLE";
                            break;
                        case 2:
                            column = "CIE";
                            break;
                        case 3:
                            column = "BDE";
                            break;
                        case 4:
                            column = "SVE";
                            break;
                        case 5:
                            column = "";
                            break;
                    }
                    break;
            }
        }
        return column;
    }
    
    /**
     * With count true, only the counting SELECT clause is returned. With count false, the full
     * appointment listing for the new history is built.
     */
    protected String queryCitasMultiSeguimientoNuevo(String IdEjecutivo, String inicio, String fin, boolean count) {
        String query;
        String bd = "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? this.getDealerDatabase() : this.getBrandDatabase();
        // Subqueries of first-contact type ids by Clave: Clave 2 feeds the 'LL' branch, Clave 4
        // the 'BD' branch, and Claves 3, TPC02 and 5 the 'I' branch.
        String TipoPrimerContactoLE = "SELECT Idtipoprimercontacto FROM "+this.getBrandDatabase()+".TIPOSDEPRIMERCONTACTO WHERE Clave IN ('2')";
        String TipoPrimerContactoBD = "SELECT Idtipoprimercontacto FROM "+this.getBrandDatabase()+".TIPOSDEPRIMERCONTACTO WHERE Clave IN ('4')";
        String TipoPrimerContactoIL = "SELECT Idtipoprimercontacto FROM "+this.getBrandDatabase()+".TIPOSDEPRIMERCONTACTO WHERE Clave IN ('3', 'TPC02', '5')";
        // The count variant has no FROM or WHERE of its own.
        if (count) {
            query = "SELECT count(a.IdSeguimiento) as total ";
        } else {
            // Each row carries the programmed date and time, ids, Confirmada, IdAuto and a Tipo
            // code. The CASE tries 'SCNV' first when Registro is later than a uso 33 follow-up in
            // the same prospect and process, then 'LL', 'BD' or 'I' by the process's first-contact
            // type, else a single space. Outer rows are appointment activities (cita = 1)
            // registered in the window and owned by the executive.
            query = "Select date(a.Programada) as Fecha, time(a.Programada) as hora, "
            + "a.IdProspecto, a.IdSeguimiento, Confirmada, a.IdAuto, CASE " +
                    "     WHEN  a.Registro > (SELECT " +
                    "          a.Registro " +
                    "      FROM " +
                    this.getDealerDatabase() + ".seguimientos a, " +
                    this.dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    this.getDealerDatabase() + ".prospectostiponegocio pt " +
                    "      WHERE " +
                    "          b.Uso IN ('33')" +
                    "   AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle" +
                    "   AND pt.IdProceso = a.IdProceso" +
                    "   AND pt.IdProspecto = a.IdProspecto" +
                    "   AND pt.IdProspecto = ptn.IdProspecto" +
                    "   AND pt.IdProceso = ptn.IdProceso" +
                    "             LIMIT 1" +
                    " ) 			THEN 'SCNV'" +
                    "         WHEN  a.IdSeguimiento IN (SELECT " +
                    "          a.IdSeguimiento " +
                    "      FROM " +
                    this.getDealerDatabase() + ".seguimientos a, " +
                    this.dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    this.getDealerDatabase() + ".prospectostiponegocio pt" +
                    "      WHERE " +
                    "  pt.IdTipoPrimerContacto IN ("+TipoPrimerContactoLE+")" +
                    "  AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle" +
                    "  AND pt.IdProceso = a.IdProceso" +
                    "  AND pt.IdProspecto = a.IdProspecto" +
                    "  AND pt.IdProspecto = ptn.IdProspecto" +
                    "  AND pt.IdProceso = ptn.IdProceso" +
                    "  )" +
                    "   THEN 'LL' " +
                    "      WHEN  a.IdSeguimiento IN (SELECT " +
                    "          a.IdSeguimiento " +
                    "      FROM " +
                    this.getDealerDatabase() + ".seguimientos a, " +
                    this.dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    this.getDealerDatabase() + ".prospectostiponegocio pt " +
                    "      WHERE  pt.IdTipoPrimerContacto IN ("+TipoPrimerContactoBD+") " +
                    "  AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle" +
                    "  AND pt.IdProceso = a.IdProceso" +
                    "  AND pt.IdProspecto = a.IdProspecto" +
                    "  AND pt.IdProspecto = ptn.IdProspecto" +
                    "  AND pt.IdProceso = ptn.IdProceso" +
                    "            )" +
                    "  THEN 'BD' " +
                    "  WHEN   a.IdSeguimiento IN (SELECT " +
                    "          a.IdSeguimiento " +
                    "      FROM " +
                    this.getDealerDatabase() + ".seguimientos a, " +
                    this.dataBaseConfiguration() + ".tipoactividaddetalle b, " +
                    this.getDealerDatabase() + ".prospectostiponegocio pt " +
                    "      WHERE  pt.IdTipoPrimerContacto IN ("+TipoPrimerContactoIL+") " +
                    "   AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle" +
                    "  AND pt.IdProceso = a.IdProceso" +
                    "  AND pt.IdProspecto = a.IdProspecto" +
                    "  AND pt.IdProspecto = ptn.IdProspecto" +
                    "  AND pt.IdProceso = ptn.IdProceso" +
                    "  )" +
                    "  THEN 'I' " +
                    "       ELSE ' '" +
                    "    END AS Tipo " +
            " From " +
            this.getDealerDatabase() + ".seguimientos a, " +
            this.dataBaseConfiguration() + ".tipoactividaddetalle b , " +
            this.getDealerDatabase() + ".prospectos c , " +
            " " + this.getDealerDatabase() + ".prospectostiponegocio ptn " +
            "where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle " +
            " " +
            " AND  a.IdProspecto = c.IdProspecto " +
            "AND ptn.IdProceso = a.IdProceso " +
            " AND ptn.IdProspecto = a.IdProspecto " +
            " And b.cita=1 " +
            " And a.Registro Between '" + inicio + "' " +
            " And '" + fin + "' " +
            " AND " +
            "       CASE " +
            // se consideran los seguimientos a no vendidos (uso 86) del mismo día
            " WHEN a.IdProspecto IN (" +
            "  SELECT seg.IdProspecto  " +
            "  from   " +
            this.getDealerDatabase() + ".Seguimientos seg , " +
            this.dataBaseConfiguration() + ".TipoActividaddetalle tad  , " +
            this.getDealerDatabase() + ".prospectostiponegocio ptne " +
            " WHERE " +
            " 	seg.Idtipoactividaddetalle = tad.idtipoactividaddetalle " +
            " 	AND tad.uso = '86' " +
            " 	AND ptne.IdProspecto = ptn.IdProspecto " +
            " 	AND ptne.IdProceso = ptn.IdProceso   " +
            "       AND seg.IdProceso = a.IdProceso " +
            "    And seg.IdProspecto = a.IdProspecto " +
            "    And DATE(seg.Cumplida) = DATE(a.Registro)" +
            "   ) " +
            "  THEN  ( a.registro < (SELECT  " +
            " 		seg.Registro  " +
            "  from   " +
            this.getDealerDatabase() + ".Seguimientos seg ,  " +
            this.dataBaseConfiguration() + ".TipoActividaddetalle tad  , " +
            this.getDealerDatabase() + ".prospectostiponegocio ptne " +
            " WHERE " +
            " 	seg.Idtipoactividaddetalle = tad.idtipoactividaddetalle " +
            " 	AND tad.uso = '86' " +
            " 	AND ptne.IdProspecto = ptn.IdProspecto " +
            " 	AND ptne.IdProceso = ptn.IdProceso   " +
            "       AND seg.IdProceso = a.IdProceso " +
            "    And seg.IdProspecto = a.IdProspecto " +
            "    And DATE(seg.Cumplida) = DATE(a.Registro) " +
            "                                "
            + " ORDER BY seg.Registro desc "
            + " 	LIMIT 1)) " +
            " " +
            " AND b.Cita = 1 " +
            " " +
            " ELSE " +
            "						 b.Cita = 1 " +
            "						 END " +
            " And a.IdPropietario='" + IdEjecutivo + "' " +
            " ;" ;
        }
        return query;
    }
    
    /**
     * Shorthands that default DB to false and exc to empty.
     */
    protected String getExclusion(String uso, String bd){
        return this.getExclusion(uso, bd, false);
    }
    protected String getExclusion(String uso, String bd, boolean DB) {
        return this.getExclusion(uso, bd, DB, "");
    }
    /**
     * Returns an " AND CASE ..." fragment for a query with aliases a (follow-up) and b (activity
     * detail) in scope. Prospects with a follow-up of the given uso must have a.Registro earlier
     * than their earliest such follow-up, plus the a-b join; other prospects need only the join.
     * uso is spliced raw into IN (...) and bd names the table source.
     */
    protected String getExclusion(String uso, String bd, boolean DB, String exc) {
        String query2 = " AND CASE "
                + "WHEN a.IdProspecto IN (SELECT  s.IdProspecto"
                + "                                 FROM                                     " + this.getDealerDatabase() + ".Seguimientos s,                                     " + bd + ".tipoactividaddetalle t                                 WHERE                                     s.IdTipoActividaddetalle = t.IdTipoActividadDetalle                                         AND t.uso IN (" + uso + ")                                         AND s.IdProspecto = a.IdProspecto)                         THEN ";
                if (DB) {query2 += "                            a.Registro < (SELECT  ";}else{query2 += "                            a.Registro < (SELECT  ";}
                query2 += "                                    s.Registro                                 FROM                                      " + this.getDealerDatabase() + ".Seguimientos s,                                     " + bd + ".tipoactividaddetalle t                                 WHERE                                     s.IdTipoActividaddetalle = t.IdTipoActividadDetalle                                         AND t.uso IN (" + uso + ")                                          AND s.IdProspecto = a.IdProspecto                                 ORDER BY s.Registro ASC                                 LIMIT 1)                                 AND a.IdTipoActividadDetalle = b.IdTipoActividadDetalle                         ELSE a.IdTipoActividadDetalle = b.IdTipoActividadDetalle                     END "
        ;
        
        // Only when uso is exactly "33" and exc is non-empty is the fragment replaced by a variant
        // that also tests for a uso 61 follow-up. exc "1" uses IN with a.Registro <>; any other
        // value uses NOT IN with a.Registro <. This variant ends with an opening "(SELECT", so
        // text appended after it must finish the subquery and the CASE.
        if ("33".equalsIgnoreCase(uso) && !"".equals(exc)) {
            String q = " NOT IN ";
            String r = " a.Registro < (SELECT  ";
            if ("1".equals(exc)) {
                q = " IN ";
                r = " a.Registro <> (SELECT  ";
            }
            query2 = " AND CASE "
                + "WHEN a.IdProspecto IN (SELECT  s.IdProspecto"
                + "                                 FROM                                     " + this.getDealerDatabase() + ".Seguimientos s,                                     " + bd + ".tipoactividaddetalle t                                 WHERE                                     s.IdTipoActividaddetalle = t.IdTipoActividadDetalle                                         AND t.uso IN (" + uso + ")                                         AND s.IdProspecto = a.IdProspecto"
                        + "AND a.IdProspecto " + q + " (Select seg.IdProspecto \n"
                        + "                                                                                   FROM  " + this.getDealerDatabase() + ".Seguimientos seg, \n"
                        + "                                                                                   " + bd + ".tipoactividaddetalle tad\n"
                        + "                                                                                   WHERE seg.IdTipoActividaddetalle = tad.IdTipoactividaddetalle \n"
                        + "                                                                                   and tad.uso in ('61'))                         THEN " + r;
        }
        
        return query2;
    }
}
