/*
 * Answers a paternal-surname autocomplete request. It queries the same apellidos table as the
 * maternal search but fills a list with the id PaternoLista. The text typed into the control named
 * by RequestControlId drives the match, and the list lands in the container named by
 * ResponseContainerId. Failures go to registerError, and the container is still written.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPaternoPage extends CALDEDEXCommonComponents{
	
	public SearchPaternoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
						
			try{
				// A false result from executeQuery skips the list entirely.
				if(connection.executeQuery(getSearchNombre()))
				{
					
					getResponseScript().createList(new String[]{"PaternoLista","Apellido Paterno","left","60%"});
					
					while(connection.next())
					{
						getResponseScript().createListRow("Paterno");
						
						getResponseScript().createListCell(connection.getString("Dato"));
					}
				}
			
			}catch(Exception e)
			{
				registerError("SearchNombrePage.ConnectionManager",e);
			}
			
			// Runs after the inner try/catch, so a query exception still reaches this close.
			connection.close();
		}catch(Exception e){
			registerError("SearchNombrePage", e);
		}
		
		// Executed whether or not the search produced rows.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
	}
	/**
	 * The parameter named by RequestControlId supplies the text. Each space becomes %, and a final
	 * % is added, so "lo pe" turns into LIKE 'lo%pe%'. Single quotes are doubled so that a name
	 * like O'Neil stays inside the literal.
	 */
	private String getSearchNombre()
	{
		String query = "";
		query+="SELECT distinct Apellido As Dato ";
		query+="FROM "+getBDCDatabaseName()+".apellidos ";
		query+="WHERE Apellido Like '"+getParameter(getParameter("RequestControlId")).replaceAll(" ","%").replace("\\","\\\\").replace("'","''")+"%';";
		return query;
	}
}
