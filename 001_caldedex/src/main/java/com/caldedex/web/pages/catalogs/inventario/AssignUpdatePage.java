/*
 * Assigns the inventory unit named by the NoSerie parameter to the prospect in IdProspecto, then
 * may report the change to the BYD interface. When the Digitalizacion/Inventario system parameter
 * is "1", the constructor runs a check first. The prospect must hold no unsold unit, and
 * isExistDataBase must accept its RFC pair. If both hold, it saves the prospect's digitalization
 * documents for its latest process and then runs getUpdate; otherwise getUpdate runs directly. The
 * asignado flag carries a refused check forward, so the BYD notification is skipped for refused
 * assignments.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionInventarioBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignUpdatePage extends FormPage
{
	public AssignUpdatePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		// Starts true, so both the disabled-digitalization path and a passing check lead on to the
		// BYD step.
		boolean asignado = true;

		if ("1".equals(getParametroDeSistema("Digitalizacion", "Inventario")))
		{
			Prospectos          prospectos          = new Prospectos         (getDatasource(getServerPoolName()), getDealerDatabase());

			// The prospect is loaded so its RFC and RFCFacturacion can be tested below.
			prospectos.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'");

			Inventario          inventario          = new Inventario         (getDatasource(getServerPoolName()), baseDeDatos);

			// Any row here means the prospect already holds a unit with Vendido=0.
			inventario.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And Vendido=0");

			// Either failure refuses the assignment: an existing unsold unit, or isExistDataBase
			// returning false. Both cases show the same message and leave the inventory row
			// unchanged.
			if (!inventario.isEmpty() || !isExistDataBase(prospectos.getValue("RFC"), prospectos.getValue("RFCFacturacion")))
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Inventario");
				getResponseScript().addInfo("Solo se puede asignar una unidad por prospecto.");
				getResponseScript().showMessage();
				asignado = false;
			}
			else
			{
				ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

				// Ordering by Registro descending with Limit 1 picks the newest active
				// business-type record for the prospect.
				prospectoTipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 " , " Registro Desc Limit 1");

				// With no active record, the newest record of any status is used instead, so
				// IdProceso still comes from one whenever the prospect has any.
				if(prospectoTipoNegocio.isEmpty()) 
				{
					prospectoTipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
				}
				// Documents are saved before getUpdate, which changes the row and queues the
				// redirect.
				saveProspectosDigitalizacionDocumentos(prospectos, prospectoTipoNegocio.getValue("IdProceso"), "1");

				getUpdate();
			}
		}
		else
		{
			getUpdate();
		}
			
			// Runs after either branch above, but only if the assignment wasn't refused and the
			// BYD interface is enabled.
			if (asignado && "1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR")))
			{
				//Obtengo el Token  		
				connectionTokenBYD token= new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),getParametroDeSistema("BYDINTERFAZ", "APIUSER"),getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));			
				String tokenBYD = token.getToken();
				//Inicia la actualización de inventario
				String auxVin = getParameter("NoSerie").replaceAll(" ", "");
				
				// Spaces were stripped, so "ABC 123" is sent as "ABC123". For a non-empty VIN, the
				// unit is sent to the BYD inventory URL with action "2" (update), the dealer's BYD
				// equivalence ID and the configured warehouse. The request JSON and the API
				// response are then passed to seekopBitacora.
				if (auxVin.equals("") || auxVin == null) 
				{
				}
				else
				{			

						//Seteo la información del objeto de inventario, accion 2 es actualización
						connectionInventarioBYD con = new connectionInventarioBYD(getParametroDeSistema("BYDINTERFAZ", "URLINVENTARIO"),tokenBYD, buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor")), getParametroDeSistema("BYDINTERFAZ", "WAREHOUSE"),auxVin ,"2" ); 
	
						//Creando el objeto de bitacora
						new seekopBitacora(getParametroDeSistema("BitacoraSKP","URL"), getSessionValue("IdDistribuidor"), "Actualizar Inventario BYD",con.getJsonInputString() ,con.getRespuestaApi() , "MX00000204" , "POST");						
				}					
			}
	}

	//----------------------------------------------------------------------------
	// getUpdate 
	//----------------------------------------------------------------------------

	private void getUpdate()
	{
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// Marks the unit as reserved for the prospect and stamps Apartado with the current time.
		// Rows are matched on the escaped NoSerie as received, not on the space-stripped VIN used
		// for BYD.
		connection.execute("Update " + baseDeDatos + ".Inventario Set IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "', Apartado = Now() Where NoSerie = '" + sqlLiteral(getParameter("NoSerie")) + "'");
		// The connection is closed before the redirect is queued.
		connection.close();

		getResponseScript().redirect(getURL("catalogs/inventario/index.html"));
	}	
	//----------------------------------------------------------------------------
	// buscarDistribuidorEquivalencia
	//----------------------------------------------------------------------------
	private String buscarDistribuidorEquivalencia(String idDistribuidor)
	{
		// Stays empty when the query fails or finds no equivalence row for the dealer.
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
			// Only the first matching row is read.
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
	 * Escapes a value for a single-quoted SQL literal by doubling backslashes and quotes, e.g.
	 * O'Neil\ becomes O''Neil\\. A null value is returned as null.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
