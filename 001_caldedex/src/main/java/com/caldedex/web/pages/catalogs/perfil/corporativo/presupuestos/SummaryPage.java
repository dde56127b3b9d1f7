/*
 * Serves the budget summary screen's actions, chosen by the integer accion parameter. Actions 1
 * and 2 fill PresupuestoDetalllesContainer, either with the budgets in the date range or with
 * spend totals per medium, and then return. Action 3 only clears that container. Action 4 checks
 * the start/end range and refreshes PresupuestoContainer, then falls through to clearing the
 * details. Both table builders take the same date bounds from the request, defaulting to the first
 * of the current month through today, and select budgets whose validity overlaps that range.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPagePresupuestos 
{
	public SummaryPage(HttpServletRequest request,HttpServletResponse response) 
	{
		super(request, response);
		
		// parseInt throws NumberFormatException when accion is missing or not a number, before any
		// response is written.
		int accion=Integer.parseInt(getParameter("accion"));
		switch (accion) 
		{
			case 1:
					getResponseScript().cleanContainer("PresupuestoDetalllesContainer");
					getResponseScript().setContainerContent("PresupuestoDetalllesContainer", getMonitorPresupuestoDetalleComponent().getContent());
			// Returning skips the final cleanContainer, which would otherwise wipe the details
			// just drawn.
			return;
			case 2:
					getResponseScript().cleanContainer("PresupuestoDetalllesContainer");
					getResponseScript().setContainerContent("PresupuestoDetalllesContainer", getMonitorPresupuestoGastoComponent().getContent());
			return;
			case 3:
					getResponseScript().cleanContainer("PresupuestoDetalllesContainer");
			return;
			case 4:
					Calendar.getInstance();			
					Calendar fechaPresupuestoInicio = new GregorianCalendar();
					Calendar fechaPresupuestoFin = new GregorianCalendar();
					// Calendar months are zero-based, hence the minus 1. Both calendars keep the
					// time at which they were created. after() is strict, so equal start and end
					// dates pass the check.
					fechaPresupuestoInicio.set(getParameterInteger("InicioPresupuestoYear"),getParameterInteger("InicioPresupuestoMonth") - 1,getParameterInteger("InicioPresupuestoDay"));
					fechaPresupuestoFin.set(getParameterInteger("FinPresupuestoYear"),getParameterInteger("FinPresupuestoMonth") - 1,getParameterInteger("FinPresupuestoDay"));
				
					if(fechaPresupuestoInicio.after(fechaPresupuestoFin))
					{
						getResponseScript().cleanMessage();		
						getResponseScript().setMessageTitle("Filtro de Presupuestos");			
						getResponseScript().addError("Rango de fechas invalido, La fecha de Inicio no puede ser mayor a la Fecha de Fin");
						getResponseScript().showMessage();	
					}else
					{
						getResponseScript().cleanContainer("PresupuestoContainer");
						getResponseScript().setContainerContent("PresupuestoContainer", getMonitorPresupuestoComponent().getContent());												
					}
			// Unlike cases 1 to 3, this case breaks, so the details container is also cleared.
			// Values outside 1 to 4 reach only that clear.
			break;	
			default:		
		}
		getResponseScript().cleanContainer("PresupuestoDetalllesContainer");
	}

	// Escapa comillas y diagonales para usar el valor dentro de un literal SQL
	private static String escapeSql(String value)
	{
		// Backslashes are doubled before quotes, so O'Ne\il becomes O''Ne\\il.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Builds the table of budgets overlapping the requested range, with a total row for
	 * MontoPresupuesto.
	 */
	protected TableView getMonitorPresupuestoDetalleComponent() 
	{						
		String inicio="";
		String fin="";
		
		// An empty start date defaults to day 1 of the current month, unpadded. An empty end date
		// defaults to today.
		if(getParameterDate("InicioPresupuesto").isEmpty())
		{
			inicio=getCurrentYear()+"-"+getCurrentMonth()+"-"+1;
		}else
		{				
			// Otherwise the three raw parts are joined and escaped before being placed inside the
			// quoted SQL literal.
			inicio=escapeSql(getParameter("InicioPresupuestoYear")+"-"+getParameter("InicioPresupuestoMonth")+"-"+getParameter("InicioPresupuestoDay"));
		}
		
		if(getParameterDate("FinPresupuesto").isEmpty())
		{
			fin=getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay();
		}else
		{
			fin=escapeSql(getParameter("FinPresupuestoYear")+"-"+getParameter("FinPresupuestoMonth")+"-"+getParameter("FinPresupuestoDay"));
		}
		TableView view = new TableView("PresupuestoVigente");
		view.addRow();
		
		view.addColumn("IdNombrePresupuesto", "Presupuesto",5.0, CommonConstants.AlignType.Left);
		view.addColumn("idVigencia", "Vigencia",8.0, CommonConstants.AlignType.Left);
		view.addColumn("IdMontoPresupuesto", "Monto",10.0, CommonConstants.AlignType.Left);
				
		//Presupuestos vigentes dentro del rango de fechas
		String s = "Select ";		
		s+="* ";		
		s+="From ";
		s+="  " + getDealerDatabase() + ".presupuesto ";
		// The three OR'd tests match budgets that start inside the range, end inside it, or span
		// all of it. A budget running from the month before a one-month range to the month after
		// matches only the third test.
		s += "WHERE (FechaInicioPresupuesto between'"+inicio+"' and '"+fin+"') or (FechaFinPresupuesto between'"+inicio+"' and '"+fin+"') or (FechaInicioPresupuesto <='"+inicio+"' and FechaFinPresupuesto>='"+fin+"') ";
				       					
		// Sums MontoPresupuesto over every listed row. A null or non-numeric amount throws, and
		// the inner catch then ends the loop.
		Double Total=0.00;
		try
		{
			ConnectionManager conCampana = getConnectionManager(getServerPoolName());
			try 
			{						
				if (conCampana.executeQuery(s)) 
				{
					while (conCampana.next())
					{
						view.addRow();
						// The name cell is styled as a link that opens the edit page in a 500x500
						// modal, passing IdPresupuesto and the current URL parameter.
						view.setValue(conCampana.getString("NombrePresupuesto")).addStyle("text-transform", "capitalize").addStyle("color", "blue").addStyle("cursor","pointer").addStyle("text-decoration", "underline").openModalDialog("onclick", "Detalle Presupuesto", getURL("/catalogs/corporativo/presupuestos/edit.html"), 500, 500, true).addParameter("IdPresupuesto",conCampana.getString("IdPresupuesto")).addParameter("URL",getParameter("URL"));
						view.setValue("Del "+conCampana.getString("FechaInicioPresupuesto")+" al "+conCampana.getString("FechaFinPresupuesto"));
						view.setValue("$ "+getDecimalFormat(Double.parseDouble(conCampana.getString("MontoPresupuesto")),2));
						
						Total = Total + Double.parseDouble(conCampana.getString("MontoPresupuesto"));							
					}
				}
			} 
			catch (Exception ex) 
			{
					registerError("view.ConnectionManager",ex);
			}
			

			// The total row is added after the inner catch, so it appears even after a query error
			// and shows the sum of the rows read so far.
			view.addTotalRow();
			view.setValue(0,"Total");
			view.setValue(1,"");
			view.setValue(2,"$ "+getDecimalFormat(Total,2));

			conCampana.close();
		} 
		catch (Exception ex)
		{
			registerError("view",ex);
		}
		
		return view;
	}
	
	/**
	 * Builds a table of spending per medium, summed over the detail rows of budgets that overlap
	 * the range.
	 */
	protected TableView getMonitorPresupuestoGastoComponent() 
	{				
		String inicio="";
		String fin="";
		
		if(getParameterDate("InicioPresupuesto").isEmpty())
		{
			inicio=getCurrentYear()+"-"+getCurrentMonth()+"-"+1;
		}else
		{				
			inicio=escapeSql(getParameter("InicioPresupuestoYear")+"-"+getParameter("InicioPresupuestoMonth")+"-"+getParameter("InicioPresupuestoDay"));
		}
		
		if(getParameterDate("FinPresupuesto").isEmpty())
		{
			fin=getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay();	
		}else
		{
			fin=escapeSql(getParameter("FinPresupuestoYear")+"-"+getParameter("FinPresupuestoMonth")+"-"+getParameter("FinPresupuestoDay"));
		}
		TableView view = new TableView("PresupuestoMonto");
		view.addRow();
		
		view.addColumn("IdNombreCampana", "Campana",5.0, CommonConstants.AlignType.Left);
		view.addColumn("IdNombreMedio", "Medio",8.0, CommonConstants.AlignType.Left);
		view.addColumn("IdMontoMedio", "Monto",10.0, CommonConstants.AlignType.Left);
				
		//Montos por medio de los presupuestos dentro del rango de fechas
		String s = "SELECT NombreMedio, sum(MontoMedio) AS SumaMontoMedio, sum(GastoMedio) AS SumaGastoMedio ";		
		s+="From ";
		s+="  " + getDealerDatabase() + ".presupuestodetalle ";
		s += "WHERE IdPresupuesto in "
				+ "(SELECT IdPresupuesto FROM " + getDealerDatabase() + ".presupuesto WHERE (FechaInicioPresupuesto between'"+inicio+"' and '"+fin+"') or (FechaFinPresupuesto between'"+inicio+"' and '"+fin+"')"
						+ " or (FechaInicioPresupuesto <='"+inicio+"' and FechaFinPresupuesto>='"+fin+"') ) group by NombreMedio";
				       					
		try
		{
			ConnectionManager conCampana = getConnectionManager(getServerPoolName());
			try 
			{						
				if (conCampana.executeQuery(s)) 
				{
					while (conCampana.next())
					{
						view.addRow();
						view.setValue(conCampana.getString("NombreMedio"));
						// The Campana and Medio columns both receive NombreMedio.
						view.setValue(conCampana.getString("NombreMedio"));
						// A group sum that is null or non-numeric makes parseDouble throw. The
						// catch below then ends the table at that row.
						view.setValue("$ "+getDecimalFormat(Double.parseDouble(conCampana.getString("SumaGastoMedio")),2));
					}
				}
			} 
			catch (Exception ex) 
			{
					registerError("view.ConnectionManager",ex);
			}
			conCampana.close();
		} 
		catch (Exception ex)
		{
			registerError("view",ex);
		}				
		return view;
	}		
}
