/*
 * Adds the grid stylesheet, points the response script at the MonitorLlamadas grid and clears it
 * before the telephony monitor content is appended.
 */
package com.caldedex.web.pages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MonitorLlamadasPage extends WorkspacePage {
  public MonitorLlamadasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    addLink(getStyle("grid.css"));

    getResponseScript().setGridObject("MonitorLlamadas");
    getResponseScript().cleanObject();

    responseAddMonitorTelefonia();
  }
}
