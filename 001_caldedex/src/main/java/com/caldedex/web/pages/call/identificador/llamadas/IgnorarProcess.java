/*
 * Runs setIgnorarProcess for the posted uniqueid, then redraws the call grid and totals
 * containers.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IgnorarProcess extends FormPage {

 public IgnorarProcess(HttpServletRequest request, HttpServletResponse response) {
   super(request, response);
        
   setIgnorarProcess();
   
   processResponseSearch();
 }
}
