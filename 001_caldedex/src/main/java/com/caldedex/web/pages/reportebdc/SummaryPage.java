package com.caldedex.web.pages.reportebdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage {

  public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    initSummary();
  }

}
