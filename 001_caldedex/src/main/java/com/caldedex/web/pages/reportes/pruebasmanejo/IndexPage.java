/*
 * Test-drive report page. It builds the application frame and its filter panel. When the request
 * carries boton=filter, the value the Buscar button sends, it also adds the frame from
 * initTableViewDemo before adding the whole frame to the page.
 */
package com.caldedex.web.pages.reportes.pruebasmanejo;

import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		addLink(getStyle("tableview.css"));
		
		setAplicacion("Reporte Pruebas de Manejo");

		initApplicationFrame("Reporte Pruebas de Manejo", "Reporte Pruebas de Manejo", false, "¿En que puedo ayudarle?", false);
		
		Layout layout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Reporte Pruebas de Manejo", "Reporte Pruebas de Manejo",true);
		initFormFilters(layout);
		
		if(isValidParameter("boton")) {
			if (getParameter("boton").equals("filter")) {
				frame.add(initTableViewDemo());
			}
		}
		
		super.add(this.frame);
	}

}
