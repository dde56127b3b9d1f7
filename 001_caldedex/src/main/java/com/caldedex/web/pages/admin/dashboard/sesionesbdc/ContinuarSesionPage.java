/*
 * Resumes the executive's BDC session for today. processContinuarSesion first finds the newest
 * session started today with Status=0 for the executive in IdEjecutivoSesion, falling back to the
 * logged-in user's IdUsuario, and keeps its id and pause value in the instance fields. It then
 * stamps Pausa with the current time and clears statusPausa. Finally it redraws either the session
 * list for profile 1 or the BDC summary for other profiles.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.pages.dashboard.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reanuda la sesion BDC del dia del ejecutivo.
 * 
 * @see			com.caldedex.web.pages.dashboard.FormPage
 */  
public class ContinuarSesionPage extends FormPage
{
  /**
   * Set by the query in processContinuarSesion and then used to select the row that gets updated;
   * it stays empty when no open session exists today.
   */
  String IdSesion ="";
  String inicioSession="";

  public ContinuarSesionPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request,response," ");
    processContinuarSesion();
  }// end ContinuarSesionPage(request, response)
  /**
   * Recupera la sesion activa del dia, la reanuda y refresca el contenedor correspondiente.
   */
  protected void processContinuarSesion()
  {
     try {
      ConnectionManager connection = new ConnectionManager(getServerPoolName());
      // Today is matched by comparing the year, month and day of inicio with now(). Ordering by
      // Inicio desc with limit 1 picks the latest session when there are several.
      String sentence = "Select IdSesion, pausa  From " + getDealerDatabase() + ".sesionesbdcgm "
          + " Where IdEjecutivo='" + escapeSqlLiteral(isValidParameter("IdEjecutivoSesion")?getParameter("IdEjecutivoSesion"):getSessionValue("IdUsuario")) + "' and year(inicio)=year(now())\n" +
" and month(inicio)=month(now())\n" +
" and day(inicio)= day(now()) " 
              + " and Status=0 " + " order by Inicio desc limit 1";
     try {
                    if((connection.executeQuery(sentence)) && ((connection.next()))) 
                    {
                  IdSesion = connection.getString("IdSesion"); 
                  inicioSession = connection.getString("pausa");
                    }                    
            }
            catch(Exception e) {
                registerError("processPauseSesion.ConnectionManager", e);
            }
            // close() sits after the inner try, so a failed query is logged and the connection is
            // still closed; a failure in close itself goes to the outer catch.
            connection.close();
      }
      catch(Exception e) {
          registerError("processPauseSesion", e);
      }
    SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]
      {
        sesion
      });
    sesion.search("IdSesion='" + escapeSqlLiteral(IdSesion) + "'");
    sesion.setValue("Pausa", getCurrentSQLDateTime());
    sesion.setValue("statusPausa", "0");
    sesion.update(false);
       // Profile 1 gets a new FormPageCitasGeneradas built on the same request to render the
       // session list; every other profile gets the summary container refreshed instead.
       if(getSessionValue("IdPerfil").equalsIgnoreCase("1")){
           FormPageCitasGeneradas citasGeneradas = new FormPageCitasGeneradas(request,response);
          getResponseScript().cleanContainer("InicioSesionListContainer");
          getResponseScript().setContainerContent("InicioSesionListContainer", citasGeneradas.getInicioSesionListContainer().getContent());
       }else{
          getResponseScript().cleanContainer("SummarySBDCContainer");
          getResponseScript().setContainerContent("SummarySBDCContainer", getSummaryMonitorBDCContainer(true, false).getContent());
       }
  }// end processContinuarSesion

  private static String escapeSqlLiteral(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
