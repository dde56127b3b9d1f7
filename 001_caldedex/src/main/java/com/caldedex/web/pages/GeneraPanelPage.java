/*
 * Opens a 400 by 370 modal dialog titled Archivos Slider that loads GenerePanelDialog.html.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Abre el diálogo donde se pueden subir archivos
 */
public class GeneraPanelPage extends CALDEDEXCommonCodeUnified {
    
    public GeneraPanelPage (HttpServletRequest request, HttpServletResponse response) {
        super (request, response);
        getResponseScript().openModalDialog("Archivos Slider", getURL("GenerePanelDialog.html"), 400, 370); 
    }
    
    
}
