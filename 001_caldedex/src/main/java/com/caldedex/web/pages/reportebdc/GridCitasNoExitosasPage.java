/*
 * Results grid page that starts an Update-type form under the key "CitaNoExitosa", which is also a
 * column name SearchPage reads.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridCitasNoExitosasPage extends FormPageGridResultados{

  public GridCitasNoExitosasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    initForm(CommonConstants.TransactionType.Update, "CitaNoExitosa");
  }
}
