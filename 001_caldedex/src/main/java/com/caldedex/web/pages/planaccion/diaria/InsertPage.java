/*
 * With a valid session, answers with a script that redirects to index.html under appURL and shows
 * one error message under a fixed title. Otherwise it adds nothing beyond the base constructor.
 */
package com.caldedex.web.pages.planaccion.diaria;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

  public InsertPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );

    if( isValidSession() ) {
      getResponseScript().redirect( appURL + "index.html" );
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle( "Ordenes de Soporte" );
      getResponseScript().addError( "Perfiles Afectados es un dato requerido." );
      getResponseScript().showMessage();
    }
  }
}
