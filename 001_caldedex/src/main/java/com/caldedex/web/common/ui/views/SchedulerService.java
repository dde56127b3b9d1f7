/*
 * Builds a one-day schedule grid of service appointments, with one column per active service ramp
 * of a dealer and one row per time slot. The slots run from the dealer's opening time to its
 * closing time in steps of its period. For each slot and ramp it looks up the appointments that
 * fall in that window and renders each one as a coloured card showing time, customer name and car
 * name. Click and double-click handlers on the cards call top.submitRequest. Ramp ids are stored
 * in column order while the columns are added, so column index c maps to rampas index c. Database
 * errors are logged and can leave the grid partly filled.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class SchedulerService extends CommonComponent {

    protected Grid grid;
    /**
     * Ramp ids in column order, read back by getIdRampa.
     */
    private ArrayList rampas;
    /**
     * Datasource pool name and database used by addDate for TipoActividadDetalle lookups.
     */
    private String pool = "";
    private String database = "";

    public SchedulerService(String id, String gridTitle, HttpServletRequest request, int year, int month, int day, String onClickUrl, String ondblclick, String servidorSemiNuevos, String pool, String database, String dbSeminuevos, String IdDistr) {
        super(id, "service", request);
        this.pool = pool;
        this.database = database;
        // Counts ramp columns and doubles as the insertion index into rampas.
        int cc = 0;

        grid = new Grid(id, "service", gridTitle, true);
        grid.setRequired(false);

        rampas = new ArrayList();
        try {
            // One connection serves both the ramp query and the hours query. The inner catch
            // swallows query errors, so close still runs afterwards unless creating the manager
            // itself throws.
            ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));

            try {
                // Ordering by Orden and then Titulo fixes the left-to-right order of the columns
                // and of rampas.
                if (connection.executeQuery("Select IdRampa, Titulo From " + getDealerDatabase() + ".RampasDeServicio Where Activo <> 0 And IdDistribuidor='" + escapeSql(IdDistr) + "' Order By Orden, Titulo")) {
                    while (connection.next()) {
                        rampas.add(cc, connection.getString("IdRampa"));
                        grid.addColumn("IdRampa" + connection.getString("IdRampa"), connection.getString("Titulo"), (double) 160);
                        cc++;
                    }
                }

                if (connection.executeQuery("Select Hour(HoraInicio) As HoraInicio, Minute(HoraInicio) AS MinutoInicio, Hour(HoraFin) As HoraFin, Minute(HoraFin) AS MinutoFin, Periodo From sicopdb.DistribuidoresServicio Where IdDistribuidor = '" + escapeSql(IdDistr) + "'")) {
                    // Only the first settings row for the dealer is used; with no row the grid
                    // keeps its columns but gets no time rows.
                    if (connection.next()) {
                        int hi = connection.getInt("HoraInicio");
                        int mi = connection.getInt("MinutoInicio");

                        int hf = connection.getInt("HoraFin");
                        int mf = connection.getInt("MinutoFin");

                        int mn, mx;

                        int p = Integer.parseInt(connection.getInt("Periodo") + "");

                        String hora = "";
                        // Steps by p within each hour and starts again from minute 0 in the next
                        // hour. Start 9:30, end 11:00 and p 30 give rows 9:30, 10:00, 10:30 and
                        // 11:00. With p 45 from 9:00 the rows go 9:00, 9:45, then 10:00.
                        for (int h = hi; h <= hf; h++) {
                            if (h == hi) {
                                mn = mi;
                                mx = 60;
                            } else if (h == hf) {
                                mn = 0;
                                mx = mf;
                            } else {
                                mn = 0;
                                mx = 60;
                            }
                            for (int m = mn; m <= mx; m += p) {
                                // Minute 60 is skipped because it is the same time as minute 0 of
                                // the next hour.
                                if (m != 60) {
                                    // Minutes are zero-padded and hours are not, so a slot reads
                                    // 9:05 rather than 09:05.
                                    hora = h + ":" + (m < 10 ? "0" : "") + m;
                                    // The slot end time, used as the exclusive upper bound of the
                                    // appointment search.
                                    Date horafin = sumarRestarDiasFecha(year, month, day, h, m, p);
                                    
                                    int r = grid.addRow(hora);
                                    for (int c = 0; c < cc; c++) {
                                        // Double-click submits the ondblclick URL with the slot's
                                        // unpadded date and time and the column's ramp id, whether
                                        // or not the cell holds an appointment.
                                        grid.getCell(r, c).addEvent("ondblclick", "top.submitRequest(window, this, '" + ondblclick + "?Programada=" + year + "-" + month + "-" + day + " " + hora + "&IdRampa=" + getIdRampa(c) + "&RedirectPage=1&&StatusConfirmacion=Reprogramada', false);");
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        setValue(grid, r, c, (year) + "-" + month + "-" + day, hora,format.format(horafin),onClickUrl, servidorSemiNuevos, dbSeminuevos);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Query failures are tagged separately from the datasource failures caught below.
                registerError("SchedulerService.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SchedulerService", e);
        }
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes, so O'Brien becomes O''Brien; null stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Escapes a value for use inside HTML text or a quoted attribute
    private static String escapeHtml(String value) {
        // For example, <b> becomes &lt;b&gt;; null stays null.
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Converts month to the calendar's zero-based index and lets the calendar carry minutes into
     * hours, so 9:45 plus 30 gives 10:15.
     */
    private Date sumarRestarDiasFecha(int year, int month, int day, int hour, int minute, int periodo){
        GregorianCalendar fecha = new GregorianCalendar(year, month - 1, day, hour, minute);
        fecha.add(GregorianCalendar.MINUTE, periodo);
        return fecha.getTime();
    }
    /**
     * Finds appointments on ramp c whose Programada is at or after the slot start and before
     * horafin. For each one it loads the prospect, sets the cell to an addDate card and attaches
     * IdProspecto and IdSeguimiento parameters. An empty result leaves the cell untouched, and a
     * naming failure is logged.
     */
    private void setValue(Grid grid, int r, int c, String fechaInicio, String hora,String horafin, String onClickUrl,String servidorSemiNuevos, String dbSeminuevos) {
        CitasDeServicio citasDeServicio;
        try {
            citasDeServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            citasDeServicio.search("IdRampa='" + escapeSql(getIdRampa(c)) + "' And Programada >='" + escapeSql(fechaInicio) + " " + escapeSql(hora) + ":00' And Programada < '" + escapeSql(horafin) + "'");
            if (!citasDeServicio.isEmpty()) {
                do {
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospectos.search("IdProspecto='" + escapeSql(citasDeServicio.getValue("IdProspecto")) + "'");

                    // The first five characters of the time are shown, so a value such as 10:30:00
                    // appears as 10:30.
                    grid.setValue(r, c, addDate(prospectos.getNombreCompleto(), citasDeServicio.getTime("Programada").substring(0, 5), prospectos.getNombreCompleto(), citasDeServicio.getValue("IdProspecto"), onClickUrl + "&IdSeguimiento=" + citasDeServicio.getValue("IdSeguimiento"), citasDeServicio.getInt("Status"),citasDeServicio.getValue("IdAuto"),servidorSemiNuevos,citasDeServicio.getValue("IdSeguimiento"),dbSeminuevos));
                    grid.getCell(r, c).addParameter("IdProspecto", citasDeServicio.getValue("IdProspecto")).addParameter("IdSeguimiento", citasDeServicio.getValue("IdSeguimiento"));
                } while (citasDeServicio.moveNext());
            }
        } catch (NamingException ex) {
            Logger.getLogger(SchedulerService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the ramp id for column c, or the empty string when c is outside the list.
     */
    private String getIdRampa(int c) {
        String idRampa = "";
        for (int i = 0; i < rampas.size(); i++) {
            if (c == i) {
                idRampa = rampas.get(i).toString();
            }

        }
        return idRampa;
    }

    /**
     * Builds one appointment card. The first row shows time and bold name, the second shows the
     * car name from the sicopdb Autos table on the servidorSemiNuevos datasource. The background
     * colour comes from the activity detail's Uso value, falling back to getColor(status).
     */
    private HTMLElement addDate(String tooltip, String time, String title, String idProspecto, String onClickUrl, int status,String idAuto,String servidorSemiNuevos, String idSeguimiento, String dbSeminuevos ) {
        HTMLTable table = new HTMLTable(null, "servicedate", "title='" + escapeHtml(tooltip) + "'", "user-select: none; -webkit-user-select: none;");
        table.addEvent("onclick", "top.submitRequest(window, this, '" + onClickUrl + "&IdProspecto=" + idProspecto + "', false);");
        table.addEvent("onmousedown", "onDateMouseDoun(this)");
        table.addEvent("onmouseup", "onDateMouseUp(this)");
        
        
        table.addRow();
        table.addCol(null, "servicedatetime", null, null, null, time);
        table.addCol(null, "servicedatetitle", null, "font-weight: bold;", null, escapeHtml(title));
        
        table.addRow();
        table.addCol();
        try {
            Autos autos = new Autos(getDatasource(servidorSemiNuevos), "sicopdb");
            autos.search( "IdAuto='" + escapeSql(idAuto) + "'");
            // Shows just Auto- when no car matches idAuto.
            table.addCol(null, "servicedatetitle", null, null, null, "Auto- "+ (autos.isEmpty() ? "" : autos.getValue("Nombre")));
        } catch (NamingException ex) {
            Logger.getLogger(SchedulerService.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        try {
            Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimientos.search( " IdSeguimiento='"+escapeSql(idSeguimiento)+"' ");
            
            TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(pool), database);
            // Chained lookup: the follow-up record supplies IdTipoActividadDetalle, which is then
            // searched in the pool and database passed to the constructor.
            tipoActividadDetalle.search( " IdTipoActividadDetalle = '"+escapeSql(seguimientos.getValue("IdTipoActividadDetalle"))+"' ");
            
            // Uso values 72 and 76 get fixed colours; any other value, or a null Uso, uses the
            // status colour.
            if(null != tipoActividadDetalle.getValue("Uso")){
                switch( tipoActividadDetalle.getValue("Uso") ){            
                    case "72":
                        table.addStyle("background", "#62D0FF");
                        break;
                    case "76":
                        table.addStyle("background", "#D1D17A");
                        break;
                    default:
                        table.addStyle("background", getColor(status));
                        break;
                }   
            }else{
                table.addStyle("background", getColor(status));
            }
            
        } catch (NamingException ex) {            
            ex.printStackTrace();
        }            
              
        return table;
    }

    /**
     * Statuses 1, 2, 6 and 7 each have their own colour; any other status keeps the default
     * #f1c40f.
     */
    private String getColor(int status) {
        String color = "#f1c40f";
        switch (status) {
            case 1:
                color = "#52BE80";
                break;
            case 2:
                color = "#e74c3c";
                break;
            case 6:
                color = "#e67e22";
                break;
            case 7:
                color = "#5499C7";
                break;
        }
        return color;
    }

    public Grid getGrid() {
        return grid;
    }

}
