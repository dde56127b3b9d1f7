/*
 * Builds a page that holds only the MDM service summary for a prospect. It finds the survey-detail
 * row by IdDetalleEncuesta, falling back to the prospect's imported row, then loads the survey and
 * the prospect. When parameter Habilitar/EncuestasProspectosListas is "1", it asks
 * EncuestasProspectosListas for the summary and copies its MDM values into fields. With the
 * parameter off, an empty layout is returned.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosContactonMDMPage extends FormPage {

	public DatosContactonMDMPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setElement(getData(getParameter("IdDetalleEncuesta"), getParameter("IdProspecto")));
	}

	protected Layout getData(String IdDetalleEncuesta, String IdProspecto) {
		Layout layout = new Layout();
		
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", IdDetalleEncuesta);
		// If no row has that IdDetalleEncuesta, a fresh record searches by prospect for a row with
		// a non-empty IdImportado. Single quotes in the prospect id are doubled for the SQL
		// literal.
		if(!encuestasProspectos.searchById()){
			 encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
			 encuestasProspectos.addRow();
			 encuestasProspectos.setValue("IdProspecto", IdProspecto);
			 encuestasProspectos.search(" idprospecto = '" +  String.valueOf(IdProspecto).replace("'", "''") + "' and length(IdImportado) >0 ");
		}

		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
		encuesta.addRow();
		// The survey id comes from whichever of the two searches filled encuestasProspectos.
		encuesta.setValue("IdEncuesta", encuestasProspectos.getValue("IdEncuesta"));
		encuesta.searchById();

		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", IdProspecto);
		prospectos.searchById();
	
		SummaryView summaryViewServicio = null;
		boolean isEncuestasProspectosListas = getParametroDeSistema("Habilitar", "EncuestasProspectosListas").equals("1");
		if (isEncuestasProspectosListas){
			EncuestasProspectosListas encuestasProspectosListas = new EncuestasProspectosListas(request, response);
			summaryViewServicio =  encuestasProspectosListas.getDataExport(encuestasProspectos, getDatasource(getPoolNameSource()), getDealerDatabase(), encuestasProspectos.getValue("IdDetalleEncuesta"));
			isMDMVIN 			= encuestasProspectosListas.isVin();
			isMDMPlacas 		= encuestasProspectosListas.isPlacas();
			MDMVIN 				= encuestasProspectosListas.getMdmvin();
			MDMMARCA 			= encuestasProspectosListas.getMdmmarca();
			MDMAUTO	 			= encuestasProspectosListas.getMdmauto();
			MDMPRODUCTO 		= encuestasProspectosListas.getMdmproducto();
			MDM_ID 				= encuestasProspectosListas.getMdmid(); 
			layoutTelefonoSecundario = encuestasProspectosListas.getLayoutTelefonoSecundario();
			layoutTelefonoExtra = encuestasProspectosListas.getLayoutTelefonoExtra();
		}
		

		if (isEncuestasProspectosListas){
			// The summary takes a full-width row and is added whenever MDM is enabled, even
			// without a VIN.
			layout.addRow("100%");
			layout.addCol();
			layout.add(summaryViewServicio);
		}
			
		return layout;
	}
}
