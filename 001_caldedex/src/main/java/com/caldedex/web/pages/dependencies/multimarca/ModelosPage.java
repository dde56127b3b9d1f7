/*
 * Handles a car change by refilling the model list for that car, choosing between the plain and
 * ...Actual control names by which car parameter is valid. For COAP and PROINTE quote types, it
 * also reloads the car's benefits and resets the reservation fields.
 */
package com.caldedex.web.pages.dependencies.multimarca;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModelosPage extends CALDEDEXCommonPage{

	public ModelosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(isValidSession()){
			String autoId = "";
			String control_Modelo = "";
			
			// A valid IdAuto targets Modelo; otherwise IdAutoActual is used unchecked and targets
			// ModeloActual.
			if(isValidParameter("IdAuto")){
				autoId = getParameter("IdAuto");
				control_Modelo = "Modelo";
			}
			else{
				autoId = getParameter("IdAutoActual");
				control_Modelo = "ModeloActual";
			}
			
			getResponseScript().setActiveControl(control_Modelo);
			getResponseScript().cleanOptions();
			getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceModeloMultiMarca(autoId),"(SELECCIONAR)");
			getResponseScript().setControlValue(control_Modelo, "");
			
			if("COAP".equals(getParameter("Tipo")) || "PROINTE".equals(getParameter("Tipo"))){
				getResponseScript().setActiveControl("IdBeneficio");
				getResponseScript().cleanOptions();
				// Benefits come from AutosBeneficios keyed by car, unlike the product-keyed list
				// in the color page. The id is escaped by doubling backslashes and quotes.
				getResponseScript().addOptions(getServerPoolName(), "Select b.IdBeneficio, a.Nombre From "+ getBrandDatabase() +".beneficios a, "+ getBrandDatabase() +".AutosBeneficios b Where a.IdBeneficio=b.IdBeneficio and IdAuto='"+ (autoId == null ? null : autoId.replace("\\", "\\\\").replace("'", "''")) +"';", "(SELECCIONAR)");
				getResponseScript().setControlValue("IdBeneficio", "");
				// A new car invalidates any reservation key, so both reservation fields are
				// emptied. ClaveApartado's disabled attribute is set to "".
				getResponseScript().setControlValue("ClaveApartado", "");
				getResponseScript().setControlValue("ValidApartado", "");
				getResponseScript().setAttributeTo("ClaveApartado", "disabled", "");
			}
		}

	}

}
