/*
 * Builds the bdc duplicate form by calling initForm in Insert mode; a ParseException from it is
 * only printed, and construction still completes.
 */
package com.caldedex.web.pages.prospectos.duplicados.bdc;

import com.aire.common.utilities.CommonConstants;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
  
  public IndexPage(HttpServletRequest request, HttpServletResponse response){
    super(request, response);
    try {
      initForm(CommonConstants.TransactionType.Insert);
    } catch (ParseException ex) {
    	ex.printStackTrace();
    }
  }
}
