/*
 * Opens the digital assignment page as a desktop page, passing a system parameter value and a URL
 * that carries the request's ids in its query string.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectOpenDesktopPage extends FormPage{

  public RedirectOpenDesktopPage(HttpServletRequest request, HttpServletResponse response){
    super(request,response);
    // UrlReturnS is always sent as M; the other four values are copied from the request and
    // URL-encoded.
    getResponseScript().openDesktopPage(getParametroDeSistema("AsignacionDigital", "AsignacionDesktop"), 
        getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+encode(getParameter("IdDistribuidorDigital"))+"&UrlReturn="+encode(getParameter("UrlReturn"))+"&UrlReturnS=M&IdProspecto="+encode(getParameter("IdProspecto"))+"&isDirectorio="+encode(getParameter("isDirectorio"))+""));
  }

  /**
   * String.valueOf turns a missing parameter into the text null, which is then encoded as null
   * instead of failing.
   */
  private static String encode(String value){
    return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
  }
}
