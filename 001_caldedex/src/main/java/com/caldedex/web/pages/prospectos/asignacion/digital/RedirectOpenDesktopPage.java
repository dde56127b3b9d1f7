package com.caldedex.web.pages.prospectos.asignacion.digital;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectOpenDesktopPage extends FormPage{

  public RedirectOpenDesktopPage(HttpServletRequest request, HttpServletResponse response){
    super(request,response);
    getResponseScript().openDesktopPage(getParametroDeSistema("AsignacionDigital", "AsignacionDesktop"), 
        getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M&IdProspecto="+getParameter("IdProspecto")+"&isDirectorio="+getParameter("isDirectorio")+""));
  }
}
