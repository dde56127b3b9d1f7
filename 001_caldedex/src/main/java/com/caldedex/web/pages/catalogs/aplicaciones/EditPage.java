/*
 * Opens the aplicaciones form for editing through initFormAplicaciones in update mode, not through
 * the initForm that AddPage calls.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {


  public EditPage(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    initFormAplicaciones(CommonConstants.TransactionType.Update);
  }
}
