/*
 * Opens the SMS template form in update mode; FormPage.initForm loads the record named by
 * IdPlantilla and points the Save button at update.html.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.aire.common.utilities.CommonConstants;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

  public EditPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);
    initForm(CommonConstants.TransactionType.Update); 
  }
}
