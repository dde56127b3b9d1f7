/*
 * Builds the model price editor for one product: a frame of indexed rows read from
 * productosprecios, with buttons that post an Accion code to updatePrecio.html. Each row shows a
 * model, read-only when set and a selector otherwise, plus a price. The frame carries hidden
 * IdProducto and totalDatos fields so the handler can read rows 0 to totalDatos-1 back.
 * getCargaDatosDetalles renders an in-memory row list the same way, which is how the add and
 * remove actions redraw the rows.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPrecioPage extends FormPage
{
	protected final static String appImage		=	"actions/preferences.png";
	protected final static String appTitle		=	"Precio Modelo";
	protected final static String appName		=	"Precio Modelo";
	protected final static String appURL		=	"catalogs/productos/";
	protected final static String appListTitle	=	"Precio Modelo";
	protected final static String appFocusControl = "IdPrecio";
	
	public EditPrecioPage (HttpServletRequest request,HttpServletResponse response) 
	{
		super(request,response);
		
		initFormDetallePrecio(transaction);
	}
	@Override
	public void initSummary() 
	{
	}
	
	/**
	 * Lists every price row of the requested product ordered by Modelo, so row indices follow
	 * model order. The schema follows the same session-flag choice as the rest of the page.
	 */
	@Override
	public String getSummarySentence(boolean applyFilters) 
	{
		return "SELECT * FROM "+((getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() :getBrandDatabase())+".productosprecios WHERE IdProducto='" + escapeSql(getParameter("IdProducto")) + "'  order by Modelo";
	}
	
	// Escapes a value embedded in a quoted SQL literal
	protected static String escapeSql(String value)
	{
		// Backslashes are doubled and single quotes are doubled, so O'Brien becomes O''Brien and
		// a\b becomes a\\b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Encodes a value placed inside a quoted HTML attribute
	private static String escapeHtmlAttribute(String value)
	{
		if (value == null)
		{
			return null;
		}
		// The & is replaced first so the entities added by the later replacements are not encoded
		// again; for example, a"b<c becomes a&quot;b&lt;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	public void initFormDetallePrecio (CommonConstants.TransactionType transaction)
	{
		initForm(transaction, "DetallePreciosModelo", "Precios por modelo",false,false);
		
		Layout layout= new Layout();
		layout.addRow();
		layout.addCol();
		HTMLDiv PrecioDiv = new HTMLDiv("DivPrecioModelo", null, null, "width: 100%;");
				
		// Without a product, only a notice is shown and no Guardar button is added, but the
		// Regresar button below is added in both cases.
		if (getParameter("IdProducto") == null || getParameter("IdProducto").isEmpty()) 
		{

			frame.addContent("");
			frame.addContent("Es necesario seleccionar un Producto");
		} 
		else 
		{
			PrecioDiv.add(addDetallePrecios());
			// Guardar posts Accion 3, which makes ActualizaPrecioModelo validate and save the
			// rows.
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar Datos").submit("onclick", getURL("catalogs/productos/updatePrecio.html"))
		    .addParameter("Accion", 3)
  	        .addParameter("IdProducto", getParameter("IdProducto"));
		}
		layout.add(PrecioDiv);
		frame.add(layout);
		frame.addButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").submit("onclick", getURL("catalogs/productos/updatePrecio.html"),false).addParameter("Accion", 0)
			  .addParameter("IdProducto", getParameter("IdProducto"));
		
		super.add(frame);
	}
	
	public Frame addDetallePrecios()
	{
		Frame formFrame=new Frame("precioModelo","Precios");
		
		// cont is the index of the next row and, at the end, the value written into totalDatos.
		int cont =0;
		try
		{
			ConnectionManager connection=getConnectionManager(getServerPoolName());
			
			// The inner catch logs query failures so that connection.close still runs; the outer
			// catch covers getting or closing the connection.
			try
			{
				if(connection.executeQuery(getSummarySentence(false)))
				{
					while (connection.next()) 
					{	
						DatosPrecioModelo detallePrecioModelo = new DatosPrecioModelo();
						
						detallePrecioModelo.setIdProducto(connection.getString("IdProducto"));
						detallePrecioModelo.setCondicion(connection.getString("Condicion"));
						detallePrecioModelo.setModelo(connection.getString("Modelo"));
						detallePrecioModelo.setInicioVigencia(connection.getString("InicioVigencia"));
						detallePrecioModelo.setFinVigencia(connection.getString("FinVigencia"));
						detallePrecioModelo.setPrecio(connection.getString("Precio"));
						detallePrecioModelo.setMoneda(connection.getString("Moneda"));
						detallePrecioModelo.setTipoPrecio(connection.getString("TipoPrecio"));
						
						formFrame.add(getDetallePrecioModelo(detallePrecioModelo, cont));
						cont++;
					}
					
				}
			}
			catch (Exception e)
			{
				registerError("form.ConnectionManager", e);
			}
			connection.close();
		}
		catch (Exception e)
		{
			registerError("form", e);
		}
		
		// When there are no stored rows, or the query failed, one default row is shown at index 0
		// and totalDatos becomes 1.
		if (cont==0) 
		{
			formFrame.add(getDetallePrecioModelo(new DatosPrecioModelo(getParameter("IdProducto"), "0000", "", "1990-01-01 00:00:00", "1990-01-01 00:00:00", "0.00", "ECS", "1"), cont));
			cont++;
		}
		
		formFrame.add(new HTMLInput("IdProducto", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdProducto"))+"'"));
		formFrame.add(new HTMLInput("totalDatos", null, "type='hidden' value='"+cont+"'"));
		
		// Agregar posts Accion 1 and targets DivPrecioModelo, the id of the div created in
		// initFormDetallePrecio.
		formFrame.addLeftButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar un responsable")
			.submit("onclick",getURL("catalogs/productos/updatePrecio.html"),false,"DivPrecioModelo")
			.addParameter("Accion",1)
			.addParameter("IdProducto", getParameter("IdProducto"));
		
		return formFrame;
	}
	
	/**
	 * Renders row index as one form whose controls are named with the index suffix, for example
	 * Modelo2 and Precio2 for index 2, which are the names ActualizaPrecioModelo reads back.
	 */
	public Form getDetallePrecioModelo(DatosPrecioModelo detalle, int index) 
	{
		Form form2 = new Form("FormPrecioModelo");
		form2.addRow();
		
		form2.addCol("20%");
		// A row that already has a model shows it read-only; a row with none gets a selector of
		// the product's distinct models from modelosproductos.
		if (detalle.getModelo() != null && !detalle.getModelo().isEmpty()) 
		{
			form2.add(getViewer("Modelo" + index, "Modelo", detalle.getModelo()));
		}
		else
		{
			InputSelect select= getInputSelect ("Modelo" + index, "Modelo", "", getServerPoolName(), "Select Modelo, Modelo From "+((getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos(): getBrandDatabase())+".modelosproductos where idproducto='"+escapeSql(getParameter("IdProducto"))+"' group by Modelo");
			form2.add(select);
		}
		
		form2.addCol("20%");
		form2.add(getInputText("Precio"+index,"Precio",CommonConstants.OrientationType.Vertical,10,detalle.getPrecio(),CommonConstants.InputCaptureType.Decimal));
		
		form2.addCol("5%");
		// Eliminar sends its own index as EliminarDato, together with Accion 2.
		form2.add(new Button("Eliminar", getSystemImage("actions/delete.png"), "Permite eliminar el responsable").submit("onclick", getURL("catalogs/productos/updatePrecio.html"), false, "DivPrecioModelo")
			  .addParameter("Accion", 2).addParameter("IdProducto", getParameter("IdProducto")).addParameter("EliminarDato", index));
		
		form2.add(new HTMLInput("IdProducto" + index, null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdProducto"))+"'"));
		
		return form2;
	}
	
	/**
	 * After the loop i equals the list size, so totalDatos matches the rows drawn and rows are
	 * renumbered 0 to size-1 regardless of their earlier indices.
	 */
	public Frame getCargaDatosDetalles(ArrayList<DatosPrecioModelo> detalle) 
	{
		Frame formFrame = new Frame("precioModelo","Precios");
		int i = 0;
		for (i = 0; i < detalle.size(); i++) 
		{
			formFrame.add(getDetallePrecioModelo(detalle.get(i),i));
		}
		
		formFrame.add(new HTMLInput("IdProducto", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdProducto"))+"'"));
		formFrame.add(new HTMLInput("totalDatos", null, "type='hidden' value='"+i+"'"));

		formFrame.addLeftButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar un responsable").submit("onclick",getURL("catalogs/productos/updatePrecio.html"),false,"DivPrecioModelo")
			.addParameter("Accion",1)
			.addParameter("IdProducto", getParameter("IdProducto"));
		
		return formFrame;
	}
}
