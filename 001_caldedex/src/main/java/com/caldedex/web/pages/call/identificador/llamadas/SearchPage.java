/*
 * Rebuilds the call grid and totals for the posted date range and returns them as container
 * updates, without building the page.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {

  public SearchPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
   
    processResponseSearch();
  }
}
