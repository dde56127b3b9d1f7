/*
 * Marks a scheduled visit's presentation as finished and then clears the prospect's type-1 timer
 * rows. processTerminarPresentacion checks that the prospect exists and stamps FinPresentacion on
 * the visit found by follow-up id and scheduled time. The timer rows are deleted only after that
 * update succeeds, and then the parent desktop page is reloaded and this page closed. Any failure
 * leaves the data as it was and shows a generic message.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TerminarPresentacionPage extends CALDEDEXCommonResponse {
  public TerminarPresentacionPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    String idProspecto = getParameter("IdProspecto");
    String idSeguimiento = getParameter("IdSeguimiento");
    String programada = getParameter("Programada");
    if (processTerminarPresentacion(idProspecto,idSeguimiento,programada)) {
      getTerminarPresentacion();
	  getResponseScript().reloadRequestDesktopParentPage();
	  getResponseScript().closeRequestDesktopPage();
    } else {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Visitas de Dia");
      getResponseScript().addMessage("La solicitud no pudo ser procesada.");      
      getResponseScript().showMessage();
    }    
  }

  // Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
  
  private boolean processTerminarPresentacion(String idProspecto, String idSeguimiento, String programada) {
    boolean b = false;
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());    
    // Nothing is updated when no prospect matches the given IdProspecto.
    prospectos.search("IdProspecto = '"+ escapeSql(idProspecto) +"'");
    if (!prospectos.isEmpty()) {
      ConnectionManager command = new ConnectionManager(getServerPoolName());
      try {
        ProspectosVisitasDelDia visitas = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getDealerDatabase());
        // The visit is located by both IdSeguimiento and the exact Programada value sent with the
        // request.
        visitas.search("IdSeguimiento = '"+ escapeSql(idSeguimiento) +"' AND Programada = '"+ escapeSql(programada) +"'");
        if (!visitas.isEmpty()) {
          String hoy = getCurrentSQLDateTime();
          visitas.setValue("FinPresentacion", hoy);
          // True is returned only when a matching visit was found and its update reported success.
          if (visitas.update()) {
            b = true;
          }
        }
      } catch (Exception e) {
        // Any exception during the visit lookup or update makes the method return false, so the
        // caller shows the failure message.
        return b;
      } finally {
        command.close();
      }
    }
    return b;
  }
  
  private boolean getTerminarPresentacion() {
    boolean ban = false;
    ConnectionManager command = new ConnectionManager(getServerPoolName());
	// Removes every timer row with Tipo '1' for this prospect in the dealer database.
	command.execute("DELETE FROM "+getDealerDatabase()+".prospectosvisitascronometro WHERE Tipo = '1' AND IdProspecto = '"+escapeSql(getParameter("IdProspecto"))+"'");
	command.close();
    return ban;
  }
}
