/*
 * Opens the answer-assignment dialog for the selected question, or asks the user to pick a
 * question when none is selected.
 */
package com.caldedex.web.pages.encuestas;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* Pagina para validar si se selecciona una pregunta antes de asignar respuestas.<br>.<br><br>
* *
* *
* @rt.javagen simpleName='ValidarPreguntaPage' 	
*/
public class ValidarPreguntaPage extends CALDEDEXCommonCodeUnified{

	public ValidarPreguntaPage(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		// The dialog opens only when the token taken from IdPregunta is non-empty; both the survey
		// id and the question id are forwarded in its URL.
		if(!"".equals(getToken(getParameter("IdPregunta")))){
			getResponseScript().openModalDialog("Asignar Respuestas",getURL("encuestas/add/respuesta.html?IdEncuesta="+getParameter("IdEncuesta")+"&IdPregunta="+getParameter("IdPregunta")+""));
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Encuestas");
			getResponseScript().addInfo("Debe seleccionar una pregunta.");
			getResponseScript().showMessage();
		}
	}
}
