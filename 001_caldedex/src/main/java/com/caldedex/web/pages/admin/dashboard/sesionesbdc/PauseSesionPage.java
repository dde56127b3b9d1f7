/*
 * Chooses whether the selected executive's session today should be paused or resumed. The
 * constructor looks up today's SesionesBDCGM row for IdEjecutivoSesion. If that row is still open,
 * it submits to the pause page when statusPausaAdmin is 0 and to the continue page otherwise. A
 * finished session, a missing session or no selection each get their own error message.
 * processPauseSesion and processContinueSesion carry out the matching updates: they set or clear
 * both pause flags, stamp Pausa, update pause timing through processUpdateSesionesBDCGMpausas and
 * redraw the session list.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pausa o continua la sesion BDC del dia del ejecutivo seleccionado.
 */  
public class PauseSesionPage extends FormPageCitasGeneradas
{
  public PauseSesionPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request,response);
    if (isValidParameter("IdEjecutivoSesion")){
        String IdEjecutivo=getParameter("IdEjecutivoSesion");
        SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        // Comparing year, month and day of inicio with now() limits the lookup to sessions started
        // today.
        boolean existe =sesion.search("year(inicio)= year(now())" + " and month(inicio)=month(now())" +  " and day(inicio)=day(now()) " + " and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'");
        if(existe){
           // Status 0 means the session has not ended; any other value is reported as a session
           // already finished.
           if(sesion.getValue("Status").equalsIgnoreCase("0")){  
             // statusPausaAdmin 0 means the session is not paused by an admin, so the next action
             // is pause; any other value routes to continue.
             if(sesion.getValue("statusPausaAdmin").equalsIgnoreCase("0")){  
                getResponseScript().submit(getURL("dashboard/sesion/pause.html?IdEjecutivoSesion="+IdEjecutivo), false);
             }else {
                getResponseScript().submit(getURL("dashboard/sesion/continuar.html?IdEjecutivoSesion="+IdEjecutivo), false);
             }
           }else{
             getResponseScript().cleanMessage();
             getResponseScript().setMessageTitle("Sesión");
             getResponseScript().addError("Sesión finalizada anteriormente");
             getResponseScript().showMessage();
           }  
        }else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Sesión");
            getResponseScript().addError("Para pausar/continuar debe existir una sesión activa");
            getResponseScript().showMessage();
        }  
    }else{
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Sesión");
        getResponseScript().addError("No se ha seleccionado a un elemento de la lista. Favor de seleccionar");
        getResponseScript().showMessage();   
    }
  }// end PauseSesionPage(request, response)

    protected void processPauseSesion(String IdEjecutivo, String IdSesion, boolean updateDuracion, String inicio)
    {
        // The timestamp is taken once at the start, so Pausa records when this pause began.
        String pausa= getCurrentSQLDateTime();
        SesionesBDCGM sesionUp = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]
          {
            sesionUp
          });
        sesionUp.search("IdSesion='" + escapeSqlLiteral(IdSesion) + "'");
        sesionUp.setValue("Pausa", pausa);
        // Both the admin flag and the general pause flag are set, so the constructor's next lookup
        // for this executive routes to continue.
        sesionUp.setValue("statusPausaAdmin", 1);
        sesionUp.setValue("statusPausa", "1");
        sesionUp.getUpdateSentences();
        sesionUp.update(false);
        // Passes false, true here, while processContinueSesion passes true, false for the same
        // executive.
        processUpdateSesionesBDCGMpausas(IdEjecutivo, false, true);
        // The list is rebuilt after the update so it shows the new pause state.
        getResponseScript().cleanContainer("InicioSesionListContainer");
        getResponseScript().setContainerContent("InicioSesionListContainer", getInicioSesionListContainer().getContent());
    }  // pause sesion 

    protected void processContinueSesion(String IdEjecutivo, String IdSesion)
    {
        String pausa= getCurrentSQLDateTime();
        SesionesBDCGM sesionUp = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]
          {
            sesionUp
          });
        sesionUp.search("IdSesion='" + escapeSqlLiteral(IdSesion) + "'");
        sesionUp.setValue("Pausa", pausa);
        // Clearing statusPausaAdmin makes the next toggle for this executive route to pause again.
        sesionUp.setValue("statusPausaAdmin", "0");
        sesionUp.setValue("statusPausa", "0");
        sesionUp.getUpdateSentences();
        sesionUp.update(false);
        processUpdateSesionesBDCGMpausas(IdEjecutivo, true, false);
        getResponseScript().cleanContainer("InicioSesionListContainer");
        getResponseScript().setContainerContent("InicioSesionListContainer", getInicioSesionListContainer().getContent());      
    }//end processContinueSesion

    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
