/*
 * Shows one proposal of an item (partida) in a dialog, built by getPropuestaAutos, with a button
 * that generates its sale and a back button.
 */
package com.caldedex.web.pages.ventas.prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddVentaPropuestaPage extends AddFormVentaPropuestaPage {

	public AddVentaPropuestaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
			
		addLink(getStyle("grid.css"));
		initForm(transaction, "DatosVentaPropuesta", "", false, false);
		addForm("FormDatosVentaPropuesta");
				
		form.addFrame("VentaPropuesta"); 	
		form.addRow();
		form.addCol();
		form.add(getPropuestaAutos());
		form.closeFrame();
		frame.add(form);
		
		// Generar Venta is added only when validarVentaExistente is false for "4", "5" and "6" and
		// the item is not rejected; it forwards CountPart and the grid column, which
		// AddVentaFlotillaPage reads to pick the item and the proposal.
		if(!validarVentaExistente("4") && !validarVentaExistente("5") && !validarVentaExistente("6") && !getValidaRechazoPartida(getParameter("IdProspecto"), getParameter("CountPart"))) {
					
					frame.addButton(	getSystemImage("actions/add.png"), "Generar Venta", "Permite generar la venta de la Propuesta")
					.submit("onclick",getURL("/ventas/prospectos/add/ventaflotilla.html"))
					.addParameter("CountPart", getParameter("CountPart"))				
					.addParameter("GridVentasEspecialesMultiplesRow", getParameter("GridVentasEspecialesMultiplesRow"))
					.addParameter("GridVentasEspecialesMultiplesColumn", getParameter("GridVentasEspecialesMultiplesColumn"));
					
					}
					// Back sends CerrarVentanaVenta=1, and the flotilla handler answers that by
					// only hiding the dialog.
					frame.addLeftButton(getSystemImage("actions/back.png"),		"Regresar",	"Regresa a la p\u00e1gina anterior")
					.submit("onclick", getURL("/ventas/prospectos/add/ventaflotilla.html"), false)
					.addParameter("CerrarVentanaVenta", "1");					
		super.add(frame);
	}//AddVentaPropuestaPage 
	
}
