package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Cierra el diálogo de cambio de extensiones telefónicas y regresa al índice actualizando Sigueme
 */
public class ExtensionesClosePage extends CALDEDEXCommonPage {
    
    public ExtensionesClosePage (HttpServletRequest request, HttpServletResponse response) {
        
        super (request, response);
        
        getResponseScript ().hideModalDialog ();
        getResponseScript ().navigateTo (getURL ("/index.html?UpdateSigueme=1"));
        
    } // ExtensionesClosePage
    
} // ExtensionesClosePage
