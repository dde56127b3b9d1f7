/*
 * Answers the search request by rebuilding the activities grid and returning it as the container's
 * new content.
 */
package com.caldedex.web.pages.monitor.piso;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage
{
  public SearchPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    processResponseSearch();
  }
}
