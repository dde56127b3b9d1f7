/*
 * Handles the actions posted by the model price editor: close the dialog, add a row, remove a row,
 * or save every row. The superclass constructor builds the full price form first, and then the
 * Accion parameter picks a branch. Add and remove rebuild the row list from the indexed request
 * fields. They then refill the container named by ResponseContainerId with freshly rendered rows.
 * Save rejects repeated models and then syncs productosprecios with the posted rows through
 * insertModelosPrecios.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.PreciosModelos;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActualizaPrecioModelo extends EditPrecioPage
{
	public ActualizaPrecioModelo (HttpServletRequest request,HttpServletResponse response) 
	{
		// Runs EditPrecioPage's constructor, which reads the stored prices and builds the whole
		// form before any action below is handled.
		super(request,response);
		
		ArrayList<DatosPrecioModelo> arrPrecioModelo = new ArrayList<DatosPrecioModelo>();
		// The buttons built in EditPrecioPage send these Accion codes: 0 for Regresar, 1 for
		// Agregar, 2 for Eliminar and 3 for Guardar. Any other value does nothing.
		int accion = getParameterInteger("Accion");
		
		switch (accion) 
		{
			case 0://Cerrar
				
				getResponseScript().hideModalDialog();

				break;

			case 1://Agregar
				
				// Integer.parseInt throws NumberFormatException when totalDatos is absent or not
				// numeric, so every post must carry the hidden totalDatos field.
				int totalDatos = Integer.parseInt(getParameter("totalDatos"));
				
				for (int i = 0; i < totalDatos; i++) 
				{
					DatosPrecioModelo detallePrecioModelo = new DatosPrecioModelo();
					
					detallePrecioModelo.setIdProducto(getParameter("IdProducto") + i);
                    detallePrecioModelo.setCondicion(getParameter("Condicion" + i));
                    detallePrecioModelo.setModelo(getParameter("Modelo" + i));
                    detallePrecioModelo.setInicioVigencia(getParameter("InicioVigencia" + i));
                    detallePrecioModelo.setFinVigencia(getParameter("FinVigencia" + i));
                    detallePrecioModelo.setPrecio(getParameter("Precio" + i));
                    detallePrecioModelo.setMoneda(getParameter("Moneda" + i));
                    detallePrecioModelo.setTipoPrecio(getParameter("TipoPrecio" + i));
				
					arrPrecioModelo.add(detallePrecioModelo);
				}
					
				// Appends one default row with no Modelo, so it renders with a model selector.
				// With totalDatos 2, the rows become indices 0, 1 and 2 and the rebuilt totalDatos
				// is 3.
				arrPrecioModelo.add(new DatosPrecioModelo(getParameter("IdProducto"), "0000", "", "1990-01-01 00:00:00", "1990-01-01 00:00:00", "0.00", "ECS", "1"));
				
				getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
				getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getCargaDatosDetalles(arrPrecioModelo).getContent());
				
				break;
				
			case 2://Eliminar
				
				int totalDatos_eliminar = Integer.parseInt(getParameter("totalDatos"));
				int eliminarDato = Integer.parseInt(getParameter("EliminarDato"));
				
				// Keeps every row except the removed one. Survivors are renumbered by list
				// position, so with totalDatos 3 and EliminarDato 1, old rows 0 and 2 come back as
				// 0 and 1.
				for (int i = 0; i < totalDatos_eliminar; i++) 
				{
					if (eliminarDato != i) 
					{
						DatosPrecioModelo detallePrecioModelo = new DatosPrecioModelo();
						
						detallePrecioModelo.setIdProducto(getParameter("IdProducto" + i));
	                    detallePrecioModelo.setCondicion(getParameter("Condicion" + i));
	                    detallePrecioModelo.setModelo(getParameter("Modelo" + i));
	                    detallePrecioModelo.setInicioVigencia(getParameter("InicioVigencia" + i));
	                    detallePrecioModelo.setFinVigencia(getParameter("FinVigencia" + i));
	                    detallePrecioModelo.setPrecio(getParameter("Precio" + i));
	                    detallePrecioModelo.setMoneda(getParameter("Moneda" + i));
	                    detallePrecioModelo.setTipoPrecio(getParameter("TipoPrecio" + i));
					
						arrPrecioModelo.add(detallePrecioModelo);
					}
				}
				
				// Removing the last row leaves the list empty, so a default row is added to keep
				// at least one row on screen.
				if(arrPrecioModelo.size() == 0)
				{
					arrPrecioModelo.add(new DatosPrecioModelo(getParameter("IdProducto"), "0000", "", "1990-01-01 00:00:00", "1990-01-01 00:00:00", "0.00", "ECS", "1"));
				}
				
				getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
				getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getCargaDatosDetalles(arrPrecioModelo).getContent());

				break;
				
			case 3://Guardar
				
				int totalDatos_guardar = Integer.parseInt(getParameter("totalDatos"));
				
				if(isValidSession())
				{
					
					// Compares each pair of posted models once, with h before e, so n rows take
					// n(n-1)/2 checks. Any repeat, such as Modelo0 equal to Modelo2, blocks the
					// save.
					boolean igual = false;
					for(int h = 0; h<totalDatos_guardar; h++)
					{
						for(int e=h+1; e<totalDatos_guardar; e++)
						{						
							if (getParameter("Modelo" + h).equals (getParameter("Modelo" + e))) 
							{
								igual=true;
							}
						}
					 } 
					if(!igual)
					{
						// On true the browser goes to editPrecio.html and shows a confirmation; on
						// false only an error message is shown.
						if(insertModelosPrecios())
						{
							getResponseScript().navigateTo("catalogs/productos/editPrecio.html");
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Precios por Modelo");
							getResponseScript().addMessage("Se han añadido correctamente los Precios.");
							getResponseScript().showMessage();
						}
						else
						{
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Precios por Modelo");
							getResponseScript().addError("Error al añadir los Precios, Favor de Intentarlo de Nuevo.");
							getResponseScript().showMessage();
						}
					}
					else
					{
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Precios por Modelo");
						getResponseScript().addError("Error. Los Modelos No pueden ser iguales.");
						getResponseScript().showMessage();
					}
				}
				
				break;
	
			default:
				
				break;
		}
	}

	/**
	 * Writes the posted rows to productosprecios for the product in IdProducto and returns true
	 * once any update or insert has been issued. First it deletes each stored row whose
	 * IdProducto, Condicion and Modelo match no posted row. Then, for each posted row, it re-reads
	 * the product's rows to choose between update and insert. Any exception is logged and the flag
	 * as set so far is returned.
	 */
	private boolean insertModelosPrecios()
	{
		boolean agregado = false;
		
		int totalDatos = Integer.parseInt(getParameter("totalDatos"));

		// The schema is the seminuevos corporate catalog when HabilitarMultimarca or
		// HabilitarSeminuevos is set in the session, and the brand database otherwise. Each SQL
		// string below repeats the same choice.
		PreciosModelos preciosmodelos = new PreciosModelos(getDatasource(getServerPoolName()),
				(getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos"))  ? getCorporateCatalogsSeminuevos(): getBrandDatabase());

		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { 
				preciosmodelos
		});

		try 
		{
			ConnectionManager connection = getConnectionManager(getServerPoolName());

		if (connection.executeQuery("SELECT IdProducto, Condicion, Modelo FROM "+((getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos(): getBrandDatabase())+".productosprecios where idproducto='" + escapeSql(getParameter("IdProducto")) + "'"))
		{
			while (connection.next()) 
			{
				// A stored row survives only if some posted row matches it on all three key
				// columns. With totalDatos 0 nothing can match, so every stored row for the
				// product is deleted and false is returned.
				boolean existe = false;
                for (int d = 0; d < totalDatos; d++) 
                {
                    if (connection.getString("IdProducto").equals(getParameter("IdProducto" + d)) && connection.getString("Condicion").equals(getParameter("Condicion" + d)) && connection.getString("Modelo").equals(getParameter("Modelo" + d))) 
                    {
                        existe = true;
                    }
                }
				
                if (!existe) 
				{
					// The delete runs on a second connection while the first is still walking its
					// result set. That second connection is closed after each delete.
					ConnectionManager connection2 = getConnectionManager(getServerPoolName());
					
					connection2.execute("Delete From " + ((getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos(): getBrandDatabase()) + ".productosprecios Where IdProducto = '" + escapeSql(connection.getString("IdProducto")) + "' and Condicion = '" + escapeSql(connection.getString("Condicion")) + "' and Modelo = '" + escapeSql(connection.getString("Modelo"))+ "'");
					
					connection2.close();
				}
			}
		}
		
		for (int i = 0; i < totalDatos; i++) 
        {
            if (connection.executeQuery("SELECT IdProducto, Condicion, Modelo FROM "+((getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase())+".productosprecios where idproducto='" + escapeSql(getParameter("IdProducto")) + "'")) 
            {
            	boolean existe = false;
            	
                while (connection.next()) 
                {
                    // Compared with the row's indexed parameters, as in the delete loop above.
                    if (connection.getString("IdProducto").equals(getParameter("IdProducto"+i)) && connection.getString("Condicion").equals(getParameter("Condicion"+i)) && connection.getString("Modelo").equals(getParameter("Modelo"+i))) 
                    {
                        existe = true;
                    }
                }

                // IdProducto comes from the unindexed parameter, while the other columns come from
                // row i.
                preciosmodelos.setValue("IdProducto", getParameter("IdProducto"));
                preciosmodelos.setValue("Condicion", getParameter("Condicion"+i));
                preciosmodelos.setValue("Modelo", getParameter("Modelo"+i));
                
                preciosmodelos.setValue("InicioVigencia", getParameter("InicioVigencia"+i));
                preciosmodelos.setValue("FinVigencia", getParameter("FinVigencia"+i));
                preciosmodelos.setValue("Precio", getParameter("Precio"+i));
                preciosmodelos.setValue("Moneda", getParameter("Moneda"+i));
                preciosmodelos.setValue("TipoPrecio", getParameter("TipoPrecio"+i));
                
                // A match on IdProducto, Condicion and Modelo updates the stored row, otherwise a
                // new row is inserted; either way agregado becomes true.
                if (existe) 
	            {
	            	preciosmodelos.getUpdateSentences();
	            	preciosmodelos.update(false);
	            	agregado = true;
	            }
	            else
	            {
	            	preciosmodelos.getInsertSentences();
	            	preciosmodelos.insert(false);
	            	agregado = true;
	            }
            }
        }
		connection.close();

		} 
		catch (Exception e) 
		{
			registerError("initGrid", e);
		}
		
		return agregado;
	}
}
