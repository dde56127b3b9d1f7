/*
 * Entry page of the report: it builds the application frame, places the filter form in a panel,
 * and when the request carries boton=filter from Buscar also adds the results frame before adding
 * the frame to the page.
 */
package com.caldedex.web.pages.reportes.rechazos;

import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest request,HttpServletResponse response) {
		super(request, response);
		
		addLink(getStyle("tableview.css"));
		setAplicacion(FormPage.appTitle);
		initApplicationFrame(FormPage.appTitle,FormPage.appName,false,"¿En que puedo ayudarle?",false);
		Layout layout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Reporte de Rechazos","Reporte de Rechazos",true);
		initFormFilters(layout);
		if(isValidParameter("boton") && getParameter("boton").equals("filter")){
			this.frame.add(initTableViewDemo());
		}
		super.add(this.frame);
	}
}
