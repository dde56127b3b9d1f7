/*
 * Fills the car (auto) dropdown from the chosen model and brand. The constructor maps the control
 * that fired (RequestControlId) to a target control and the parameters holding model and brand. It
 * may refresh the search results, then builds an inventory, catalog or ATM query and loads it as
 * the target's options. MarcasPage, ProductosPage and ColoresPage follow the same pattern.
 */
package com.caldedex.web.pages.dependencies.seminuevos.nuevos.catalogos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosPage extends CALDEDEXCommonCodeUnified {

	public AutosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String controlName = "", marca = "", modelo = "";
		boolean modal = false;
		boolean autoActual = false;
		if (this.isValidParameter("modalsemi") && "1".equals(this.getParameter("modalsemi"))) {
			modal = true;
		}
		// With no RequestControlId the "Actual" controls are used, as in the default case, but
		// autoActual stays false, so the later catalog override does not fire for it.
		if (null == this.getParameter("RequestControlId")) {
			controlName = "IdAutoActual";
			marca = this.getParameter("IdMarcaActual");
			modelo = this.getParameter("ModeloActual");
		} else {
			switch (this.getParameter("RequestControlId")) {
			case "IdMarcaActualFilters":
				controlName = "IdAutoActualFilters";
				marca = this.getParameter("IdMarcaActualFilters");
				modelo = this.getParameter("ModeloActualFilters");
				break;
			case "MarcaId":
				// Any valid Tipo other than "Facturacion" refreshes the inventory search unless
				// modalsemi is present at all. A modalsemi value other than "1" skips
				// getSearchInventario and still calls the non-modal processResponseSearch().
				if (this.isValidParameter("Tipo") && !"Facturacion".equals(this.getParameter("Tipo")) && !isValidParameter("modalsemi")) {
					this.getSearchInventario();
				} else {
					if (modal) {
						this.processResponseSearch(true);
					} else {
						this.processResponseSearch();
					}
				}
				controlName = "AutoId";
				marca = this.getParameter("MarcaId");
				modelo = this.getParameter("Model");
				break;
			case "IdMarca":
				controlName = "IdAuto";
				marca = this.getParameter("IdMarca");
				modelo = this.getParameter("Modelo");
				break;
			case "IdMarcaFilter":
				controlName = "IdAutoFilter";
				marca = this.getParameter("IdMarcaFilter");
				modelo = this.getParameter("ModeloFilter");
				break;
			default:
				autoActual = true;
				controlName = "IdAutoActual";
				marca = this.getParameter("IdMarcaActual");
				modelo = this.getParameter("ModeloActual");
				break;
			}
		}
		String DB = "";

		// DB only reaches the modal query. For example, with InventarioUnificado on,
		// TipoInventario off and a brand database "abc", DB becomes "abcinventario". With
		// InventarioUnificado off it stays empty.
		if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
			if ("1".equals(getParametroDeSistema("Habilitar", "TipoInventario"))) {
				DB = this.getParametroDeSistema("Obtener", "NombreInventarioGrupo");
			} else {
				DB = this.getBrandDatabase() + "inventario";
			}
		}

		// TipoCatalogo "0" selects an inventory query, and any other value (null included) selects
		// the plain catalog query. In the first inventory overload modal is already false, so it
		// always gets getDataBaseInventario().
		String query = "0".equals(this.getParameter("TipoCatalogo"))
				? !"1".equals(this.getParametroDeSistema("version", "idproducto")) && !modal
						? this.sentences.getQueryAutosInventario(modal ? DB : this.getDataBaseInventario(),
								modelo, marca, this.getSessionValue("IdBaseDeDatos"))
						: this.sentences.getQueryAutosInventario(modal ? DB : this.getDataBaseInventario(),
								modelo, marca, this.getSessionValue("IdBaseDeDatos"), true, modal)
				: this.sentences.getQueryAutos(modelo, marca);
				
		String tipoClave = this.getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul");
		// && binds tighter than ||, so the second test is (valid autoActual parameter and
		// TipoCatalogo not "0") or the autoActual flag. For example, TipoCatalogo "0" with an
		// unknown RequestControlId and tipoClave "0" ends with getQueryAutos, not the inventory
		// query.
		if (("1".equals(this.getParameter("TipoCatalogo")) || getParameterBoolean("Reportes")) && ("2".equals(tipoClave) || "1".equals(tipoClave))) {
			query = getQeryAutosAtm(modelo, marca);
		} else if (this.isValidParameter("autoActual") && !"0".equals(this.getParameter("TipoCatalogo")) || autoActual) {
			query = sentences.getQueryAutos(modelo, marca);
		}
		
		this.getResponseScript().setActiveControl(controlName);
		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(modal ? this.getServerPoolName() : this.getServerSeminuevo(), query, "(SELECCIONAR)");
		this.getResponseScript().setControlValue(controlName, "");
	}
	
	private boolean isProducto(String modelo, String marca, String auto) {
		boolean ban = false;
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		if(cm.executeQuery(this.sentences.getSentenceProductoSemiNuevosNew(marca, auto, modelo, "1".equals(this.getParametroDeSistema("Habilitar","NuevoInventario")))) && cm.next()) ban = true;
		cm.close();
		return ban;
	}
}
