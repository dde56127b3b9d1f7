/*
 * Unassigns an inventory unit from its prospect when the page is constructed. It clears
 * IdProspecto and resets Apartado for the requested NoSerie, optionally reports the VIN to the BYD
 * inventory API and logs that call, then redirects to the inventory index. When the
 * Digitalizacion/Inventario parameter is 1, it also marks the prospect's pending-digitization
 * follow-ups as done. Request and session values are passed through escapeSqlString before they
 * are concatenated into SQL.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionInventarioBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignDeletePage extends FormPage
{
	public AssignDeletePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		// Resetting Apartado to 1900-01-01 puts the unit into the state that the inventory grid
		// shows as unreserved.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// Desasigna Prospecto y Fecha de Apartado
		connection.execute("Update " + baseDeDatos + ".Inventario Set IdProspecto = '', Apartado = '1900-01-01' Where NoSerie = '" + escapeSqlString(getParameter("NoSerie")) + "'");
		// if the BYDINTERFAZ setting is enabled
		if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))){
			// funcion que solicita un token 
			connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"), getParametroDeSistema("BYDINTERFAZ", "APIUSER"), getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
			// The token is requested before the VIN check, so it is fetched even when no VIN is
			// sent.
			String tokenBYD=token.getToken();
			// elimina espacios en blanco del VIN
			String auxVin = getParameter("NoSerie").replaceAll(" ", "");
					
			// Sends only when something is left after spaces are removed, so " LGX 123 " becomes
			// LGX123. The request also carries the dealer's BYD equivalence, the warehouse and the
			// flag 1, and the request and response are then logged.
			if(!auxVin.equals("") && auxVin!=null){
				//actualizar inventario api BYD
				connectionInventarioBYD con = new connectionInventarioBYD(getParametroDeSistema("BYDINTERFAZ", "URLINVENTARIO"),tokenBYD, buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor")),getParametroDeSistema("BYDINTERFAZ", "WAREHOUSE"),auxVin, "1");
				//guarda en  bitacora de la api 		
				new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Actualizar Inventario BYD", con.getJsonInputString(), con.getRespuestaApi(), "MX00000204", "POST");	
			}
	      
		}
		
        
	    connection.close();
	    getResponseScript().redirect(getURL("catalogs/inventario/index.html"));     
        // The digitization cleanup still runs after the redirect call, inside the same
        // constructor.
        if("1".equals(getParametroDeSistema("Digitalizacion", "Inventario"))) {
            getQuitarDigitalizacion();
        }
	}
	private void getQuitarDigitalizacion()
    {
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        // Pending documents are matched by the IdProspecto request parameter, not by NoSerie.
        if (connectionManager.executeQuery("SELECT * FROM " + getDealerDatabase() + ".documentospendientesdedigitalizar where IdProspecto='" + escapeSqlString(getParameter("IdProspecto")) + "';"))
        {
            while (connectionManager.next())
            {
                // Each follow-up is completed on its own short-lived connection, leaving the outer
                // connection to keep iterating its results.
                ConnectionManager upadte = new ConnectionManager(getServerPoolName());
                upadte.execute("update " + getDealerDatabase() +".Seguimientos Set cumplida = Now() where IdSeguimiento='"+escapeSqlString(connectionManager.getString("IdSeguimiento"))+"'");
                upadte.close();
            }
        }
        connectionManager.close();
    }

        //Busca la equivalencia BYD del distribuidor en la base de datos
		//@param String idDistribuidor Distribuidor a obtener la equivalencia
        private String buscarDistribuidorEquivalencia(String idDistribuidor) {
        	// Returns the first IdEquivalencia for the dealer with provider BYD, or an empty
        	// string when there is no match or the query fails.
        	String idEncontrado ="";
        	String sql ="SELECT \n"
        			+ "    IdEquivalencia\n"
        			+ "FROM\n"
        			+ "    sicopdb.distribuidoresequivalencias\n"
        			+ "WHERE\n"
        			+ "    IdDistribuidor = '"+escapeSqlString(idDistribuidor)+"'\n"
        			+ "        AND idProveedor = 'BYD';";
         ConnectionManager cm = new ConnectionManager(getServerPoolName());
         if (cm.executeQuery(sql)) {
            if(cm.next()) {
            	idEncontrado =cm.getString("IdEquivalencia");
            }
                
            }
         if(cm != null) {
            	cm.close();
            }
         return idEncontrado;
    }

        // Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
        private static String escapeSqlString(String value) {
            // Null is returned unchanged. Otherwise every backslash and every single quote is
            // doubled, so O'Brien becomes O''Brien.
            if (value == null) {
                return null;
            }
            return value.replace("\\", "\\\\").replace("'", "''");
        }
	
}
