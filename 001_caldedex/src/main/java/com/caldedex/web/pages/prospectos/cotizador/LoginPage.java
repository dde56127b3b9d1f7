/*
 * Renders the quoting page. The constructor reads the IdProspecto and uid request tokens and
 * builds a display container whose embedded cotizadorfc.html view carries both values in its
 * query. It adds that container to the inherited frame and then adds the frame to the page.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginPage extends CALDEDEXCommonComponents {

    /**
     * Of these constants, only appImage, appName and appFocusControl are handed to the superclass
     * constructor below.
     */
    protected static final String appImage = "actions/sales.png";
    protected static final String appTitle = "Cotizador";
    protected static final String appName = "Cotizador";
    protected static final String appURL = "/prospectos/cotizador/";
    protected static final String appListTitle = "Cotizador";
    protected static final String appFocusControl = "IdStatus";

    public LoginPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
        super(request, response, appImage, appName, appFocusControl);
        // A non-empty token is kept and anything else becomes an empty string. The parameter names
        // read here match the ones VerificarPage puts in its redirect.
        String idProspecto =  !"".equals(getToken(getParameter("IdProspecto"))) ? getToken(getParameter("IdProspecto")) : "";  
        String UID = !"".equals(getToken(getParameter("uid"))) ? getToken(getParameter("uid")) : "";
        initApplicationFrame("Cotizador FC", false, false);
        DisplayContainer display = new DisplayContainer("webDisplay");
        display.add(webPage(UID,idProspecto));
        frame.add(display);              
        super.add(frame);
    }
    
    /**
     * Values are concatenated into the query unchanged, so uid abc and idProspecto 7 give
     * cotizadorfc.html?uid=abc&idProspecto=7, passed through getURL.
     */
    public HTMLDiv webPage(String uid,String idProspecto) throws MalformedURLException, UnsupportedEncodingException, IOException {
        HTMLDiv elemento = new HTMLDiv("webPage");
        elemento.setContent("<object type='text/html' data='"+getURL("/prospectos/cotizador/cotizadorfc.html?uid="+uid+"&idProspecto="+idProspecto)+"'  height='540px' style='overflow:auto;border:5px ridge gray;width:100%'></object>");
        return elemento;
    }
}
