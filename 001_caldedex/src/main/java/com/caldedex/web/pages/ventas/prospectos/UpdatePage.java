/*
 * Saves edits to an existing prospect, but only when isValidSession holds. Three table objects
 * share one datasource and dealer database. initTableWithRequest fills them from the request for
 * an update, initProspectosInsert applies prospect setup, and then the second name and both
 * surnames are set from the request. The updates run in a short-circuit chain; on success a
 * privacy log entry may be written and the browser moves to prospectos/add.html.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends CALDEDEXCommonResponse{

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// With no valid session the page does nothing and sends no response script.
		if(isValidSession()){
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());	
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

			try{
				try{					
					initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{prospectos,tipoNegocio,seguimientos});	
					initProspectosInsert(prospectos, false);
					// Set after initProspectosInsert, so the request values are the ones held for
					// these three columns when the update runs.
					prospectos.setValue("SegundoNombre", getParameter("SegundoNombre"));
					prospectos.setValue("Paterno", getParameter("Paterno"));
					prospectos.setValue("Materno", getParameter("Materno"));
					// The && chain stops at the first false, so a failed prospect update means
					// tipoNegocio and seguimientos are never updated.
					if(prospectos.update(false) && tipoNegocio.update(false) && seguimientos.update(false)){
						// The privacy log is written only when Privacidad is true, passing that
						// flag and the current IdStatus.
						if(prospectos.getBoolean("Privacidad"))
							insertBitacoraProspectosPrivacidad(prospectos.getValue("IdProspecto"), prospectos.getBoolean("Privacidad"), prospectos.getValue("IdStatus"));

						getResponseScript().navigateTo(getURL("prospectos/add.html"));					
					}else{
						// Any false update shows this message instead of navigating away.
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage();
					}
				}catch(Exception e){
					registerError("InsertPage.ConnectionManager",e);
				}
			}catch(Exception e){
				registerError("InsertPage",e);
			}
		}
	}
}
