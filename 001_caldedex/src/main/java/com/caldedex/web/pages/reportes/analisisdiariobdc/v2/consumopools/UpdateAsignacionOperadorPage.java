/*
 * Replaces the operator list of one pool with the submitted list: every row of the pool is
 * deleted, then one row is inserted for each submitted operator. Afterwards it hides the modal
 * dialog and refreshes the DetallesEjecutivos container from AnalisisDiarioBDCConsumoPoolsGeneral.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateAsignacionOperadorPage extends FormPage{
	public UpdateAsignacionOperadorPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		
		String[] datosRelation = null;
		
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			
			// Inserts run only when the delete reports success, so a failed delete leaves the old
			// assignment in place.
			if(connection.execute("DELETE FROM " + getBrandDatabase() + ".encuestasoperadores WHERE IdEncuesta='" + escapeSql(getParameter("idPool")) + "';")){
				
				datosRelation = getParameterValues("asignacionOperadores");
				// No values are sent when every operator was removed from the pool
				if (datosRelation != null) {
					for (int j = 0; j < datosRelation.length; j++) {
						String sql = "";
						sql = "INSERT INTO " + getBrandDatabase() + ".encuestasoperadores (IdEncuesta, IdOperador) ";
						sql += "VALUES ('" + escapeSql(getParameter("idPool")) + "'," + " '" + escapeSql(datosRelation[j]) + "');";
						connection.execute(sql);
					}
				}
			}
			connection.close();
		} catch (Exception e) {
			// The error is only logged; the dialog is still hidden and the table refreshed below.
			registerError("InsertPage.ConnectionManager", e);
		}
		
		AnalisisDiarioBDCConsumoPoolsGeneral consumoPoolsGeneral = new AnalisisDiarioBDCConsumoPoolsGeneral(request);
		
		getResponseScript().hideModalDialog();
		getResponseScript().cleanContainer("DetallesEjecutivos");
		getResponseScript().setContainerContent("DetallesEjecutivos", consumoPoolsGeneral.getDataTable().getContent());
	}
	
	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value){
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
