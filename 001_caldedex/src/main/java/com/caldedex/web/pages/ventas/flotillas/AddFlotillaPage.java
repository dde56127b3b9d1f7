/*
 * Fills ContainerProductoDeInteres with the product-of-interest section for a prospect. The
 * section depends on the sale type: the flotilla grid frame when IdTipoDeVenta equals the
 * Flotillas system parameter, the multi-business automotive frame for a seminuevo business, and
 * otherwise the simple capture form. The prospect record is searched only when IdProspecto is
 * valid, and the table is passed to each builder either way.
 */
package com.caldedex.web.pages.ventas.flotillas;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddFlotillaPage extends FlotillasCommonComponents {

	public AddFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		if (isValidParameter("IdProspecto")) {
			prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		}

		if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
			getResponseScript().setContainerContent("ContainerProductoDeInteres",
					addFrameFlotillaProductoInteres(prospectos).getContent());
			getResponseScript().setGridObject("GridVentasEspeciales");
		} else if (isNegocioSeminuevo()) {
			getResponseScript().setContainerContent("ContainerProductoDeInteres",
					addFrameProductoDeInteresAutomotrizMultiNegocio(prospectos, getSessionValue("IdTipoNegocio"))
					.getContent());
		} else {
			getResponseScript().setContainerContent("ContainerProductoDeInteres",
					getProductoDeInteresCapturaSimpleMultiNegocio(prospectos).getContent());
		}
	}

	/**
	 * Doubles backslashes and then single quotes before the value is placed inside a quoted SQL
	 * literal.
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
}
