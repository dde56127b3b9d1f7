/*
 * Deactivates a template instead of removing its row. With a valid session it loads the template
 * by IdPlantilla, fills it from the request, sets Activo to 0 and updates it, then redirects to
 * the list or reports an error.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(isValidSession()) {
			PlantillaseMail mo = new PlantillaseMail(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
			mo.search("IdPlantilla = '" + escapeSqlLiteral(super.getParameter("IdPlantilla")) + "'");
			
			Table[] mt = {mo};
			
			try {	
				try {				
					super.initTableWithRequest(CommonConstants.TransactionType.Update, mt);
					// Activo is forced to 0 after the request values are applied, so a posted
					// Activo cannot override it; the list query then hides the row.
					mo.setValue("Activo", "0");
					mo.getUpdateSentences();
					
					if(mo.update(false)) {
						super.getResponseScript().redirect("call/center/catalogs/plantillas/index.html");
					} else {
						super.getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
					}					
				} catch(Exception e) {
					super.registerError("UpdatePage.ConnectionManager", e);
				}
			} catch(Exception e) {
				super.registerError("UpdatePage", e);
			}
		}
	}

	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
