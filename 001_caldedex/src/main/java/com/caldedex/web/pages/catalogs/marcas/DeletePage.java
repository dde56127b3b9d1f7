/*
 * Handles a brand delete request by wrapping a Marcas table on the BDC pool and database and
 * passing it alone to the inherited deleteRequest.
 */
package com.caldedex.web.pages.catalogs.marcas;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{
	public DeletePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		deleteRequest(new Table[] { marcas });
	}

}
