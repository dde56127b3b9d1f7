/*
 * Renders the detail page of attempted records for one executive and date range, the page reached
 * from the summary table's links. The constructor opens the application frame, builds a grid from
 * a stored-procedure call, then adds the grid to the frame and the frame to the page.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsRegistrosIntentadosPage extends FormPage {

	
	
	
	public ResultsRegistrosIntentadosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
                                
		initApplicationFrame("Resultados - Prioridad Leads", false, false);

		Grid myGrid = initGridDetallesPrioridadLeads("Historico de Registros Intentados",
				getQueryRegistradosIntentados());

		
		
		
		
		
		
		
		frame.add(myGrid);
		super.add(frame);
	}
	
	
	/************************************************************************************************************************************
	 * 
	 * 																Registros Intentados
	 * 
	 ************************************************************************************************************************************/
	
	private String getQueryRegistradosIntentados() {
		
		String s = "";
    	// Arguments in order: executive identifier, distributor id from the session, start date,
    	// end date. Each date is joined as year-month-day exactly as sent, with no zero padding.
    	s = "Call "+getDealerDatabase()+".CalcularDetallePorIntentar('"
    			+escapeSql(getParameter("Identificador"))
        		+"', '"
        		+getSessionValue("IdDistribuidor")
                +"', '"
                +escapeSql(getParameter("FechaInicioYear"))+"-"+escapeSql(getParameter("FechaInicioMonth"))+"-"+escapeSql(getParameter("FechaInicioDay"))              
                +"', '"
                +escapeSql(getParameter("FechaFinYear"))+"-"+escapeSql(getParameter("FechaFinMonth"))+"-"+escapeSql(getParameter("FechaFinDay"))              
                + "');";
        
        return s;
	}

	// Escapes backslashes and single quotes for use inside a quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Each single quote is doubled, so a'b becomes a''b, and each backslash is doubled.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
