/*
 * Builds the simple capture entry page as an insert form, with the grid stylesheet added and
 * session validation turned off before the form is set up.
 */
package com.caldedex.web.pages.capturasimple;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageCapturaSimple extends FormPageCapturaSimple{


  public IndexPageCapturaSimple(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    setValidateSession(false);
    addLink(getStyle("grid.css"));
    initFormCapturaSimple(CommonConstants.TransactionType.Insert);
  }
}
