/*
 * Shared base for the flotilla pages: it builds the product-of-interest frame with a payment-type
 * selector and two grid containers. The frame comes from addForm().addFrame, is filled through the
 * inherited form, and is closed before it is returned. When the sale type is not the Flotillas
 * system parameter, the frame is closed empty.
 */
package com.caldedex.web.pages.ventas.flotillas;

import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FlotillasCommonComponents extends SeekopCommonMultiNegocio {

	public FlotillasCommonComponents(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
	
	protected Frame addFrameFlotillaProductoInteres(Prospectos prospectos) {
		
		Frame formFrame = addForm().addFrame("Producto de Interes");

		if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
			// The flotilla-type option row appears only when the system parameter
			// Habilitar/FlotillasMultiples is exactly "1".
			if ("1".equals(getParametroDeSistema("Habilitar", "FlotillasMultiples"))) {
				form.addRow();
				form.addCol("50%");
				form.add(getOpcTipoFlotilla());
				form.addCol("50%");
			}

			form.addRow();
			form.addCol("50%");
			form.add(getInputSelectIdTipoDeCompra(prospectos));
			form.addCol("50%");

			form.addRow("350px");
			form.addCol();

			// The simple grid starts visible and the multiple grid starts hidden with display:
			// none. Both are always present in the markup, each in its own div.
			HTMLDiv div = new HTMLDiv("FlotillaSimpleDisplay", null, null, "height: 100%; width: 100%;");
			div.add(initGridVentasEspeciales("Flotilla Nueva", ""));
			form.add(div);
			
			div = new HTMLDiv("FlotillaMultipleDisplay", null, null, "height: 100%; display: none; width: 100%;");
			div.add(initGridVentasEspecialesMultiples("Flotilla de Reemplazo", ""));
			form.add(div);
		}

		// closeFrame runs for every sale type, including the empty frame case.
		form.closeFrame();

		return formFrame;
	}
	
	/**
	 * Uses the column IdTipoDeCompra both as the input id and as the column whose stored value is
	 * preselected, with (SELECCIONAR) as the empty choice text.
	 */
	private InputSelect getInputSelectIdTipoDeCompra(Table table) {
		return getInputSelectIdTipoDeCompra("IdTipoDeCompra", "Forma de pago", table, "(SELECCIONAR)");
	}
	
	/**
	 * Options come from TiposDeCompra in the brand database, where Activo <> 0, ordered by Nombre.
	 * An IdMarca filter is added only when getIdMarcaDistribuidorDigital returns a non-empty
	 * value.
	 */
	private InputSelect getInputSelectIdTipoDeCompra(String id, String label, Table table, String emptyString) {
		InputSelect select = getInputSelect(id, label, table.getValue(id));
		String idMarca = getIdMarcaDistribuidorDigital();
		select.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre From " + getBrandDatabase()
		+ ".TiposDeCompra Where Activo <> 0 " + (idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca +"'")
		+ " Order By Nombre", emptyString);
		return select;
	}

}
