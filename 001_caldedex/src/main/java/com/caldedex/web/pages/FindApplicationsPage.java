package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Muestra las opciones de aplicaciones o reportes, respecto al valor del parametro recibido
 */
public class FindApplicationsPage extends CALDEDEXCommonCodeUnified {
    
    public FindApplicationsPage (HttpServletRequest request, HttpServletResponse response) {
        
        super (request, response);
        
        if (isValidParameter ("isApplications"))
           getResponseScript ().navigateTo (getURL ("applications.html"), false);
        else
            getResponseScript ().navigateTo (getURL ("reports.html"), false);
        
    } // FindApplicationsPage
    
} // FindApplicationsPage
