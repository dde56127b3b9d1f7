/*
 * Constructing this page adds a jQuery script reference, then builds the inherited button dialog
 * form in insert mode, passing false to initForm.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageModalDialogBotonesSeguimientos  extends ModalDialogBotonesSeguimientosPage {

  public IndexPageModalDialogBotonesSeguimientos(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    addScriptReference(getScript("jquery-2.1.4.min.js"));

    initForm(CommonConstants.TransactionType.Insert, false);
  }


}
