/*
 * Toggles a product's Activo flag and rewrites its color and model links in one request. The
 * product row is loaded and bound for update, and the color and model tables are bound for delete.
 * Once both deletes succeed, those tables are rebound for insert and refilled from the posted
 * lists. The product update and its message follow whether or not the links were rewritten, and
 * nothing runs without a valid session.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProductosColores;
import com.caldedex.web.common.database.sicopdb.ModelosProductos;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{
	public DeletePage (HttpServletRequest request,HttpServletResponse response)
	{
		super(request,response);
		
		Productos producto;
		ProductosColores color;
		ModelosProductos modelo;
		
		// With either session flag set, the product comes from the seminuevos corporate catalog
		// and the link tables from the corporate database; otherwise all three use the brand
		// database.
		if(getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos"))
		{
			producto =new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
			color = new ProductosColores(getDatasource(getServerPoolName()), getCorporateDatabase());
			modelo = new ModelosProductos(getDatasource(getServerPoolName()), getCorporateDatabase());
		}
		else
		{
			producto = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
			color = new ProductosColores(getDatasource(getServerPoolName()), getBrandDatabase());
			modelo = new ModelosProductos(getDatasource(getServerPoolName()), getBrandDatabase());
		}
		
		producto.searchById();
		
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{producto});
		initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{color,modelo});

		// Resets modelo so that IdProducto is the only value set on it when modelo.delete runs.
		modelo.clear();
		modelo.setValue("IdProducto", getParameter("IdProducto"));
		
		// Inverts the posted state: Activo true stores "0", and anything else stores "1".
		if(getParameterBoolean("Activo"))
			producto.setValue("Activo","0");
		else
			producto.setValue("Activo","1");
	
		if(isValidSession())
		{
			// The && short-circuits, so a failed color delete skips the model delete and all
			// re-inserts.
			if(color.delete() && modelo.delete())
			{
				color.clear();
				modelo.clear();

				// Both tables are cleared and rebound as inserts before each posted color and
				// model is written one row at a time.
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{color,modelo});
				
				// ColumnsRelacionColoresEx and ColumnsRelacionColoresIn are handled the same way:
				// each value becomes one color link stamped with the session's IdUsuario.
				if(isValidParameter("ColumnsRelacionColoresEx") && getParameter("ColumnsRelacionColoresEx") != null)
				{
					String[] colores = getParameterValues("ColumnsRelacionColoresEx");
					
					for (int i=0; i< colores.length; i++) 
					{
						color.setValue("IdProducto", producto.getValue("IdProducto"));
						color.setValue("IdColor", colores[i]);
						color.setValue("IdCreado", getSessionValue("IdUsuario"));
						
						color.getInsertSentences();
						color.insert();
					}
				}
				
				if(isValidParameter("ColumnsRelacionColoresIn") && getParameter("ColumnsRelacionColoresIn") != null)
				{
					String[] colores = getParameterValues("ColumnsRelacionColoresIn");
					
					for (int i=0; i< colores.length; i++) 
					{
						color.setValue("IdProducto", producto.getValue("IdProducto"));
						color.setValue("IdColor", colores[i]);
						color.setValue("IdCreado", getSessionValue("IdUsuario"));
						
						color.getInsertSentences();
						color.insert();
					}
				}
				
				if(isValidParameter("ListaModelos") && getParameter("ListaModelos") != null)
				{
					String[] modelos = getParameterValues("ListaModelos");
					
					for (int i=0; i<modelos.length; i++) 
					{
						// Every model link shares the single posted IdAuto.
						modelo.setValue("IdAuto", getParameter("IdAuto"));
						modelo.setValue("IdProducto", producto.getValue("IdProducto"));
						modelo.setValue("Modelo", modelos[i]);
						
						modelo.getInsertSentences();
						modelo.insert();
					}
				}
			}
			
			// Runs even when a delete failed, and only this result decides the message and the
			// redirect to the product list.
			if (producto.update())
			{ 
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addMessage("Se ha bloqueado/desbloqueado el producto correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect("catalogs/productos/index.html");
			}
			else
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addError("Se ha generado un error a la hora de bloquear/desbloquear el producto.");
				getResponseScript().showMessage();
			}
		}
	}
}
