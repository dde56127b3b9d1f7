/*
 * Rebuilds the ContinerTipoCatalogo container with the seminuevos catalog controls for one
 * prospect. The constructor clears the container and loads the prospect by IdProspecto.
 * setConteiner then resolves its car and chooses which getCatalogosSeminuevos variant renders the
 * new content.
 */
package com.caldedex.web.pages.dependencies.seminuevos.nuevos.catalogos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoCatalogoPage extends CALDEDEXCommonCodeUnified {

	public TipoCatalogoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.getResponseScript().cleanContainer("ContinerTipoCatalogo");
		Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()),	this.getDealerDatabase());
		// quotes doubled so the request value cannot close the SQL literal
		prospecto.search(" IdProspecto = '"+String.valueOf(this.getParameter("IdProspecto")).replace("'", "''")+"' ");
		setConteiner(prospecto);
	}
	private void setConteiner(Table prospecto) {

		// With no prospect row, the car falls back to the application's configured default IdAuto.
		// A null id becomes the text "null" through String.valueOf.
		String autoId = prospecto.isEmpty() ?
				this.getConfiguracionAplicacionValueDefault(this.getAplication(), "IdAuto") : prospecto.getValue("IdAuto");
		Autos auto = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
		auto.search(" IdAuto='"+String.valueOf(autoId).replace("'", "''")+"' ");
		// Demos renders without prospect or car. Otherwise any SemiRecepcion other than the empty
		// string, including null if getParameter yields it, is passed on, and only "" uses the
		// last form.
		if (this.isValidParameter("Demos")) {
			this.getResponseScript().setContainerContent("ContinerTipoCatalogo", this.getCatalogosSeminuevos(null, null, this.isValidParameter("colorInterior"), true,"").getContent());
		} else if(!"".equals(this.getParameter("SemiRecepcion"))) {
			this.getResponseScript().setContainerContent("ContinerTipoCatalogo", this.getCatalogosSeminuevos(prospecto, auto, this.isValidParameter("colorInterior"), true,"", false,this.getParameter("SemiRecepcion")).getContent());
		}else {
			this.getResponseScript().setContainerContent("ContinerTipoCatalogo", this.getCatalogosSeminuevos(prospecto, auto, this.isValidParameter("colorInterior"), true,"", false,"").getContent());
		}
	
	}
}
