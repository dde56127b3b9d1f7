/*
 * Opens the aplicaciones form in insert mode through initFormEnPuestos with the second flag false,
 * where AddPageRelationEnPuestos passes true.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPageEnPuestos extends FormPage {


  public AddPageEnPuestos(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    initFormEnPuestos(CommonConstants.TransactionType.Insert, false);
  }
}
