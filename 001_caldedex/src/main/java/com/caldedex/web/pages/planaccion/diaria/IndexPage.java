/*
 * Opens the filter screen: after the base page is built, it links the toolbar stylesheet and lays
 * out the FormPage form in Update mode.
 */
package com.caldedex.web.pages.planaccion.diaria;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

  public IndexPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );
    addLink( getStyle( "toolbar.css" ) );
    initForm( CommonConstants.TransactionType.Update );
  }
}
