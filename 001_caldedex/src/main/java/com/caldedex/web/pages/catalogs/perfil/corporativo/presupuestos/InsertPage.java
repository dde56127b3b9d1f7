/*
 * Creates a budget record from the submitted form and then one detail row per entry of the BDC
 * medios table, and reports the outcome through the response script. All of the work runs only
 * when isValidSession() holds. It fills one Presupuesto row from the request and form fields and
 * inserts it. Only if that insert succeeded does it read every IdMedio/NombreMedio pair and insert
 * a PresupuestoDetalle for each, linked by the parent's IdPresupuesto. The parent insert result
 * alone then picks a success message with a redirect, or an error message.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.distribuidor.Presupuesto;
import com.caldedex.web.common.database.caldedex.distribuidor.PresupuestoDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends CALDEDEXCallCenterResponse
{
	public InsertPage(HttpServletRequest request,HttpServletResponse response ) {
		
		super(request, response);		
		/* Revisa Validacion de Session */
		if (isValidSession()) 
		{ 
			// Agrega Parametros a la tabla base.
			Presupuesto presupuesto = new Presupuesto(getDatasource(getServerPoolName()), getDealerDatabase());
			// Creates the row that the setValue calls below write into.
			presupuesto.addRow();
			// The detail rows later copy presupuesto.getValue("IdPresupuesto"), so whatever this
			// field holds after the insert is what links them to the parent.
			presupuesto.setValue("IdPresupuesto", "");
			// Request values are loaded before the explicit setValue calls below, so those
			// explicit values are the ones left on the row.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { presupuesto });
			// Asignar nombre, vigencia y monto al presupuesto
			presupuesto.setValue("NombrePresupuesto",getParameter("IdNombrePresupuesto"));
			// The parts are joined without zero padding, so month 3 and day 5 end in "-3-5".
			String fechaInicio= getParameterInteger("IdFechaInicioPresupuestoYear")+"-"+getParameterInteger("IdFechaInicioPresupuestoMonth")+"-"+getParameterInteger("IdFechaInicioPresupuestoDay");
			String fechaFin= getParameterInteger("IdFechaFinPresupuestoYear")+"-"+getParameterInteger("IdFechaFinPresupuestoMonth")+"-"+getParameterInteger("IdFechaFinPresupuestoDay");
			presupuesto.setValue("FechaInicioPresupuesto", fechaInicio);		
			presupuesto.setValue("FechaFinPresupuesto", fechaFin);
			// Strips everything but digits, dots and commas, then drops commas: "$ 1,250.50"
			// becomes "1250.50". IdTotal must be present, or replaceAll is called on null.
			presupuesto.setValue("MontoPresupuesto", getParameter("IdTotal").replaceAll("[^\\d.,]+", "").replaceAll(",",""));
			presupuesto.setValue("FechaRegistroPresupuesto", getCurrentSQLDateTime());
			// This result gates both the detail inserts and which message is shown.
			boolean insertado = presupuesto.insert(false);
		
			try 
			{
				/* Datos del Catalogo Medios */			
				ConnectionManager conMedios = getConnectionManager(getBDCPoolName());
				try 
				{						
					// When the parent insert failed or the medios query did not run, no detail
					// rows are written.
					if (insertado && conMedios.executeQuery("Select IdMedio, NombreMedio From " + getBDCDatabaseName() + ".medios")) 
					{
						while (conMedios.next()) 
						{
							//Guardar los datos en la tabla PresupuestoDetalles		
							PresupuestoDetalle presupuestoDetalle = new PresupuestoDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
							presupuestoDetalle.addRow();				
							presupuestoDetalle.setValue("IdPresupuesto", presupuesto.getValue("IdPresupuesto"));
							presupuestoDetalle.setValue("IdMedio",conMedios.getString("IdMedio"));
							presupuestoDetalle.setValue("NombreMedio",conMedios.getString("NombreMedio"));
							presupuestoDetalle.setValue("FechaRegistroMedioPresupuesto", getCurrentSQLDateTime());
							// The amount comes from the request parameter named by the IdMedio
							// value itself. A missing parameter stores null; otherwise it is
							// cleaned like the total.
							String montoMedio = getParameter(conMedios.getString("IdMedio"));
							presupuestoDetalle.setValue("MontoMedio", montoMedio == null ? null : montoMedio.replaceAll("[^\\d.,]+", "").replaceAll(",",""));
							presupuestoDetalle.insert();	
						}
					}
				} 
				catch (Exception ex) 
				{
						// Errors inside the detail loop are logged and swallowed, so close() still
						// runs and any detail rows inserted before the failure stay.
						registerError("initForm.ConnectionManager",ex);
				}
				conMedios.close();
				
			} 
			catch (Exception ex) 
			{			
				registerError("initForm",ex);
			}
		
			// The message depends only on the parent insert, not on the detail inserts.
			if (insertado) 
			{			
				getResponseScript().cleanMessage();		
				getResponseScript().setMessageTitle("Presupuesto");
				getResponseScript().addMessage("Se ha insertado correctamente.");
				getResponseScript().showMessage();	
					// A non-empty URL parameter hides the modal dialog and sends the browser to
					// workspace.html through getURL. Otherwise it goes to the fixed prospect index
					// path.
					if(getParameter("URL") != null && !getParameter("URL").equals(""))
					  {
						 getResponseScript().hideModalDialog();  
						 getResponseScript().redirect(getURL("workspace.html"));			
					  }else{
					getResponseScript().redirect("ventas/prospectos/index.html");
					}
			}else{
				getResponseScript().cleanMessage();		
				getResponseScript().setMessageTitle("Presupuesto");
				// Any failed parent insert is reported as a date-format error, whatever the actual
				// cause.
				getResponseScript().addError("Formato de Fecha incorrecto. Favor de valirdar.");
				getResponseScript().showMessage();	
				
			}		
	    }
	}
}
