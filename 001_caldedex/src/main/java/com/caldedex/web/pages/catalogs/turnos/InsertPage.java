/*
 * Saves a new record from the posted form into the Marcas table of the BDC database through the
 * inherited insertRequest, passing Nombre and false unchanged.
 */
package com.caldedex.web.pages.catalogs.turnos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		insertRequest("Nombre", false, new Table[] { marcas });
		
	}

}
