/*
 * Dialog page with the call detail for an operator. It loads adbdc.js and the table style,
 * registers the pool parameters, and shows the table from getDataTableDetallesProspectosLLamadas2
 * with a close button that hides the parent dialog.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleProspectosLLamadasPage extends FormPage {

    public DetalleProspectosLLamadasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        addScriptReference(getScript("adbdc.js"));
        addLink(getStyle("tableview.css"));
        addParametersPools();
        initApplicationFrame("Detalle de LLamadas del Operador " , false, false);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana")
            .addEvent("onclick","top.dialog.hide();");
        frame.add(getDataTableDetallesProspectosLLamadas2());
        super.add(frame);        
        
    }
    
}
