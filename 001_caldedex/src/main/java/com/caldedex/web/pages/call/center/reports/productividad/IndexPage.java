/*
 * Serves as the entry page of the productivity report: it constructs the base FormPage, then lays
 * out its filter form and results iframe.
 */
package com.caldedex.web.pages.call.center.reports.productividad;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
  public IndexPage(HttpServletRequest request, HttpServletResponse response)    
  {
    super(request,response);    
    initFormFilters();    
  }  
}
