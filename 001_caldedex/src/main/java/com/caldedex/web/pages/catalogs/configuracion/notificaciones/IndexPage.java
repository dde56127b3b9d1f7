/*
 * Shows the notification configuration list by running initForm with an Insert transaction, which
 * builds the table, checkboxes and save button.
 */
package com.caldedex.web.pages.catalogs.configuracion.notificaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
  public IndexPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    initForm(CommonConstants.TransactionType.Insert);
  }
}
