/*
 * Saves changes to a brand by passing a Marcas table on the BDC pool and database to the inherited
 * updateRequest with a true flag.
 */
package com.caldedex.web.pages.catalogs.marcas;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
	public UpdatePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		updateRequest(true, new Table[] { marcas });
	}

}
