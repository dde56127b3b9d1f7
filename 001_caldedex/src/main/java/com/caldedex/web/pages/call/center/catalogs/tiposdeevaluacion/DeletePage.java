/*
 * Deletes a Tipos de Evaluación record. It builds one table bound to the BDC pool and database,
 * then passes it to deleteRequest together with the catalog index path.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeevaluacion;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.TiposDeEvaluacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{
	public DeletePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		TiposDeEvaluacion Evaluacion = new TiposDeEvaluacion(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
		deleteRequest("call/center/catalogs/tiposdeevaluacion/index.html", new Table[]{Evaluacion});
	}
}
