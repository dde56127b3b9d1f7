/*
 * Builds one of two grids in the client response script, chosen by whether the "Solicitud"
 * parameter is present. The profiling-request grid lists the prospect's ProspectosPerfilamiento
 * rows, optionally filtered by status, and turns status and request-type codes into labels. The
 * orders grid runs an inherited summary query picked by "Mostrar" and fills each row from that
 * record plus lookups for prospect, vehicle, product, color and dealer. Each row is written as
 * addGridRow followed by setGridValue calls in column order, so that order must match the grid's
 * columns on the client.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor, so creating the page also writes the grid into the
 * response.
 */
public class PedidosGridPage extends FormPage {

	/**
	 * Constructor de la clase PedidosGridPage
	 * 
	 * @param request
	 * @param response
	 */
	public PedidosGridPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Only one grid is written per request: a valid "Solicitud" selects the profiling-request
		// grid, and any other request gets the orders grid.
		if(this.isValidParameter("Solicitud")) {
			this.gridSolicitud();
		}
		else {
			this.gridPedidos();
		}
	}

	/**
	 * Método privado para construir el grid de solicitudes de perfilamiento del prospecto.
	 */
	private void gridSolicitud() {
		// The later addGridRow and setGridValue calls go to whichever object is active, so the
		// grid is selected and cleaned before any rows are added.
		this.getResponseScript().setActiveObject("GridSolicitud");
		this.getResponseScript().cleanObject();
		
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		
		// "-1" means no status filter; any other value adds a clause with the escaped value, e.g.
		// Mostrar=4 gives "And Status='4'", which lists only requests shown as "Finalizada".
		String mostrar = "-1".equals(this.getParameter("Mostrar")) ? "" : "And Status='" + this.escapeSqlLiteral(this.getParameter("Mostrar")) + "'";
		
		// The table is qualified by the dealer database name, and the query string already ends in
		// a space, so the optional status clause joins it correctly.
		if(connectionManager.executeQuery("Select * from " + this.getDealerDatabase() + ".ProspectosPerfilamiento where IdProspecto='" + this.escapeSqlLiteral(this.getParameter("IdProspecto")) + "' " + mostrar)) {
			while(connectionManager.next()) {
				// Each record produces one grid row, and the setGridValue calls below fill its
				// columns left to right, so reordering them shifts the columns.
				this.getResponseScript().addGridRow();
				
				this.getResponseScript().setGridValue(connectionManager.getString("IdSeguimiento"));
				this.getResponseScript().setGridValue(connectionManager.getString("Folio"));
				// Status codes 0 to 6 map to fixed labels, and any other value, including null,
				// shows "Sin definir"; the column is read again for each comparison.
				this.getResponseScript().setGridValue("0".equals(connectionManager.getString("Status")) ? "Inicial" : 
						"1".equals(connectionManager.getString("Status")) ? "Solicitud enviada" :
							"2".equals(connectionManager.getString("Status")) ? "Datos actualizados por el prospecto" :
								"3".equals(connectionManager.getString("Status")) ? "Datos actualizados por el ejecutivo" :
									"4".equals(connectionManager.getString("Status")) ? "Finalizada" :
										"5".equals(connectionManager.getString("Status")) ? "Caducada" :
											"6".equals(connectionManager.getString("Status")) ? "Cancelada" : "Sin definir");
				// Request types 0 to 3 map to labels, and an unknown type leaves the cell empty.
				this.getResponseScript().setGridValue("0".equals(connectionManager.getString("TipoDeSolicitud")) ? "Crédito Simple" : 
						"1".equals(connectionManager.getString("TipoDeSolicitud")) ? "Arrendamiento" :
							"2".equals(connectionManager.getString("TipoDeSolicitud")) ? "Credi Taxi" :
								"3".equals(connectionManager.getString("TipoDeSolicitud")) ? "Súbete" : "" );	
				Autos autos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
				autos.search("IdAuto='" + connectionManager.getString("IdAuto") + "'");
				// Products come from the corporate used-vehicle catalog when either session flag
				// is set, and otherwise from the brand database.
				Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), this.getSessionBoolean("HabilitarSeminuevos") || this.getSessionBoolean("HabilitarMultimarca") ? this.getCorporateCatalogsSeminuevos() : this.getBrandDatabase());
				productos.search("IdProducto='" + connectionManager.getString("IdProducto") + "'");
				Colores colores = new Colores(this.getDatasource(this.getServerPoolName()), this.getSessionBoolean("HabilitarSeminuevos") || this.getSessionBoolean("HabilitarMultimarca") ? this.getCorporateDatabase() : this.getBrandDatabase());
				colores.search("IdColor='" + connectionManager.getString("IdColor") + "'");
				// Joins vehicle name, model year, product and color with spaces; with no color
				// found, e.g. "A", "2020", "P", the cell is "A 2020 P " with a trailing space.
				this.getResponseScript().setGridValue(autos.getValue("Nombre") + " " + connectionManager.getString("Modelo") + " " + productos.getValue("Nombre") + " " + (colores.isEmpty() ? "" : colores.getValue("Nombre")));
				this.getResponseScript().setGridValue(this.getValue("ActividadesEconomicas","IdActividadEconomica",connectionManager.getString("IdActividadEconomica")));
				this.getResponseScript().setGridValue(this.getValue("UsoDelVehiculoNuevo", "IdUsoVehiculo", connectionManager.getString("IdUsoDelVehiculo")));
			}
		}
		// The connection is closed after the loop and also when the query fails.
		connectionManager.close();
	}
	
	
	
	/**
	 * Doubles backslashes and then single quotes, so O'Brien becomes O''Brien and a\b becomes
	 * a\\b; null is returned unchanged.
	 */
	private String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Returns the Nombre column of the first matching row in the named table of the brand
	 * database, or "" when the query fails or finds no row. It opens and closes its own connection
	 * on every call, so each grid row adds two connections.
	 */
	private String getValue(String nameDataBase, String idWhere, String id)
	{
		String value = "";
		
		ConnectionManager cm =  new ConnectionManager(this.getServerPoolName());
		if(cm.executeQuery("Select Nombre From " + this.getBrandDatabase() + "." + nameDataBase + " Where " + idWhere + "='" + id + "'"))
		{
			if(cm.next()) 
			{
				value = cm.getString("Nombre");
			}
		}
		cm.close();
		return value;
	}
	
	

	/**
	 * Método privado para construir el grid de información del pedido.
	 */
	private void gridPedidos() {
		// The orders grid is a different client object from the request grid, and it is cleaned
		// before rows are added.
		this.getResponseScript().setActiveObject("GridBoletoPedido");
		this.getResponseScript().cleanObject();

		// When the system parameter is "1", two extra columns follow IdPedido, so each row has 18
		// cells instead of 16.
		boolean cotizacionZapata = "1".equals(this.getParametroDeSistema("Habilitar", "CotizacionZapata"));
		
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// The summary query is inherited and receives "Mostrar" as an integer.
		if(connectionManager.executeQuery(this.getSummarySentence(this.getParameterInteger("Mostrar")))) {
			while(connectionManager.next()) {
				this.getResponseScript().addGridRow();
				this.getResponseScript().setGridValue(connectionManager.getString("IdPedido"));
				if(cotizacionZapata) {
					this.getResponseScript().setGridValue(connectionManager.getString("IdCaldedex"));
					this.getResponseScript().setGridValue(connectionManager.getString("IdDms"));
				}
				
				Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
				// The prospect is searched by the request parameter, not by the row, so every row
				// shows the same name, fetched again for each row.
				prospectos.search("IdProspecto='" + this.escapeSqlLiteral(this.getParameter("IdProspecto")) + "'");
				this.getResponseScript().setGridValue(prospectos.getNombreCompleto());
				this.getResponseScript().setGridValue(connectionManager.getString("Telefono1"));
				this.getResponseScript().setGridValue(connectionManager.getString("eMail"));
				Autos autos = new Autos(this.getDatasource(this.getServerPoolName()),this.getCorporateCatalogsSeminuevos());
				autos.search("IdAuto='" + connectionManager.getString("IdAuto") + "'");
				this.getResponseScript().setGridValue(autos.getValue("Nombre"));
				Productos productos = new Productos(this.getDatasource(this.getServerPoolName()),this.getSessionBoolean("HabilitarSeminuevos") || this.getSessionBoolean("HabilitarMultimarca") ? this.getCorporateDatabase() : this.getBrandDatabase());
				productos.search("IdProducto='" + connectionManager.getString("IdProducto") + "'");
				this.getResponseScript().setGridValue(productos.getValue("Nombre"));
				Colores colores = new Colores(this.getDatasource(this.getServerPoolName()),this.getSessionBoolean("HabilitarSeminuevos") || this.getSessionBoolean("HabilitarMultimarca") ? this.getCorporateDatabase() : this.getBrandDatabase());
				colores.search("IdColor='" + connectionManager.getString("IdColor") + "'");
				this.getResponseScript().setGridValue(colores.getValue("Nombre"));
				this.getResponseScript().setGridValue(connectionManager.getString("RFC"));
				this.getResponseScript().setGridValue(connectionManager.getString("CURP"));
				this.getResponseScript().setGridValue(connectionManager.getString("Empresa"));
				this.getResponseScript().setGridValue(connectionManager.getString("FechaPromesa"));
				this.getResponseScript().setGridValue(connectionManager.getString("FechaBoleto"));
				Distribuidores distribuidores = new Distribuidores(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
				// The dealer comes from the session value IdBaseDeDatos, so this cell is the same
				// on every row.
				distribuidores.search("IdDistribuidor='" + this.getSessionValue("IdBaseDeDatos") + "'");
				this.getResponseScript().setGridValue(distribuidores.getValue("Nombre"));
				this.getResponseScript().setGridValue(connectionManager.getString("Registro"));
				this.getResponseScript().setGridValue(connectionManager.getString("Origen"));
				this.getResponseScript().setGridValue(connectionManager.getString("Status"));
			}
		}
		// Closed here whether or not the query ran.
		connectionManager.close();
	}
}
