/*
 * Saves a new Tipos de Evaluación from the request when the session is valid, then shows a
 * confirmation and redirects to the catalog index. An invalid session only shows an error message,
 * with no redirect.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeevaluacion;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.TiposDeEvaluacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
	public InsertPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if(isValidSession())
		{
			TiposDeEvaluacion tiposDeEvaluacion = new TiposDeEvaluacion(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			
			// Titulo is the field name given to insertRequest along with the single target table.
			insertRequest("Titulo", false, new Table[]{tiposDeEvaluacion});
			
			// The message is cleared, titled, filled and shown before the redirect is queued.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Listado de Tipos de Evaluaciones");
			getResponseScript().addMessage("Registro insertado correctamente.");
			getResponseScript().showMessage();
			
			getResponseScript().redirect("call/center/catalogs/tiposdeevaluacion/index.html");
		}
		else
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Listado de Tipos de Evaluaciones");
			getResponseScript().addError("Error al insertar Tipo de Evaluación.");
			getResponseScript().showMessage();
		}
	}
}
