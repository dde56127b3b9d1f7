/*
 * Runs after a call placed by CallCaldedexPage and decides whether the linked follow-up can be
 * fulfilled. It reads the call identifiers from the session and fetches the call record for the
 * operation id and dialed number. It marks the phone follow-up row answered or not, with start and
 * end times, and writes a telephony log row. An answered call confirms the executive's pending
 * auction assignment and sends the browser to the fulfilment screen. Otherwise a message says the
 * call must be answered.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraDeTelefonia;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyAlestraPage extends CALDEDEXCommonPage
{
   public VerifyAlestraPage(HttpServletRequest request, HttpServletResponse response)
   { 
      super(request, response);
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      try
      {
         
         // String.valueOf turns a missing attribute into the text "null" rather than null, so the
         // later length check sees a non-empty value.
         String clid = String.valueOf(request.getSession().getAttribute("clid"));
         String idOperacion = String.valueOf(request.getSession().getAttribute("IdOperacion"));
         String idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimiento"));
         String telefono = String.valueOf(request.getSession().getAttribute("phone"));
         String idProspecto = String.valueOf(request.getSession().getAttribute("IdProspectoTelefonia"));
         String ext = String.valueOf(request.getSession().getAttribute("extension"));
         // The same prefix CallCaldedexPage put before the number when dialing is added here, so
         // the call record lookup matches the dialed destination.
         String prefijo = getParametroDeSistema("Telefonia", "Prefijo");
         
         // callSeguimiento returns false only when it throws, which leads to the "no call
         // generated" message.
         if (callSeguimiento(idSeguimiento, clid, prefijo + telefono, ext))
         {
            // This query only checks that the executive has a telephony row. If none exists, no
            // message is shown and only the connection is closed.
            if (connection.executeQuery("Select a.User, a.Password, a.Agente, a.Extension " +
                                        "From sicopbdc.EjecutivosTelefonia a " + 
                                        "Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'") && connection.next())
            {
               CumplimientoSeguimientoTelefonico seguimiento = new CumplimientoSeguimientoTelefonico(getDatasource(getServerPoolName()), getDealerDatabase());
               // The row is re-read using the session's IdOperacion, which CallCaldedexPage set
               // equal to clid, so it is the row callSeguimiento just updated.
               if (seguimiento.search("IdSeguimiento = '" + idSeguimiento + "' And IdOperacion = '" + idOperacion + "'"))
               {
                  if (seguimiento.getBoolean("Exitosa"))
                  {
                     confirmarSubasta(getSessionValue("IdUsuario"), getParameter( "IdProspecto"), getDealerDatabase());
                     
                     if(idSeguimiento.length() > 0)
                     {
                        // The modal fulfilment dialog is used when VersionProductiva is present
                        // and not 7; otherwise the callseguimiento page is loaded.
                        if(getSessionInteger("VersionProductiva") != 7 && !(null == getSessionValue("VersionProductiva")) )
                        {
                           request.getSession().setAttribute("openDesktopPageRequest", "1");
                           request.getSession().setAttribute("reloadCallPage", "1");
                           getResponseScript().submit(getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + idSeguimiento+"&UrlReturnS=M&IdProspecto="+ idProspecto + "&CumplimientoDesdeLlamada=1"));
                        }
                        else{
                           getResponseScript().redirect(getCompatibilityURL("seguimientos/callseguimiento.html?IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + "&HiddenReturn=true"));	
                        }
                     }
                     else
                     {
                        // With no follow-up id, the desktop parent page is reloaded and the
                        // request page closed.
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                     }
                  }
                  else{
                     getResponseScript().cleanMessage();
                     getResponseScript().addMessage("La llamada no fue exitosa, para poder cumplir el seguimiento la llamada debe de ser contestada.");
                     getResponseScript().showMessage();
                  }
               }
               else{
                  getResponseScript().cleanMessage();
                  getResponseScript().addMessage("No existe ningún seguimiento asociado a la operación: " + getParameter("IdOperacion") + " (" + idSeguimiento + ")");
                  getResponseScript().showMessage();
               }
            }
            
            connection.close();
         }
         else{
            connection.close();
            getResponseScript().cleanMessage();
            getResponseScript().addMessage("La llamada no fue exitosa, para poder cumplir el seguimiento la llamada debe de ser contestada. (No se genero llamada)");
            getResponseScript().showMessage();
         }
      }
      catch(Exception e){
         connection.close();
         registerError("VerifyAlestraPage", e);
      }
   }
   
   /**
    * Fetches the call record for clid and the prefixed number. A follow-up row matching the
    * follow-up id and clid is marked answered only when the disposition equals ANSWERED ignoring
    * case, and it gets the start and end times. After a successful update the follow-up's activity
    * type is switched. The log row is written whether or not a row matched, and true is returned
    * whenever nothing threw.
    */
   private boolean callSeguimiento(String idSeguimiento, String clid, String dst, String ext)
   {
      boolean b = false;
      try
      {
         AlestraCDR cdr = new AlestraCDR(request, response, clid);
         cdr.search(clid, dst);
         
         CumplimientoSeguimientoTelefonico seguimiento = new CumplimientoSeguimientoTelefonico(getDatasource(getServerPoolName()), getDealerDatabase());
         if (seguimiento.search("IdSeguimiento = '" + idSeguimiento + "' And IdOperacion = '" + clid + "'"))
         {
            if (cdr.getDisposition().equalsIgnoreCase("ANSWERED"))
            {
               seguimiento.setValue("Exitosa", true);
            }
            else
            { seguimiento.setValue("Exitosa", false); }
            
            seguimiento.setValue("Inicio", cdr.getStartCall());
            seguimiento.setValue("Fin", cdr.getEndCall());
            b = seguimiento.update();
            
            if (b)
            { setSeguimientoTipoActividadTelefonia(idSeguimiento); }
         }
         setBitacoraDeTelefonia(cdr, clid, dst, ext);
         b = true;
      }
      catch(Exception e)
      { registerError("callSeguimiento", e); }
      
      return b;
   }
   
   /**
    * Searches the call record again, then inserts a log row for the current user with type 0, the
    * record's start, end, unique id and destination, the extension and the operation id.
    * IdBitacora is filled by initColumn for an insert.
    */
   private boolean setBitacoraDeTelefonia(AlestraCDR cdr, String clid, String dst, String ext)
   {
      boolean b = false;
      
      cdr.search(clid, dst);
      BitacoraDeTelefonia bitacora = new BitacoraDeTelefonia(getDatasource(getServerPoolName()), getDealerDatabase());
      bitacora.addRow();
      bitacora.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
      bitacora.setValue("Inicio", cdr.getStartCall());
      initColumn(CommonConstants.TransactionType.Insert, bitacora, bitacora.getColumn("IdBitacora"));
      bitacora.setValue("Tipo", 0);
      bitacora.setValue("Fin", cdr.getEndCall());
      bitacora.setValue("Origen", cdr.getUniqueid());
      bitacora.setValue("Telefono", cdr.getDst());
      bitacora.setValue("Ext", ext );
      bitacora.setValue("IdOperacion", clid);
      bitacora.insert();
      
      return b;
   }
   
   /**
    * Sets the follow-up's IdTipoActividad to the TipoActividad/Telefonica system parameter with a
    * direct update. Errors are logged, not thrown.
    */
   private boolean setSeguimientoTipoActividadTelefonia(String idSeguimiento)
   {
      boolean b = false;
      
      String s = "Update " + getDealerDatabase() + ".seguimientos " + 
                 "set IdTipoActividad = '" + getParametroDeSistema("TipoActividad", "Telefonica") + "' " + 
                 "Where IdSeguimiento = '" + idSeguimiento + "'";
      
      try
      {
         ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
         try
         {
            connection.execute(s);
            connection.close();
         }
         catch(Exception e)
         { registerError("setSeguimientoTipoActividadTelefonia.connection", e); }
         connection.close();
      }
      catch(Exception e)
      { registerError("setSeguimientoTipoActividadTelefonia", e); }
      
      return b;
   }
   
   /**
    * FechaConfirmacion is set to now only if a prospectossubastas row for this prospect and
    * executive still holds the fixed initial timestamp. Returns true only when that update
    * executes, and false on no match or any exception. The connection is closed in every case.
    */
   public boolean confirmarSubasta(String idUsuario, String idProspecto, String database)
   {
      boolean b = false;
      // Both ids are escaped because they are concatenated into quoted SQL literals below.
      idUsuario = escapeLiteral(idUsuario);
      idProspecto = escapeLiteral(idProspecto);
      String s = "SELECT IdProspecto  FROM " + database + ".prospectossubastas WHERE IdProspecto" +
                 " = '"+ idProspecto +"' AND IdEjecutivoAsignado = '" + idUsuario + "' AND FechaConfirmacion = '1900-01-01 00:00:00';";
      ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
      try
      {
         if (connectionManager.executeQuery(s) && connectionManager.next())
         {
            s = "UPDATE " + database + ".prospectossubastas SET FechaConfirmacion='" + getCurrentSQLDateTime() +
                      "' WHERE IdProspecto='" + idProspecto + "' AND IdEjecutivoAsignado = '"+ idUsuario +"' ";
            if (connectionManager.execute(s))
            {
               b = true;
            }
         }
      }
      catch(Exception e)
      {
         return b;
      }
      finally
      {
         connectionManager.close();
      }
      return b;
   }
   
   /**
    * Doubles each backslash and each single quote so the value fits inside a quoted SQL literal;
    * a\b'c becomes a\\b''c. Null is returned unchanged.
    */
   private static String escapeLiteral(String value)
   {
      if (value == null)
         return null;
      return value.replace("\\", "\\\\").replace("'", "''");
   }
   
}
