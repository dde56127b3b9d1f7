/*
 * Places an outbound phone call for the logged-in executive and reports the result to the browser
 * as an XML call response passed to processCallResponse. The constructor does all the work. It
 * finds which pending follow-up the call belongs to and may send a disposition for the prospect.
 * It then stores the call identifiers in the HTTP session, logs into the telephony manager with
 * the executive's stored credentials, dials, and records the attempt in a phone follow-up table.
 * VerifyAlestraPage later reads the session attributes clid, IdOperacion, IdSeguimiento, phone,
 * extension and IdProspectoTelefonia to match the finished call with its follow-up.
 */
package com.caldedex.web.pages.call.manager;

import FCAServices.Dispositions;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.call.AsteriskManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefoniaExtension;
import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.manager.xml.XMLCallResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallCaldedexPage extends CALDEDEXCommonPage
{
   public CallCaldedexPage(HttpServletRequest request, HttpServletResponse response)
   { 
      super(request, response);
      
      // With an invalid session nothing is built and processCallResponse is never invoked.
      if (isValidSession())
      {
         getResponseScript().cleanMessage();
         getResponseScript().setMessageTitle("Llamada Telefenica");       
         getResponseScript().setActiveObject("CallStateCard");
         // idProspecto is only assigned in the branch where the follow-up generation parameter is
         // off; every other place reads the IdProspecto request parameter directly.
         String idProspecto = "";
         String idSeguimiento = "";
         XMLCallResponse callResponse;
         /*
         Error Codes
         -----------
         0 = Success
         1 = Invalid Telephone.
         2 = Invalid Profile.
         3 = Invalid SIP User.
         4 = Telephone call failed.
         */
         //El teléfono que se requiere llamar es valido:
         if (isValidParameter("Telefono"))
         {
        	//Se obtiene ultimo seguimiento en estatus no cumplido para ligar la llamada realizada
            //con alguno de los seguimientos no cumplidos que tiene el prospecto, de esta manera cuando la llamada termine 
        	//poder cumplir de manera correcta ese seguimiento.
        	
        	//generaSerguimientoACumplirEmailTelefonia: 1 Si esta activo.
        	if( getParametroDeSistema("Telefonia", "generaSerguimientoACumplirEmailTelefonia").equalsIgnoreCase("1") )
        	{
        		idSeguimiento = getSeguimientoAntEmailTelefonia( getParameter( "IdProspecto"), 2);
        		// A null, empty or literal "null" result (any case) means no earlier follow-up was
        		// found, so a new one is generated. Otherwise the prospect's first non-fulfilled
        		// follow-up replaces the returned id.
        		if(idSeguimiento== null || idSeguimiento.equalsIgnoreCase("null") || idSeguimiento.length()==0)
        		{
        			idSeguimiento = generaSerguimientoACumplirEmailTelefonia( getParameter("IdProspecto"), 2) ;
        		}
        		else
        		{
        			//Se cambia el seguimiento por una actividad no cumplida ya existente.
        			idSeguimiento = getPrimerSeguimiento( getParameter( "IdProspecto"), CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas ).getValue( "IdSeguimiento" ) ;
        		}
              }
        	else
        	{
        		// When getProspectoSessionVariable is "1" the prospect id comes from the session,
        		// otherwise from the request; in both cases the prospect's first non-fulfilled
        		// follow-up is linked to the call.
        		if(getParametroDeSistema("Telefonia", "getProspectoSessionVariable").equalsIgnoreCase("1"))
           		{
           			idProspecto = getSessionVariable("IdProspecto");
           		}
           		else
           		{
           			idProspecto = getParameter( "IdProspecto");
           		}
           		idSeguimiento = getPrimerSeguimiento( idProspecto, CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas ).getValue( "IdSeguimiento" ) ;
        	}
           
        // se obtiene el distribuidor del prospecto de encuesta, o en su defecto el de la sesion
		Distribuidores distribuidores = new  Distribuidores(getDatasource( getBDCPoolName()), getBDCDatabaseName()) ;
		// The survey prospect is loaded only when the session holds a non-empty IdDetalleEncuesta.
		// Otherwise the table object stays empty and the session's IdBaseDeDatos remains the
		// distributor.
		EncuestasProspectos  prospectos = new EncuestasProspectos(getDatasource( getPoolNameSource()), getDataBaseNameSource(true) );
		if( getSessionVariable("IdDetalleEncuesta") != null && getSessionVariable("IdDetalleEncuesta").length() != 0 )
		{
			prospectos.addRow();
			prospectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta") );
			prospectos.searchById();
		}
		String idDistribuidor = getSessionValue("IdBaseDeDatos") ;
		
		// The survey prospect's distributor replaces the session value only if it is present, is
		// not the literal "000000" and is not the text "null" in any case.
		if( !prospectos.isEmpty()  &&   !prospectos.isEmpty("IdDistribuidor") && !"000000".equals(prospectos.getValue("IdDistribuidor")) &&  
				!"null".equals(prospectos.getValue("IdDistribuidor").toLowerCase()) &&   null != prospectos.getValue("IdDistribuidor")  ){
			idDistribuidor = prospectos.getValue("IdDistribuidor") ;
		}
		
		// The distributor row is read only for its IdMarca, which decides whether the disposition
		// below is sent.
		distribuidores.search("IdDistribuidor='"+ idDistribuidor +"'") ;
		
		//SI SE HABILITA LA FUNCIONALIDAD DE DISPOSITIONS PARA FCA
		if ( "129".equals( distribuidores.getValue("IdMarca"))  && "1".equals ( getParametroDeSistema("Habilitar", "DispositionsFCA") ) )
		{
			            
			// The disposition is sent only when IdMarca is "129" and the matching Habilitar system
			// parameter is "1". In that case the prospect is reloaded by id from the session's
			// database and sent with its distributor and origin plus the fixed codes "4" and "0".
			Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospecto.addRow();
			prospecto.setValue("IdProspecto", getParameter( "IdProspecto"));
			prospecto.searchById();
			Dispositions disposition = new Dispositions();
			disposition.sendDisposition(getParameter( "IdProspecto"), prospecto.getValue("IdDistribuidor") ,"4","0",prospecto.getValue("IdOrigen"),"");
		}
        	
        	EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            telefonia.addRow();
            telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
            // The operation id is the user id followed by the current time text with its colons
            // removed; for user 42 at 10:15:30 it would be 42101530.
            String clid = getSessionValue("IdUsuario") + getCurrentTimeText().replace( ":", "");
            
            // These session attributes are written before the executive's telephony row is
            // checked, so they are set even when the call ends with code 2, 3 or 4.
            request.getSession().setAttribute("clid", clid);
            request.getSession().setAttribute("IdOperacion", clid);
            request.getSession().setAttribute("IdSeguimiento", idSeguimiento);
            request.getSession().setAttribute("IdProspectoTelefonia", getParameter( "IdProspecto"));
            
            //El usuario que intenta realizar la llamada tiene los datos configurados en Telefonia
            if (telefonia.search("IdEjecutivo = '" + getSessionValue("IdUsuario") + "' "))
            {
               String telephone = "";
               String extension = "";
               String prefijo = "";
               int puerto = 0;
               
               // Integer.parseInt throws NumberFormatException when Telefonia/Puerto is missing or
               // not numeric, and nothing in this constructor catches it.
               puerto = Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto"));
               prefijo = getParametroDeSistema("Telefonia", "Prefijo");
               
               // If CallStateCardTelephone equals "Telefono" ignoring case, the Telefono parameter
               // is dialed. Any other valid value is dialed as the number itself. Without it,
               // Telefono is used.
               if (isValidParameter("CallStateCardTelephone"))
               {
                  if (getParameter("CallStateCardTelephone").equalsIgnoreCase("Telefono"))
                     telephone = getParameter("Telefono");
                  else
                     telephone = getParameter("CallStateCardTelephone");            
               }
               else
                  telephone = getParameter("Telefono");

               request.getSession().setAttribute("phone", telephone);
               
               extension = telefonia.getValue("Extension");
               request.getSession().setAttribute("extension", extension);
               
               // The manager connects with the server, user, password and agent stored in the
               // executive's telephony row.
               AsteriskManager ami = new AsteriskManager(telefonia.getValue("Servidor"), puerto, telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), false);
               
               if (ami.login())
               {
                  boolean isCalling;
                  
                  // A survey call row is written before dialing, and only when a survey detail is
                  // in the session.
                  if( getSessionVariable("IdDetalleEncuesta") != null && getSessionVariable("IdDetalleEncuesta").length() != 0 )
                  {
                	  setEncuestasLlamadas(getSessionVariable("IdDetalleEncuesta"), telephone, extension); 
                  }
                  
                  // This record ties the follow-up id to the generated operation id and the
                  // number. It is inserted after dialing, and only if searchById finds no existing
                  // row for it.
                  CumplimientoSeguimientoTelefonico telefonico = new CumplimientoSeguimientoTelefonico(getDatasource(getServerPoolName()), getDealerDatabase());
                  telefonico.addRow();
                  telefonico.setValue("IdSeguimiento", idSeguimiento);
                  telefonico.setValue("IdOperacion", clid);
                  telefonico.setValue("Telefono", telephone);
                  
                  // CambiarCLID replaces only the caller id passed to the dial. The record above,
                  // the session and VerifyAlestraPage keep the generated value.
                  if (getParametroDeSistema("Telefonia", "CambiarCLID").equals("1"))
                  {
                     clid = getParametroDeSistema("Telefonia", "CLID");
                  }
                  
                  // There are three dial paths. With SICOPSIPBOX "1" and the Sigueme flag set, the
                  // call goes through ChannelFollowMe to the executive's mobile from
                  // EjecutivosTelefoniaExtension. With SICOPSIPBOX "1" and no Sigueme flag, it
                  // goes through Channel to the extension. Otherwise the four-argument call is
                  // used with the extension.
                  if (getParametroDeSistema("Telefonia", "SICOPSIPBOX").equalsIgnoreCase("1"))
                  {
                     if(telefonia.getBoolean("Sigueme"))
                     {
                        EjecutivosTelefoniaExtension telefoniaExt = new EjecutivosTelefoniaExtension(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        telefoniaExt.addRow();
                        telefoniaExt.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                        telefoniaExt.searchById();
                        //Con ErrorEnPrioridad activo la llamada se considera realizada sin importar el resultado:
                        if (getParametroDeSistema("Telefonia", "ErrorEnPrioridad").equalsIgnoreCase("1"))
                        {
                           // With ErrorEnPrioridad "1" the dial result is discarded and isCalling
                           // is forced true, so the record never gets Exitosa "0".
                           isCalling = true;
                           ami.call(getParametroDeSistema("Telefonia", "ChannelFollowMe") , prefijo + telephone, telefoniaExt.getValue("Movil"), clid, getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                        }
                        else 
                        {
                           isCalling = ami.call(getParametroDeSistema("Telefonia", "ChannelFollowMe") , prefijo + telephone, telefoniaExt.getValue("Movil"), clid, getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                        }
                     }
                     else
                     {
                        isCalling = ami.call(getParametroDeSistema("Telefonia", "Channel"), prefijo + telephone, extension, clid, getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                     }
                  }
                  else{
                     isCalling = ami.call(prefijo + telephone, extension, clid, getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                  }
                  
                  //Si puede realizar la llamada:
                  if (isCalling)
                  {
                     callResponse = new XMLCallResponse(0, "Llamada realizada con exito, enlazando llamada al: " + telephone + " a la extension: " + extension + " (" + getSessionValue("Usuario") + ").");
                  }
                  else{
                     // Exitosa is set only on failure; on success this page leaves it unset.
                     telefonico.setValue("Exitosa", "0");
                     
                     //La llamada falló
                     callResponse = new XMLCallResponse(4, "Error en la configuracion del ambiente de llamadas telefonicas al intentar marcar el siguiente numero Telefenico: " + telephone  + " (" + clid + ")");
                  }
                  boolean b = telefonico.searchById() ;
                  if( ! b)
                  {
                	  telefonico.insert();
                  }
                  
                  // Logout is only reached on the path where login succeeded.
                  ami.logout();
               }
               //El usuario que intenta realizar la llamada tiene no cuenta con los datos de acceso Ami para marcar al Servidor de Telefonia
               else
               { callResponse = new XMLCallResponse(3, "El usuario de telefonoa no es valido o no ha sido configurado."); }
            }
            //El usuario que intenta realizar la llamada no es valido
            else
            { callResponse = new XMLCallResponse(2, "El ejecutivo que intenta realizar la llamada no es valido."); }
         }
         //El teléfono del prospecto es invalido
         else
         { callResponse = new XMLCallResponse(1, "No ha sido proporcionado un numero telefonico valido."); }
        // When ErrorEnPrioridad is "1", processCallResponse is not invoked for any outcome,
        // including codes 1 to 3.
        if (! getParametroDeSistema("Telefonia", "ErrorEnPrioridad").equalsIgnoreCase("1")) 
           getResponseScript().invokeMethod("processCallResponse", new String[]{callResponse.getContent()});
      }
   }
  
   /**
    * Looks up the survey prospect by the session's IdDetalleEncuesta, the same value the
    * constructor passes in. When found, it inserts a call row with the current SQL date-time, the
    * number and the extension. Returns true only if the prospect exists and the insert succeeds.
    */
   @Override
   public boolean setEncuestasLlamadas(String idDetalleEncuesta, String telefono, String ext)
   {
	   boolean b= false;
	   EncuestasProspectos prospectos =  new EncuestasProspectos(getDatasource( getPoolNameSource()), getDataBaseNameSource(true) );
	   prospectos.addRow();
	   prospectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta") );
	   
	   if( prospectos.searchById() )
	   {
		   EncuestasLlamadas llamadas = new EncuestasLlamadas(getDatasource( getPoolNameSource()), getDataBaseNameSource(true) );
		   llamadas.addRow();
		   llamadas.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta") );
		   llamadas.setValue("Inicio", getCurrentSQLDateTime() );
		   llamadas.setValue("Telefono", telefono);
		   llamadas.setValue("Extension", ext);
		   b = llamadas.insert();
	   }
	   return b;
   }
}
