/*
 * A call-center page that loads the same console style sheets and scripts as the index pages, then
 * sets as its content the element it inherits, without building one of its own.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MDMServicio extends CALDEDEXCallCenterCommonPage {
	
	public MDMServicio(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		//CSS
		addLink(getStyle("carditem.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("encuesta.css"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("listview.css"));
		addLink(getStyle("accordion.css"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("record.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("toolbar.css"));

		//JS
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));			
		addScriptReference(getScript("ValidacioneMail.js"));
		
		// Passes the inherited element field unchanged; this class does not assign it.
		setElement(element);
	}
	
}
