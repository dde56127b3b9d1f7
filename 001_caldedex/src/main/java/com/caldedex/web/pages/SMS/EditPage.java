/*
 * Serves the edit form for an existing SMS configuration by setting up the shared form in update
 * mode, after reading the IdDistribuidor and IdMarca parameters.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

  public EditPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    String IdDistribuidor = "";
    String IdMarca = "";


    if (isValidParameter("IdDistribuidor")) IdDistribuidor = getParameter("IdDistribuidor");
    if (isValidParameter("IdMarca")) IdMarca = getParameter("IdMarca");
    initForm(CommonConstants.TransactionType.Update, true);
  }
}
