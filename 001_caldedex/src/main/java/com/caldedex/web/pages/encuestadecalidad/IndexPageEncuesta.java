/*
 * Entry page for the survey. It repeats the base class's session flag and controles.css link, then
 * builds the form in Insert transaction mode through the inherited initForm.
 */
package com.caldedex.web.pages.encuestadecalidad;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageEncuesta
  extends FormPageEncuesta
{
  public IndexPageEncuesta(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    setValidateSession(false);
    addLink(getStyle("controles.css"));
    
    initForm(CommonConstants.TransactionType.Insert);
  }
}
