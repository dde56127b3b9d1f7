/*
 * Switches an executive between active and blocked across four rows, all matched by the
 * IdEjecutivo request parameter. Two rows are the Ejecutivos and Usuarios rows in the BDC
 * database, and two are their counterparts reached through the server pool. The server-side
 * Usuarios row decides the direction. The four updates run inside transactions on two connections,
 * and both are committed only after all four succeed; otherwise both are rolled back. A successful
 * block also deletes the executive's mobile device rows and hands open quejas and pending
 * seguimientos to the user chosen in inputSelectusuariosNivel. It then deletes the executive's
 * telephony extension rows.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosDispositivosMoviles;
import com.caldedex.web.common.database.sicopbdc.Usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage
    extends CALDEDEXCommonCodeUnified
{
    public DeletePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // Without a valid session the constructor does nothing, so no message or redirect is sent.
    if (isValidSession())
    {
      Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()),
                                            getBDCDatabaseName());
      Usuarios usuario = new Usuarios(getDatasource(getBDCPoolName()),
                                      getBDCDatabaseName());
      com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos unEjecutivoBD = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(
          getDatasource(getServerPoolName()), getDealerDatabase());
      com.caldedex.web.common.database.caldedex.distribuidor.Usuarios usuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(
          getServerPoolName()), getDatabaseName());
      // connection covers the BDC pool and connectionS the server pool. Both open transactions
      // before any update is built, and both are closed at the end on every path.
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      ConnectionManager connectionS = getConnectionManager(getServerPoolName());
      String transactionStr;
      connection.beginTransaction();
      connectionS.beginTransaction();
      // The same IdEjecutivo parameter is used as IdUsuario for both Usuarios tables, so an
      // executive's user and executive rows must share one id.
      usuario.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
      usuariosBD.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
      ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
      unEjecutivoBD.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
      // The server-side executive row gets a modification stamp on both block and unblock; the
      // other three rows do not.
      unEjecutivoBD.setValue("Modificado", getCurrentSQLDateTime());
      unEjecutivoBD.setValue("IdModificado", getSessionValue("IdUsuario"));
      // Only the server-side Usuarios flag is read. If it is true, all four rows become false and
      // transactionStr is Bloqueado. If it is false, all four become true, UltimaFechaDeAcceso is
      // reset, and transactionStr is Desbloqueado. The BDC rows are overwritten, not checked.
      if (usuariosBD.getBoolean("Activo"))
      {
          usuariosBD.setValue("Activo", false);
          usuario.setValue("Activo", false);
          unEjecutivoBD.setValue("Activo", false);
          ejecutivo.setValue("Activo", false);
          transactionStr = "Bloqueado";
      }
      else
      {
          usuariosBD.setValue("Activo", true);
          usuario.setValue("Activo", true);
          usuario.setValue("UltimaFechaDeAcceso", getCurrentSQLDateTime());
          unEjecutivoBD.setValue("Activo", true);
          ejecutivo.setValue("Activo", true);
          transactionStr = "Desbloqueado";
      }
      // The && chain short-circuits and runs the two BDC updates first. If any execute returns
      // false, the remaining updates are not attempted and both connections roll back.
      if(connection.execute(ejecutivo.getUpdateSentences(), false) &&
         connection.execute(usuario.getUpdateSentences(), false) &&
         connectionS.execute(unEjecutivoBD.getUpdateSentences(), false) &&
         connectionS.execute(usuariosBD.getUpdateSentences(), false))
      {
          // transactionStr doubles as the branch flag: only a block triggers the device,
          // reassignment and extension cleanup.
          if("Bloqueado".equals(transactionStr)){
              // Runs before the commits, but on a ConnectionManager it creates itself rather than
              // on the transactional pair.
              getNotificacionBloqueo();
          connection.commit();
          connectionS.commit();
          // The two reassignments run only after both commits, on their own server-pool
          // connections. Each does nothing when inputSelectusuariosNivel is absent.
          getReasignarUsarioQuejas();
          getReasignarSeguimientosQuejas();
          getResponseScript().addMessage("Registro "+transactionStr+" correctamente.");
          getResponseScript().redirect("catalogs/usuarios/help/desk/index.html");
          // Extension rows are deleted after the success message and redirect are queued, through
          // a ConnectionManager created inside that method.
          getEjecutivosTelefoniaExtension(getParameter("IdEjecutivo"));
          }else{
          connection.commit();
          connectionS.commit();
          getResponseScript().addMessage("Registro "+transactionStr+" correctamente.");
          getResponseScript().redirect("catalogs/usuarios/help/desk/index.html");
          }
      }
      else
      {
          connection.rollback();
          connectionS.rollback();
          // The error text reuses transactionStr, so it names the direction that was attempted.
          getResponseScript().addError("Error al procesar la petición, el registro no fue "+transactionStr+".");
      }
      // Reached on both success and failure, so the queued message or error is always shown before
      // the connections are released.
      getResponseScript().showMessage();
      connection.close();
      connectionS.close();
    }
  }
    
    /**
     * Gives every quejas ticket whose IdResponsable is the executive and whose Status is not 3 to
     * the user in inputSelectusuariosNivel. command reads the tickets and update writes one UPDATE
     * per IdTicket, with the session IdDistribuidor as IdModificado. A null target user skips the
     * query, but both connections are still closed.
     */
    private void getReasignarUsarioQuejas(){
        ConnectionManager command = getConnectionManager(getServerPoolName());
        ConnectionManager update = getConnectionManager(getServerPoolName());
        String updateSentence = "";
        String usuario = getParameter("inputSelectusuariosNivel");
        String sentence ="select * from " + getDealerDatabase() + ".quejas where IdResponsable = '" +
                                     escapeSql(getParameter("IdEjecutivo")) + "' and Status <> 3 ;";
        if (null != usuario && command.executeQuery(sentence)) {
            while (command.next()) {
                updateSentence = "UPDATE `" + getDealerDatabase() +
                                 "`.`quejas` SET `IdResponsable`='" +
                                 escapeSql(usuario) + "', `IdModificado`='" +
                                 getSessionValue("IdDistribuidor") +
                                 "', `Modificado`=now() WHERE `IdTicket`='" +
                                 command.getString("IdTicket") + "';";
                update.execute(updateSentence);
            }
        }
        update.close();
        command.close();
    }
    /**
     * Follows the same read-then-update pattern for seguimientos. It picks the executive's rows
     * with IdTipoActividad TA00000001, Programada not later than now and a Cumplida year of 1900.
     * Each one gets IdPropietario set to the chosen user, through one UPDATE per IdSeguimiento.
     */
    private void getReasignarSeguimientosQuejas(){
        ConnectionManager command = getConnectionManager(getServerPoolName());
        ConnectionManager update = getConnectionManager(getServerPoolName());
        String updateSentence = "";
        String usuario = getParameter("inputSelectusuariosNivel");
        String sentence ="select * from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" +
                                     escapeSql(getParameter("IdEjecutivo")) + "' and IdTipoActividad IN ('TA00000001') and "+
                                     " Programada <= NOW()  AND YEAR(Cumplida) = '1900';";
        if (null != usuario &&command.executeQuery(sentence)) {
            while (command.next()) {
                
                updateSentence = "UPDATE `" + getDealerDatabase() +
                                 "`.`seguimientos` SET `IdPropietario`='" +
                                 escapeSql(usuario) + "', `Modificado`=now(), `IdModificado`='"+
                                 getSessionValue("IdDistribuidor") +"' WHERE `IdSeguimiento`='" +
                                 command.getString("IdSeguimiento") + "';";
                update.execute(updateSentence);
            }
        }
        update.close();
        command.close();
    }
    
    private void getReasignar(){
    ConnectionManager command = getConnectionManager(getServerPoolName());
    ConnectionManager update = getConnectionManager(getServerPoolName());
    ConnectionManager updateCommand = getConnectionManager(getServerPoolName());
    ConnectionManager updateSeguimientosCommand = getConnectionManager(getServerPoolName());
    String[] ejecutivos = request.getParameterValues("ColumnsReasignar");
    command.beginTransaction();
    int i=0;
    String sentence = "Select idProspecto from "+getDealerDatabase()+".Prospectos where idPropietario = '"+
                       escapeSql(getParameter("IdEjecutivo")) + "' ";
    String filter ="";
    if(null != ejecutivos && command.executeQuery(sentence+filter))
    {
      // Round-robin distribution of the prospects among the selected executives
      while(command.next()){
        if(i == ejecutivos.length){
          i = 0;
        }
        updateCommand.execute(getSentenceUpdateProspectos(command.getString("IdProspecto"),ejecutivos[i]));
        updateSeguimientosCommand.execute(getSentenceUpdateSeguimientos(command.getString("IdProspecto"),ejecutivos[i]));
        update.execute("Update "+getDealerDatabase()+".filtrosavanzadosresultados Set Procesado = 1 Where IdProspecto = '"+command.getString("IdProspecto")+"'");
      i++;
      }
    }
      if (isMultiSeguimiento()) {
          updateSeguimientosMultiseguimiento();
      }
    update.close();
    updateCommand.close();
    updateSeguimientosCommand.close();
    command.close();
  }
    
  /**
   * Deletes every ejecutivostelefoniaextension row for the given executive through a
   * ConnectionManager it creates and closes itself. It returns whatever execute reports for that
   * delete.
   */
  private boolean getEjecutivosTelefoniaExtension(String IdEjecutivo){
    ConnectionManager connectionManager;
    boolean deleted;
    connectionManager = new ConnectionManager(getBDCPoolName());
    deleted = connectionManager.execute("Delete From "+getBDCDatabaseName()+".ejecutivostelefoniaextension where IdEjecutivo='"+escapeSql(IdEjecutivo)+"';");
    connectionManager.close();
    return deleted;
  }
  
  /**
   * Looks up the executive's registered devices ordered by FechaRegistro. It then always deletes
   * all of the executive's device rows through getEliminarTokens, whether or not any were found.
   */
  private void getNotificacionBloqueo(){
    EjecutivosDispositivosMoviles dispositivos = new EjecutivosDispositivosMoviles(getDatasource(getBDCPoolName()),getBDCDatabaseName());
    dispositivos.search("IdEjecutivo = '"+escapeSql(getParameter("IdEjecutivo"))+"'","FechaRegistro");
    int j = 0;
      if(!dispositivos.isEmpty()){
        while(dispositivos.moveTo(j)){
        j++;
        dispositivos.getValue("Token");
        }
      }
      getEliminarTokens();
  }
    
  /**
   * Deletes every EjecutivosDispositivosMoviles row for the IdEjecutivo request parameter, on a
   * ConnectionManager created and closed here.
   */
  private void getEliminarTokens() {
      ConnectionManager connectionManager;
      connectionManager = new ConnectionManager(getBDCPoolName());
      connectionManager.execute("Delete From "+getBDCDatabaseName()+".EjecutivosDispositivosMoviles " +
          "where IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo")) +
          "';");
      connectionManager.close();
  }
  
  private String getSentenceUpdateProspectos(String IdProspecto,String IdEjecutivo){
    String s = "";
    String IdEjecutivoAnt;
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
      prospectos.search("IdProspecto='"+IdProspecto+"'");
      if (!"".equals(prospectos.getValue("IdCompartido"))&&
          !"0000000000".equals(prospectos.getValue("IdCompartido")) &&
          getSessionBoolean("HabilitarDigital")) {
          IdEjecutivoAnt = prospectos.getValue("IdCompartido");
      }
      else if (prospectos.search("IdProspecto='"+IdProspecto+"'"))
        IdEjecutivoAnt = prospectos.getValue("IdPropietario");
      else
        IdEjecutivoAnt = getSessionValue("IdUsuario");
    s += "UPDATE ";
    s += "  " + getDealerDatabase() + ".prospectos ";
    s += "  SET ";

      if (!"".equals(prospectos.getValue("IdCompartido")) &&
          !"0000000000".equals(prospectos.getValue("IdCompartido")) &&
          getSessionBoolean("HabilitarDigital")) {
          s += "    IdCompartido = '" + escapeSql(IdEjecutivo) + "', ";
      }
      else
      s += "    IdPropietario = '" + escapeSql(IdEjecutivo) + "', ";

    s += "    IdReasignadoDe = '" + IdEjecutivoAnt + "', ";
    s += "    IdReasignado = '" + getSessionValue("IdUsuario") + "', ";
    s += "    FechaReasignacion = '" + getCurrentSQLDateTime() + "', ";
    s += "    IdModificado = '" + getSessionValue("IdUsuario") + "', ";
    s += "    Modificado = '" + getCurrentSQLDateTime() + "', ";
    s += "    Sincronizado = 0 ";
    s += "  WHERE ";
    s += "    IdProspecto = '" + IdProspecto + "' ";
    return s;
  }
 
  private String getSentenceUpdateSeguimientos(String IdProspecto,String IdEjecutivo){
    String s = "";
    s += "UPDATE ";
    s += "  " + getDealerDatabase() + ".seguimientos ";
    s += "  SET ";
    s += "    IdPropietario = '" + escapeSql(IdEjecutivo) + "', ";
    s += "    Sincronizado = 0 ";
    s += "  WHERE ";
    s += "    IdProspecto = '" + IdProspecto + "' And Year(Cumplida) = 1900";
    return s;
  }
  
  private String getSentenceUpdateMultiseguimiento(String idSeguimiento,String IdEjecutivo){
    String s = "";
    s += "UPDATE ";
    s += "  " + getDealerDatabase() + ".seguimientos ";
    s += "  SET ";
    s += "    IdPropietario = '" + escapeSql(IdEjecutivo) + "', ";
    s += "    Sincronizado = 0 ";
    s += "  WHERE ";
    s += "    IdSeguimiento = '" + idSeguimiento + "';";
    return s;
  }
  
  private void updateSeguimientosMultiseguimiento(){
    ConnectionManager command = getConnectionManager(getServerPoolName());
    ConnectionManager updateSeguimientosCommand;
    ConnectionManager update;
    String[] ejecutivos = request.getParameterValues("ColumnsReasignar");
    int i=0;
    String sentence ="Select IdSeguimiento, IdProspecto from " + getDealerDatabase() + ".Seguimientos where idPropietario = '" +
                     escapeSql(getParameter("IdEjecutivo")) + "' And Year(Cumplida) = 1900";
    if(null != ejecutivos && command.executeQuery(sentence)) {
      while(command.next()){
        if(i == ejecutivos.length){
          i = 0;
        }
        updateSeguimientosCommand = getConnectionManager(getServerPoolName());
        updateSeguimientosCommand.execute(getSentenceUpdateMultiseguimiento(command.getString(
            "IdSeguimiento"), ejecutivos[i]));
        updateSeguimientosCommand.close();
        update = getConnectionManager(getServerPoolName());
        update.execute("Update " + getDealerDatabase() +
                       ".filtrosavanzadosresultados Set Procesado = 1 Where IdProspecto = '" +
                       command.getString("IdProspecto") + "'");
        update.close();
        i++;
      }
    }
    command.close();
  }

  /**
   * Uses the same escaping as in CorreoPage: backslashes doubled first, then single quotes. A null
   * input returns null, which concatenation turns into the text null.
   */
  private String escapeSql(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }
}
