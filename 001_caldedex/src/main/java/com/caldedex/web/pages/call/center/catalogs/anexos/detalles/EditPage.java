/*
 * Builds the shared annex-detail form in Update mode, which first loads the record by the primary
 * keys found in the request and then draws it.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{

  public EditPage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    initForm(CommonConstants.TransactionType.Update);
  }

}
