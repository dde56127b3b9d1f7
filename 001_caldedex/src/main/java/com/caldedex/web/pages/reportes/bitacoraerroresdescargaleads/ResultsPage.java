/*
 * Runs the LOGLEADS query from the inherited getSummarySentence, shows each logged lead request as
 * a table row with a count total, and writes the table into the ResponseContainerId container.
 * Before showing it, the end date is checked against today and the day span against the
 * DiasConsultaReporte session limit. If either check fails, an error message is shown instead of
 * the table. The table is built in full before the checks, so the query runs in every case.
 */
package com.caldedex.web.pages.reportes.bitacoraerroresdescargaleads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage
{

    public ResultsPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        // Each row fills these six columns by position.
        TableView grid = new TableView("ProspectosRecepcion");
        grid.addColumn("IdRequest", "ID REQUEST", 7, CommonConstants.AlignType.Center);
        grid.addColumn("IDLEAD", "ID LEAD", 7, CommonConstants.AlignType.Center);
        grid.addColumn("XML", "XML", 40, CommonConstants.AlignType.Left);
        grid.addColumn("REGISTRO", "REGISTRO", 7, CommonConstants.AlignType.Center);
        grid.addColumn("STATUS", "STATUS", 7, CommonConstants.AlignType.Center);
        grid.addColumn("MENSAJE", "MENSAJE", 7, CommonConstants.AlignType.Center);

        String fechafin = "1900-01-01";
        String fechainicio = "1900-01-01";

        // These strings take the raw parameters, and the query below reads the parameters again
        // through getSummarySentence.
        if (this.isValidParameter("IdFechaInicioYear") && this.isValidParameter("IdFechaInicioMonth") && this.isValidParameter("IdFechaInicioDay"))
        {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
        }

        if (this.isValidParameter("IdFechaFinYear") && this.isValidParameter("IdFechaFinMonth") && this.isValidParameter("IdFechaFinDay"))
        {
            fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
        }

        //Filtros de Busqueda y Contador
        int total = 0;
        try
        {
            ConnectionManager ConnectionManagerSistemaSearch = getConnectionManager(getServerPoolName());

            if (ConnectionManagerSistemaSearch.executeQuery(getSummarySentence(false)))
            {
                while (ConnectionManagerSistemaSearch.next())
                {
                    grid.addRow();
                    grid.setValue(ConnectionManagerSistemaSearch.getString("IDREQUEST"));
                    grid.setValue(ConnectionManagerSistemaSearch.getString("IDLEAD"));
                    
                    // Angle brackets in the stored XML are replaced with &lt and &gt so the
                    // payload is not passed to the page as markup.
                    String aux=ConnectionManagerSistemaSearch.getString("xml").replaceAll("<", "&lt");
                    aux=aux.replaceAll(">", "&gt");
                    
                    grid.setValue(aux);
                    
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Parsing and then formatting puts registro into the form yyyy-MM-dd HH:mm:ss
                    // and drops any trailing fractional seconds; a value that does not parse
                    // throws ParseException, which leaves the loop for the catch below with no
                    // total row added.
                    grid.setValue(String.valueOf(formatter.format(formatter.parse(ConnectionManagerSistemaSearch.getString("registro")))));
                    grid.setValue(ConnectionManagerSistemaSearch.getString("status"));
                    grid.setValue(ConnectionManagerSistemaSearch.getString("mensaje"));
                    

                    total++;
                }

                // The total row holds the row count in column 1 and blanks in the other cells.
                grid.addTotalRow();
                grid.setValue(0, "Total");
                grid.setValue(1, "" + total);
                grid.setValue(2, "");
                grid.setValue(3, "");
                grid.setValue(4, "");
                grid.setValue(5, "");

            }
            ConnectionManagerSistemaSearch.close();
        } catch (ParseException ex)
        {
            // Only ParseException is caught; it is logged through java.util.logging, and the
            // validation and rendering below still run.
            Logger.getLogger(ResultsPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        Calendar c = Calendar.getInstance();

        Calendar fechaInicio = new GregorianCalendar();
        // Calendar.set takes a zero-based month, so 1 is subtracted from the form's month.
        fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));

        Calendar fechaFin = new GregorianCalendar();
        // Both calendars keep the time of day from when they were created, so the two instants
        // differ almost only by date, and rounding to whole days also absorbs a one-hour
        // daylight-saving shift.
        fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));

        // The span in milliseconds, counted as days elapsed plus one (dias). For example, a 10-day
        // span gives 11.
        c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
        long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;

        SimpleDateFormat formatterCalendar = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Only the date fields are set, so the time of day comes from Calendar.getInstance, taken
        // just before now; an end date of today is therefore not after now, and only a later day
        // fails.
        Calendar fechafinvalidar = Calendar.getInstance();
        fechafinvalidar.set(Calendar.YEAR, getParameterInteger("IdFechaFinYear"));
        fechafinvalidar.set(Calendar.MONTH, getParameterInteger("IdFechaFinMonth") - 1);
        fechafinvalidar.set(Calendar.DATE, getParameterInteger("IdFechaFinDay"));

        Date fechafinDate = fechafinvalidar.getTime();

        Date now = new Date();

        //Validacion de fecha no mayor que la actual.
        if (fechafinDate.after(now))
        {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Reporte Análisis de Descargas de Leads");
            this.getResponseScript().addError("La fecha del reporte no puede ser mayor al día de hoy");
            this.getResponseScript().showMessage();
        } //Validación del plazo de consulta del reporte
        else if ((dias >= getSessionInteger("DiasConsultaReporte")) && (dias != 365))
        {
            // This branch runs when dias is at least the DiasConsultaReporte session limit, unless
            // the span is exactly 365 days: with a limit of 31, the 1st to the 31st gives 31 and
            // lands here, while the 1st to the 30th passes.
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Reporte Prospectos Capturados de Recepción");
            this.getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
            this.getResponseScript().showMessage();
        } //Flujo normal
        else
        {
            // On the normal path, the container's content is replaced with the table built above.
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
        }
    }
}
