/*
 * Builds the applications page through the superclass, with its icon, title and
 * applications/index.html target, then hands the content to the inherited getReports.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportsPage extends CALDEDEXCommonPage {
  public ReportsPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, "actions/apps.png", "Aplicaciones", "applications/index.html");
    getReports();  
  }  
}
