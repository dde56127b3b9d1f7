/*
 * Saves the caller number into the chosen prospect through asociarProcess, closes the modal
 * dialog, then redraws the call grid and totals.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcessPage extends FormPage {

  public ProcessPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    asociarProcess();
    
    getResponseScript().hideModalDialog();
    
    processResponseSearch();
  }
}
