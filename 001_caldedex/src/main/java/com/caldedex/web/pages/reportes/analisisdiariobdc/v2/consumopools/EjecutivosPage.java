package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dialog page listing executives for the selected pool, filtered by the origenDatos parameter.
 */
public class EjecutivosPage extends FormPage {
	public EjecutivosPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		
		addParametersPools();
		addLink(getStyle("tableview.css"));
		
		initApplicationFrame("Ejecutivos", false, false);
		
		this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana").addEvent("onclick", "top.dialog.hide();");

		Layout layout = new Layout();
					
		layout.addRow().setId("DetallesEjecutivos");
		layout.addCol();
		
		// Without a valid origenDatos parameter the table falls back to all data origins.
		layout.add(getDataTable(FormPage.OrigenDatos.getOrigenDatos(isValidParameter("origenDatos") ? getParameterInteger("origenDatos") : FormPage.OrigenDatos.Todos.getValue())));
		
		this.frame.add(layout);
		super.add(this.frame);
	}
}
