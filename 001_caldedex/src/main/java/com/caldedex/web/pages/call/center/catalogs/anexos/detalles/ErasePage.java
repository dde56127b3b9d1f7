/*
 * Builds the shared annex-detail form in Delete mode, loading the record by primary keys the same
 * way EditPage does; the removal itself happens in DeletePage.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage
{

  public ErasePage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    initForm(CommonConstants.TransactionType.Delete);
  }

}
