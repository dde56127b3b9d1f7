/*
 * Fills the client-side grid object MarketingDistribuidoresGrid2 with distributor rows. The query
 * comes from the inherited getSentence and runs on the server pool. Each result row becomes one
 * grid row of eight string values, always added in the same column order.
 */
package com.caldedex.web.pages.marketing.distribuidores;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage
{

	public ResultsPage( 
			HttpServletRequest request, HttpServletResponse response)
	{
		super( request, response);
		
		double total = 0.0d;
		
		getResponseScript().setGridObject("MarketingDistribuidoresGrid2");
		getResponseScript().cleanObject();
		
		try
		{
			ConnectionManager oMan = getConnectionManager( getServerPoolName());
			try
			{
				// Rows are added only when the query runs, so a failed query leaves the cleaned
				// grid without rows.
				if ( oMan.executeQuery( getSentence()))
				{
					while(oMan.next())
					{
						getResponseScript().addGridRow();
						getResponseScript().setGridValue(
								oMan.getString("IdDistribuidor"));
						getResponseScript().setGridValue(
								oMan.getString("Nombre"));
						getResponseScript().setGridValue(
								oMan.getString("RazonComercial"));
						getResponseScript().setGridValue(
								oMan.getString("RazonSocial"));
						getResponseScript().setGridValue(
								oMan.getString("Direccion"));
						getResponseScript().setGridValue(
								oMan.getString("Telefonos"));
						getResponseScript().setGridValue(
								oMan.getString("nombreG"));
						getResponseScript().setGridValue(
								oMan.getString("grupoc"));
						
					}
				}
			}
			catch ( Exception ex)
			{
				registerError( "", ex);
			}
			// Close runs after the inner catch, so the connection is released even when reading
			// rows threw; only a failure to obtain the connection skips it.
			oMan.close();
		}
		catch ( Exception ex)
		{
			registerError( "", ex);
		}

	}
	
}
