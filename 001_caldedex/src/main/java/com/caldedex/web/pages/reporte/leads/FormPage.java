/*
 * Builds the leads-per-executive report grid: initGrid lays out a toolbar with start and end date
 * inputs and a search button, defines eight columns, then adds one row for each result of the
 * ReporteLeadsEjecutivos stored procedure. getSentence turns the IdUsuario session value and the
 * FechaI/FechaF date parts into that call, covering whole days from 00:00:00 to 23:59:59. The
 * column order set here is the order in which row values are set, both in initGrid and in
 * SearchPage. The one-argument initForm and getSummarySentence throw
 * UnsupportedOperationException, and initSummary does nothing.
 */
package com.caldedex.web.pages.reporte.leads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	protected static final String appImage="actions/clients.png";
	protected static final String appTitle="Reporte Leads";													//Titulo de la pestaña
	protected static final String appName="Reporte Leads";													//Nombre del documento
	protected static final String appURL="reportes/leads";                                                    //URL del documento
	protected static final String appListTitle="Reporte Leads";  
	protected static final String appFocusControl="IdProspecto";									    			//Campo en el cuel se debe colocar el focus
	
	public FormPage (HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appName, appFocusControl);
        
    }
	
	@Override
	public Grid initGrid() {
		
		Grid grid = initGrid(appListTitle,appURL,CommonConstants.GridButtonsType.None,false);
		// The start-date input is passed the current year, the current month and day 1, while the
		// end-date input gets no explicit values.
		grid.addToToolbar(getInputDate("FechaI","Fecha Inicio",getCurrentYear(),getCurrentMonth(),1));
		grid.addSpace("2%");
		grid.addToToolbar(getInputDate("FechaF","Fecha Fin"));
		grid.addSpace("54.5%");
		grid.addButton(getSystemImage("actions/search.png"),"Aplica los filtros de b\u00fasqueda").submit("onclick",getURL(appURL+"/search.html"));
		
		// Column order fixes value order: each row must set eight values in exactly this order,
		// here and in SearchPage's setGridValue loop, or values shift into the wrong columns.
		// IdEjecutivo is given width 0.
		grid.addColumn("IdEjecutivo","IdEjecutivo",CommonConstants.AlignType.Left,0.0d);
		grid.addColumn("Ejecutivo","Ejecutivo",CommonConstants.AlignType.Left,300.0d);
		// The three count columns link to their detail URLs with a Dialog target and are typed
		// Integer, unlike the percent and time columns, which are filled with values from
		// getPercentFormat and getMinutesToElapsedTime.
		grid.addColumn("Leads","Leads/Total",CommonConstants.AlignType.Right,100.00d,getURL("reportes/leads/detalle/leads.html"), CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
		grid.addColumn("Contactados","Contactados",CommonConstants.AlignType.Right,100.00d,getURL("reportes/leads/detalle/contactados.html"), CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
		grid.addColumn("ContactadosPorciento","Contactados <br>%",CommonConstants.AlignType.Right,100.00d);
		grid.addColumn("TiempoDeContacto","Tiempo De Contacto",CommonConstants.AlignType.Center,150.00d);
		grid.addColumn("Pendientes","Pendientes",CommonConstants.AlignType.Right,100.00d,getURL("reportes/leads/detalle/pendientes.html"), CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
		grid.addColumn("PendientesPorciento","Pendientes <br>%",CommonConstants.AlignType.Right,100.00d);
		
		grid.setRequired(false);
		
		try {
			// The inner handler catches query errors so that close() below still runs; if getting
			// the connection fails, the outer handler logs it and there is no connection to close.
			ConnectionManager connection = getConnectionManager(getServerPoolName());

			try {
				if (connection.executeQuery(getSentence())) {

					while (connection.next()) {
						grid.addRow();
						grid.setValue(connection.getString("IdEjecutivo"));
						grid.setValue(connection.getString("Ejecutivo"));
						grid.setValue(connection.getString("Leads"));
						grid.setValue(connection.getString("Contactados"));
						grid.setValue(getPercentFormat(connection.getDouble("ContactadosPorciento")));
						grid.setValue(getMinutesToElapsedTime(connection.getDouble("TiempoDeContacto")));
						// The Pendientes column is filled from the PendientesLeads result column.
						grid.setValue(connection.getString("PendientesLeads"));
						grid.setValue(getPercentFormat(connection.getDouble("PendientesPorciento")));
					}
				}

			}catch (Exception e) {
				registerError("initGrid.ConnectionManager", e);
			}

			connection.close();

		}catch (Exception e) {
			registerError("initGrid", e);
		}
		
        // The grid is returned even after an error, with its toolbar and columns but only the rows
        // read before the failure.
        return grid;
        
	}
	
	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		// Any call throws UnsupportedOperationException, so nothing may invoke this hook for this
		// page.
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public String getSentence() {
		// Example: with start parts Y, M, D and end parts Y2, M2, D2 the result is call
		// <db>.ReporteLeadsEjecutivos ('<IdUsuario>', 'Y-M-D 00:00:00', 'Y2-M2-D2 23:59:59'); so
		// both boundary days are included in full. A null part is concatenated as the text null.
		String sentence = "call " + getDealerDatabase() + ".ReporteLeadsEjecutivos ('"+getSessionValue("IdUsuario")+"', ";
			   sentence+= "'"+escapeSql(getParameter("FechaIYear")+"-"+getParameter("FechaIMonth")+"-"+getParameter("FechaIDay"))+" 00:00:00', ";
		       sentence+= "'"+escapeSql(getParameter("FechaFYear")+"-"+getParameter("FechaFMonth")+"-"+getParameter("FechaFDay"))+" 23:59:59');";
		return sentence;
	}
	
	//Escapa comillas y diagonales para usar el valor dentro de una cadena SQL
	private static String escapeSql(String value) {
		// Doubles each backslash and each single quote, so it's\a becomes it''s\\a; null is
		// returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	public void initSummary() {
		// The report has no summary beside its grid; initGridIndex calls this on the index page.
	}
	
	@Override
	public String getSummarySentence(boolean applyFilters) {
		
		// Throws UnsupportedOperationException on any call, whatever applyFilters is.
		throw new UnsupportedOperationException("Not supported yet."); 
	}
	
}
