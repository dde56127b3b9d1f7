/*
 * Updates an existing budget and its per-medium detail rows from the edit form. The budget is
 * loaded by IdPresupuesto and filled from the request before the session check; only the writes
 * depend on isValidSession(). For each medium in the BDC medios table, a detail row with no stored
 * MontoMedio is inserted fresh, and any other is updated. The parent update runs last, and its
 * result alone decides the message and redirect.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Presupuesto;
import com.caldedex.web.common.database.caldedex.distribuidor.PresupuestoDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage 
{	
	
	public UpdatePage(HttpServletRequest request,HttpServletResponse response) 
	{
		
		super(request, response);		
		
		//recuperamos los parametros de la tabla para actualizar 
		Presupuesto presupuesto= new Presupuesto(getDatasource(getServerPoolName()), getDealerDatabase());
		// The id is escaped before being placed inside the quoted filter.
		presupuesto.search("IdPresupuesto='"+escapeSql(getParameter("IdPresupuesto"))+"'");
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { presupuesto });
		
		if (isValidSession()) 
		{			
				presupuesto.setValue("NombrePresupuesto",getParameter("IdNombrePresupuesto"));
				String fechaInicio= getParameterInteger("IdFechaInicioPresupuestoYear")+"-"+getParameterInteger("IdFechaInicioPresupuestoMonth")+"-"+getParameterInteger("IdFechaInicioPresupuestoDay");
				String fechaFin= getParameterInteger("IdFechaFinPresupuestoYear")+"-"+getParameterInteger("IdFechaFinPresupuestoMonth")+"-"+getParameterInteger("IdFechaFinPresupuestoDay");
				presupuesto.setValue("FechaInicioPresupuesto", fechaInicio);		
				presupuesto.setValue("FechaFinPresupuesto", fechaFin);
				presupuesto.setValue("MontoPresupuesto", getParameter("IdTotal").replaceAll("[^\\d.,]+", "").replaceAll(",",""));
				presupuesto.setValue("FechaRegistroPresupuesto", getCurrentSQLDateTime());
				presupuesto.getUpdateSentences();
				
				ConnectionManager conMedios = getConnectionManager(getBDCPoolName());
				try 
				{						
					if (conMedios.executeQuery("Select IdMedio, NombreMedio From " + getBDCDatabaseName() + ".medios")) 
					{
						while (conMedios.next()) 
						{
							//Guardar los datos en la tabla PresupuestoDetalles		
								PresupuestoDetalle presupuestoDetalle = new PresupuestoDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
								// Filtering on both ids finds at most the one stored detail for
								// this budget and medium.
								presupuestoDetalle.search("IdPresupuesto='"+escapeSql(getParameter("IdPresupuesto"))+"' AND IdMedio='"+conMedios.getString("IdMedio")+"'");
								
							//VERIFICAR SI EXISTE INFORMACION EN ESTE NODO	
								if(presupuestoDetalle.getValue("MontoMedio") == null)
								{										
									// A null MontoMedio after the search is taken to mean no row
									// exists for this medium, so a new row is added and filled.
									presupuestoDetalle.addRow();
									presupuestoDetalle.setValue("IdPresupuesto", presupuesto.getValue("IdPresupuesto"));
									presupuestoDetalle.setValue("IdMedio",conMedios.getString("IdMedio"));
									presupuestoDetalle.setValue("NombreMedio",conMedios.getString("NombreMedio"));
									presupuestoDetalle.setValue("FechaRegistroMedioPresupuesto", getCurrentSQLDateTime());
									String montoMedio = getParameter(conMedios.getString("IdMedio"));
									// A missing amount parameter stores null. Otherwise "$ 2,000"
									// becomes "2000".
									presupuestoDetalle.setValue("MontoMedio", montoMedio == null ? null : montoMedio.replaceAll("[^\\d.,]+", "").replaceAll(",",""));
									presupuestoDetalle.insert(false);	
								}else
								{
									// Request values are loaded into the found row before the
									// explicit setters, so the setters' values are the ones
									// written.
									initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { presupuestoDetalle });
									presupuestoDetalle.setValue("IdPresupuesto", presupuesto.getValue("IdPresupuesto"));
									presupuestoDetalle.setValue("IdMedio",conMedios.getString("IdMedio"));
									presupuestoDetalle.setValue("NombreMedio",conMedios.getString("NombreMedio"));
									presupuestoDetalle.setValue("FechaRegistroMedioPresupuesto", getCurrentSQLDateTime());
									// This branch calls replaceAll directly on the parameter. When
									// it is absent the call throws, and the catch below skips the
									// remaining media.
									presupuestoDetalle.setValue("MontoMedio", getParameter(conMedios.getString("IdMedio")).replaceAll("[^\\d.,]+", "").replaceAll(",",""));
									presupuestoDetalle.update(false);										
								}														
						}
					}
				} 
				catch (Exception ex) 
				{
						// Errors are logged and swallowed, so the parent update below still runs.
						registerError("initForm.ConnectionManager",ex);
				}
			
				// The parent row is written only after all detail rows, and its result alone picks
				// the message.
				if (presupuesto.update(false)) 
				{				
					getResponseScript().cleanMessage();		
					getResponseScript().setMessageTitle("Presupuestos");
					getResponseScript().addMessage("Se ha actualizado el presupuesto correctamente.");
					getResponseScript().showMessage();	
					if(getParameter("URL") != null && !getParameter("URL").equals(""))
					{
						 getResponseScript().hideModalDialog();  
						 getResponseScript().redirect(getURL("workspace.html"));
						 // On the workspace path, MonitorLlamadas is also made the active object
						 // after the redirect.
						 getResponseScript().setActiveObject("MonitorLlamadas");
					}else{
						 getResponseScript().redirect("catalogs/corporativo/presupuestos/index.html");
					}
				}else{
					getResponseScript().cleanMessage();		
					getResponseScript().setMessageTitle("Presupuestos");
					getResponseScript().addError("Formato de Fecha incorrecto. Favor de valirdar.");
					getResponseScript().showMessage();	
				}
		}
	}	

	// Escapa comillas y diagonales para usar el valor dentro de un literal SQL
	private static String escapeSql(String value)
	{
		// Doubles backslashes, then single quotes: a\b'c becomes a\\b''c.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
