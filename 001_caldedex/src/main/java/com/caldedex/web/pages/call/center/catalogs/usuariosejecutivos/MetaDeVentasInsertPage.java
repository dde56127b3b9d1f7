/*
 * Saves twelve monthly sales goals for one executive, sale type, car and period in a single
 * transaction. For each month 1 to 12 it searches MetaVenta for an existing row, updating it if
 * found and inserting one otherwise. The goal comes from request parameter M plus the month, and
 * the session user is recorded as IdCreado. When at least one month was written, the transaction
 * is committed and the browser returns to the catalog index. Otherwise an error message is shown.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.MetaVenta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaDeVentasInsertPage extends FormPage
{
	public MetaDeVentasInsertPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if(isValidSession())
		{
			ConnectionManager connection =getConnectionManager(getServerPoolName());
			// The transaction is opened before any month is written, so every update and insert
			// below runs on this one connection and is committed together.
			connection.beginTransaction();
			MetaVenta metaVenta =new MetaVenta(getDatasource(getServerPoolName()), getDealerDatabase());

			boolean b = false;
		
			for (int i=1; i<13; i++)
			{	
				// The search matches all four request keys plus the month, which is inlined
				// unquoted as a number, for example Mes=7.
				if(metaVenta.search("IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo"))+"' And IdTipoDeVenta='" + escapeSql(getParameter("IdTipoDeVenta"))+"' And IdAuto='" + escapeSql(getParameter("IdAuto"))+"' And Periodo='" + escapeSql(getParameter("Periodo"))+"' And Mes=" + i +""))
				{
					initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{metaVenta});
					
                                        metaVenta.setValue("IdEjecutivo",       getParameter("IdEjecutivo"));
                                        metaVenta.setValue("IdTipoDeVenta",     getParameter("IdTipoDeVenta"));
                                        metaVenta.setValue("IdAuto",            getParameter("IdAuto"));
                                        metaVenta.setValue("Periodo",			getParameter("Periodo"));
                                        metaVenta.setValue("Mes",               i);
                                        metaVenta.setValue("Meta",              getParameterDouble("M"+i).doubleValue());
                                        metaVenta.setValue("IdCreado",     		getSessionValue("IdUsuario"));

					// Only IdEjecutivo is checked. On failure the error is queued and the loop
					// carries on with the next month.
					if(metaVenta.isValid("IdEjecutivo"))
					{
						if(metaVenta.update(connection))
						{
							b = true;
						}
					}
					else
					{
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage();
					}	
				}
				else
				{
					initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{metaVenta});
					
                    metaVenta.setValue("IdEjecutivo",       getParameter("IdEjecutivo"));
                    metaVenta.setValue("IdTipoDeVenta",     getParameter("IdTipoDeVenta"));
                    metaVenta.setValue("IdAuto",            getParameter("IdAuto"));
                    metaVenta.setValue("Periodo",			getParameter("Periodo"));
                    metaVenta.setValue("Mes",               i);
                    metaVenta.setValue("Meta",              getParameterDouble("M"+i).doubleValue());
                    metaVenta.setValue("IdCreado",     		getSessionValue("IdUsuario"));

					if(metaVenta.isValid("IdEjecutivo"))
					{
						if(metaVenta.insert(connection))
						{
							b = true;
						}
					}
					else
					{
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage();
					}	
				}
			}

			// b is true once any month was updated or inserted. That alone decides between
			// committing with a redirect and showing the error.
			if(b)
			{
				connection.commit();
				getResponseScript().redirect("call/center/catalogs/usuariosejecutivos/index.html");
			}
			else
			{
				getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
				getResponseScript().showMessage();
			}

			// The months saved are committed above; closing rolls back a transaction left open.
			connection.close();
		}
	}

	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
