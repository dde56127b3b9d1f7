/*
 * Saves an edited application record: it builds the Aplicaciones table on the BDC pool and BDC
 * database and hands it to updateRequest with catalogs/aplicaciones/edit.html as the page.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Aplicaciones oApp = new Aplicaciones(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());

		this.updateRequest("catalogs/aplicaciones/edit.html", false, new Table[]{oApp});
	}

}
