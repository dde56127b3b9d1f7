/*
 * Results grid page whose constructor does one thing: it starts an Update-type form under the key
 * "Demostraciones".
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridDemostracionesPage extends FormPageGridResultados {

  public GridDemostracionesPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    initForm(CommonConstants.TransactionType.Update, "Demostraciones");
  }
}
