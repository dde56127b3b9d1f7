/*
 * Results grid page that starts an Update-type form under the key "VentasEntregadas", which is
 * also a column name SearchPage reads.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridVentasEntregadasPage extends FormPageGridResultados {

  public GridVentasEntregadasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    initForm(CommonConstants.TransactionType.Update, "VentasEntregadas");
  }
}
