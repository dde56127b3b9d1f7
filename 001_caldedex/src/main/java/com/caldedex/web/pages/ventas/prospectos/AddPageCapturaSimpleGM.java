package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @description Página para pestaña de Gran Marca.
 */
public class AddPageCapturaSimpleGM  extends FormPage {

  /**
   * Constructor de la clase.
   *
   * @param request Solicitud HTTP.
   * @param response Respuesta HTTP.
   */

  public AddPageCapturaSimpleGM(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    this.addLink(getStyle("grid.css"));
    initFormCapturaSimpleGM (CommonConstants.TransactionType.Insert);
  }
}
