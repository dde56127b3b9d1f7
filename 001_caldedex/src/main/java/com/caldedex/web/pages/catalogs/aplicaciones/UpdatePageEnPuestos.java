/*
 * Saves an application record edited from the positions screen by passing the Aplicaciones table,
 * built on the BDC pool and database, to updateRequest with /seguridad/puestos/edit.html as the
 * page.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePageEnPuestos extends FormPage {

	public UpdatePageEnPuestos(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		Aplicaciones oApp = new Aplicaciones(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());

		// IdPuesto is written back to the session with its current value before updateRequest
		// runs.
		setSessionVariable("IdPuesto", getSessionVariable("IdPuesto"));
		
		this.updateRequest("/seguridad/puestos/edit.html", false, new Table[]{oApp});
	}

}
