/*
 * Builds, entirely in its constructor, one sales executive's used-car sales-goal screen: a per-car
 * grid plus two summary tables. It first fills the grid container from the inherited
 * getObjetivosDeVentaSemiNuevos view, then walks the main query row by row. For each car it does
 * an inventory lookup and runs per-product queries for inactive, rejected and followed-up
 * prospects, adding up prospect and inactive totals. Those totals, the sales count and the
 * executive's MetaVenta then feed the "Objetivos de Venta" and "Proyeccion" summaries. Every query
 * filters by the IdEjecutivo request parameter and covers the first day of the previous month
 * through the end of today.
 */
package com.caldedex.web.pages.coaching.seminuevos.ventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.pages.coaching.FormPage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    /**
     * Status colour handed from getStatus to the grid styling call that comes right after it;
     * getStatus resets it on each call, so its value always belongs to the row just processed.
     */
    private String color = "black";

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            // Clears the display frame before anything is written, so output from an earlier
            // request does not stay next to the new grid and summaries.
            getResponseScript().cleanContainer("MainFrameInformationDisplay");
        String fechaVentasCoaching = getParameter("UltimaRevision");
        // Only a non-empty, non-zero DiasObjetivosVenta setting replaces the UltimaRevision date;
        // a non-numeric value throws NumberFormatException, which the ArithmeticException catch
        // below does not handle.
        if(!getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("") && !getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("0")){
            int diasCoaching = Integer.parseInt(getParametroDeSistema("Coaching", "DiasObjetivosVenta"));
            // Starts from the current day and steps back diasCoaching days; Calendar.MONTH is
            // zero-based, hence the minus one. With a setting of 30 the cutoff is thirty days
            // before today, formatted yyyy-MM-dd.
            Calendar inicioMenos30 = Calendar.getInstance();
            inicioMenos30.set(Calendar.YEAR, getCurrentYear());
            inicioMenos30.set(Calendar.MONTH, getCurrentMonth() - 1);
            inicioMenos30.set(Calendar.DAY_OF_MONTH, getCurrentDay());
            inicioMenos30.add(Calendar.DAY_OF_MONTH, -diasCoaching);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            fechaVentasCoaching = format1.format(inicioMenos30.getTime());
        }
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getObjetivosDeVentaSemiNuevos(changeDateInYYYYMMDDFormat(fechaVentasCoaching)).getContent());
        // Selects the grid just written into the container, so the addGridRow and setGridValue
        // calls in the loop fill this grid.
        getResponseScript().setGridObject("ObjetivosDeVentaGrid");
        getResponseScript().cleanObject();

        // Main cursor stays open through the loop; each per-row helper opens and closes its own
        // ConnectionManager, so those nested queries do not disturb this result set.
        ConnectionManager connection = getConnectionManager(getServerPoolName());

        int totalProspectos = 0;
        int totalInactivos = 0;
        if (connection.executeQuery(getQuery())) {
            int count = 0;
            while (connection.next()) {
                // Each row gets ten cells in this order: IdAuto, name, status, time since
                // reservation, prospects, inactive, rejections, follow-ups, follow-ups per
                // prospect and a constant 0. The status is cell index 2, which the style key below
                // targets.
                getResponseScript().addGridRow();
                String idAuto = connection.getString("IdAuto");
                getResponseScript().setGridValue(idAuto);

                String auto = connection.getString("Nombre");
                getResponseScript().setGridValue(auto);

                // A fresh Inventario lookup is done for each car by serial number, so every row
                // costs one extra query on top of the helper queries.
                Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
                inventario.search("NoSerie='" + connection.getString("NoSerie") + "'");

                // getStatus must run before the styling call because it sets the color field that
                // the call reads.
                getResponseScript().setGridValue(getStatus(inventario));
                // The style key is grid id, zero-based row counter and column 2, so count must
                // rise once per row to stay in step with addGridRow.
                getResponseScript().setStyleTo("ObjetivosDeVentaGrid." + count + ".2", "color",  color);
                // getTiempoPromedio gives whole days since the Apartado date, counted in minutes.
                // A car reserved two days ago gives 2880, which getMinutesToElapsedTime then
                // formats.
                getResponseScript().setGridValue(getMinutesToElapsedTime(getTiempoPromedio(connection.getString("Apartado"))));
                int prospectos = connection.getInt("Prospectos");
                getResponseScript().setGridValue("" + prospectos);
                // The running total and the displayed cell each run getInactivos, so this is one
                // identical query done twice per row.
                totalInactivos += getInactivos(connection.getString("IdProducto"));
                getResponseScript().setGridValue("" + getInactivos(connection.getString("IdProducto")));
                getResponseScript().setGridValue(getRechazos(connection.getString("IdProducto")));
                int totalSeguimientos = getSeguimientos(connection.getString("IdProducto"));
                getResponseScript().setGridValue("" + totalSeguimientos);
                // Integer division truncates: 7 follow-ups over 3 prospects shows 2. A row with
                // zero prospects throws ArithmeticException, which ends the whole build at the
                // catch below and leaves the response only partly filled.
                getResponseScript().setGridValue("" + (totalSeguimientos / prospectos));

                // The last column is always filled with 0.
                getResponseScript().setGridValue("0");
                totalProspectos += prospectos;
                count++;
            }
        }
        // Closed only after the loop, since the loop reads from this cursor until the last row.
        connection.close();

        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Loads the executive's record, whose MetaVenta goal drives both summaries.
        ejecutivos.search("IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo")) + "'");

        // Counts distinct prospects with a sale registered in the window. It is not limited to the
        // cars listed in the grid.
        int noVentas = getVentasDelMes();
        int metaVenta = ejecutivos.getInt("MetaVenta");
        SummaryView summary = new SummaryView("ObjetivosDeVentaSummary", "Objetivos de Venta");
        // Conversion as an integer percentage: 3 sales over 40 prospects gives 300 / 40 = 7. With
        // no prospects it is 0 rather than a division by zero.
        int conversionHistorica = (totalProspectos == 0) ? 0 : (noVentas * 100 / totalProspectos);
        // Average days from first contact to delivery per prospect: a 90-day sum over 30 prospects
        // gives 3. The zero guard mirrors the one above.
        long velocidadConversionHistorica = (totalProspectos == 0) ? 0 : (getVelocidadConversionHistorica()/totalProspectos);
        getObjetivosDeVenta(summary, totalProspectos, metaVenta, conversionHistorica, velocidadConversionHistorica);
        getResponseScript().setContainerContent("ObjetivosDeVentaLeftSummary", summary.getContent());

        summary = new SummaryView("ProyeccionSummary", "Proyeccion");
        // Projection uses only prospects not flagged inactive, e.g. 50 prospects with 5 inactive
        // gives 45.
        int totalProspectosMenosInactivos = totalProspectos - totalInactivos;
        getProyeccion(summary, noVentas, metaVenta, totalProspectosMenosInactivos, conversionHistorica);
        getResponseScript().setContainerContent("ObjetivosDeVentaCenterSummary", summary.getContent());
        } catch (ArithmeticException ae) {
            ae.printStackTrace();
        }
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b inside a quoted literal. Null is returned as null, which string
        // concatenation turns into the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Writes a two-column, four-row table. Its goal cell opens a modal that carries the three
     * totals as parameters, and UpdateMetaVentaPage reads parameters of the same names to redraw
     * this summary after saving a new goal, without rerunning the queries.
     */
    private void getObjetivosDeVenta(SummaryView summary, int totalProspectos, int metaVenta, int conversionHistorica, long velocidadConversionHistorica) {
        summary.addTable();
        summary.addTableHeader("Indicador", 96);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 30);

        summary.addTableRow();
        summary.addTableData("META DE VENTA");
        summary.addTableData(getIntegerFormat(metaVenta)).openModalDialog("onclick", "Meta de Venta", getURL("coaching/seminuevos/ventas/meta/venta.html"), 320, 200).
                addParameter("totalProspectos", totalProspectos).
                addParameter("conversionHistorica", conversionHistorica).
                addParameter("velocidadConversionHistorica", velocidadConversionHistorica);

        summary.addTableRow();
        summary.addTableData("PROSPECTOS");
        summary.addTableData(getIntegerFormat(totalProspectos));

        summary.addTableRow();
        summary.addTableData("VELOCIDAD DE CONVERSION HISTORICA");
        summary.addTableData(getIntegerFormat(velocidadConversionHistorica));

        summary.addTableRow();
        summary.addTableData("CONVERSION HISTORICA");
        summary.addTableData(getIntegerFormat(conversionHistorica));
    }
    /**
     * Projected sales are active prospects times conversion percent over 100, e.g. 45 × 7 / 100 =
     * 3. Absorption is sales times 100 over the goal, e.g. 3 sales against a goal of 10 gives 30,
     * and a goal of 0 shows "0".
     */
    private void getProyeccion(SummaryView summary, int noVentas, int metaVenta, int totalProspectosMenosInactivos, int conversionHistorica) {
        summary.addTable();
        summary.addTableHeader("Indicador", 96);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
        summary.addTableRow();
        summary.addTableData("VENTAS DEL MES");
        summary.addTableData(getIntegerFormat(noVentas));
        summary.addTableRow();
        summary.addTableData("VENTAS PROYECTADAS");
        summary.addTableData(getIntegerFormat(totalProspectosMenosInactivos * conversionHistorica / 100));
        summary.addTableRow();
        summary.addTableData("ABSORCION SOBRE LA META DE VENTA");
        summary.addTableData((metaVenta == 0) ? "0" : getIntegerFormat(noVentas * 100 / metaVenta));
        summary.addTableRow();
        summary.addTableData("DIAS RESTANTES DEL PERIODO");
        summary.addTableData(getIntegerFormat(getDiasRestantesDelMes()));
    }

    /**
     * Sums the Inactivo flag over the executive's prospects for one product. It returns 0 when the
     * query fails or yields no row.
     */
    private int getInactivos(String idProducto) {
        int totalInactivos = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryInactivos(idProducto))) {
            if (connectionManager.next()) {
                totalInactivos = connectionManager.getInt("Inactivos");
            }
        }

        connectionManager.close();

        return totalInactivos;
    }

    /**
     * Returns the count as text and keeps "0" when no row comes back. With GROUP BY, no matching
     * prospect means no row at all.
     */
    private String getRechazos(String idProducto) {
        String totalInactivos = "0";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryRechazos(idProducto))) {
            if (connectionManager.next()) {
                totalInactivos = connectionManager.getString("Rechazos");
            }
        }

        connectionManager.close();

        return totalInactivos;
    }

    /**
     * Reads the Prospectos alias of the follow-up query, which is the number of distinct prospects
     * with at least one follow-up. It defaults to 0 when nothing matches.
     */
    private int getSeguimientos(String idProducto) {
        int totalInactivos = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQuerySeguimientos(idProducto))) {
            if (connectionManager.next()) {
                totalInactivos = connectionManager.getInt("Prospectos");
            }
        }

        connectionManager.close();

        return totalInactivos;
    }
    /**
     * Sold units are red. Otherwise a unit with an IdProspecto is APARTADO: green when that
     * prospect's owner is the current executive, yellow when the owner differs or the prospect is
     * not found. A unit with no IdProspecto is DISPONIBLE in black.
     */
    private String getStatus(Inventario inventario){
        String status = "DISPONIBLE";
        color = "black";
        if (inventario.getBoolean("Vendido")) {
            status = "VENDIDO";
            color = "red";
        } else if(!inventario.isEmpty("IdProspecto")) {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + inventario.getValue("IdProspecto") + "'");
            status = "APARTADO";
            if(!prospectos.isEmpty() && prospectos.getValue("IdPropietario").equals(getParameter("IdEjecutivo")))
                color = "green";
            else
                color = "yellow";
        }

        return status;
    }

    /**
     * Joins inventory, prospects and the car catalog across three databases, keeps the dealer from
     * the session and the executive from the request, and groups by car. The window runs from
     * midnight on the first day of last month to 23:59:59 today.
     */
    private String getQuery() {
        return "SELECT \n"
                + "     b.IdAuto, c.nombre, a.IdProducto, COUNT(distinct b.Idprospecto) AS Prospectos, a.NoSerie, Apartado FROM\n"
                + "    " + getDataBaseInventario() + ".inventario a,\n"
                + "    " + getDealerDatabase() + ".prospectos b,\n"
                + "    " + getCorporateCatalogsSeminuevos() + ".autos c\n"
                + "WHERE\n"
                + "    a.IdProducto = b.IdProducto And\n"
                + "    a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And\n"
                + "    b.idauto=c.idauto And b.IdPropietario='" + escapeSql(getParameter("IdEjecutivo")) + "' \n"
                + "        AND b.PrimerContacto BETWEEN CONCAT(DATE_ADD(CAST(CONCAT(YEAR(NOW()), '-', MONTH(NOW()), '-01')\n"
                + "                    AS DATE),\n"
                + "                INTERVAL - 1 MONTH),\n"
                + "            ' 00:00:00') AND CONCAT(CAST(NOW() AS DATE), ' 23:59:59')\n"
                + "            group by b.IdAuto order by c.nombre";
    }

    /**
     * SUM of the Inactivo flag over the same executive, product and first-contact window as the
     * main query.
     */
    private String getQueryInactivos(String idProducto) {
        return "SELECT \n"
                + "     sum(Inactivo) As Inactivos\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".prospectos\n"
                + "WHERE\n"
                + "    IdPropietario = '" + escapeSql(getParameter("IdEjecutivo")) + "'\n"
                + "        AND IdProducto = '" + idProducto + "' \n"
                + "        AND PrimerContacto BETWEEN CONCAT(DATE_ADD(CAST(CONCAT(YEAR(NOW()), '-', MONTH(NOW()), '-01')\n"
                + "                    AS DATE),\n"
                + "                INTERVAL - 1 MONTH),\n"
                + "            ' 00:00:00') AND CONCAT(CAST(NOW() AS DATE), ' 23:59:59')\n"
                + "ORDER BY PrimerContacto DESC";
    }

    /**
     * Inner joins mean a prospect is counted only if it has a follow-up, a catalog car, a source,
     * a closing type and a Rechazos row. Missing any of these drops it from the count.
     */
    private String getQueryRechazos(String idProducto) {
        return "Select "
                + "\n\t\t\t\ta.IdAuto, "
                + "\n    Count(Distinct a.IdProspecto) As Rechazos"
                + "\n        From"
                + "\n                " + getDealerDatabase() + ".Prospectos a,"
                + "\n                " + getDealerDatabase() + ".Seguimientos b,"
                + "\n                " + getCorporateCatalogsSeminuevos() + ".Autos c,"
                + "\n                " + getBrandDatabase() + ".Fuentes d,"
                + "\n                " + getBrandDatabase() + ".TiposDeCierre e,"
                + "\n                " + getDealerDatabase() + ".Rechazos f"
                + "\n        Where"
                + "\n                a.IdProspecto = b.IdProspecto"
                + "\n        And a.IdAuto = c.IdAuto"
                + "\n        And a.IdFuente = d.IdFuente"
                + "\n        And a.IdTipoDeCierre = e.IdTipoDeCierre"
                + "\n        And a.IdProspecto = f.IdProspecto"
                + "\n        And a.PrimerContacto Between Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01')"
                + "\n                    As Date),"
                + "\n                Interval - 1 Month),"
                + "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"
                + "\n        And a.IdPropietario = '" + escapeSql(getParameter("IdEjecutivo")) + "'"
                + "\n        And a.IdProducto='" + idProducto + "'"
                + "\n                group by a.IdAuto;";
    }

    /**
     * Counts distinct prospects of this product that have at least one row in Seguimientos, within
     * the same first-contact window.
     */
    private String getQuerySeguimientos(String idProducto) {
        return "Select "
                + "\n                a.IdAuto,"
                + "\n                Count(Distinct a.IdProspecto) As Prospectos"
                + "\n        From"
                + "\n                " + getDealerDatabase() + ".Prospectos a,"
                + "\n                " + getDealerDatabase() + ".Seguimientos b,"
                + "\n                " + getCorporateCatalogsSeminuevos() + ".Autos c"
                + "\n        Where"
                + "\n                a.IdProspecto = b.IdProspecto"
                + "\n        And a.IdAuto = c.IdAuto"
                + "\n        And a.PrimerContacto Between "
                + "\n                        Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval - 1 Month), ' 00:00:00') And "
                + "\n                        Concat(Cast(Now() As Date), ' 23:59:59')"
                + "\n        And a.IdPropietario = '" + escapeSql(getParameter("IdEjecutivo")) + "'"
                + "\n        And a.IdProducto='" + idProducto + "'"
                + "\n        group by a.IdAuto;";
    }

    /**
     * Filters on the sale's Registro date instead of the prospect's first contact, and counts
     * distinct prospects, so several sales for one prospect count once.
     */
    private String getQueryVentas() {
        return "Select "
                + "\n                Count(Distinct IdProspecto) As Count"
                + "\n        From"
                + "\n                " + getDealerDatabase() + ".Ventas "
                + "\n        Where"
                + "\n        Registro Between "
                + "\n                        Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval - 1 Month), ' 00:00:00') And "
                + "\n                        Concat(Cast(Now() As Date), ' 23:59:59')"
                + "\n        And IdEjecutivo = '" + escapeSql(getParameter("IdEjecutivo")) + "'\n";
    }

    /**
     * Values containing "1900" give 0. Otherwise the result is the minutes between midnight of the
     * given date and midnight of today, so hours and minutes never affect it. A parse failure is
     * printed and also yields 0.
     */
    private long getTiempoPromedio(String fecha) {

        long dif = 0;
        if (!fecha.contains("1900")) {
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date now = new Date();
                Date fechacalendar = dateFormat.parse(fecha);
                // Formats now and parses it back so both dates go through the same pattern before
                // their year, month and day are read with obtenerDatoFecha.
                Date fechacalendarSeguimiento = dateFormat.parse(dateFormat.format(now));
                Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendar), obtenerDatoFecha("MM", fechacalendar), obtenerDatoFecha("dd", fechacalendar));
                long inicio = cal.getTimeInMillis();
                Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarSeguimiento), obtenerDatoFecha("MM", fechacalendarSeguimiento), obtenerDatoFecha("dd", fechacalendarSeguimiento));
                long fin = cal2.getTimeInMillis();
                dif = fin - inicio;
                dif = dif / (60 * 1000);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return dif;
    }

    private int getVentasDelMes() {
        int count = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryVentas())) {
            if (connectionManager.next()) {
                count = connectionManager.getInt("Count");
            }
        }

        connectionManager.close();

        return count;
    }

    /**
     * getActualMaximum gives the real length of the current month (28 to 31), so the date lands on
     * that month's last day. Only the day fields are used by getDiasRestantesDelMes.
     */
    private Date getUltimoDiaDelMes() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.getActualMaximum(Calendar.DAY_OF_MONTH), cal.get(Calendar.ERA), cal.getMaximum(Calendar.ERA), cal.getMaximum(Calendar.ERA));
        return cal.getTime();
    }

    /**
     * Whole days from today to the month's last day, both taken at midnight: 0 on the last day,
     * and 11 on day 20 of a 31-day month.
     */
    private long getDiasRestantesDelMes() {

        long dif = 0;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = new Date();
            Date fechacalendar = dateFormat.parse(dateFormat.format(now));
            Date fechacalendarUltimoDia = dateFormat.parse(dateFormat.format(getUltimoDiaDelMes()));
            Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendar), obtenerDatoFecha("MM", fechacalendar), obtenerDatoFecha("dd", fechacalendar));
            long inicio = cal.getTimeInMillis();
            Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarUltimoDia), obtenerDatoFecha("MM", fechacalendarUltimoDia), obtenerDatoFecha("dd", fechacalendarUltimoDia));
            long fin = cal2.getTimeInMillis();
            dif = fin - inicio;
            dif = dif / (24 * 60 * 60 * 1000);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dif;
    }

    /**
     * Adds up the per-sale day counts and skips negative ones, where delivery comes before first
     * contact. Rows that fail to parse add 0.
     */
    private long getVelocidadConversionHistorica() {
        long velocidadConversionHistorica = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryVelocidadConversionHistorica())) {
            while (connectionManager.next()) {
                long num = getVelocidadConversionHistorica(connectionManager.getString("PrimerContacto"), connectionManager.getString("Entrega"));
                if(num >= 0){
                    velocidadConversionHistorica += num;
                }
            }
        }

        connectionManager.close();

        return velocidadConversionHistorica;
    }
    /**
     * Whole days between the two dates at midnight of each. DateFormat.parse reads only a leading
     * match, so values with trailing seconds still parse.
     */
    private long getVelocidadConversionHistorica(String primerContacto, String entrega){
        long dif = 0;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date fechacalendar = dateFormat.parse(primerContacto);
            Date fechacalendarSeguimiento = dateFormat.parse(entrega);
            Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendar), obtenerDatoFecha("MM", fechacalendar), obtenerDatoFecha("dd", fechacalendar));
            long inicio = cal.getTimeInMillis();
            Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarSeguimiento), obtenerDatoFecha("MM", fechacalendarSeguimiento), obtenerDatoFecha("dd", fechacalendarSeguimiento));
            long fin = cal2.getTimeInMillis();
            dif = fin - inicio;
            dif = dif / (24*  60 * 60 * 1000);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dif;
    }
    /**
     * Pairs each sale registered in the window with its prospect's first contact. Deliveries in
     * year 1900 are excluded, the same value getTiempoPromedio skips.
     */
    private String getQueryVelocidadConversionHistorica() {
        return "Select "
                + "\n                a.PrimerContacto, b.Entrega"
                + "\n        From"
                + "\n                " + getDealerDatabase() + ".Prospectos a,"
                + "\n                " + getDealerDatabase() + ".Ventas b "
                + "\n        Where"
                + "\n                a.IdProspecto = b.IdProspecto"
                + "\n        And b.Registro Between "
                + "\n                        Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval - 1 Month), ' 00:00:00') And "
                + "\n                        Concat(Cast(Now() As Date), ' 23:59:59')"
                + "\n        And a.IdPropietario = '" + escapeSql(getParameter("IdEjecutivo")) + "' And Year(b.Entrega) <> 1900\n";
    }
}
