/*
 * Opens the aplicaciones form in delete mode through initFormEnPuestos with the second flag false;
 * this page itself removes no rows.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePageEnPuestos extends FormPage {


  public ErasePageEnPuestos(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    initFormEnPuestos(CommonConstants.TransactionType.Delete, false);
  }
}
