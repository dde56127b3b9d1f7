/*
 * Opens the SMS template form in insert mode; FormPage.initForm builds empty fields and points the
 * Save button at insert.html.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.aire.common.utilities.CommonConstants;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

  public AddPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);
    initForm(CommonConstants.TransactionType.Insert); 
  }
}
