/*
 * Handles the insert request for this catalog by writing the posted form into a
 * TipoActividadDetallePlantillas table through the inherited insertRequest routine.
 */
package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.TipoActividadDetallePlantillas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);
		// The table is bound to the server pool's datasource, but it is named with the BDC
		// database name.
		TipoActividadDetallePlantillas tipoActividadDetallePlantillas = new TipoActividadDetallePlantillas(getDatasource(getServerPoolName()),getBDCDatabaseName()); 
		insertRequest("PlantillaEmail", false, new Table [] { tipoActividadDetallePlantillas });
		
	}

}
