/*
 * Opens a desktop page titled Documentacion that loads ImprimirDocumentacion.html; no request
 * parameters are read or passed on.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectDetailDocumentacionPage extends CALDEDEXCommonPage {
    
    public RedirectDetailDocumentacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
	getResponseScript().openDesktopPage("Documentacion", getURL("ImprimirDocumentacion.html"));
    }

    
}
