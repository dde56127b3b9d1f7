/*
 * Builds the help page: an application frame titled for online documentation holds a full-size
 * iframe that loads help/Configuración.html, and the frame is then added to the page.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLIFrame;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelpPage extends CALDEDEXCommonComponents {
  
  public HelpPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, "actions/help.png", "Ayuda");
    
    this.initApplicationFrame("Documentación en línea", false, false);
    
    HTMLIFrame help = new HTMLIFrame(null, null, "src='" + getURL("help/Configuración.html") + "'", "height: 100%; width: 100%;");
    this.frame.add(help);
    
    super.add(this.frame);
 }
  
}
