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
      RequestDispatcher dispatcher = request.getRequestDispatcher(request.getServletContext().getInitParameter("CompatibilityLoginURL") + "?Login=" + getSessionValue("Secure.eMail") + "&Password=" + getSessionValue("Secure.Password"));

      dispatcher.include(request, response);
    }
    catch (Exception ex)
    {
      registerError("CompatibilityLoginPage", ex);
    }
  }
}
