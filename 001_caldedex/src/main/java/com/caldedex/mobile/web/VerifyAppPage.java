/*
 * Handles a mobile login inside its constructor. It checks the posted eMail and Password through a
 * stored-procedure call. On success it loads session values with three more queries, sets the
 * Sesion flag for the user in Ejecutivos, and redirects to the mobile index. On failure it
 * redirects to the mobile login page.
 */
package com.caldedex.mobile.web;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyAppPage extends CALDEDEXCommonComponents
{
  public VerifyAppPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // eMail goes through escapeSql and Password through encrypt before being placed into the
    // quoted procedure arguments.
    if(validateSessionManager("Call " + getBDCDatabaseName() + ".VerifyLoginDeAcceso('" + escapeSql(getParameter("eMail")) + "', '" + encrypt(getParameter("Password")) + "');"))
    { 
      getSessionManager().addValues(getServerPoolName(), "session", "Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + escapeSql(getParameter("eMail")) + "', '" + encrypt(getParameter("Password")) + "');");
      // getSessionValue("IdUsuario") is read when each query string is built, so these calls
      // depend on the session already holding the user id.
      getSessionManager().addValues(getServerPoolName(), "session", "Select a.IdGrupo, a.AplicarCoaching From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
      getSessionManager().addValues(getServerPoolName(), "session", "Select * From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
      try
      { 
        try
        { 
          ConnectionManager connection = getConnectionManager(getBDCPoolName());
          // A failed update is only logged; the connection is still closed and the redirect still
          // runs.
          try
          { connection.execute("Update " + getBDCDatabaseName() + ".Ejecutivos Set Sesion = 1 Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "'"); }
          catch(Exception e) { registerError("VerifyPage.ConnectionManager", e); }
          connection.close();      
        }
        catch(Exception e) { registerError("VerifyPage", e); }
        // The redirect happens only when a non-empty IdUsuario is in the session; otherwise this
        // branch sends no redirect.
        if(getSessionValue("IdUsuario").length() > 0)
        { response.sendRedirect(getURL("mobile/index.html")); }
      } catch (IOException ex)
      { 
       Logger.getLogger(VerifyAppPage.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    else
    { try { response.sendRedirect(getURL("mobile/login.html")); } catch (IOException ex) { Logger.getLogger(VerifyAppPage.class.getName()).log(Level.SEVERE, null, ex); } }     
  }

  // Escapes a value for use inside a quoted SQL literal
  private static String escapeSql(String value)
  {
    // Null passes straight through.
    if(value == null)
      return null;
    // Backslashes are doubled and single quotes doubled, e.g. it's becomes it''s and a\b becomes
    // a\\b.
    return value.replace("\\", "\\\\").replace("'", "''");
  }
}
