package com.caldedex.web.pages.soporte.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Valida si se seleciona un registro antes de dar click en el boton de 
 * editar.
 * <p>
 */

public class ValidaGridPage extends FormPage {

	public ValidaGridPage(HttpServletRequest request,
			HttpServletResponse response) {
		
		super(request, response);



		if (isValidParameter("IdSoporte")) {

				getResponseScript().redirect("soporte/ordenesdesoporte/edit.html?IdSoporte="+ getParameter("IdSoporte")+"");		
						
		}else{
			
			getResponseScript().cleanMessage();
		    getResponseScript().setMessageTitle("Ordenes de Soporte");
		    getResponseScript().addError("Se debe de seleccionar una orden.");
		    getResponseScript().showMessage();	
		    
		}
		
	}

}
