/*
 * Adds or removes a prospect's link to one fixed category code and reports the result to the grid
 * cell that sent the request. The record is first bound to the request in insert mode. The
 * Destacado flag then picks a path: update binding plus insert, or delete binding plus delete.
 * Success sets the cell's check state; failure shows an error message.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProspectosCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DestacadoPage extends FormPage
{
	public DestacadoPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		
		ProspectosCategorias prospectosCategoria = new ProspectosCategorias(
				getDatasource(getServerPoolName()),
				getDealerDatabase());
		
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectosCategoria});
		
		String idGrid = getParameter("RequestControlId");
		
		// The grid id is the part of RequestControlId before the first dot, so "grid1.cell" gives
		// "grid1"; with no dot, indexOf returns -1 and substring throws.
		idGrid = idGrid.substring(0, idGrid.indexOf("."));
		
		// A false Destacado inserts the category row and ticks the cell; true deletes the row and
		// clears the cell.
		if(!getParameterBoolean("Destacado"))
		{
			prospectosCategoria.searchById();
			
			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {prospectosCategoria});
			
			prospectosCategoria.setValue("IdCategoria", "00001");
			
			if(prospectosCategoria.insert())
			{
				getResponseScript().setActiveObject(idGrid);
				// The row and column come from parameters named after the grid id, such as
				// grid1Row and grid1Column.
				getResponseScript().setGridValue(
						getParameterInteger(idGrid + "Row"),
						getParameterInteger(idGrid + "Column"), 
						true);
			}
			else
			{
				// A failed insert or delete shows the same titled error message, and the grid cell
				// stays as it was.
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Prospectos Destacados");
				getResponseScript().addValid("Error en la peticion.");
				getResponseScript().showMessage();
			}
		}
		else
		{
			initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[] {prospectosCategoria});
			
			prospectosCategoria.setValue("IdCategoria", "00001");
			
			if(prospectosCategoria.delete())
			{
				getResponseScript().setActiveObject(idGrid);
				getResponseScript().setGridValue(
						getParameterInteger(idGrid + "Row"),
						getParameterInteger(idGrid + "Column"), 
						false);
			}
			else
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Prospectos Destacados");
				getResponseScript().addValid("Error en la peticion.");
				getResponseScript().showMessage();
			}
		}
			
	}
}
