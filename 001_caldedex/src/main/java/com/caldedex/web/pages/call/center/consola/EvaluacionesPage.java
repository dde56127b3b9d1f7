/*
 * Refreshes the evaluations panel of the console: it clears the MainProspectoValuaciones0Display
 * container, then fills it with the survey-type evaluations built by the base page.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EvaluacionesPage extends FormPage{

	public EvaluacionesPage(HttpServletRequest request,
			HttpServletResponse response) {
		
		super(request, response);
			getResponseScript().cleanContainer("MainProspectoValuaciones0Display");
			getResponseScript().setContainerContent("MainProspectoValuaciones0Display", getEvaluaciones(CommonConstants.EvaluationType.Encuesta).getContent());
	}
}
