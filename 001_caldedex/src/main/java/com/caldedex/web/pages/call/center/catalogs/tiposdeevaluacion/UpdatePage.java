/*
 * Applies the edited values of a Tipos de Evaluación when the session is valid, passing
 * updateRequest the edit page path and the single table. An invalid session gets only an error
 * message.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeevaluacion;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.TiposDeEvaluacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
	public UpdatePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if(isValidSession())
		{
			TiposDeEvaluacion evaluacion = new TiposDeEvaluacion(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			
			// The edit.html path is given here, while insert and delete in this catalog target
			// index.html.
			updateRequest("call/center/catalogs/tiposdeevaluacion/edit.html", false, new Table[]{evaluacion});
		}
		else
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Listado de Tipos de Evaluaciones");
			getResponseScript().addError("Error al intentar actualizar la evaluación.");
			getResponseScript().showMessage();
		}
	}
}
