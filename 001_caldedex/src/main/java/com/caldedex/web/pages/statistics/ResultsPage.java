/*
 * Shows the usage statistics detail for a date range only when the range spans no more days than
 * the session's DiasConsultaReporte limit. Otherwise it shows an info message stating that limit.
 * Each missing date part defaults to today's value.
 */
package com.caldedex.web.pages.statistics;

import com.caldedex.web.pages.WorkspacePage;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends WorkspacePage {

    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        int yearInicio = isValidParameter("DesdeEstadisticasYear") ? getParameterInteger("DesdeEstadisticasYear") : getCurrentYear();
        int monthInicio = isValidParameter("DesdeEstadisticasMonth") ? getParameterInteger("DesdeEstadisticasMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("DesdeEstadisticasDay") ? getParameterInteger("DesdeEstadisticasDay") : getCurrentDay();
        int year = isValidParameter("HastaEstadisticasYear") ? getParameterInteger("HastaEstadisticasYear") : getCurrentYear();
        int month = isValidParameter("HastaEstadisticasMonth") ? getParameterInteger("HastaEstadisticasMonth") : getCurrentMonth();
        int day = isValidParameter("HastaEstadisticasDay") ? getParameterInteger("HastaEstadisticasDay") : getCurrentDay();
	
        // Both calendars keep the current time of day from getInstance, so the difference comes
        // from the dates set here.
        cal1.set(yearInicio, monthInicio, dayInicio);
        cal2.set(year, month, day);
        long milis1 = cal1.getTimeInMillis();
        long milis2 = cal2.getTimeInMillis();

        long diff = milis2 - milis1;
        // Integer division truncates to whole days; for example, the 1st to the 31st of a month
        // gives 30. An end date before the start gives a negative count, which passes the check.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if(diffDays <= getSessionInteger("DiasConsultaReporte")) {
            // Profile 3 gets the prospect variant of the detail.
            if(getSessionInteger("IdPerfil") == 3){
                setElement(getWorkspaceEstadisiticasDeUsoProspectoDetail());                
            } else {
                setElement(getWorkspaceEstadisiticasDeUsoDetail());
            }            
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte");
            getResponseScript().addInfo("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionInteger("DiasConsultaReporte")  + " dias)");
            getResponseScript().showMessage();            
        }        
    }    
}
