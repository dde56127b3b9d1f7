/*
 * Builds the lead entry form page in insert mode by running FormPage's two-argument initForm with
 * the Insert transaction type.
 */
package com.caldedex.web.pages.CaidaLeadPrueba;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage
{
  public AddPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    initForm(CommonConstants.TransactionType.Insert, false);
  }
}
