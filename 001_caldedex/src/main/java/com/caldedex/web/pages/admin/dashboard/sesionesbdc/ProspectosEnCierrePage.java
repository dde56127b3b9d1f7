/*
 * Checks a closing-date range from the form before listing prospects in closing. All six year,
 * month and day parameters must be present, or the page does nothing. The span in whole days is
 * compared with the session's DiasConsultaReporte limit. A span that is too large shows an error;
 * otherwise ListProspectosEnCierreGrid is cleared and reloaded.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosEnCierrePage extends FormPageCitasGeneradas
{
  public ProspectosEnCierrePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    if(isValidParameter("InicioDeCierreYear") && isValidParameter("InicioDeCierreMonth") && isValidParameter("InicioDeCierreDay") && isValidParameter("FinDeCierreYear") && isValidParameter("FinDeCierreMonth") && isValidParameter("FinDeCierreDay"))
    {
      // 86,400,000 milliseconds in a day, used to turn the millisecond difference into days.
      long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
      Calendar today = Calendar.getInstance(); // Validacion de periodo de fecha
      Calendar fechaInicio = new GregorianCalendar();
      // Calendar months are zero-based, so 1 is subtracted from the form's month.
      fechaInicio.set(getParameterInteger("InicioDeCierreYear"), getParameterInteger("InicioDeCierreMonth") - 1, getParameterInteger("InicioDeCierreDay"));
      Date fechaI = new Date(fechaInicio.getTimeInMillis());
      Calendar fechaFin = new GregorianCalendar();
      fechaFin.set(getParameterInteger("FinDeCierreYear"), getParameterInteger("FinDeCierreMonth") - 1, getParameterInteger("FinDeCierreDay"));
      Date fechaF = new Date(fechaFin.getTimeInMillis());
      // Both calendars keep the time of day at which they were created, and the integer division
      // truncates to whole days; for example, Jan 1 to Jan 31 gives 30.
      long diferencia = (fechaF.getTime() - fechaI.getTime()) / MILLSECS_PER_DAY;
      // A span at or above the limit is rejected, except a span of exactly 365 days, which passes.
      // For example, with a limit of 31, a 31-day span fails and a 30-day span lists.
      if((diferencia>=getSessionInteger("DiasConsultaReporte")) && (diferencia!=365))
      {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Confirmación de Cierre");
        getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
        getResponseScript().showMessage();
      }
      else
      {
        getResponseScript().setGridObject("ListProspectosEnCierreGrid");
        getResponseScript().cleanObject();

        processListProspectosEnCierre();
      }
    }
  }
}
