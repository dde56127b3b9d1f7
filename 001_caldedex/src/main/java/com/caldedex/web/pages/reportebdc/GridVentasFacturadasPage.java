/*
 * Results grid page that starts an Update-type form under the key "VentasFacturadas", which is
 * also a column name SearchPage reads.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridVentasFacturadasPage extends FormPageGridResultados {

  public GridVentasFacturadasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    initForm(CommonConstants.TransactionType.Update, "VentasFacturadas");
  }
}
