/*
 * Places an outbound call for the logged-in executive through the Asterisk manager interface and
 * reports the outcome to the browser as an XMLCallResponse passed to processCallResponse. Before
 * dialing, it chooses the follow-up to credit, builds a caller ID, stores the call context in the
 * HTTP session and may send a disposition for the prospect. After a successful manager login it
 * writes a CumplimientoSeguimientoTelefonico row linking the follow-up, the caller ID and the
 * number. Response codes are 0 for dialed, 1 for a missing Telefono parameter, 2 for no telephony
 * row for the executive, 3 for a failed manager login and 4 for a failed dial.
 */
package com.caldedex.web.pages.call.manager;

import FCAServices.Dispositions;

import com.aire.common.utilities.AsteriskManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.pages.call.manager.xml.XMLCallResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallAlestraCaldedexPage extends CALDEDEXCommonPage
{
 public CallAlestraCaldedexPage(HttpServletRequest request,HttpServletResponse response)
 {
  super(request,response);
  // With an invalid session nothing is written to the response script.
  if(isValidSession())
  {
   XMLCallResponse callResponse;
   getResponseScript().cleanMessage();
   getResponseScript().setMessageTitle("Llamada telefonica");
   getResponseScript().setActiveObject("CallStateCard");
   if(isValidParameter("Telefono"))
   {
    String idSeguimiento="";
    // When this parameter is 1, the code looks for a pending type-2 email/telephony follow-up for
    // the prospect and generates one if none exists. When one already exists, or when the
    // parameter is not 1, the ID of the prospect's first unfulfilled follow-up is used.
    if(getParametroDeSistema("Telefonia","generaSerguimientoACumplirEmailTelefonia").equalsIgnoreCase("1")){
        
        idSeguimiento=getSeguimientoAntEmailTelefonia(getParameter("IdProspecto") ,  2 );
        
        // The text null counts as an empty result.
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
    EjecutivosTelefonia telefonia=new EjecutivosTelefonia(getDatasource(getBDCPoolName()),getBDCDatabaseName());    
    telefonia.addRow();
    telefonia.setValue("IdEjecutivo",getSessionValue("IdUsuario"));
    String clid="";
    // With CambiarCLID set to 1, every call uses the fixed CLID parameter. Otherwise the ID is the
    // user ID followed by the current time without colons, so user 15 at 14:05:09 gives 15140509.
    if(getParametroDeSistema("Telefonia","CambiarCLID").equals("1"))
    {
     clid=getParametroDeSistema("Telefonia","CLID");     
    }
    else
    {
     clid=getSessionValue("IdUsuario") + getCurrentTimeText().replace(":", "");
    }
    // clid is also used as IdOperacion. These session attributes carry the call context to later
    // requests in the same session.
    request.getSession().setAttribute("clid",clid);
    request.getSession().setAttribute("IdOperacion",clid);
    request.getSession().setAttribute("IdSeguimiento",idSeguimiento);
    request.getSession().setAttribute("IdProspectoTelefonia",getParameter("IdProspecto"));
    Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
    prospecto.addRow();
    prospecto.setValue("IdProspecto",getParameter("IdProspecto"));
    prospecto.searchById();
    //Obtener IdMarca del distribuidor asociado al prospecto
    String idDistribuidor = getSessionValue("IdBaseDeDatos");
    // The session's IdBaseDeDatos is kept unless the prospect was found and has an IdDistribuidor
    // other than 000000 or the text null.
    if(!prospecto.isEmpty() && !prospecto.isEmpty("IdDistribuidor") && !("000000".equals(prospecto.getValue("IdDistribuidor")) ||
       "null".equals(prospecto.getValue("IdDistribuidor").toLowerCase()) || null == prospecto.getValue("IdDistribuidor")))
    {
        idDistribuidor = prospecto.getValue("IdDistribuidor");
    }
    Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()),getBDCDatabaseName());
    distribuidores.search("IdDistribuidor='" + idDistribuidor+ "'");
    // Brand 129 with DispositionsFCA enabled sends the disposition; otherwise it is sent only when
    // DispositionsMitsubishi is enabled. Both calls send the prospect's own IdDistribuidor with
    // codes 4 and 0.
    if("129".equals(distribuidores.getValue("IdMarca")) && "1".equals(getParametroDeSistema("Habilitar","DispositionsFCA")))
    {
        Dispositions d=new Dispositions();
        d.sendDisposition(getParameter("IdProspecto"),prospecto.getValue("IdDistribuidor"),"4",
                   "0",prospecto.getValue("IdOrigen"),"");
    }
    else if("1".equals(getParametroDeSistema("Habilitar","DispositionsMitsubishi")))
    {
        Dispositions d=new Dispositions();
        d.sendDisposition(getParameter("IdProspecto"),prospecto.getValue("IdDistribuidor"),"4",
                   "0",prospecto.getValue("IdOrigen"),"");
    }
    // The executive must have an EjecutivosTelefonia row, which supplies the server, credentials,
    // agent and extension used below.
    if(telefonia.search(" IdEjecutivo = " + getSessionValue("IdUsuario")  + " "))
    {
     String telephone="";
     String extension="";
     String prefijo="";
     int puerto=0;
     // Integer.parseInt throws NumberFormatException if Puerto is not a whole number, and nothing
     // in this constructor catches it.
     puerto=Integer.parseInt(getParametroDeSistema("Telefonia","Puerto"));
     prefijo=getParametroDeSistema("Telefonia","Prefijo");
     // CallStateCardTelephone is used unless it is missing or is literally Telefono in any case;
     // in those cases the Telefono parameter is dialed.
     if(isValidParameter("CallStateCardTelephone"))
     {
      if(getParameter("CallStateCardTelephone").equalsIgnoreCase("Telefono"))
       telephone=getParameter("Telefono");
      else
       telephone=getParameter("CallStateCardTelephone");
     }
     else
      telephone=getParameter("Telefono");
     request.getSession().setAttribute("phone",telephone);             
     extension=telefonia.getValue("Extension");
     request.getSession().setAttribute("extension",extension);
     AsteriskManager ami=new AsteriskManager(telefonia.getValue("Servidor"),puerto,telefonia.getValue("User"),telefonia.getValue("Password"),telefonia.getValue("Agente"),false);
     if(ami.login())
     {
      CumplimientoSeguimientoTelefonico telefonico=new CumplimientoSeguimientoTelefonico(getDatasource(getServerPoolName()),getDealerDatabase());
      telefonico.addRow();
      telefonico.setValue("IdSeguimiento",idSeguimiento);
      telefonico.setValue("IdOperacion",clid);
      telefonico.setValue("Telefono",telephone);
      // Survey calls are recorded before dialing, but only when the session holds a non-empty
      // IdDetalleEncuesta.
      if(getSessionVariable("IdDetalleEncuesta")!=null && getSessionVariable("IdDetalleEncuesta").length() != 0){
          setEncuestasLlamadas(getSessionVariable("IdDetalleEncuesta"),telephone,extension);
      }
      // The dial string is the prefix followed by the number, so prefix 9 and number 5551234 give
      // 95551234.
      if(ami.call(prefijo+telephone,extension,clid))
      {       
       callResponse=new XMLCallResponse(0,"Llamada realizada con éxito, enlazando llamada al: " + telephone + " a la extensión: " + extension + " (" + getSessionValue("Usuario") + ").");
      }
      else
      {
       //SE MARCA COMO NO EXITOSA:
       telefonico.setValue("Exitosa","0");
       callResponse=new XMLCallResponse(4,"Error en la configuración del ambiente de llamadas telefónicas al intentar marcar el siguiente número Telefónico: " + telephone + " (" + clid + ")");
      }
      // An existing row for this key is left untouched. Only a missing row is inserted, carrying
      // Exitosa 0 when the dial failed.
      boolean b=telefonico.searchById();
      if(!b)
       telefonico.insert();
      // Logout happens only on the successful-login path, after the follow-up row has been
      // written.
      ami.logout();
     }
     else
      callResponse=new XMLCallResponse(3,"El usuario de telefonía no es válido o no ha sido configurado.");
    }
    else
     callResponse=new XMLCallResponse(2,"El ejecutivo que intenta realizar la llamada no es valido.");
   }
   else
    callResponse=new XMLCallResponse(1,"No ha sido proporcionado un número telefónico válido.");
   getResponseScript().invokeMethod("processCallResponse",new String[] {callResponse.getContent()});
  }
 }
}
