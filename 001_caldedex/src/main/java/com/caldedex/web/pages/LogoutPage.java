/*
 * Ends the user's session and sends the browser to an exit page. The constructor clears the user's
 * telephony extension and follow-me flag, unassigns their surveys, writes the logout log entry,
 * optionally marks their chat configuration as not free, removes the mobile-device registration,
 * invalidates the HTTP session, then emits a navigation script. Each database step in the
 * constructor reads ids from the session, so all of them run before the invalidation near the end.
 * The exit target comes from system parameters, and the later parameter group overrides the
 * earlier one when both are enabled.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.pages.JavaScriptResponse;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefoniaExtension;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoutPage extends JavaScriptResponse {
  public LogoutPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    // Turns off the base page's session check, since this page has to run while the session is
    // being torn down.
    setValidateSession(false);

    // Only provider 1 gets its extension cleared; the follow-me reset below runs for every user.
    if (getSessionInteger("ProveedorTelefonico")==1){
       getUpdateExtension();
    }
    
    getUpdateSigueme();
    
    unassignEncuestasProspectos();
    
    { // Guarda la bitácora de salida
      BitacoraAccesos bitacoraAccesos = new BitacoraAccesos();
      
      // Records the logout with the user id, current SQL time, request and the session's time zone
      // while those session values still exist.
      bitacoraAccesos.logOut(getServerPoolName(), getDealerDatabase(), getSessionValue("IdUsuario"), getCurrentSQLDateTime(), request, getSessionValue("ZonaHoraria")); 
    }

    String urlLogoutURL = "";
    // Unless an enabled parameter group yields a non-empty logout URL, redirect stays false and
    // the browser goes to index.html.
    boolean redirect = false;
    
    CALDEDEXCommonPage commonPage = new CALDEDEXCommonPage(request, response);

    // URL de salida para Dalton
    if ("1".equals(commonPage.getParametroDeSistema("Habilitar", "CambiosDalton"))) {
      urlLogoutURL = commonPage.getParametroDeSistema("Dalton", "LogoutURL");
      
      if (!urlLogoutURL.isEmpty()){
        redirect = true;
      }
    }

    // URL de salida para AzureAD
    if ("1".equals(commonPage.getParametroDeSistema("AzureAD", "HabilitarSSO")) || "1".equals(commonPage.getParametroDeSistema("AzureAD", "HabilitarValidacion"))) {
      // Replaces any URL set by the previous check, so this group wins when both are enabled.
      urlLogoutURL = commonPage.getParametroDeSistema("AzureAD", "LogoutURL");
      
      if (!urlLogoutURL.isEmpty()){
        
        // For example a LogoutURL of /salir becomes /salir?IdDistribuidor=D&IdEjecutivo=U, using
        // the session's distributor and user ids.
        urlLogoutURL += "?IdDistribuidor=" + getSessionValue("IdDistribuidor") + "&IdEjecutivo=" + getSessionValue("IdUsuario");
        
        redirect = true;
      }
    }

    if ("1".equals(commonPage.getParametroDeSistema("ChatML", "ValidarEstatus"))) {
      try {
        ConnectionManager cnn = new ConnectionManager(getServerPoolName());

        // Flags the user's chat configuration row as not free (libre=0) and stamps its
        // modification time; a failure here is swallowed and logout continues.
        String sql = "UPDATE " + getDatabaseDistribuidor() + ".configuracionejecutivosml SET libre=0,modificado=now()  where idejecutivo='" + getSessionValue("IdUsuario") + "'";

        cnn.executeUpdate(sql, false);

        cnn.close();
      } catch (Exception e) {

      }
    }

    try {
      // getSession(false) returns null instead of creating a session, so device cleanup and
      // invalidation happen only when one exists.
      if (request.getSession(false) != null) {
        // Runs before invalidate because it reads IdEjecutivo from the session.
        DeletePushML();

        request.getSession(false).invalidate();
      }
    } catch (Exception e) {
      registerError("LogoutPage", e);
    }

    if (redirect) {
      // A configured exit URL opens in the parent frame; the default index.html replaces the top
      // window.
      script.navigateTo(urlLogoutURL, CommonConstants.TargetType.Parent);
    }
    else {
      script.navigateTo("index.html", CommonConstants.TargetType.Top);
    }
  }
  
  /**
   * Loads the EjecutivosTelefonia row for the session user, sets Sigueme to 1 and saves it.
   */
  private void getUpdateSigueme() {
    EjecutivosTelefonia ejecutivosTelefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      
    ejecutivosTelefonia.search("IdEjecutivo='" + getSessionValue("IdUsuario") +"'");
    ejecutivosTelefonia.setValue("Sigueme",1);
    ejecutivosTelefonia.update(false);
  }
  
  /**
   * Sets the user's extension to 0 in the local telephony table, then, if the user has a CDR
   * server entry, sets extension '0' and Sigueme = 1 on that server once a select finds the user's
   * row there. Only NullPointerException is caught, so other exceptions reach the constructor.
   */
  private void getUpdateExtension() {

    try {
      EjecutivosTelefoniaExtension ejecutivosTelefoniaExtension = new EjecutivosTelefoniaExtension(getDatasource(getBDCPoolName()),getBDCDatabaseName());
      ejecutivosTelefoniaExtension.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");
      ejecutivosTelefoniaExtension.setValue("Extension", 0);
      ejecutivosTelefoniaExtension.update(false);
      
      boolean b = false;
      boolean bCDR = false;
      
      boolean isEjecutivoCDR = false;
      
      String ip = null;
      String port = null;
      String user = null;
      String password = null;
      
      ConnectionManager ejecutivocdr = new ConnectionManager(getBDCPoolName());
      
          // If several rows match, each pass overwrites the connection data, so the last row's
          // server is used.
          if (ejecutivocdr.executeQuery("Select IP, Port, User, Password From " + getBDCDatabaseName() + ".ejecutivostelefoniacdr where Idejecutivo = '"+ getSessionValue("IdUsuario") +"'")) {
              while (ejecutivocdr.next()) {
                  isEjecutivoCDR=true;
                  ip=ejecutivocdr.getString("IP");
                  port=ejecutivocdr.getString("Port");
                  user=ejecutivocdr.getString("User");
                  password=ejecutivocdr.getString("Password");
              }
          }
      
      ejecutivocdr.close();
      
      if (isEjecutivoCDR) {
          ConnectionManager cdr = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://"+ip+":"+port+"/asteriskcdrdb", user, password);
          if (cdr.executeQuery("Select idejecutivo From asteriskcdrdb.ejecutivostelefoniaextension where Idejecutivo = '" + getSessionValue("IdUsuario") + "'")) {
              while (cdr.next()) {
                  bCDR = true;
              }
          }
          cdr.close();
      }
      
      if (bCDR) {

          ConnectionManager updateCDR = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://"+ip+":"+port+"/asteriskcdrdb", user, password);

          updateCDR.execute("Update asteriskcdrdb.ejecutivostelefoniaextension Set extension = '0', Sigueme = 1  where idejecutivo = '" + getSessionValue("IdUsuario") + "' ", false);

          updateCDR.close();
      }


    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }


  /**
   * Releases every survey prospect assigned to the user (Asignado = 1), setting Asignado to 0 and
   * IdCalificado to '0000000000'; errors are printed and logout proceeds.
   */
  private void unassignEncuestasProspectos() {
    try {
      ConnectionManager connection = new ConnectionManager(getServerPoolName());
      String s;

      s = "Update " + getDealerDatabase() + ".EncuestasProspectos ";
      s += " Set Asignado = 0, ";
      s += " IdCalificado = '0000000000' ";
      s += " Where  ";
      s += " IdCalificado = '" + getSessionValue("IdUsuario") + "' ";
      s += " And Asignado = 1;";
      connection.execute(s);
      connection.close();
    } catch (Exception e) {
      System.out.println(e);
    }

  }
  
  /**
   * Deletes the mobile-device row whose IdEjecutivo is the session's IdEjecutivo and whose
   * IdDispositivo equals getMadAddress() on this server; errors are printed and logout proceeds.
   */
  private void DeletePushML(){
    try {
      ConnectionManager connection = new ConnectionManager(getBDCPoolName());
      String s;
      
      s = "DELETE FROM " + getBDCDatabaseName() + ".ejecutivosdispositivosmoviles ";
      s+= " Where ";
      s+= " IdEjecutivo = '"+getSessionValue("IdEjecutivo")+"' ";
      s+= " And IdDispositivo ='"+getMadAddress()+"';";
      
      connection.execute(s);
      connection.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    
  }
  /**
   * Formats the hardware address of the interface bound to the local host address as uppercase hex
   * without separators, so bytes 0x0A, 0xFF give "0AFF"; returns an empty string when the host
   * can't be resolved or a socket error occurs.
   */
  public static String getMadAddress(){
    String macAdd = "";
      try {
          InetAddress ip = InetAddress.getLocalHost();
          NetworkInterface network = NetworkInterface.getByInetAddress(ip);
          byte[] mac = network.getHardwareAddress();
  
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < mac.length; i++) {
             sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "" : ""));		
         }
         
         macAdd = sb.toString();
  
      } catch (UnknownHostException | SocketException e) {}

      return macAdd;
  }
  
  /**
   * When seekopws.wsurlusuario has a row for the user, runs the delete statement for that user and
   * decrements the session count of the row's IdWSURL through updateWebSocket. Returns the delete
   * call's result, or false when no row is found or an error is logged first.
   */
  private boolean setWebSocket(String idUsuario) {
    ConnectionManager connectionManager;
    ConnectionManager connectionProcess;
    boolean deleted = false;

    try {
      connectionManager = new ConnectionManager("sicopbdc");
      connectionProcess = new ConnectionManager("sicopbdc");

      try {
        if (connectionManager.executeQuery("Select IdUsuario, IdWSURL From seekopws.wsurlusuario Where IdUsuario='" + idUsuario + "';")) {
          if (connectionManager.next()) {
            deleted = connectionProcess.execute("Delete seekopws.wsurlusuario Set Where IdUsuario = '" + idUsuario + "';");
            updateWebSocket(connectionManager.getString("IdWSURL"));
          }
        }
      } catch (Exception e) {
        registerError("setWebSocket", e);
      }

      connectionManager.close();
      connectionProcess.close();
    } catch (Exception e) {
      registerError("setWebSocket", e);
    }

    return deleted;
  }

  /**
   * Returns IdWSURL from the first result row when the call reports results, otherwise an empty
   * string.
   */
  private String updateWebSocket(String idWSURL) {
    ConnectionManager connectionManager;
    String id = "";

    try {
      connectionManager = new ConnectionManager("sicopbdc");

      try {
        // Sesiones never drops below 0: 3 becomes 2 and 0 stays 0.
        if (connectionManager.executeQuery("Update seekopws.wsurl Set Sesiones = Case When Sesiones = 0 Then 0 Else Sesiones - 1 End Where IdWSURL = '" + idWSURL + "';")) {
          if (connectionManager.next()) {
            id = connectionManager.getString("IdWSURL");
          }
        }
      } catch (Exception e) {
        registerError("updateWebSocket", e);
      }

      connectionManager.close();
    } catch (Exception e) {
      registerError("updateWebSocket.ConnectionManager", e);
    }

    return id;
  }
}
