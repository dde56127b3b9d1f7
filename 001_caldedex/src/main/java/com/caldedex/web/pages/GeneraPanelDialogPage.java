/*
 * Renders the upload dialog: the panel from getPanelFiles inside an ArchivosPanel div, with a
 * Guardar button that submits to GuardarCloud.html. Any exception while building is printed to
 * standard output, and the frame may then not be added to the page.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Genera una pantalla donde se pueden subir archivos
 */

public final class GeneraPanelDialogPage extends CALDEDEXCommonCodeUnified{
    public GeneraPanelDialogPage (HttpServletRequest request, HttpServletResponse response){
    
        super(request, response, "", "Archivos");
        
        try{
        initApplicationFrame("Subir Archivos", false, false);
        
        HTMLDiv ArchPanel = new HTMLDiv("ArchivosPanel");
        ArchPanel.add(getPanelFiles());
        
        frame.add(ArchPanel);
        
         frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Subir los archivos")
            .submit("onclick", getURL("GuardarCloud.html")); 
        
        super.add(frame);
        }catch(Exception e){
            System.out.println("Ex"+e);
        }
    }
}
