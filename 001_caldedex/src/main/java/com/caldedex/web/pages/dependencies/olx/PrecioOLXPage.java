/*
 * Requests an OLX valuation for the selected brand, car, model, version and mileage, and writes
 * the formatted price into PrecioOLX. The request also carries the dealer server name and port
 * (found by matching this request's connection pool in the server table), the dealer database, the
 * prospect and the user. It then rebuilds the prospect's valuation history table from the dealer
 * database. Names for each row are looked up in the used-car datasource before the table replaces
 * the HistorialValuacionOLX container.
 */
package com.caldedex.web.pages.dependencies.olx;

import apiolx.ApiOLX;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrecioOLXPage extends CALDEDEXCommonCodeUnified{

	public PrecioOLXPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		Servidores servidores = new Servidores (getDatasource("sicopbdc"), "sicopbdc");
		// The server record is looked up by this request's pool name. Its Nombre and Puerto are
		// passed on to the OLX call.
		servidores.search("PoolDeConexion='"+ getServerPoolName() +"'");
		ApiOLX aolx = new ApiOLX(getParametroDeSistema("URL", "OLX"));  	
		String precio = aolx.getPrecioOLX(getSessionValue("IdPais"), getParameter("IdMarcaActualOLX") , getParameter("IdAutoActualOLX"), getParameter("ModeloActualOLX"),
				getParameter("IdProductoActualOLX"),getParameter("KilometrajeOLX"), servidores.getValue("Nombre"),servidores.getValue("Puerto"),getDealerDatabase(),getParameter("IdProspecto"),getSessionValue("IdUsuario"));
		
		
		//Se da formato el resultado
		DecimalFormat formato = new DecimalFormat("#,###");
		// The price must be numeric text or Double.parseDouble throws. "#,###" drops decimals, so
		// 125000.0 shows as 125,000 with the default locale's grouping sign.
		String valorFormateado = formato.format(Double.parseDouble(precio));
		
		getResponseScript().setControlValue("PrecioOLX", "$"+ valorFormateado);
		
		
		
		
		// The table has five columns, so each row below must receive exactly five setValue calls
		// in this order.
		TableView valoracionOLX = new TableView("TableViewAdicionales", "tableview", "");
		valoracionOLX.addColumn("Marca", "Marca", 2.0d, CommonConstants.AlignType.Left);
		valoracionOLX.addColumn("Auto", "Auto", 2.0d, CommonConstants.AlignType.Left);
		valoracionOLX.addColumn("Modelo", "Modelo", 2.0d,CommonConstants.AlignType.Left);
		valoracionOLX.addColumn("Producto", "Producto", 3.0d,CommonConstants.AlignType.Left);
		valoracionOLX.addColumn("Precio", "Precio", 2.0d,CommonConstants.AlignType.Right);
		
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		// History rows for the prospect come newest first by Registro. If the query fails, the
		// table stays empty but is still sent.
		if(connectionManager.executeQuery("SELECT * FROM "+ getDealerDatabase()+".valuacionolx where IdProspecto='"+ escaparTexto(getParameter("IdProspecto")) +"' Order by Registro Desc;")){
			while(connectionManager.next()){

				//Se agrega una nueva fila a la tabla 
				valoracionOLX.addRow();

				String nombreMarca = "";

				// A separate lookup object is created for each row. When the id is not found, the
				// cell gets an empty name instead of the raw id.
				Marcas mark = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
				
				
				if(mark.search("IdMarca = '"+ connectionManager.getString("IdMarcaActual") +"'")){
					nombreMarca = mark.getValue("Nombre");
				}
		
				valoracionOLX.setValue(nombreMarca);

				String nombreAuto = "";

				Autos auto = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
			
				if(auto.search("IdAuto = '"+ connectionManager.getString("IdAutoActual") +"'")){
					nombreAuto = auto.getValue("Nombre");
				}
		
				valoracionOLX.setValue(nombreAuto);
					
				// The model is stored as text in the history row, so it is shown without a lookup.
				valoracionOLX.setValue(connectionManager.getString("ModeloActual"));
				String nombreProducto = "";

				Productos prod = new Productos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
						
				if(prod.search("IdProducto = '"+ connectionManager.getString("IdProductoActual") +"'")){
					nombreProducto = prod.getValue("Nombre");
				}
		
				valoracionOLX.setValue(nombreProducto);

				// Only the exact text "0" takes this branch; a value like "0.00" is formatted and
				// shows as $0 too.
				if("0".equals(connectionManager.getString("Precio"))){
					valoracionOLX.setValue("$0");		
				}
				else{
					valorFormateado = formato.format(Double.parseDouble(connectionManager.getString("Precio")));
					
					valoracionOLX.setValue("$"+valorFormateado);	

				}
		
				
			

			}
		}
		// The connection is closed whether or not the query succeeded.
		connectionManager.close();
		
		getResponseScript().setContainerContent("HistorialValuacionOLX", valoracionOLX.getContent());
	}

	/**
	 * Doubles backslashes and single quotes for the quoted IdProspecto literal; null returns null.
	 */
	private static String escaparTexto(String valor) {
		if (valor == null) {
			return null;
		}
		return valor.replace("\\", "\\\\").replace("'", "''");
	}

}
