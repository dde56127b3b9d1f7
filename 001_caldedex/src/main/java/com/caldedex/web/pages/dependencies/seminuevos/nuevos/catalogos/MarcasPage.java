/*
 * Fills the brand dropdown from the chosen model; AutosPage handles the next step.
 * RequestControlId picks the target control and the model parameter, and the "Model" control also
 * refreshes the search. The result is an inventory, ATM or catalog brand query reloaded as the
 * target's options.
 */
package com.caldedex.web.pages.dependencies.seminuevos.nuevos.catalogos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarcasPage extends CALDEDEXCommonCodeUnified {

	public MarcasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		boolean modal = false;
		boolean autoActual = false;
		if (this.isValidParameter("modalsemi") && "1".equals(this.getParameter("modalsemi"))) {
			modal = true;
		}
		String controlName = "", modelo = "";
		// With no RequestControlId the "Actual" controls are used, but autoActual stays false,
		// unlike the default case.
		if (null == this.getParameter("RequestControlId")) {
			controlName = "IdMarcaActual";
			modelo = this.getParameter("ModeloActual");
		} else {
			switch (this.getParameter("RequestControlId")) {
			case "ModeloActualFilters":
				controlName = "IdMarcaActualFilters";
				modelo = this.getParameter("ModeloActualFilters");
				break;
			case "Model":
				
				if (this.isValidParameter("Tipo") && !"Facturacion".equals(this.getParameter("Tipo")) && !isValidParameter("modalsemi")) {
					this.getSearchInventario();
				} else {
					if (modal) {
						this.processResponseSearch(true);
					} else {
						this.processResponseSearch();	
					}
				}
				controlName = "MarcaId";
				modelo = this.getParameter("Model");
				break;
			case "Modelo":
				controlName = "IdMarca";
				modelo = this.getParameter("Modelo");
				break;
			case "ModeloFilter":
				controlName = "IdMarcaFilter";
				modelo = this.getParameter("ModeloFilter");
				break;
			default:
				autoActual = true;
				controlName = "IdMarcaActual";
				modelo = this.getParameter("ModeloActual");
				break;
			}
		}

		String DB = "";
		if ("1".equals(this.getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
			if ("1".equals(this.getParametroDeSistema("Habilitar", "TipoInventario"))) {
				DB = this.getParametroDeSistema("Obtener", "NombreInventarioGrupo");
			} else {
				DB = this.getBrandDatabase() + "inventario";
			}
		}
		this.getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul");
		// A TipoCatalogo other than "0" (null included) starts from sentences.getQueryMarcasAtm.
		// With "0", a version/idproducto value of "1" or modal mode switches to the six-argument
		// inventory overload, the only call that can receive DB.
		String query = "0".equals(this.getParameter("TipoCatalogo"))
				? !"1".equals(this.getParametroDeSistema("version", "idproducto")) && !modal
						? this.sentences.getQueryMarcasInventario(modal ? DB : this.getDataBaseInventario(),
								modelo, this.getSessionValue("IdBaseDeDatos"))
						: this.sentences.getQueryMarcasInventario(modal ? DB : this.getDataBaseInventario(),
								modelo, this.getSessionValue("IdBaseDeDatos"), true, modal)
				: sentences.getQueryMarcasAtm(modelo);
		String tipoClave = this.getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul");
		// Worked cases: TipoCatalogo "1" with tipoClave "2" gives the inherited getQueryMarcasAtm.
		// TipoCatalogo "1", tipoClave "0" and a valid autoActual parameter give
		// sentences.getQueryMarcas. TipoCatalogo "0" keeps the inventory query unless
		// RequestControlId was unrecognized, or Reportes is set with tipoClave "1" or "2".
		if (("1".equals(this.getParameter("TipoCatalogo")) || getParameterBoolean("Reportes"))
				&& ("2".equals(tipoClave) || "1".equals(tipoClave))) {
			query = getQueryMarcasAtm(modelo);
		} else if (this.isValidParameter("autoActual") && !"0".equals(this.getParameter("TipoCatalogo"))
				|| autoActual) {
			query = sentences.getQueryMarcas(modelo);
		}
		this.getResponseScript().setActiveControl(controlName);
		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(modal ? this.getServerPoolName() : this.getServerSeminuevo(), query,
				"(SELECCIONAR)");
		this.getResponseScript().setControlValue(controlName, "");
	}

}
