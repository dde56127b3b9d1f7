/*
 * Serves publication status details. With errorDMS present it shows a form framing the DMS
 * inventory details, and without it it shows the "statusPublicacion" grid index.
 */
package com.caldedex.web.pages.gadget.status.publicacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleStatusPublicacionPage extends FormPage 
{

	public DetalleStatusPublicacionPage(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		
		if(isValidParameter("errorDMS"))
		{
			addLink(getStyle("tableview.css"));
			
			initForm(transaction,"erroresAutosDMS","",false,false);
			addForm("FormerroresAutosDMS");
			form.addFrame("AUTOS EN INVENTARIO DMS");
			form.addRow();
			form.addCol();
			form.add(getDetallesAutosDMS());
			form.closeFrame();
			frame.add(form);
			// The gadget's DMS error link sends gatdgetStatus=1 when it opens this page in a
			// modal. In that case a Close button hides the parent dialog, while a standalone visit
			// gets a Back button to datos.html.
			if(isValidParameter("gatdgetStatus"))
			{
				frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Regresa al tablero de Publicaciones")
				.addEvent("onclick","window.parent.dialog.hide()");
	
			}
			else
			{
					frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresa al tablero de Publicaciones")
					.redirect("onclick",  getURL("gadget/status/publicacion/datos.html"));
					
			}
			
			super.add(frame);
		}
		else
		{
			// Reached when errorDMS is missing or invalid, which is the interface detail view.
			initGridIndex("statusPublicacion","Status de Publicacion",true,false);
		}
		
	}

}
