/*
 * Decides whether a follow-up can be rescheduled and then either opens the rescheduling page or
 * shows a message. The constructor first loads the follow-up matching IdProspecto and
 * IdSeguimiento. It then requires mostrarCitas and IdSeguimiento, a pending follow-up and the
 * user's permission before opening the page with the ids, return URLs and notification flags.
 */
package com.caldedex.web.pages.dashboard;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectReprogramarCitaPage
  extends CALDEDEXCommonComponents
{
  /**
   * Starts empty and is not reassigned in this class, so UrlReturn is always sent blank.
   */
  String UrlReturn="";
  public RedirectReprogramarCitaPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    String idprospecto=getParameter("IdProspecto");
    String idseguimiento=getParameter("IdSeguimiento");
    // Sent twice, as EnviarNotificacion and as EnviarNotificacion2, both with the value 1.
    Integer enviarnotificacion = 1;
    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
    seguimientos.search("IdProspecto='"+escapeSql(idprospecto)+"' AND IdSeguimiento='"+escapeSql(idseguimiento)+"'");
    if(isValidParameter("mostrarCitas"))
    {
      
        if(isValidParameter("IdSeguimiento"))
        {                        
          // The follow-up counts as pending only when the text of Cumplida equals this 1900 value
          // exactly; any other value leads to the already-completed message.
          if("1900-01-01 00:00:00.0".equals(seguimientos.getValue("Cumplida")))
          {
            // For follow-ups of type P, or users with profile 7 or 8, nothing is shown, because
            // the following else belongs to the permission check and not to this condition.
            if (!getParameter("TipoSeguimiento").equalsIgnoreCase("P") && getSessionInteger("IdPerfil") != 7 && getSessionInteger("IdPerfil") != 8)
              if(getRestriccion("Seguimiento", "Reprogramar"))
                getResponseScript().openDesktopPage("Reprogramar Seguimiento", getURL("seguimientos/seguimientocumplir.html?IdSeguimiento="+getParameter("IdSeguimiento")+"&IdProspecto="+getParameter("IdProspecto")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")+"&reprogramarBoton=1&UrlReturn="+UrlReturn+"&UrlReturnS="+getParameter("UrlReturnS")+"&EnviarNotificacion="+enviarnotificacion+"&IdEjecutivoSesion="+getSessionValue("IdEjecutivo")+"&EnviarNotificacion2="+enviarnotificacion));
              else
              {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reprogramar la actividad");
                getResponseScript().addInfo("No tienes acceso a reprogramar Actividades");
                getResponseScript().showMessage();
              }
          }
          else
          {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reprogramar la actividad");
            getResponseScript().addInfo(""+seguimientos.getValue("Contacto")+" su actividad ya esta cumplida");
            getResponseScript().showMessage();
          }
        }
        else
        {
          getResponseScript().cleanMessage();
          getResponseScript().setMessageTitle("Reprogramaci\u00f3n Generada");
          getResponseScript().addError("No se pudo reprogramar la cita. Favor de seleccionar un elemento de la lista. ");
          getResponseScript().showMessage();
        }
      }
      else
      {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Reprogramaci\u00f3n Generada");
        getResponseScript().addError("No se pudo reprogramar la cita. Favor de seleccionar un elemento de la lista. ");
        getResponseScript().showMessage();
      }
  }
  
  private static String escapeSql(String value)
  {
    if (value == null)
      return null;
    return value.replace("\\", "\\\\").replace("'", "''");
  }
}
