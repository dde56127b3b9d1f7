/*
 * Answers a first-name autocomplete request. It searches the nombres table of the BDC database for
 * names starting with the typed text. Each distinct match is listed under NombreLista, and the
 * list is placed into the container named by ResponseContainerId. Errors are recorded with
 * registerError, and the container is written either way.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchNombrePage extends CALDEDEXCommonComponents{
	
	public SearchNombrePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
						
			try{
				if(connection.executeQuery(getSearchNombre()))
				{
					
					getResponseScript().createList(new String[]{"NombreLista","Nombre","left","60%"});
					
					// Each result row adds one list row and one cell holding the Dato column, the
					// alias set in the query.
					while(connection.next())
					{
						getResponseScript().createListRow("Nombre");
						
						getResponseScript().createListCell(connection.getString("Dato"));
					}
				}
			
			}catch(Exception e)
			{
				registerError("SearchNombrePage.ConnectionManager",e);
			}
			
			// The close is reached after a failed query because the inner catch absorbs it.
			connection.close();
		}catch(Exception e){
			registerError("SearchNombrePage", e);
		}
		
		// Both calls run even when the search failed.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
	}

	/**
	 * The typed text comes from the parameter whose name is itself given by RequestControlId.
	 * Spaces turn into % and a trailing % makes a prefix match: "ana ma" becomes LIKE 'ana%ma%'.
	 * Quotes and backslashes are doubled after that replacement.
	 */
	private String getSearchNombre()
	{
		String query = "";
		query+="SELECT distinct Nombre As Dato ";
		query+="FROM "+getBDCDatabaseName()+".nombres ";
		query+="WHERE Nombre Like '"+getParameter(getParameter("RequestControlId")).replaceAll(" ","%").replace("\\","\\\\").replace("'","''")+"%';";
		return query;
	}
}
