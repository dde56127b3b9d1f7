/*
 * Makes sure a grid row is selected before opening the add-units dialog. When Count and
 * GridVentasEspecialesRow are valid and the row is not -1, it opens unidadesflotilla.html in an
 * 800 by 400 modal and passes the row's values as a query string; otherwise it shows an alert.
 */
package com.caldedex.web.pages.ventas.flotillas;

import com.caldedex.web.pages.ventas.prospectos.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidarFlotillaSeleccionadaPage extends FormPage {

	public ValidarFlotillaSeleccionadaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		//Verificamos que venga el Count del grid y el registro seleccionado.
		if (isValidParameter("Count") && isValidParameter("GridVentasEspecialesRow") &&
			!getParameter("GridVentasEspecialesRow").equals("-1")) {
			
			addParametersFlotillas();
			
			getResponseScript().openModalDialog("Agregar Unidades a la Flotilla",
				getURL("ventas/prospectos/add/unidadesflotilla.html" + addParametersFlotillas()), 800, 400);	
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().addAlert("Debe Seleccionar el registro al que deseas agregarle unidades.");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Grid-specific names such as IdAutoGrid, ModeloGrid, IdProductoGrid and IdColorGrid are
	 * passed on under the plain names the dialog reads. NuevoProspecto, IdProspecto and IdProceso
	 * are added only when valid.
	 */
	public String addParametersFlotillas() {
		String parameters = "?";
		
		if (isValidParameter("NuevoProspecto"))
			parameters += "NuevoProspecto=" + getParameter("NuevoProspecto");		
		if (isValidParameter("IdProspecto"))
			parameters += "&IdProspecto=" + getParameter("IdProspecto");		
		if (isValidParameter("IdProceso"))
			parameters += "&IdProceso=" + getParameter("IdProceso");		
		
		parameters += "&GridVentasEspecialesRow=" + getParameter("GridVentasEspecialesRow");
		parameters += "&IdAuto=" + getParameter("IdAutoGrid");
		parameters += "&Auto=" + getParameter("Auto");
		parameters += "&Modelo=" + getParameter("ModeloGrid");
		parameters += "&IdProducto=" + getParameter("IdProductoGrid");
		parameters += "&Producto=" + getParameter("Producto");
		parameters += "&IdColor=" + getParameter("IdColorGrid");
		parameters += "&Color=" + getParameter("Color");
		parameters += "&Unidades=" + getParameter("Unidades");
		parameters += "&Precio=" + getParameter("Precio");
		// Every % sign is removed from the discount, so "15%" is sent as "15".
		parameters += "&Descuento=" + getParameter("Descuento").replaceAll("%", "");
		
		return parameters;
	}
}
