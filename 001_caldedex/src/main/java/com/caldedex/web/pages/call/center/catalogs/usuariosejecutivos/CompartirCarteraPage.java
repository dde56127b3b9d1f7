/*
 * Loads one executive by the requested IdEjecutivo and replaces the contents of the requested
 * container with a layout. The layout holds a hidden marker input and the portfolio-sharing frame
 * for that executive.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CompartirCarteraPage extends FormPage {

	public CompartirCarteraPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
		super(pRequest, pResponse);

		// escape the request value before placing it inside the quoted SQL literal
		String vIdEjecutivo = String.valueOf(this.getParameter("IdEjecutivo")).replace("\\", "\\\\").replace("'", "''");

		Ejecutivos vEjecutivos = new Ejecutivos(getDatasource (this.getBDCPoolName()), getBDCDatabaseName ());
		vEjecutivos.search("IdEjecutivo ='" + vIdEjecutivo + "'");

		// The target container is emptied first so the new layout does not stack on earlier
		// content.
		getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));

		Layout vLayout = new Layout ();
		vLayout.addRow();
		vLayout.addCol();
		vLayout.add(new HTMLInput("PantallaCompartirCartera", null, "type='hidden' value=1"));
		// The frame receives the id read back from the search result, not the raw request value.
		vLayout.add(getCompartirCarteraDataFrame(vEjecutivos.getValue("IdEjecutivo")));

		this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"), vLayout.getContent());
	}
}
