/*
 * Saves a new brand by wrapping a Marcas table on the BDC pool and database and handing it to the
 * inherited insertRequest, together with the Nombre field and a false flag.
 */
package com.caldedex.web.pages.catalogs.marcas;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
	public InsertPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		insertRequest("Nombre", false, new Table[] { marcas });
	}

}
