/*
 * Checks whether a vehicle demo can be booked at a chosen slot, then routes to the demo form
 * either in place or in a separate desktop window. Without IdProductoDemo it only shows an error.
 * The slot start comes verbatim from Programada when that is sent, and is otherwise built from the
 * Scheduler* fields. The vehicle's Intervalo from the demo inventory sets the conflict window
 * searched in Demostraciones. The FechaAnterior system parameter decides whether past slots are
 * refused. getResponse picks in-place navigation or a window from follow-up and task ids held in
 * the session, or from the NuevoSeguimientoMicroCiclos and AccionRapida flags.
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

public class OpendesktopDemosPage extends CALDEDEXCommonComponents {
    public OpendesktopDemosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        // Without a product, no inventory lookup or demo search runs.
        if(isValidParameter("IdProductoDemo"))
        {
            String dateSearch="";
            if(isValidParameter("Programada"))
            {
               // Programada has to be in "yyyy-MM-dd HH:mm" form, because it feeds convertFecha,
               // the future-date parse and the SQL range unchanged.
               String s = getToken(getParameter("Programada"));
               dateSearch=s;
            }else{
                 // Hour and minute are zero-padded below 10, the year only when below 10. Example:
                 // 2024, 5, 7, 9, 5 give "2024-5-7 09:05".
                 dateSearch =(getParameterInteger("SchedulerYear") < 10)?"0":"";
                 dateSearch += getParameterInteger("SchedulerYear");
                 dateSearch += "-"+getParameterInteger("SchedulerMonth");
                 dateSearch += "-"+getParameterInteger("SchedulerDay");
                 dateSearch += " "+((getParameterInteger("SchedulerHour") < 10)?"0":"");
                 dateSearch += getParameterInteger("SchedulerHour");
                 dateSearch += ":"+((getParameterInteger("SchedulerMinute") < 10)?"0":"");
                 dateSearch += getParameterInteger("SchedulerMinute");
            }
           
            // Only the exact value "0" enables the future-date check.
            String validarParametro = getParametroDeSistema("Demostraciones", "FechaAnterior");
            String mensaje = "";
             DateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          
             // The product id serves as the VIN in the inventory and as NoMotor in the demo
             // search, with single quotes doubled in both filters.
             String IdProductoDemo = getToken(getParameter("IdProductoDemo"));
             InventariosAutosDemo inventario = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
             inventario.search("VIN='" + IdProductoDemo.replace("'", "''") + "'");
             //Transforma el String a DATE
             String convertido = fechaHora.format(AddPage.addMinutesToDate(convertFecha(dateSearch), inventario.getInt("Intervalo") - 1));
           
            /*Valida si ya existe una una demostracion en esa fecha*/
             Demostraciones demo = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
             // The window runs from the start to the start plus Intervalo minus 1 minutes. With
             // Intervalo 30 and start "2024-5-7 09:05", the upper bound is "2024-05-07 09:34:00".
             demo.search("NoMotor = '"+IdProductoDemo.replace("'", "''")+"' And Fecha between '"+dateSearch.replace("'", "''")+"' And '"+convertido+"'");
            
             if("0".equals(validarParametro))
             {
               //comprobar q la fecha sea futura
                   DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                   Date fechaHoy = new Date();
                   Date fechacalendar = null;
                   try {
                       // SimpleDateFormat accepts the one-digit month and day that the built slot
                       // text can hold.
                       fechacalendar = dateFormat.parse(dateSearch);
                   } catch (ParseException ex) {
                       Logger.getLogger(OpendesktopDemosPage.class.getName()).log(Level.SEVERE, null, ex);
                   }
                 // A slot equal to now counts as past, since after() requires a strictly later
                 // time.
                 if(!fechacalendar.after(fechaHoy))
                      mensaje = "No se puede registrar demostraciones con fechas anteriores.";
             }
             // With the check off, or with a future slot, getResponse runs. For a past slot the
             // error shows only when no demo occupies the window; otherwise getResponse still runs
             // and decides between the clash message and the form.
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
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Demostraciones");
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
             }else{
                 getResponse(demo);
                 
             }
            }
        }else{
            // Shown instead of any lookup when IdProductoDemo is missing or not valid.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Demostraciones");
            getResponseScript().addError("Debe seleccionar auto de la Demostracion.");
            getResponseScript().showMessage();
        }
    }

    private void getResponse(Demostraciones demo)
    {
         // A clash needs an existing demo, a sent IdProspectoDemo, and a different IdProspecto on
         // that demo. Otherwise the code goes on to open the form.
         if(! demo.isEmpty() && isValidParameter("IdProspectoDemo") 
                             && ! getParameter("IdProspectoDemo").equals(demo.getValue("IdProspecto")))
         {
           getResponseScript().cleanMessage();
           getResponseScript().setMessageTitle("Demostraciones");
           getResponseScript().addError("Ya existe una demostracion en esa fecha.");
           getResponseScript().showMessage();  
         }else{   
           String programada = "";
           // Programada is appended only when sent; otherwise the form gets only the Scheduler
           // fields.
           if(isValidParameter("Programada")){
              programada = "&Programada="+getParameter("Programada")+"";
           }
           // Session keys are built by appending the IdSeguimiento parameter. For example,
           // IdSeguimiento 15 reads IdSeguimientoACumplir15 and IdTarea15.
           String  idSeguimiento = getSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"));
	   String  idTarea = getSessionVariable("IdTarea"+getParameter("IdSeguimiento"));
          
           if(idSeguimiento.isEmpty())
		{
			// When the helper gives an empty value, the raw HttpSession attribute is read instead.
			// String.valueOf turns a missing attribute into the text "null", which is mapped back
			// to empty.
			idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento")));
			if("null".equals(idSeguimiento))
			    idSeguimiento = "";
		}
		if(idTarea.isEmpty())
		{
			idTarea =  String.valueOf(request.getSession().getAttribute("IdTarea"+getParameter("IdSeguimiento")));
			if("null".equals(idTarea))
			    idTarea = "";
		}
           
            // In-place navigation is used when both the follow-up and task ids were found, or when
            // NuevoSeguimientoMicroCiclos or AccionRapida is present; that URL also carries
            // NuevoSeguimientoMicroCiclos and ModalResumen. Otherwise a desktop window titled
            // "Demostración" opens, with IdProspectoDemo first and without those two parameters.
            if((!idSeguimiento.isEmpty() && !idTarea.isEmpty()) || (isValidParameter("NuevoSeguimientoMicroCiclos")) || isValidParameter("AccionRapida")){
                    getResponseScript().navigateTo(
                                    getURL("demostraciones/add.html?"+
                                            "UrlReturn=A"+
                                            "&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")+
                                            "&UrlReturnS=A"+
                                            "&CumplimientoTarea="+getParameter("CumplimientoTarea")+
                                            "&IdSeguimiento="+getParameter("IdSeguimiento")+
                                            "&IdProspecto="+getParameter("IdProspecto")+
                                            "&SchedulerYear="+getParameter("SchedulerYear") +
                                            "&SchedulerMonth="+getParameter("SchedulerMonth") +
                                            "&SchedulerDay="+getParameter("SchedulerDay") +
                                            "&SchedulerHour="+getParameter("SchedulerHour")+ 
                                            "&SchedulerMinute="+getParameter("SchedulerMinute")+
                                            "&IdProductoDemo="+getParameter("IdProductoDemo")+
                                            "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+
                                            "&ModalResumen="+getParameter("ModalResumen")+
                                            "&IdProspectoDemo="+getParameter("IdProspectoDemo")+
                                            ""+programada), false);
            }else 
            getResponseScript().openDesktopPage("Demostración", 
                            getURL("demostraciones/add.html?IdProspectoDemo="+getParameter("IdProspectoDemo")+
                                            "&UrlReturn=A&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")+
                                            "&UrlReturnS=A"+
                                            "&CumplimientoTarea="+getParameter("CumplimientoTarea")+
                                            "&IdSeguimiento="+getParameter("IdSeguimiento")+
                                            "&IdProspecto="+getParameter("IdProspecto")+
                                            "&SchedulerYear="+getParameter("SchedulerYear") +
                                            "&SchedulerMonth="+getParameter("SchedulerMonth") +
                                            "&SchedulerDay="+getParameter("SchedulerDay") +
                                            "&SchedulerHour="+getParameter("SchedulerHour")+ 
                                            "&SchedulerMinute="+getParameter("SchedulerMinute")+
                                            "&IdProductoDemo="+getParameter("IdProductoDemo")+
                                            ""+programada),true,false);
      }
    
  }
   /**
    * Parses "yyyy-MM-dd HH:mm" text into a Date; on a ParseException it prints the stack trace and
    * returns null.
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
