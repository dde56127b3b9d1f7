/*
 * Shows a notice that no telephone extension is configured and a one-field form for entering it,
 * with a Guardar button aimed at change/exten/update.html.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLParagraph;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExtensionPage extends CALDEDEXCommonPage {

    public ExtensionPage(HttpServletRequest request, HttpServletResponse response) {
    
        super(request, response, "Extensión Telefónica", "eMail");
        
        setAplicacion("ExtensionTelefonica");
        initApplicationFrame ("Extensión Telefónica", false, false);
        
        Layout form = new Layout();
        
        form.addRow();
        form.addCol();
        form.add(new HTMLParagraph(null, "comment", null, null, null, "La extensión telefónica no ha sido configurado, por favor proporcione la extensión de la computadora en la que esta trabajando. Cada vez que ingrese en esta computadora, la extensión que proporcione será la extensión a la que las llamadas seran transferidas."));
        
        form.addRow();
        // The input takes a quarter of the row and the empty 75% column fills the rest.
        form.addCol("25%");
        form.add(getInputText("Extension", "Extensión", 10));
        form.addCol("75%");
        
        frame.add(form);
        
        // This button uses navigateTo, while FormPageExten's save button calls submit for the same
        // URL.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda la extensión especificada")
             .navigateTo("onclick", getURL("change/exten/update.html"));

        super.add(frame);
    }
    
}
