/*
 * Validates one name field, chosen by tipoDato: 1 is NombreText, 2 is SegundoNombreText, 3 is
 * PaternoText, and any other value is MaternoText. If the field is present, a blank value or one
 * rejected by isInvalidName clears the control and shows an error titled with the field's label. A
 * valid value produces no response.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaNombrePage extends CALDEDEXCommonComponents{

	public ValidaNombrePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String IdCn ="";
		String tipoDato="";


		switch(getParameterInteger("tipoDato"))
		{
		case 1:
			IdCn="NombreText";
			tipoDato="Nombre";
			break;
		case 2:
			IdCn="SegundoNombreText";
			tipoDato="Segundo Nombre";
			break;
		case 3:
			IdCn="PaternoText";
			tipoDato="Apellido Paterno";
			break;
		default:
			IdCn="MaternoText";
			tipoDato="Apellido Materno";
			break;
		}



		// A field that isValidParameter rejects gets no checks at all.
		if(isValidParameter(IdCn)){
			String dato = getParameter(IdCn).trim();

			// The value is trimmed first, so "   " counts as empty. For example, tipoDato 3 with
			// spaces clears PaternoText and shows the title "Apellido Paterno Inválido".
			if (dato.length() == 0){
				getResponseScript().setControlValue(IdCn,"");
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(tipoDato+" Inv\u00E1lido");
				getResponseScript().addError("Debes ingresar un "+tipoDato+" v\u00E1lido.");
				getResponseScript().showMessage();	
			}else{
				// Reached only for non-blank text; the error message quotes the trimmed value.
				if(isInvalidName(dato)){
					getResponseScript().setControlValue(IdCn,"");
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle(tipoDato+" Inv\u00E1lido");
					getResponseScript().addError(dato+" no es un valor v\u00E1lido.");
					getResponseScript().showMessage();	
				}
			}
		}
	}

}
