/*
 * Builds a prospect grid page by passing the request and response to FormPageGridProspectos, then
 * calling initForm as an Update transaction with the key "mismoMes".
 */
package com.caldedex.web.pages.coaching.gridscouching;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.pages.coaching.FormPageGridProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridMismoMesPage extends FormPageGridProspectos {

  public GridMismoMesPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    initForm(CommonConstants.TransactionType.Update, "mismoMes");
  }

}
