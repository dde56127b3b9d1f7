package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Pagina principal de sesiones BDC
 * 
 */
public class IndexPage extends FormPageCitasGeneradas
{
  public IndexPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    addScriptReference(getScript("ContraerExpandir.js")); // Contraer y expandir objetos

    setValidateSession(false);
    addLink(getStyle("activity.css")); // activity.css
    addLink(getStyle("calendar.css")); // calendar.css
    addLink(getStyle("toolbar.css")); // toolbar.css
    addLink(getStyle("grid.css")); // grid.css
    addLink(getStyle("recordcard.css")); // recordcard.css
    addLink(getStyle("tableview.css"));
    addLink(getStyle("tabs.css"));
    initForm();
  } // end IndexPage(request, response)
} // end IndexPage
