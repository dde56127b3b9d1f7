/*
 * Carries out the delete request: the constructor binds a Marcas table to the BDC pool and
 * database and passes it to the inherited deleteRequest.
 */
package com.caldedex.web.pages.catalogs.turnos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()),getBDCDatabaseName());
		deleteRequest(new Table[] { marcas });
		
	}

}
