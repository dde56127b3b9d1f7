/*
 * Checks the date range sent with a valuation search and runs the search only when the range is
 * allowed. The constructor builds start and end dates from six request parameters and turns their
 * gap into whole days. It compares that count with the session's DiasConsultaReporte limit. A bad
 * range shows an error in the response script; a good one closes the optional modal and runs
 * processResponseValuacionesSearch.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchValuacionPage extends IndexValuadorPage {

    /**
     * Tabla de valuaciones realizadas
     */
    public SearchValuacionPage(HttpServletRequest request,
                               HttpServletResponse response) {
        super(request, response);

        // 24 * 60 * 60 * 1000 = 86,400,000 milliseconds per day.
        long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000; //horas*minutos*segundos*milisegundos
        Calendar fechaInicio = new GregorianCalendar();
        Calendar fechaFin = new GregorianCalendar();

        // Calendar months are zero-based, so the request's month 1 becomes 0.
        fechaInicio.set(getParameterInteger("InicioValuacionServicioYear"),
                getParameterInteger("InicioValuacionServicioMonth") - 1, getParameterInteger("InicioValuacionServicioDay"));
        fechaFin.set(getParameterInteger("FinValuacionServicioYear"),
                getParameterInteger("FinValuacionServicioMonth") - 1, getParameterInteger("FinValuacionServicioDay"));

        Date fechaI = new Date(fechaInicio.getTimeInMillis());
        Date fechaF = new Date(fechaFin.getTimeInMillis());

        // Integer division drops any partial day, so a start and end on the same date give 0.
        long diferencia = (fechaF.getTime() - fechaI.getTime()) / MILLSECS_PER_DAY;
        // Rejected when the end is before the start, or when the gap exceeds the session limit,
        // except a gap of exactly 365. With a limit of 31, a gap of 40 fails, while 31 and 365
        // pass.
        if ((diferencia > getSessionInteger("DiasConsultaReporte") && diferencia != 365) || diferencia < 0) {

            if (diferencia < 0) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Valuaciones");
                getResponseScript().addError("Rango de fechas invalido, (Fecha Fin no es posterior a Fecha Inicio).");
                getResponseScript().showMessage();
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Valuaciones");
                getResponseScript().addError(
                        "Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
                getResponseScript().showMessage();
            }
        } else {
            // The modal is hidden only when the request carries a "modal" parameter, and before
            // the search result is sent.
            if (isValidParameter("modal")) {
                getResponseScript().hideModalDialog();
            }

            this.processResponseValuacionesSearch();

        }
    }
}
