/*
 * Checks whether a vehicle demo can be booked at a clicked calendar slot and, if so, sends the
 * user to the demo form. It builds a start time from the Scheduler* parameters and reads the
 * vehicle's Intervalo from the demo inventory by VIN. It then searches Demostraciones for a demo
 * on the same NoMotor from that start to start plus Intervalo minus one minute. When the
 * FechaAnterior system parameter is "0", a slot that is not in the future is rejected unless a
 * demo already sits there. getResponse either reports a clash with another prospect or navigates
 * to demostraciones/add.html.
 */
package com.caldedex.web.pages.scheduler;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;
import com.caldedex.web.pages.demostraciones.AddPage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpendesktopDemosBDCPage extends CALDEDEXCommonComponents {
    public OpendesktopDemosBDCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        // Builds the slot text that convertFecha and the SQL range use. The hour and minute get a
        // leading zero below 10; the year gets one only when it is below 10. Example: year 2024,
        // month 5, day 7, hour 9, minute 5 give "2024-5-7 09:05".
        String dateSearch =(getParameterInteger("SchedulerYear") < 10)?"0":"";
        dateSearch += getParameterInteger("SchedulerYear");
        dateSearch += "-"+getParameterInteger("SchedulerMonth");
        dateSearch += "-"+getParameterInteger("SchedulerDay");
        dateSearch += " "+((getParameterInteger("SchedulerHour") < 10)?"0":"");
        dateSearch += getParameterInteger("SchedulerHour");
        dateSearch += ":"+((getParameterInteger("SchedulerMinute") < 10)?"0":"");
        dateSearch += getParameterInteger("SchedulerMinute");
            
        // Only the exact value "0" turns on the future-date check; any other value sends every
        // slot straight to getResponse.
        String validarParametro = getParametroDeSistema("Demostraciones", "FechaAnterior");
        String mensaje = "";
         DateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      
        // The same product id is used as the VIN for the inventory lookup and as NoMotor for the
        // demo search. Single quotes are doubled before it goes into each filter.
        String IdProductoDemo = getToken(getParameter("IdProductoDemo"));
        InventariosAutosDemo inventario = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
        inventario.search("VIN='" + IdProductoDemo.replace("'", "''") + "'");
         //Transforma el String a DATE
        String convertido = fechaHora.format(AddPage.addMinutesToDate(convertFecha(dateSearch), inventario.getInt("Intervalo") - 1));

      
        /*Valida si ya existe una una demostracion en esa fecha*/
        Demostraciones demo = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
         // Finds demos of this vehicle whose Fecha falls between the slot start and convertido,
         // which is the start plus Intervalo minus 1 minutes, formatted with seconds. With
         // Intervalo 30 and start "2024-5-7 09:05", the range ends at "2024-05-07 09:34:00".
         demo.search("NoMotor = '"+IdProductoDemo.replace("'", "''")+"' And Fecha between '"+dateSearch.replace("'", "''")+"' And '"+convertido+"'");
        
         if("0".equals(validarParametro))
        {
          //comprobar q la fecha sea futura
              DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
              Date fechaHoy = new Date();
              Date fechacalendar = null;
              try {
                  // Parses the same slot text as convertFecha; SimpleDateFormat accepts the
                  // one-digit month and day here.
                  fechacalendar = dateFormat.parse(dateSearch);
              } catch (ParseException ex) {
                  // A parse failure is only logged, at SEVERE, under the OpendesktopDemosPage
                  // logger name.
                  Logger.getLogger(OpendesktopDemosPage.class.getName()).log(Level.SEVERE, null, ex);
              }
            // A slot equal to the current instant counts as past, because after() only passes a
            // strictly later time.
            if(!fechacalendar.after(fechaHoy))
                 mensaje = "No se puede registrar demostraciones con fechas anteriores.";
         }
         // Outcomes, in order: with the check off, getResponse runs; with a future slot,
         // getResponse runs; with a past slot and no demo in the window, the past-date error
         // shows; with a past slot and a demo already there, getResponse runs, which either
         // reports the clash or opens the form.
         if(!"0".equals(validarParametro))
         {
             getResponse(demo);
         }
         else if("".equals(mensaje))
         {
              getResponse(demo);
         }else{
           if(demo.isEmpty())
           {
            // Error dialog order: clear earlier messages, set the title, add the text, then show
            // it.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Demostraciones");
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
         }else{
             getResponse(demo);
             
         }
        }
    }
    /**
     * A clash is reported only when a demo exists in the window, IdProspectoDemo was sent, and
     * that demo's IdProspecto differs. Without IdProspectoDemo, an existing demo does not stop the
     * form from opening.
     */
    private void getResponse(Demostraciones demo) {
         if(! demo.isEmpty() && isValidParameter("IdProspectoDemo")
                             && ! getParameter("IdProspectoDemo").equals(demo.getValue("IdProspecto")))
         {
           getResponseScript().cleanMessage();
           getResponseScript().setMessageTitle("Demostraciones");
           getResponseScript().addError("Ya existe una demostracion en esa fecha.");
           getResponseScript().showMessage();
           return;
         }
            // Request values are copied raw into the query string. The add page gets SchedulerDay,
            // SchedulerHour and SchedulerMinute, but no year or month.
            getResponseScript().navigateTo(
                                    getURL("demostraciones/add.html?"+
                                            "UrlReturn=A"+
                                            "&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")+
                                            "&UrlReturnS=A"+
                                            "&IdProspecto="+getParameter("IdProspecto")+
                                            "&SchedulerDay="+getParameter("SchedulerDay") +
                                            "&SchedulerHour="+getParameter("SchedulerHour")+ 
                                            "&SchedulerMinute="+getParameter("SchedulerMinute")+
                                            "&IdProductoDemo="+getParameter("IdProductoDemo")+
                                            "&IdProspectoDemo="+getParameter("IdProspectoDemo")+
                                            ""));
    }
      /**
       * Parses "yyyy-MM-dd HH:mm" text into a Date; on a ParseException it prints the stack trace
       * and returns null.
       */
      public Date convertFecha(String fechaStr) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fecha = null;
        try {
            fecha = dateFormat.parse(fechaStr);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return fecha;

    }  
}
