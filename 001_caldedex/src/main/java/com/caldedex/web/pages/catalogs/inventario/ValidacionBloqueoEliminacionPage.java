/*
 * Shows an information dialog in the inventory catalog: when boton is "clear" it shows the
 * MensajeBloqueo text, and otherwise it shows MensajeEliminar. Accepting navigates to delete.html
 * with the same boton value, while cancelling only closes the dialog.
 */
package com.caldedex.web.pages.catalogs.inventario;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidacionBloqueoEliminacionPage extends FormPage{
    
    public ValidacionBloqueoEliminacionPage(HttpServletRequest request, HttpServletResponse response){
        super(request,response);
        this.getResponseScript().cleanMessage();
        this.getResponseScript().setMessageTitle("Inventario");
        this.getResponseScript().addInfo("clear".equals(this.getParameter("boton")) ? this.getParameter("MensajeBloqueo") : this.getParameter("MensajeEliminar"));
		this.getResponseScript().addMessageButton(this.getSystemImage("actions/ok.png"),"Aceptar",this.getURL("catalogs/inventario/delete.html?boton="+this.getParameter("boton")+""), false, "");
        this.getResponseScript().addMessageCancel(this.getSystemImage("actions/cancel.png"),"Cancelar");
        this.getResponseScript().showMessage();
    }
    
}
