/*
 * Checks the date range chosen in the daily action plan filters. If the range is allowed, it
 * renders the results into AccionDiariaResultsContainer; otherwise it shows an error. If any of
 * the six date parameters is invalid, nothing is rendered.
 */
package com.caldedex.web.pages.reportes.planacciondiaria;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        addLink(getStyle("toolbar.css"));
        
        if (isValidParameter("InicioYear") && 
            isValidParameter("InicioMonth") && 
            isValidParameter("InicioDay") &&
            isValidParameter("FinYear") && 
            isValidParameter("FinMonth") && 
            isValidParameter("FinDay")) {
            Calendar c = Calendar.getInstance();

            Calendar fechaInicio = new GregorianCalendar();
            // Calendar months are zero-based, hence the -1. Both calendars keep the current time
            // of day, so it cancels out in the difference.
            fechaInicio.set(getParameterInteger("InicioYear"), getParameterInteger("InicioMonth") - 1,
            getParameterInteger("InicioDay"));    
            Calendar fechaFin = new GregorianCalendar();
            fechaFin.set(getParameterInteger("FinYear"), getParameterInteger("FinMonth") - 1,
                getParameterInteger("FinDay"));    

            c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
            // The day count is inclusive: 1 to 10 January differ by 9 days of milliseconds, giving
            // 10. Rounding absorbs an hour gained or lost across a daylight saving change.
            long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
            // A range passes when it is shorter than the session's DiasConsultaReporte or exactly
            // 365 days long.
            if (dias < getSessionInteger("DiasConsultaReporte") ||
                dias == 365) {
                getResponseScript().cleanContainer("AccionDiariaResultsContainer");
                getResponseScript().setContainerContent("AccionDiariaResultsContainer", initPlanResultados().getContent());
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Plan de Acción Diaria");
                getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte")
                + " días).");
                getResponseScript().showMessage();
            }
        }
        
    }

}
