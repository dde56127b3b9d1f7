/*
 * Builds the standard contact console: it loads the console's style sheets and scripts, creates
 * the application frame and survey tabs, and adds the frame to the page.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage{
	
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
	  super(request, response, "actions/app.png", "Consola de contacto");
	  //cargar los estilos necesarios para la consola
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
	  //agrega el js para las funcionaliades de la consola
	  addScriptReference(getScript("ProporcionaeMail.js"));
	  addScriptReference(getScript("FocusDomain.js"));
	  addScriptReference(getScript("FocusDomainOficina.js"));
	  addScriptReference(getScript("ValidacionTelefono.js"));			
	  addScriptReference(getScript("ValidacioneMail.js"));
	  initApplicationFrame("Consola de contacto", "Informacion", "Marcador");
	  // The second tab flag is true only when the session is not a call center.
	  initEncuestaTabs(true, !isCallCenter());					
	  super.add(frame);
	}
}
