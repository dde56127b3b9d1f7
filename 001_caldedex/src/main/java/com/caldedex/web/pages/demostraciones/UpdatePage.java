/*
 * Saves edits to an existing demonstration drive. It finds the demo record by VIN, prospect and a
 * time window that starts at dateSearch and lasts the vehicle's Intervalo minutes, copies the
 * edited form fields onto it, optionally checks the start and end hours, and writes it back. Setup
 * from AddPage runs first through super. The outcome is reported through the response script,
 * which either closes the desktop page and reloads its parent or shows an error.
 */
package com.caldedex.web.pages.demostraciones;

import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends AddPage{
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
          super(request, response);
          
          DateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          
          // The demo inventory row for the VIN supplies Intervalo, the length of a demonstration
          // slot in minutes, which sets the end of the search window.
          InventariosAutosDemo InventariosAutosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
          
          InventariosAutosDemo.search("VIN='" + escapeSqlValue(getParameter("VIN")) + "'");
          
          // The window end is dateSearch plus Intervalo minutes, formatted to match Fecha; a slot
          // starting at 10:00 with Intervalo 45 ends at 10:45 on the same day.
          String Fechafin = dt.format(addMinutesToDate(convertFecha(getParameter("dateSearch")),InventariosAutosDemo.getInt("Intervalo")));
          
          Demostraciones Demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
          
          // Fecha must fall between dateSearch and that end, so the row matched is this vehicle's
          // demo for this prospect in that slot.
          Demostraciones.search("NoMotor = '" + escapeSqlValue(getParameter("VIN")) + "' And IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) + "' And Fecha between'" + escapeSqlValue(getParameter("dateSearch")) + "' And '" + Fechafin + "'");
          
          Demostraciones.setValue("Observaciones", getParameter("Observaciones"));
          Demostraciones.setValue("IdRuta", getParameter("IdRuta"));
          Demostraciones.setValue("Placas", getParameter("Placas"));
          Demostraciones.setValue("KmInicio", getParameter("KmInicio"));
          Demostraciones.setValue("KmFin", getParameter("KmFin"));  
          Demostraciones.setValue("Licencia", getParameter("Licencia")); 
          
          // Stays true unless the country-specific hour check below runs and finds the start later
          // than the end; when that check does not apply, any hours pass.
          boolean banHrValidacion = true;
            // The hour fields are stored and checked only for sessions whose IdPais is PE and
            // whose CotizacionPeru HabilitarCase system parameter is 1.
            if(getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")){
                String HrInicioValidar = getParameter("HrInicioHour") + ":" + getParameter("HrInicioMinute") + ":" + "00";
                String HrFinValidar = getParameter("HrFinHour") + ":" + getParameter("HrFinMinute") + ":" + "00";
                Demostraciones.setValue("HrInicio", HrInicioValidar );
                Demostraciones.setValue("HrFin", HrFinValidar);
                
                // Both calendars start from the current instant and only hour and minute are
                // replaced, so the comparison is between times on today's date; seconds and
                // milliseconds keep what the clock read at each getInstance call.
                Calendar HrFinValidarCalendar = Calendar.getInstance();   // this would default to now  
		HrFinValidarCalendar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrFinHour"));
		HrFinValidarCalendar.set(Calendar.MINUTE, getParameterInteger("HrFinMinute"));
                
                Calendar HrInicioValidarCalendar = Calendar.getInstance();   // this would default to now  
		HrInicioValidarCalendar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrInicioHour"));
		HrInicioValidarCalendar.set(Calendar.MINUTE, getParameterInteger("HrInicioMinute"));
                
                // A start of 10:30 and an end of 09:15 makes the start later, so the flag turns
                // false and the update is skipped.
                if(HrInicioValidarCalendar.after(HrFinValidarCalendar)){
                    banHrValidacion = false;
                }
            }
            if(banHrValidacion){
          
                if(Demostraciones.update(false)){
                    request.getSession().setAttribute("ReloadRequestDesktop", "1");

                        getResponseScript().reloadRequestDesktopParentPage();
                    getResponseScript().closeRequestDesktopPage();    

                }else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Demostracion");
                        getResponseScript().addError("Error al generar la demostracion.");
                        getResponseScript().showMessage();
                }
            }else{
                // The form fields were already copied onto the record, but nothing is written when
                // the hour check fails.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Demostracion");
                getResponseScript().addError("La Hora Fin debe ser mayor a la Hora Inicio.");
                getResponseScript().showMessage();
            }
    }
}
