package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @description Página para alta de información de Prospectos.
 */
public class AddPageCapturaSimple extends FormPage {

  /**
   * Constructor de la clase.
   *
   * @param request Solicitud HTTP.
   * @param response Respuesta HTTP.
   */

  public AddPageCapturaSimple(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    this.addLink(getStyle("grid.css"));
    initFormCapturaSimple (CommonConstants.TransactionType.Insert);
  }
}
