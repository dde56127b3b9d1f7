/*
 * Ends a prospect's visit. The constructor reads IdProspecto, IdSeguimiento and Programada, and
 * processTerminarVisita stamps the visit's end time. Only when that step reports success does the
 * page look up the distributor and brand, choose a mobile number, build the survey SMS and send
 * it, then delete the prospect's visit timer rows. On success the response script reloads the
 * parent desktop page and closes this one. On failure it shows a "could not be processed" message
 * instead.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.pages.encuestadecalidad.Utilidades;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TerminarVisitaPage extends CALDEDEXCommonResponse{
	
	public TerminarVisitaPage( HttpServletRequest request, HttpServletResponse response )
	{					
		super( request, response );
		
		new Utilidades();		
		String idProspecto = getParameter("IdProspecto");
		String idSeguimiento = getParameter("IdSeguimiento");
		String programada = getParameter("Programada");
		
		if (processTerminarVisita(idProspecto, idSeguimiento, programada)) {
			Distribuidores distribuidores = new Distribuidores( getDatasource( "sicopbdc" ) ,"sicopbdc");
			String idDistribuidor = getSessionValue( "IdBaseDeDatos" );
			distribuidores.addRow();
			// The distributor row is found from the session's IdBaseDeDatos. The brand search
			// below needs this row's IdMarca, so the order of the two searches matters.
			distribuidores.search( "IdDistribuidor='" + idDistribuidor + "'");
			
			Marcas marcas = new Marcas( getDatasource( "sicopbdc" ) ,"sicopbdc");
			marcas.addRow();
			marcas.search( "IdMarca='" + distribuidores.getValue( "IdMarca" ) + "'");
			
			Prospectos prospectos = new Prospectos(getDatasource( getServerPoolName() ) , getDealerDatabase() );
			prospectos.search("IdProspecto='" + escapeSQLValue( idProspecto ) + "'");
												
			// The SMS is built from the brand name, the first number accepted as mobile and
			// template SMS0000100. If no number qualifies, the phone passed is the empty value set
			// in getTelefonoEnvioSMS.
			prospectos.envioSMS(marcas.getValue("Nombre"), getTelefonoEnvioSMS(prospectos, distribuidores), getMensajeSMS("SMS0000100", distribuidores, marcas), 0, 0,idSeguimiento);
			
			// Clears the timer rows only after the visit is stamped and the SMS call has been
			// made.
			getTerminarVisita();
				
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
		else {	
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Visitas de Dia");
			getResponseScript().addMessage("La solicitud no pudo ser procesada.");
			getResponseScript().showMessage();			
		}
	}
	
	/**
	 * Tries the prospect's numbers in a fixed order: Celular, Telefono1, Telefono2, Oficina1,
	 * Oficina2. It returns the first one that isTelefonoMovil accepts. For example, if Celular
	 * fails and both Telefono1 and Telefono2 pass, Telefono1 is returned.
	 */
	protected String getTelefonoEnvioSMS( Prospectos prospecto, Distribuidores distribuidor) {
		String telefonoEnvio = "";
		
		//busca telefonos y selecciona el primer celular
		if( isTelefonoMovil(prospecto.getValue( "Celular" ), distribuidor) ) {
			 telefonoEnvio = prospecto.getValue( "Celular" );
			 
		}
		else if( isTelefonoMovil(prospecto.getValue( "Telefono1" ), distribuidor) ) {
			 telefonoEnvio = prospecto.getValue( "Telefono1" );
		}
		else if( isTelefonoMovil(prospecto.getValue( "Telefono2" ), distribuidor) ) {
			telefonoEnvio = prospecto.getValue( "Telefono2" );
		}
		else if( isTelefonoMovil(prospecto.getValue( "Oficina1" ), distribuidor) ) {
			telefonoEnvio = prospecto.getValue( "Oficina1" );
		}
		else if( isTelefonoMovil(prospecto.getValue( "Oficina2" ), distribuidor) ) {
			telefonoEnvio = prospecto.getValue( "Oficina2" );
		}			
		
		return telefonoEnvio;
	}	
	
	/**
	 * Returns true only when the distributor's IdPais matches the value tested here and the
	 * serial-telephone API, queried with the number and the distributor's Lada, marks the number
	 * as correct and of the tested type. For any other IdPais the API is never called and the
	 * result is false.
	 */
	public boolean isTelefonoMovil( String tel, Distribuidores distribuidor ) {
		 boolean esMovil = false;
		 
		 if ( distribuidor.getValue( "IdPais" ).equalsIgnoreCase("") )
		 {
			 SerialTelefonico telefono = new SerialTelefonico();
			 telefono = getApiSerialTelefonico( tel, distribuidor.getValue( "Lada" ) );
			 
			 if( telefono.isCorrecto() && telefono.getTipo().equalsIgnoreCase("") ) {
				esMovil = true;
			 }
		 }
		 
		 return esMovil;
    }
	
	/**
	 * Reads the template's Contenido from the dealer database's plantillassms table and puts the
	 * brand name in place of [Distribuidor.RazonComercial]. If no template row is found, the
	 * message is just the survey URL.
	 */
	private String getMensajeSMS( String idPlantilla, Distribuidores distribuidor, Marcas marcas){
		String mensaje = "";
		ConnectionManager connectionManager = new ConnectionManager( getServerPoolName());
		if(connectionManager.executeQuery("SELECT Contenido FROM " + getDealerDatabase() + ".plantillassms where IdPlantilla='" + idPlantilla + "';")){
			if(connectionManager.next()){
				mensaje = connectionManager.getString("Contenido").replace("[Distribuidor.RazonComercial]", marcas.getValue("Nombre"));
			}
		}
		
		connectionManager.close();
		
		// The query string links the survey to this prospect, distributor and follow-up. It is
		// encrypted with Utilidades.Encriptar and appended to the EncuestaCalidad URL system
		// parameter.
		String encriptar = "IdProspecto="+getParameter("IdProspecto")+"&IdDistribuidor="+distribuidor.getValue("IdDistribuidor")+"&IdSeguimiento="+getParameter("IdSeguimiento");
		encriptar = Utilidades.Encriptar(encriptar);
		String URL = getParametroDeSistema("EncuestaCalidad", "URL")+""+encriptar;
		
		// Each & in the whole text, template and URL alike, becomes %26.
		return (mensaje+URL).replace("&", "%26");
		
	}
	
	/**
	 * Returns true only if the prospect exists and a visit row matching both IdSeguimiento and
	 * Programada is found and saved with FinVisita set to the current SQL datetime. getUpdate and
	 * getinsert run on the prospect before the visit is looked up, so they run even when no visit
	 * matches. Any exception during the lookup or save yields false.
	 */
	private boolean processTerminarVisita(String idProspecto, String idSeguimiento, String programada){
		boolean procesado = false;	
		
		Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName() ), getDealerDatabase() );
		prospectos.search( "IdProspecto = '" + escapeSQLValue( idProspecto ) + "'" );

		if ( !prospectos.isEmpty()){
			getUpdate(prospectos);
			getinsert(prospectos);
			
			ConnectionManager command = new ConnectionManager( getServerPoolName() );
			
			try
			{
				ProspectosVisitasDelDia visitas = new ProspectosVisitasDelDia( getDatasource( getServerPoolName() ), getDealerDatabase());
				visitas.search( "IdSeguimiento = '" + escapeSQLValue( idSeguimiento )  + "' AND Programada = '" + escapeSQLValue( programada ) + "'");
				if(!visitas.isEmpty()){
					String hoy = getCurrentSQLDateTime();

					visitas.setValue( "FinVisita", hoy );
					if ( visitas.update() )
					{
					    procesado=true;
					}
				}
			}			
			catch ( Exception e )
			{
				return procesado;
			}
			finally
			{
			    // The connection is closed in finally, on the success path and the exception path
			    // alike.
			    command.close();
			}
		}
		
		return procesado;	
	}
	
	/**
	 * Doubles backslashes, then doubles single quotes, so O'Brien becomes O''Brien. A null value
	 * is returned unchanged.
	 */
	private static String escapeSQLValue( String value ) {
		if ( value == null ) {
			return value;
		}
		return value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}
	
	/**
	 * Deletes the prospect's Tipo '0' rows from prospectosvisitascronometro in the dealer
	 * database. It reads IdProspecto from the request again rather than taking it as an argument.
	 */
	private boolean getTerminarVisita() {
		
		boolean ban = false;
		
		ConnectionManager command = new ConnectionManager( getServerPoolName() );
			
		command.execute( "DELETE FROM " + getDealerDatabase() + ".prospectosvisitascronometro WHERE Tipo = '0' AND IdProspecto = '" + escapeSQLValue( getParameter( "IdProspecto" ) ) + "'" );
		
		command.close();
		
		return ban;
	}
}
