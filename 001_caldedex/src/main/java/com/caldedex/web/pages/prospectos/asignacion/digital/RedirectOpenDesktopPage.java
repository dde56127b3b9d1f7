package com.caldedex.web.pages.prospectos.asignacion.digital;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectOpenDesktopPage extends FormPage{

  public RedirectOpenDesktopPage(HttpServletRequest request, HttpServletResponse response){
    super(request,response);
    getResponseScript().openDesktopPage(getParametroDeSistema("AsignacionDigital", "AsignacionDesktop"), 
        getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+encode(getParameter("IdDistribuidorDigital"))+"&UrlReturn="+encode(getParameter("UrlReturn"))+"&UrlReturnS=M&IdProspecto="+encode(getParameter("IdProspecto"))+"&isDirectorio="+encode(getParameter("isDirectorio"))+""));
  }

  private static String encode(String value){
    try{
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }catch(UnsupportedEncodingException e){
      throw new IllegalStateException(e);
    }
  }
}
