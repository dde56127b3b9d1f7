/*
 * Chooses which duplicates page to open on the desktop for a prospect. A phone duplicate opens a
 * modal that carries the duplicated phone number. Otherwise it finds the first prospect and, when
 * DuplicadosBDC is off, rebuilds and counts that prospect's duplicate records. The count and the
 * prospect's DuplicadoBDC flag then decide the URL.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectProspectosDuplicadosPage extends FormPage{

	public RedirectProspectosDuplicadosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if (isDuplicadoTelefono(getParameter("IdProspecto"))){
			getResponseScript().openDesktopPage("Prospectos Duplicados", getURL("multi/seguimiento/modal.html?Tipo=DUPLITEL&TelefonoDuplicado=" + getTelefonoDuplicado() ));
		}else{
			String IdPrimerProspecto = getSearchIdProspecto();
			int totalProspectos=0;		
			// When DuplicadosBDC is on, nothing is rebuilt and totalProspectos stays 0.
			if(!"1".equals(getParametroDeSistema("Habilitar", "DuplicadosBDC"))) {
				getProcessDuplicados(IdPrimerProspecto, true);
				totalProspectos = getTotalDuplicados( IdPrimerProspecto );
			}
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			String url = "";
			prospectos.search("IdProspecto='"+IdPrimerProspecto+"'");
			// With DuplicadosBDC on, or the prospect flagged DuplicadoBDC, the BDC page opens;
			// otherwise a count of 0 opens the index without an id, 1 opens the index with the id,
			// and 3 opens the relation page.
			if(!"1".equals(getParametroDeSistema("Habilitar", "DuplicadosBDC")) && !prospectos.getBoolean("DuplicadoBDC")) {
				if(totalProspectos == 0) {
					url += "prospectos/duplicados/index.html";
				} else {
					url += "prospectos/duplicados/index.html";

					if (totalProspectos <= 1) {
						url += "?IdProspecto=" + IdPrimerProspecto + "";
					} else{
						url = "prospectos/duplicados/relation/duplicados.html?IdProspecto=" + IdPrimerProspecto + "";
					}
				}
			}else{
				url += "prospectos/duplicados/bdc/index.html?IdProspecto=" + IdPrimerProspecto + "";
			}

			getResponseScript().openDesktopPage("Prospectos Duplicados", getURL(url));
		}
	}

	/**
	 * With isInicio true it deletes the prospect's stored duplicates and searches for them again;
	 * with false it only deletes them.
	 */
	private void getProcessDuplicados(String sIdProspecto, boolean isInicio){
		if(isInicio){
			geDeleteDuplicados(sIdProspecto);
			Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName() ), getDealerDatabase() );
			prospectos.search("IdProspecto='"+sIdProspecto+"'");
			buscarDuplicados(prospectos, false,isInicio);
		}else{
			geDeleteDuplicados(sIdProspecto);
		}
	}
}
