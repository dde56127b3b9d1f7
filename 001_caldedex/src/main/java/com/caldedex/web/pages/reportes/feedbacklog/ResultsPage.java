/*
 * Answers a search or navigation submit for the GM request log report by writing control values
 * and grid rows into the response script. It first counts the matching log rows through
 * processLogSearch and derives the page count at 100 rows per page. It then stores the page labels
 * and the hidden paging values that getCurrentPageLog reads on the next request. Next it selects
 * MainGrid and adds one page of rows from getSummarySentence, escaping the XML columns. Last, it
 * checks the requested end date against today and the day span against a session limit, and shows
 * an error message when a check fails; the rows are already written by then.
 */
package com.caldedex.web.pages.reportes.feedbacklog;

import com.aire.common.utilities.database.ConnectionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Crea la pagina de resultados del reporte de log de peticiones GM.
 * Llena el grid con la pagina solicitada y valida el rango de fechas del reporte.
 */
public class ResultsPage extends FormPage
{

    /**
     * Constructor de la clase, se crean los resultados del reporte.
     *
     * @param request  - solicitud recibida por el aplicacion de servidor para el servicio especificado.
     * @param response - respuesta generado por la aplicacion de servidor para el servicio especificado.
     */
    public ResultsPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        String fechafin = "1900-01-01";
        String fechainicio = "1900-01-01";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay"))
        {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
        }

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay"))
        {
            fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
        }

        // The page is computed before the count; processLogSearch returns -1 when the count query
        // fails or yields no row.
        double page = getCurrentPageLog();
        double records = processLogSearch();
        // Pages are rounded up at 100 rows each: 250 records give 2 from the integer division plus
        // 1 for the remainder of 50, so 3, and 200 records give exactly 2; for -1 the division
        // gives 0 and -1 % 100 is -1, so pages stays 0 and the else branch runs.
        double pages = (long) records / 100;

        if (records % 100 > 0)
        {
            pages++;
        }

        if (pages > 0)
        {
            getResponseScript().setControlValue("MainGridPage", getDecimalFormat(page));
            getResponseScript().setControlValue("MainGridPageCount", getDecimalFormat(pages));
            getResponseScript().setControlValue("MainGridRecordCount", getDecimalFormat(records));

            // The page is capped at the last page before it is stored in MainGridCurrentPage, the
            // base for the next navigation; MainGridTotalPages is where the Last button jumps.
            if (page > pages)
            {
                page = pages;
            }

            getResponseScript().setControlValue("MainGridCurrentPage", page);
            getResponseScript().setControlValue("MainGridTotalPages", pages);
        }
        else
        {
            // With no rows or a failed count, every paging value is zeroed and the current page is
            // left empty.
            getResponseScript().setControlValue("MainGridPage", 0);
            getResponseScript().setControlValue("MainGridPageCount", 0);
            getResponseScript().setControlValue("MainGridRecordCount", 0);
            getResponseScript().setControlValue("MainGridCurrentPage", "");
            getResponseScript().setControlValue("MainGridTotalPages", 0);
        }

        // The grid calls below go to MainGrid, and cleanObject is called before any row is added.
        getResponseScript().setActiveObject("MainGrid");
        getResponseScript().cleanObject();

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        try
        {

            if (connection.executeQuery(getSummarySentence(false)))
            {
                while (connection.next())
                {
                    // Each row gets six values in the column order set by initGridLog; IdREquest
                    // is selected but not shown.
                    getResponseScript().addGridRow();
                    getResponseScript().setGridValue(connection.getString("IDPROSPECTO"));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String FECHA = connection.getString("FECHA");
                    // FECHA is parsed and formatted with the same pattern, and parse(String)
                    // accepts trailing text, so a fractional part after the seconds is dropped; a
                    // value that does not match throws ParseException, which ends the loop while
                    // the finally still closes the connection.
                    getResponseScript().setGridValue(String.valueOf(dateFormat.format(dateFormat.parse(FECHA))));
                    getResponseScript().setGridValue(connection.getString("SERVICIO"));
                    getResponseScript().setGridValue(connection.getString("RESPONSE"));
                    // Replacing < and > and removing newlines keeps the XML as visible text inside
                    // the code element instead of being read as markup.
                    String aux = connection.getString("XMLREQUEST").replaceAll("<", "&lt").replaceAll(">", "&gt").replaceAll("\n", "");
                    getResponseScript().setGridValue("<code>" + aux + "</code>");
                    String aux2 = connection.getString("XMLRESPONSE").replaceAll("<", "&lt").replaceAll(">", "&gt").replaceAll("\n", "");
                    getResponseScript().setGridValue("<code>" + aux2 + "</code>");
                }
            }

        }
        catch (ParseException ex)
        {
            Logger.getLogger(ResultsPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            connection.close();
        }

        Calendar c = Calendar.getInstance();

        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months start at 0, so 1 is subtracted from the form's month.
        fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
        Calendar fechaFin = new GregorianCalendar();
        fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));
        // The difference in milliseconds is loaded into a calendar, and counted in days (plus one)
        // as the number of days in the range.
        c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
        // Both calendars keep the current time of day, so the difference is close to whole days
        // and rounding absorbs small offsets; equal dates give 0 plus 1, so one day counts as 1,
        // and the 1st to the 31st counts as 31.
        long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The end date keeps the current time of day and now is taken after it, so an end date of
        // today is not after now; only a later day triggers the error.
        Calendar fechafinvalidar = Calendar.getInstance();
        fechafinvalidar.set(Calendar.YEAR, getParameterInteger("IdFechaFinYear"));
        fechafinvalidar.set(Calendar.MONTH, getParameterInteger("IdFechaFinMonth") - 1);
        fechafinvalidar.set(Calendar.DAY_OF_MONTH, getParameterInteger("IdFechaFinDay"));

        Date fechafinDate = fechafinvalidar.getTime();
        Date now = new Date();
        // An end date after today is reported first; otherwise a span at or above the session
        // value DiasConsultaReporte is rejected unless it is exactly 365 days, so with a limit of
        // 31 a 30-day range passes and a 31-day range fails.
        if (fechafinDate.after(now))
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Análisis de Descargas de Leads");
            getResponseScript().addError("La fecha del reporte no puede ser mayor al día de hoy");
            getResponseScript().showMessage();
        }
        else if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365)
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Prospectos Capturados de Recepción");
            getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
            getResponseScript().showMessage();
        }
    }

    /**
     * Returns the row count from getSummarySentenceTotal, or -1 when the query fails, returns no
     * row or throws; both catches log under processDirectorySearch, and the inner one lets the
     * connection still be closed.
     */
    double processLogSearch()
    {
        double total = -1;
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());

            try
            {
                String s = getSummarySentenceTotal();

                if (connection.executeQuery(s) && connection.next())
                {
                    total = connection.getDouble("Total");
                }
            }
            catch (Exception e)
            {
                registerError("processDirectorySearch", e);
            }

            connection.close();
        }
        catch (Exception e)
        {
            registerError("processDirectorySearch", e);
        }

        return total;
    }
}
