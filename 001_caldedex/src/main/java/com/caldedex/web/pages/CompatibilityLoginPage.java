package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CompatibilityLoginPage extends CALDEDEXCommonPage
{
  public CompatibilityLoginPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    try
    {
      RequestDispatcher dispatcher = request.getRequestDispatcher("http://203.0.113.23:8080/7.0.57/verify.xml?Login=" + getSessionValue("Secure.eMail") + "&Password=" + getSessionValue("Secure.Password"));

      dispatcher.include(request, response);
    }
    catch (Exception ex)
    {
      registerError("CompatibilityLoginPage", ex);
    }
  }
}
