/*
 * Deactivates or toggles an inventory unit found by NoSerie, but only when no prospect holds it,
 * and then sends the new state to the middleware and BYD. With boton=delete the unit is set
 * inactive and flagged Intercambiar. Any other request flips Activo and writes an
 * InventarioInterfaces row with Accion 2 and Status 0 for the VIN. isStatus and the BYD call both
 * read the Activo value saved just before, so the update must come first. A unit that has a
 * prospect only gets an error message.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.database.ConnectionManager;
import com.seekop.mw.connections.ApiConnInventarioActivar;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventarioInterfaces;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionInventarioBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{
	public DeletePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		// Built for every request but written only in the toggle branch.
		InventarioInterfaces inventarioIntefaz = new InventarioInterfaces(getDatasource(getServerPoolName()), getDealerDatabase());

		Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
		inventario.search("NoSerie = '" + sqlLiteral(getParameter("NoSerie")) + "'");
		
		// An empty IdProspecto means the unit is not reserved, so its state may change.
		if (inventario.isEmpty("IdProspecto"))
		{
			if ("delete".equals(getParameter("boton")))
			{							
				inventario.setValue("Activo", false);
				inventario.setValue("Intercambiar", true);
				inventario.update();

				// The redirect is queued, and the notifications below still run.
				getResponseScript().redirect("catalogs/inventario/index.html");
			}
			else
			{
				inventarioIntefaz.setValue("VIN",getParameter("NoSerie"));
				inventarioIntefaz.setValue("Accion",2);
				inventarioIntefaz.setValue("Status", 0);
				inventarioIntefaz.update();
				
				
				// Flips the current state: an active unit becomes inactive, and an inactive one
				// becomes active again.
				inventario.setValue("Activo", !inventario.getBoolean("Activo"));
				inventario.update();
				
				getResponseScript().redirect("catalogs/inventario/index.html");
			}
			
			// Called after the update, so the middleware gets the state just saved.
			isStatus(inventario.getBoolean("Activo"));
			
			if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR")))
			{
				//Obtengo el Token  		
				connectionTokenBYD token= new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),getParametroDeSistema("BYDINTERFAZ", "APIUSER"),getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));			
				String tokenBYD = token.getToken();
				//Inicia la actualización de inventario
				String auxVin = getParameter("NoSerie").replaceAll(" ", "");
				
				// For a non-empty VIN, action "1" is sent when the unit is now active and "3" when
				// inactive. For example, after boton=delete Activo is false, so "3" is sent. The
				// request and response are then logged through seekopBitacora.
				if (auxVin.equals("") || auxVin == null) 
				{
				}
				else
				{	
						//Seteo la información del objeto de inventario, accion 3 es eliminar
						connectionInventarioBYD con = new connectionInventarioBYD(getParametroDeSistema("BYDINTERFAZ", "URLINVENTARIO"),tokenBYD, buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor")), getParametroDeSistema("BYDINTERFAZ", "WAREHOUSE"),auxVin ,inventario.getBoolean("Activo")?"1":"3" ); 
	
						//Creando el objeto de bitacora
						new seekopBitacora(getParametroDeSistema("BitacoraSKP","URL"), getSessionValue("IdDistribuidor"), "Actualizar Inventario BYD",con.getJsonInputString() ,con.getRespuestaApi() , "MX00000204" , "POST");						
				}					
			}
		}
		else
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Inventario");
			getResponseScript().addError("El auto no se puede bloquear ya que esta apartado.");
			getResponseScript().showMessage();
		}
	}  
	/**
	 * Runs only when Habilitar/InventarioMiddleware is "1". It gets a token with the global key
	 * and secret for the session dealer. It then calls the InventarioEnable or InventarioDisable
	 * URL, picked by activo, with the raw NoSerie.
	 */
	private void isStatus (boolean activo)
	{
		if ("1".equals(getParametroDeSistema("Habilitar", "InventarioMiddleware")))
		{	      		
			String url = getParametroDeSistema("ApiMiddleware", "Token");
			String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
			String ApiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
			String idDistribuidor = getSessionValue("IdDistribuidor");

			ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey,ApiSecret, idDistribuidor,url);

			String token = connectionApi.getToken();

			String urlApid;
			if(activo) 
			{
				urlApid = getParametroDeSistema("ApiMiddleware", "InventarioEnable");
				
			}else {
				urlApid = getParametroDeSistema("ApiMiddleware", "InventarioDisable");
			}
			
			ApiConnInventarioActivar desactivar = new ApiConnInventarioActivar(token, urlApid, getParameter("NoSerie")); 
			// The returned message is not used.
			desactivar.getMessage();	
		}    
	}
	private String buscarDistribuidorEquivalencia(String idDistribuidor)
	{
		// Returned empty when the query fails or no BYD equivalence exists for the dealer. Only
		// the first row is read.
		String idEncontrado = "";
		String sql = 		"SELECT \n" + 
						"    IdEquivalencia\n" + 
						"FROM\n" + 
						"    sicopdb.distribuidoresequivalencias\n" + 
						"WHERE\n" + 
						"    IdDistribuidor = '"+sqlLiteral(idDistribuidor)+"'\n" + 
						"        AND idProveedor = 'BYD';";
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		if (cm.executeQuery(sql)) 
		{
			if(cm.next())
			{
				idEncontrado = cm.getString("IdEquivalencia");
			}
		}
		if (cm != null) 
			cm.close();
		
		return idEncontrado;
	}

	/**
	 * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal. Null
	 * passes through unchanged.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
