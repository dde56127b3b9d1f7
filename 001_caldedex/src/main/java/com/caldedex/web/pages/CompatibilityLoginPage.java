/*
 * Includes, inside this response, the output of a login target whose URL comes from the
 * CompatibilityLoginURL context init parameter, passing it the credentials kept in the session.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import java.net.URLEncoder;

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
      // Secure.eMail and Secure.Password are URL-encoded as UTF-8 into the Login and Password
      // query parameters; a missing session value is sent as the text null. Any exception from
      // building the URL or the include is only logged through registerError.
      RequestDispatcher dispatcher = request.getRequestDispatcher(request.getServletContext().getInitParameter("CompatibilityLoginURL") + "?Login=" + URLEncoder.encode(String.valueOf(getSessionValue("Secure.eMail")), "UTF-8") + "&Password=" + URLEncoder.encode(String.valueOf(getSessionValue("Secure.Password")), "UTF-8"));

      dispatcher.include(request, response);
    }
    catch (Exception ex)
    {
      registerError("CompatibilityLoginPage", ex);
    }
  }
}
