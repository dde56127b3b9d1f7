/*
 * Builds the edit dialog for one service field: loads the ValidaFiltros.js script, then runs
 * initForm in Update mode, which reads the Campo parameter.
 */
package com.caldedex.web.pages.catalogs.configuracion.servicio;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {
  public EditPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    addScriptReference(getScript("ValidaFiltros.js"));
    initForm(CommonConstants.TransactionType.Update);
  }
}
