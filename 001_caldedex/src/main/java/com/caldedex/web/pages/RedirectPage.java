/*
 * Builds a page that tells the user they reached the wrong domain and links them to the configured
 * one. The link carries a Base64 token built from the session's user id and the server pool name,
 * so the target can identify the user and pool.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonPage;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

public class RedirectPage extends CALDEDEXCommonPage {
    
        
    public RedirectPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
        super(request, response, "apps/login.png", "Redireccionando");
        document.getBody().addStyle("zoom", "90%");
	addLink(getStyle("v10login.css"));
        HTMLDiv p = new HTMLDiv("MainFrame", "divredi", null, null, null, "");
        
        // The token is the user id and the pool name joined by a comma; for example, user 7 on
        // pool P gives "7,P" before encoding. getBytes uses the platform default charset.
        String tokenT, token = getSessionValue("IdUsuario") + "," + getServerPoolName();
        tokenT = new String(Base64.encodeBase64String(token.getBytes()));
        
        
        p.addContent(("Esta ingresando al dominio incorrecto, por favor haga click: <a href='https://" + getParametroDeSistema("Dominio", "Subdominio") + "index.html?Token=" + StringEscapeUtils.escapeHtml4(tokenT) + "' target='top'>aquí</a> para redireccionarlo al dominio correcto.<br><br>Es recomendable que guarde la nueva dirección en favoritos."));
        super.add(p);
    }
}
