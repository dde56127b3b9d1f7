/*
 * Defines a page that carries the same image, title and URL constants as the pool modal, and whose
 * constructor only hands the request and response to the shared base class.
 */
package com.caldedex.web.pages.call.center.consola.control.pool;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified {
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Seguimientos";
    protected static final String appName = "Seguimientos";
    protected static final String appURL = "multi/seguimiento/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "";
    private String idDistribuidor = "";
    
     public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Uses the two-argument superclass constructor, so none of the app constants are passed
        // on.
        super(request, response);
    }
}
