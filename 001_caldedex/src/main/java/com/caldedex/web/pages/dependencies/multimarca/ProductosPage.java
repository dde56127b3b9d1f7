/*
 * Handles a car or model change by refilling the product (version) list from the chosen car and
 * model.
 */
package com.caldedex.web.pages.dependencies.multimarca;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductosPage extends CALDEDEXCommonPage{

	public ProductosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(isValidSession()){
			String autoId = "";
			String control_Producto = "";
			
			// The car parameter alone picks the target control: IdAuto fills IdProducto, and
			// otherwise IdAutoActual fills IdProductoActual.
			if(isValidParameter("IdAuto")){
				autoId = getParameter("IdAuto");
				control_Producto = "IdProducto";
			}
			else{
				autoId = getParameter("IdAutoActual");
				control_Producto = "IdProductoActual";
			}
			
			String modelo = "";
			// The model is chosen independently, so a valid IdAuto can be paired with ModeloActual
			// when Modelo is not valid.
			if(isValidParameter("Modelo")){
				modelo = getParameter("Modelo");
			}
			else{
				modelo = getParameter("ModeloActual");
			}
			
			getResponseScript().setActiveControl(control_Producto);
			getResponseScript().cleanOptions();
			getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceProductoMultiMarca(autoId, modelo),"(SELECCIONAR)");
			getResponseScript().setControlValue(control_Producto, "");
				
		}

	}

}
