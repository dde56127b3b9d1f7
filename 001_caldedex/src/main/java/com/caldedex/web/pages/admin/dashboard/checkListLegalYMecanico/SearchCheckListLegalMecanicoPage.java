/*
 * Handles a date-range filter for the legal and mechanical checklist dashboard. The constructor
 * reads the start and end dates from request parameters. If a start part is missing, it defaults
 * to thirty days before the database's current date; if an end part is missing, it defaults to
 * today. An inverted range produces only an error message. Otherwise the range goes to
 * processResponseValuacionesLegalMecanicoSearch and the SummaryResumen container is refilled with
 * a summary table. getResumenCheckListLegalMecanico builds that table by calling
 * getValuacionesResumenCheckList once per category, and each call runs a stored procedure in the
 * dealer database.
 */
package com.caldedex.web.pages.admin.dashboard.checkListLegalYMecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchCheckListLegalMecanicoPage extends CALDEDEXCommonCodeUnified {

    /**
     * All the work happens during construction: the response script is filled from the request, so
     * creating the object is what handles the request.
     */
    public SearchCheckListLegalMecanicoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Calendar now = Calendar.getInstance();
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        // Each date part falls back on its own when its parameter is not valid, so one request can
        // mix supplied and default parts. Every start fallback calls getFechaInicio, which runs
        // its own query.
        int yearInicio = isValidParameter("idFrameCheckListMecanicoInicioYear") ? getParameterInteger("idFrameCheckListMecanicoInicioYear") : getFechaInicio(true, false, false);
        int monthInicio = isValidParameter("idFrameCheckListMecanicoInicioMonth") ? getParameterInteger("idFrameCheckListMecanicoInicioMonth") : getFechaInicio(false, true, false);
        int dayInicio = isValidParameter("idFrameCheckListMecanicoInicioDay") ? getParameterInteger("idFrameCheckListMecanicoInicioDay") : getFechaInicio(false, false, true);
        // End-date parts default to the current year, month and day from the base class.
        int year = isValidParameter("idFrameCheckListMecanicoFinYear") ? getParameterInteger("idFrameCheckListMecanicoFinYear") : getCurrentYear();
        int month = isValidParameter("idFrameCheckListMecanicoFinMonth") ? getParameterInteger("idFrameCheckListMecanicoFinMonth") : getCurrentMonth();
        int day = isValidParameter("idFrameCheckListMecanicoFinDay") ? getParameterInteger("idFrameCheckListMecanicoFinDay") : getCurrentDay();

        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months are zero-based, hence the minus one. set keeps the time of day captured
        // at construction. Because fechaInicio is created before fechafin, equal dates are not
        // treated as an inverted range.
        fechaInicio.set(yearInicio, monthInicio - 1, dayInicio);
        String fechaInicioText = "" + format1.format(fechaInicio.getTime());

        Calendar fechafin = new GregorianCalendar();
        // GregorianCalendar is lenient by default, so an out-of-range part such as day 32 rolls
        // into the next month here, while the range strings below still carry the raw numbers.
        fechafin.set(year, month - 1, day);
        String fechaFinText = "" + format1.format(fechafin.getTime());

        // These range strings are built from the raw integers without zero padding; for example,
        // month 3 and day 7 give a suffix of -3-7. They are what the search and the summary
        // receive.
        String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
        String fin = year + "-" + month + "-" + day;

        // A start after the end only shows an error and leaves the SummaryResumen container as it
        // was.
        if (fechaInicio.after(fechafin)) {

            // The message area is cleared first so earlier messages are not shown alongside this
            // one.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Filtro de Presupuestos");
            getResponseScript().addError("Rango de fechas invalido, La fecha de Inicio no puede ser mayor a la Fecha de Fin");
            getResponseScript().showMessage();

        } else {
            

            // When the request carries a modal parameter, the modal dialog is hidden before the
            // results are shown.
            if (isValidParameter("modal")) {
                getResponseScript().hideModalDialog();
            }

            // The search handling runs before the summary is rebuilt and uses the same unpadded
            // range strings.
            processResponseValuacionesLegalMecanicoSearch(inicio, fin);

            // The container is emptied before the new table is inserted, so the previous summary
            // is replaced rather than added to.
            getResponseScript().cleanContainer("SummaryResumen");
            getResponseScript().setContainerContent("SummaryResumen", getResumenCheckListLegalMecanico(inicio, fin).getContent());
            
        }

    }

    /**
     * Returns one part of the date thirty days before the database server's current date. It
     * returns the year when the first flag is set, otherwise the month when the second is set,
     * otherwise the day, so the third flag is never tested. It returns 0 when the query yields no
     * row or fails.
     */
    public int getFechaInicio(boolean year, boolean month, boolean day) {

        // The date arithmetic is done in SQL, so the default follows the database clock. ADDDATE
        // with a negative interval steps back across month and year boundaries.
        String s = "SELECT \n"
                + "    YEAR(ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n"
                + "            INTERVAL - 30 DAY)) as a,\n"
                + "    MONTH(ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n"
                + "            INTERVAL - 30 DAY)) as b,\n"
                + "    DAY(ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n"
                + "            INTERVAL - 30 DAY)) as c";

        int dato = 0;
        try {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try {

                // Only the first row is read; the query has no FROM clause and yields a single
                // row.
                if (connection.executeQuery(s) && connection.next()) {
                    if (year) {
                        dato = connection.getInt("a");
                    } else if (month) {
                        dato = connection.getInt("b");
                    } else {
                        dato = connection.getInt("c");
                    }
                }
            } catch (Exception e) {
                // Query errors are logged through registerError but not rethrown, so the close
                // below still runs.
                registerError("getFechaInicio.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            // Catches failures from creating or closing the connection; dato stays 0 in that case.
            registerError("getFechaInicio", e);
        }

        return dato;
    }

    /**
     * Builds the summary table for the range from thirteen procedure calls, one per category, each
     * giving one count. Every data row shows a label, the count as a link to the search page with
     * an IdStatusSearch value, and the count's share of the overall total.
     */
    public SummaryView getResumenCheckListLegalMecanico(String inicio, String fin) {
        double totalesValuacion = 0;
        totalesValuacion = getValuacionesResumenCheckList(inicio, fin, "Todos");

        double solicitadas = getValuacionesResumenCheckList(inicio, fin, "Solicitadas");

        double valuacion = getValuacionesResumenCheckList(inicio, fin, "Valuacion");

        double propdeclinadas = getValuacionesResumenCheckList(inicio, fin, "Declinadas");

        double propNeg = getValuacionesResumenCheckList(inicio, fin, "Negociacion");

        // The types 1 to 5 give one count per proposal attempt. Their rows link with status 10
        // plus an IdPropuesta of the same number.
        double propnegociacion1 = getValuacionesResumenCheckList(inicio, fin, "1");
        double propnegociacion2 = getValuacionesResumenCheckList(inicio, fin, "2");
        double propnegociacion3 = getValuacionesResumenCheckList(inicio, fin, "3");
        double propnegociacion4 = getValuacionesResumenCheckList(inicio, fin, "4");
        double propnegociacion5 = getValuacionesResumenCheckList(inicio, fin, "5");

        double notomadeauto = getValuacionesResumenCheckList(inicio, fin, "NoTomaAuto");
        double tomadeauto = getValuacionesResumenCheckList(inicio, fin, "TomaAuto");
        double cancelaciones = getValuacionesResumenCheckList(inicio, fin, "Cancelaciones");
        // The combined figure adds the pending and in-process counts locally instead of asking the
        // procedure for it.
        double solicitadasVal = solicitadas + valuacion;

        SummaryView summary = new SummaryView("SummaryLegalMecanico");
        // An unnamed table is added before the named Resumen table that receives the rows below.
        summary.addTable();

        summary.addTable("Resumen");
        // Column widths 60, 20 and 20 add up to 100.
        summary.addTableHeader("Concepto", 60.0);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
        summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);

        summary.addTableRow();
        summary.addTableData("Total de valuaciones solicitadas");
        // The total row links with an empty IdStatusSearch, unlike every other row.
        summary.addTableData(getDecimalFormat(totalesValuacion)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "").addLink();
        // Every share is guarded against a zero total, which would give NaN for 0/0. This first
        // row divides the total by itself, so it shows a ratio of 1 whenever the total is nonzero.
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(totalesValuacion / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Pendientes de Valuación");
        summary.addTableData(getDecimalFormat(solicitadas)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "0").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(solicitadas / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Valuaciones en Proceso");
        summary.addTableData(getDecimalFormat(valuacion)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "3").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(valuacion / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Toma de Auto Declinada por la Agencia");
        summary.addTableData(getDecimalFormat(propdeclinadas)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "8").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propdeclinadas / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Propuestas en Negociación");
        // This row adds a Negociacion flag to its status 10 link, which sets it apart from the
        // per-attempt rows that use the same status.
        summary.addTableData(getDecimalFormat(propNeg)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "10").addParameter("Negociacion", true).addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propNeg / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("- Propuesta primer intento");
        summary.addTableData(getDecimalFormat(propnegociacion1)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "1").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propnegociacion1 / totalesValuacion));
        }
        summary.addTableRow();
        summary.addTableData("- Propuesta segundo intento");
        summary.addTableData(getDecimalFormat(propnegociacion2)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "2").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propnegociacion2 / totalesValuacion));
        }
        summary.addTableRow();
        summary.addTableData("- Propuesta tercer intento");
        summary.addTableData(getDecimalFormat(propnegociacion3)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "3").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propnegociacion3 / totalesValuacion));
        }
        summary.addTableRow();
        summary.addTableData("- Propuesta cuarto intento");
        summary.addTableData(getDecimalFormat(propnegociacion4)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "4").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propnegociacion4 / totalesValuacion));
        }
        summary.addTableRow();
        summary.addTableData("- Propuesta quinto intento");
        summary.addTableData(getDecimalFormat(propnegociacion5)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "5").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(propnegociacion5 / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Toma Realizada");
        summary.addTableData(getDecimalFormat(tomadeauto)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "4").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(tomadeauto / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Propuestas rechazadas por el cliente");
        summary.addTableData(getDecimalFormat(notomadeauto)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "5").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(notomadeauto / totalesValuacion));
        }

        summary.addTableRow();
        summary.addTableData("Valuaciones canceladas por el cliente");
        summary.addTableData(getDecimalFormat(cancelaciones)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "6").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(cancelaciones / totalesValuacion));
        }

        // A row with a single empty cell acts as a spacer before the combined row.
        summary.addTableRow();
        summary.addTableData("");

        summary.addTableRow();
        summary.addTableData("Pendientes de Valuación y Valuaciones en Proceso");
        // The link sends the string 03, made of the status codes used by the pending and
        // in-process rows. For example, 5 pending and 7 in process out of 24 give 12 and a ratio
        // of 0.5.
        summary.addTableData(getDecimalFormat(solicitadasVal)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "03").addLink();
        if (totalesValuacion == 0) {
            summary.addTableData(getPercentFormat(0.0));
        } else {
            summary.addTableData(getPercentFormat(solicitadasVal / totalesValuacion));
        }

        return summary;
    }

    /**
     * Runs the dealer database's ResumenSeminuevosLegalMecanico procedure for one category and
     * returns the IdValuacion column of its first row as a double. No row, or any exception, gives
     * 0, and exceptions are swallowed without logging.
     */
    private double getValuacionesResumenCheckList(String inicio, String fin, String Tipo) {
        double i = 0;
        try {

            String s = "Call " + getDealerDatabase() + ".ResumenSeminuevosLegalMecanico(";
            // The start gets 00:00:00 and the end 23:59:59 so the whole final day falls inside the
            // range; for example, an end of Y-3-7 becomes Y-3-7 23:59:59.
            s += "'" + inicio + " 00:00:00', ";
            s += "'" + fin + " 23:59:59', ";
            s += "'" + Tipo + "' ";
            s += ") ";

            // This method takes its connection from the base class's getConnectionManager, whereas
            // getFechaInicio constructs one directly.
            ConnectionManager connectionTotal = getConnectionManager(getServerPoolName());

            if (connectionTotal.executeQuery(s) && connectionTotal.next()) {
                i = connectionTotal.getDouble("IdValuacion");
            }
            connectionTotal.close();

        } catch (Exception e) {
        }
        return i;
    }

}
