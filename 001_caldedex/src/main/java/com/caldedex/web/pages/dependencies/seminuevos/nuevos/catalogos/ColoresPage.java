/*
 * Fills the color dropdown from the earlier product, model, brand and car choices. It uses the
 * same control mapping and option reload as AutosPage, but always with one query form, whatever
 * TipoCatalogo or modal say.
 */
package com.caldedex.web.pages.dependencies.seminuevos.nuevos.catalogos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ColoresPage extends CALDEDEXCommonCodeUnified {

	public ColoresPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String controlName = "";
		String controlProducto = "";
		boolean modal = false;
		if (this.isValidParameter("modalsemi") && "1".equals(this.getParameter("modalsemi"))) {
			modal = true;
		}
		String modelo = "";
		String marca = "";
		String auto = "";

		// With no RequestControlId the "Actual" controls are used, the same as the default case.
		if (null == this.getParameter("RequestControlId")) {
			controlProducto = "IdProductoActual";
			modelo = this.getParameter("ModeloActual");
			marca = this.getParameter("IdMarcaActual");
			auto = this.getParameter("IdAutoActual");
			controlName = "IdColorActual";
		} else {
			switch (this.getParameter("RequestControlId")) {
			case "IdProductoActualFilters":
				controlProducto = "IdProductoActualFilters";
				modelo = this.getParameter("ModeloActualFilters");
				marca = this.getParameter("IdMarcaActualFilters");
				auto = this.getParameter("IdAutoActualFilters");
				controlName = "IdColorFilters";
				break;
			case "ProductoId":
				// Here modalsemi does not block getSearchInventario: any valid Tipo other than
				// "Facturacion" refreshes the inventory search. Only otherwise does modal choose
				// between the two processResponseSearch forms.
				if (this.isValidParameter("Tipo") && !"Facturacion".equals(this.getParameter("Tipo"))) {
					this.getSearchInventario();
				} else {
					if (modal) {
						this.processResponseSearch(true);
					} else {
				 		this.processResponseSearch();
					}
				}
				controlProducto = "ProductoId";
				modelo = this.getParameter("Model");
				marca = this.getParameter("MarcaId");
				auto = this.getParameter("AutoId");
				controlName = "ColorId";
				break;
			case "IdProducto":
				controlProducto = "IdProducto";
				modelo = this.getParameter("Modelo");
				marca = this.getParameter("IdMarca");
				auto = this.getParameter("IdAuto");
				controlName = "IdColor";
				break;
			case "IdProductoFilter":
				controlProducto = "IdProductoFilter";
				modelo = this.getParameter("ModeloFilter");
				marca = this.getParameter("IdMarcaFilter");
				auto = this.getParameter("IdAutoFilter");
				controlName = "IdColorFilter";
				break;
			default:
				controlProducto = "IdProductoActual";
				modelo = this.getParameter("ModeloActual");
				marca = this.getParameter("IdMarcaActual");
				auto = this.getParameter("IdAutoActual");
				controlName = "IdColorActual";
				break;
			}
		}
		
		// The Habilitar/NuevoInventario system parameter counts as enabled only when it is exactly
		// the string "1".
		String query = sentences.getSentenceColorInteriorSeminuevos(controlProducto, marca, "",
				"1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario")));
		this.getResponseScript().setActiveControl(controlName);
		this.getResponseScript().cleanOptions();
		// Modal requests still load from getServerSeminuevo, not the pool server that the modal
		// mode of the other dropdown pages uses.
		this.getResponseScript().addOptions(this.getServerSeminuevo(), query, "(SELECCIONAR)");
		this.getResponseScript().setControlValue(controlName, "");
	}

}
