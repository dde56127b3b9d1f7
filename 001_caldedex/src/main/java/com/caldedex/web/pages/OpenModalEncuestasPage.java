/*
 * Replies only with a script that opens the surveys catalog index in a modal dialog titled
 * Encuesta, passing size arguments 600 and 300.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenModalEncuestasPage extends CALDEDEXCommonComponents {
  public OpenModalEncuestasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    getResponseScript().openModalDialog("Encuesta", getURL("catalogs/encuestas/index.html"), 600, 300);
  }

}
