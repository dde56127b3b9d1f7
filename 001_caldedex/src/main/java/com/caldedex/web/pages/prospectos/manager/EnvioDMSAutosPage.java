/*
 * Builds a grid of a prospect's products of interest and sends it to a modal form whose button
 * submits to the close-modal page. The constructor calls initForm, which runs a query built from
 * the IdProceso parameter and adds one grid row per result. For each row it looks up the auto, the
 * optional brand, the product and the color in catalog tables. The session flags
 * HabilitarMultimarca and HabilitarSeminuevos decide both the extra brand columns and which
 * catalog database products and colors are read from.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnvioDMSAutosPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{		
	/**
	 * The image, title and focus control go to the superclass constructor; appName names both the
	 * application and the grid, and appListTitle titles the frame and the grid.
	 */
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Productos de Interes";
	protected static final String appName = "ProductosDeInteres";
	protected static final String appURL = "/prospectos/manager/envio/dms/";
	protected static final String appListTitle = "Productos de Interes";
	protected static final String appFocusControl = "IdAuto";
	
	/***
	 * Pagina que muestra los productos de interés para enviarlos al DMS.
	 *
	 * @param request Objeto con los datos de la petición HTTP.
	 * @param response Objeto con los datos de la petición HTTP.
	 */
	public EnvioDMSAutosPage(final HttpServletRequest request, final HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
		initForm(CommonConstants.TransactionType.Insert);
	}
	@Override
	public String getSummarySentence(final boolean filtro) 
	{
		return "";
	}

	@Override
	public void initForm(final CommonConstants.TransactionType tipo) 
	{
		setAplicacion(appName);
		initApplicationFrame(appListTitle, "", false, "" , false);
		addParameter("IdProspecto", getParameter("IdProspecto"));
		final Grid listQ = getGrid(appName, appListTitle, true);
		
		// Brand columns are added only when either flag is set, and the same test guards the brand
		// values at 368, so each row's cells stay aligned with the columns.
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
		{
			listQ.addColumn("IdMarca", "IdMarca", 0);
			listQ.addColumn("Marca", "Marca", 150);	
		}

		// Columns of width 0 carry ids. The setValue calls below fill cells in column order, so
		// any added or reordered column needs a matching change in the loop.
		listQ.addColumn("IdProspecto", "IdProspecto", 0);
		listQ.addColumn("IdAuto", "IdAuto", 0);
		listQ.addColumn("Auto", "Auto", 150);	
		listQ.addColumn("Modelo", "Modelo", 100);
		listQ.addColumn("IdProducto", "IdProducto", 0);
		listQ.addColumn("Producto", "Producto", 300);
		listQ.addColumn("IdColor", "IdColor", 0);
		listQ.addColumn("Color", "Color", 150);
		
		final Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
		final ConnectionManager conn=new ConnectionManager(getServerPoolName());
		// If the query fails, no rows are added, but the grid, the buttons and the connection
		// close below still run.
		if (conn.executeQuery(getQueryMultiProductoInteres(getParameter("IdProceso"))))
		{
			while (conn.next()) 
			{
				listQ.addRow();
				// The auto is always read from the seminuevos corporate catalog, whatever the
				// session flags say.
				final Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
				auto.search("IdAuto='" + conn.getString("IdAuto") + "'");
				if(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
				{
					final Marcas marca = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
					marca.search("IdMarca='" + auto.getValue("IdMarca") + "'");
					listQ.setValue(marca.getValue("IdMarca"));
					listQ.setValue(marca.getValue("Nombre"));
				}

				listQ.setValue(getParameter("IdProspecto"));
				listQ.setValue(auto.getValue("IdAuto"));
				listQ.setValue(auto.getValue("Nombre"));
				
				listQ.setValue(conn.getString("Modelo"));
				// Products and colors come from the seminuevos corporate catalog when either flag
				// is set, and otherwise from the brand database.
				final Productos producto = new Productos(getDatasource(getServerPoolName()), (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()));
				producto.search("IdProducto='" + conn.getString("IdProducto") + "'");
				listQ.setValue(producto.getValue("IdProducto"));
				listQ.setValue(producto.getValue("Nombre"));
				final Colores color = new Colores(getDatasource(getServerPoolName()), (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()));
				color.search("IdColor='" + conn.getString("IdColor") + "'");
				listQ.setValue(color.getValue("IdColor"));
				listQ.setValue(color.getValue("Nombre"));
			}
		}
		conn.close();
		
		frame.add(listQ);
		// The send button submits to the close-modal page and carries IdProceso on to it.
		frame.addButton(getSystemImage("actions/dms.png"), "Enviar a DMS", "Enviar a DMS").submit("onclick", getURL("prospectos/manager/close/modal.html")).addParameter("IdProceso", getParameter("IdProceso"));
		// The back button closes the dialog in the parent window instead of navigating.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
		
		super.add(frame);
	}
	@Override
	public void initSummary() 
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	/**
	 * Regresa el valor con comillas y diagonales invertidas escapadas para usarse dentro de una literal SQL.
	 *
	 * @param value Valor a escapar.
	 *
	 * @return Valor escapado.
	 */
	private static String escapeSqlLiteral(final String value)
	{
		// A null value returns null, so the calling concatenation produces the text
		// IdProspecto='null'.
		if (value == null)
		{
			return null;
		}
		// Backslashes and single quotes are doubled, so O'Hara becomes O''Hara and a\b becomes
		// a\\b inside the quoted literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
