/*
 * Opens a modal dialog titled for telephony configuration changes, sized 300 by 200. Its URL
 * carries the request's IdEjecutivoExt parameter through as its query value, unchanged.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectChangeExtensionPage extends CALDEDEXCommonPage {

    public RedirectChangeExtensionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "apps/login.png", "Redireccionando");
        getResponseScript().openModalDialog("Cambio de Configuraciones de telefonia", getURL("/change/exten/ejecutivo/index.html?IdEjecutivoExt=" + getParameter("IdEjecutivoExt")), 300, 200);
    }
}
