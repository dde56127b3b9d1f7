package com.caldedex.web.pages.seguridad.puestos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage {

  /** Constructor para el resumen de registros.
   *
   * @param request
   * @param response
   */
  public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    // Runs only after the FormPage constructor has set up request and response, so initSummary can
    // use them.
    initSummary();
  }
}
