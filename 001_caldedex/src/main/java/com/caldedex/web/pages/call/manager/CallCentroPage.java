/*
 * Starts a call through an HTTP click-to-call API and logs it. requestCallURL reads the
 * executive's telephony credentials, calls one of two API endpoints chosen by a system parameter,
 * and returns the raw response; along the way it saves the extension and number in the ext and tel
 * fields. The constructor extracts the operation ID found between id_operacion tags. Only when an
 * ID is found does it resolve the follow-up, optionally send a disposition, insert a
 * CumplimientoSeguimientoTelefonico row and write two log rows. The raw response and the operation
 * ID are sent back to the browser in every case.
 */
package com.caldedex.web.pages.call.manager;

import FCAServices.Dispositions;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallCentroPage extends CALDEDEXCommonPage
{
    /**
     * These are set only by requestCallURL when the executive is found, and they are read by the
     * constructor's setBitacoraTelefonia call. requestCallURL must therefore run first; otherwise
     * they stay empty.
     */
    String ext="";
    String tel="";
    
 protected final String requestCallURL()
 {
  String s="";
  try
  {
   // Uses the BDC pool and matches the executive on the session's IdUsuario.
   ConnectionManager connection=getConnectionManager(getBDCPoolName());
   try
   {
    if(connection.executeQuery("Select a.User, a.Password, a.Agente, a.Extension From sicopbdc.EjecutivosTelefonia a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'") && connection.next())
    {
      // An isURLllamadaV2 value of 1 selects URLllamadaV2 with Api_c2c.php; any other value uses
      // URLllamada with Api_CCC.php. Both pass the user, password, agent, extension and the
      // CallStateCardTelephone number as query parameters.
      if(getParametroDeSistema("CENTRO","isURLllamadaV2").equals("1")){
          s = requestURL(getParametroDeSistema("CENTRO","URLllamadaV2") + "/ccs/Api_c2c.php" +
              "?accion=llamada&usu=" + connection.getString("User") +
              "&pwd=" + connection.getString("Password") +
              "&agente=" + connection.getString("Agente") +
              "&ext=" + connection.getString("Extension") +
              "&num=" + getParameter("CallStateCardTelephone"));
      }
      else{
          s = requestURL(getParametroDeSistema("CENTRO","URLllamada") + "/ccs/Api_CCC.php" +
              "?accion=llamada&usu=" + connection.getString("User") +
              "&pwd=" + connection.getString("Password") +
              "&agente=" + connection.getString("Agente") +
              "&ext=" + connection.getString("Extension") +
              "&num=" + getParameter("CallStateCardTelephone"));
      }
     
     ext =  connection.getString("Extension");
     tel = getParameter("CallStateCardTelephone");
    }
    else
     s = "El usuario no ha sido configurado para realizar llamadas, favor de solicitarlo a soporte técnico.";
   }
   catch(Exception e)
   {
    // On an error s keeps its earlier value, so the caller again finds no operation ID when no
    // response was received.
    registerError("requestCallURL.ConnectionManager",e);
   }
   connection.close();
  }
  catch(Exception e)
  {
   registerError("requestCallURL",e);
  }
  return s;
 }
 public CallCentroPage(HttpServletRequest request,HttpServletResponse response)
 {
  super(request,response);
  String responseText=requestCallURL();
  // The tag search ignores case but the substring is taken from the original text. 14 is the
  // length of the opening tag, so i points just past it: for
  // <r><id_operacion>77</id_operacion></r>, i is 17, f is 19 and the ID is 77. If the closing tag
  // is missing, f is -1 and the branch is skipped.
  int i=responseText.toLowerCase().indexOf("<id_operacion>") + 14;
  int f=responseText.toLowerCase().indexOf("</id_operacion>");
  String idOperacion="";
  if(i >= 0 && f > i)
  {
   idOperacion=responseText.substring(i,f);
   String idSeguimiento="";
   // With the parameter set to 1, a pending type-2 follow-up is generated when none exists. When
   // one exists, or when the parameter is not 1, the prospect's first unfulfilled follow-up is
   // used.
   if(getParametroDeSistema("Telefonia","generaSerguimientoACumplirEmailTelefonia").equalsIgnoreCase("1")){
        
        idSeguimiento=getSeguimientoAntEmailTelefonia(getParameter("IdProspecto") ,  2 );
        
        if(idSeguimiento == null || idSeguimiento.equalsIgnoreCase("null") || idSeguimiento.length() == 0)
        {
            idSeguimiento=generaSerguimientoACumplirEmailTelefonia(getParameter("IdProspecto") ,  2 );
        }
        else
        {
        idSeguimiento= getPrimerSeguimiento(getParameter("IdProspecto"),CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas).getValue("IdSeguimiento");
        }
 }
    else
    {
    
        idSeguimiento= getPrimerSeguimiento(getParameter("IdProspecto"),CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas).getValue("IdSeguimiento");
        
    }
   
   // Here DispositionsFCA alone triggers the disposition, with no brand check. The prospect is
   // loaded only to supply its IdDistribuidor and IdOrigen.
   if(getParametroDeSistema("Habilitar","DispositionsFCA").equals("1"))
   {
    Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
    prospecto.addRow();
    prospecto.setValue("IdProspecto",getParameter("IdProspecto"));
    prospecto.searchById();
    Dispositions d=new Dispositions();
    d.sendDisposition(getParameter("IdProspecto"),prospecto.getValue("IdDistribuidor"),"4",
                       "0",prospecto.getValue("IdOrigen"),"");
   }
   else if("1".equals(getParametroDeSistema("Habilitar","DispositionsMitsubishi")))
    {
    Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
    prospecto.addRow();
    prospecto.setValue("IdProspecto",getParameter("IdProspecto"));
    prospecto.searchById();
    Dispositions d=new Dispositions();
    d.sendDisposition(getParameter("IdProspecto"),prospecto.getValue("IdDistribuidor"),"4",
                       "0",prospecto.getValue("IdOrigen"),"");
    }
   
   CumplimientoSeguimientoTelefonico telefonico=new CumplimientoSeguimientoTelefonico(getDatasource(getServerPoolName()),getDealerDatabase());
   telefonico.addRow();
   
   telefonico.setValue("IdSeguimiento",idSeguimiento);
   telefonico.setValue("IdOperacion",idOperacion);
   // The logged number is the Telefono parameter, while the API dialed CallStateCardTelephone.
   telefonico.setValue("Telefono",getParameter("Telefono"));
   boolean b=telefonico.searchById();
   // IdSeguimiento is stored in the session only when a new row is inserted.
   if(!b)
   {
       telefonico.insert();
       request.getSession().setAttribute("IdSeguimiento",idSeguimiento);
   }
   
  /*****************BITACORA TELEFONIA*********************/
  try
  {
   ConnectionManager connection=getConnectionManager(getServerPoolName());
   try
   {
    // IdBitacora takes the operation ID, with Tipo 0 and Fin set to 1900-01-01. Every text value
    // goes through sqlText.
    connection.execute("Insert Into " + getDealerDatabase() + ".bitacoradetelefonia (IdBitacora, Idejecutivo, Tipo, Inicio, Fin, Origen, Telefono) Values ('" + sqlText(idOperacion) + "','" + sqlText(getSessionValue("IdUsuario")) + "',0,'" + getCurrentSQLDateTime() + "','1900-01-01','IdOperacion: " + sqlText(idOperacion) + "','" + sqlText(getParameter("Telefono")) + "')");
    connection.close();
   }
   catch(Exception e)
   {
    registerError("setBitacoraDeTelefonia.ConnectionManager",e);
   }
  }
  catch(Exception e)
  {
   registerError("setBitacoraDeTelefonia",e);
  }

    // Writes the second log row, into the month table, using the ext and tel values saved by
    // requestCallURL, with status and verificado both 0.
    setBitacoraTelefonia(getDealerDatabase(),getSessionValue("IdUsuario"),ext,getParameter("IdProspecto"),tel,getCurrentSQLDateTime(),"1900-01-01",0,idOperacion,0);
    /*********************************************************/

   }
  // Runs whether or not an operation ID was found, so when none was found the control receives an
  // empty IdOperacion.
  getResponseScript().setControlValue("IdOperacion",idOperacion);
  getResponseScript().setActiveObject("CallStateCard");
  getResponseScript().invokeMethod("processCallResponse",new String[] {responseText});
 }
 
 /*************BITACORA DE TELEFONIA**************/
 public String createTableBitacoraTelefonia(String dataBase){
  String s = "";
  s += " CREATE TABLE " + dataBase + ".BitacoraTelefonia"+getCurrentYear() + getCurrentMonth() + " ( ";
  s += "   IdBitacora INT NOT NULL AUTO_INCREMENT, ";
  s += "   IdEjecutivo VARCHAR(10) NOT NULL DEFAULT '', ";
  s += "   Extension VARCHAR(10) NOT NULL DEFAULT '', ";
  s += "   IdProspecto VARCHAR(30) NOT NULL DEFAULT '', ";
  s += "   Telefono VARCHAR(25) NOT NULL DEFAULT '', ";
  s += "   Inicio DATETIME NOT NULL DEFAULT \"1900-01-01\", ";
  s += "   Fin DATETIME NOT NULL DEFAULT \"1900-01-01\", ";
  s += "   Status TINYINT NOT NULL DEFAULT 0, ";
  s += "   Tipo TINYINT NOT NULL DEFAULT 0, ";
  s += "   Verificado TINYINT NOT NULL DEFAULT 0, ";
  s += "   referencia VARCHAR(90) NOT NULL DEFAULT '', ";
  s += "   PRIMARY KEY (IdBitacora));     ";
  return s;
 }

 /**
  * Builds the insert for the same month table. IdBitacora is left to AUTO_INCREMENT, Tipo is fixed
  * at 1, referencia holds the operation ID, and status and verificado go in as unquoted numbers.
  */
 public String insertTableBitacoraTelefonia(String dataBase,String idejecutivo,String extension,String idProspecto,String telefono,String inicio,String fin,int status,String idOperacion,int verificado){
  String s = "";
  s += "   INSERT INTO " + dataBase + ".BitacoraTelefonia"+getCurrentYear() + getCurrentMonth() + " ";
  s += "   ( ";
  s += "   IdEjecutivo, ";
  s += "   Extension, ";
  s += "   IdProspecto, ";
  s += "   Telefono, ";
  s += "   Inicio, ";
  s += "   Fin, ";
  s += "   Status, ";
  s += "   Tipo, ";
  s += "   referencia, ";
  s += "   Verificado ";
  s += "   ) ";
  s += "   VALUES ";
  s += "   ( ";
  s += "   '" + sqlText(idejecutivo) + "', ";
  s += "   '" + sqlText(extension) + "', ";
  s += "   '" + sqlText(idProspecto) + "', ";
  s += "   '" + sqlText(telefono) + "', ";
  s += "   '" + sqlText(inicio) + "', ";
  s += "   '" + sqlText(fin) + "', ";
  s += "   " + status + ", ";
  s += "   1, ";
  s += "   '" + sqlText(idOperacion) + "', ";
  s += "   " + verificado + " ";
  s += "   ); ";
  return s;
 }
 private static String sqlText(String value)
 {
  // Doubles backslashes and single quotes for use inside single-quoted literals; null stays null.
  return value==null ? null : value.replace("\\","\\\\").replace("'","''");
 }
 /**
  * Runs the CREATE TABLE and then the INSERT on one server-pool connection. If either execute
  * throws, the inner catch logs it and any statement after it is skipped; the connection is closed
  * afterwards in both cases.
  */
 private void setBitacoraTelefonia(String dataBase,String idejecutivo,String extension,String idProspecto,String telefono,String inicio,String fin,int status,String idOperacion,int verificado) 
 {
  try
  {
   ConnectionManager connection=getConnectionManager(getServerPoolName());
   try
   {
    connection.execute(createTableBitacoraTelefonia(dataBase));
    connection.execute(insertTableBitacoraTelefonia(dataBase,idejecutivo,extension,idProspecto,telefono,inicio,fin,status,idOperacion,verificado));
   }
   catch(Exception e)
   {
     registerError("setBitacoraTelefonia",e);
   }
   connection.close();
  }
  catch(Exception e)
  {
    registerError("setBitacoraTelefonia",e);
  }	 
 }
 /****************************************************/

}
