/*
 * Renders the full monitor page. After building the form, it adds startup script that re-requests
 * the activities grid on a timer so it refreshes without a reload.
 */
package com.caldedex.web.pages.monitor.piso;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{

  public IndexPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    addLink(getStyle("tableview.css"));
    addScriptReference(getScript("Monitor.js"));
       
    // initForm has to run before the interval script is added, because building the grid is what
    // fills reload.
    initForm(transaction);
    
    // Periodically refreshes the activities grid; reload is read while building the form
    document.addEndInitialization("window.setInterval(submitMonitorRequest,"+reload+" );");
    
    // Declares the function named in the setInterval call. It posts to the monitor's search URL
    // with ActividadesContainer as the element to update.
    document.addEndInitialization("function submitMonitorRequest() {\n"
            + "  var request = top.createRequest(window, document.getElementById('ActividadesContainer'), false, 'ActividadesContainer');\n"
            + "\n"
            + "  request.submit('/8.0/workspace/monitor/piso/search.html');\n"
            + "}");
  }
}
