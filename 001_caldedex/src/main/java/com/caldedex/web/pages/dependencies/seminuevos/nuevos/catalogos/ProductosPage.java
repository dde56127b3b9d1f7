/*
 * Fills the product dropdown from the chosen model, brand and car. Before building its query it
 * sends an XML read request for the same selection to the service at the SERVICIOSXML/URL system
 * parameter. The SQL then comes from the inventory queries, the seminuevos product sentences or
 * the ATM query, and is loaded into the target control as in AutosPage.
 */
package com.caldedex.web.pages.dependencies.seminuevos.nuevos.catalogos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import notificacionxml.NotificacionXML;

import com.caldedex.web.common.xml.constants.OperatorTypeConstants;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;

public class ProductosPage extends CALDEDEXCommonCodeUnified {

	public ProductosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String controlName = "", modelo = "", marca = "", auto = "";
		boolean modal = false;
		boolean autoActual = false;
		if (this.isValidParameter("modalsemi") && "1".equals(this.getParameter("modalsemi"))) {
			modal = true;
		}
		if (null == this.getParameter("RequestControlId")) {
			controlName = "IdProductoActual";
			modelo = this.getParameter("ModeloActual");
			marca = this.getParameter("IdMarcaActual");
			auto = this.getParameter("IdAutoActual");
		} else {
			switch (this.getParameter("RequestControlId")) {
			case "IdAutoActualFilters":
				controlName = "IdProductoActualFilters";
				modelo = this.getParameter("ModeloActualFilters");
				marca = this.getParameter("IdMarcaActualFilters");
				auto = this.getParameter("IdAutoActualFilters");
				break;
			case "AutoId":
				if (this.isValidParameter("Tipo") && !"Facturacion".equals(this.getParameter("Tipo")) && !isValidParameter("modalsemi")) {
					this.getSearchInventario();
				} else {
					if (modal) {
						this.processResponseSearch(true);
					} else {
						this.processResponseSearch();	
					}
					
				}
				controlName = "ProductoId";
				modelo = this.getParameter("Model");
				marca = this.getParameter("MarcaId");
				auto = this.getParameter("AutoId");
				break;
			case "IdAuto":
				controlName = "IdProducto";
				modelo = this.getParameter("Modelo");
				marca = this.getParameter("IdMarca");
				auto = this.getParameter("IdAuto");
				break;
			case "IdAutoFilter":
				controlName = "IdProductoFilter";
				modelo = this.getParameter("ModeloFilter");
				marca = this.getParameter("IdMarcaFilter");
				auto = this.getParameter("IdAutoFilter");
				break;
			default:
				autoActual = true;
				controlName = "IdProductoActual";
				modelo = this.getParameter("ModeloActual");
				marca = this.getParameter("IdMarcaActual");
				auto = this.getParameter("IdAutoActual");
				break;
			}
		}
		
		
		// Runs on every request, whatever the branch above, and before the SQL is built. Its
		// argument order (modelo, marca, auto) differs from getQueryProductos (marca, auto,
		// modelo).
		this.getSearchProductos(modelo, marca, auto);
		String DB = "";

		if ("1".equals(this.getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
			if ("1".equals(this.getParametroDeSistema("Habilitar", "TipoInventario"))) {
				DB = this.getParametroDeSistema("Obtener", "NombreInventarioGrupo");
			} else {
				DB = this.getBrandDatabase() + "inventario";
			}
		}
		// Modal mode always takes the inventory branch, even when TipoCatalogo is not "0". Outside
		// it, getQueryProductos returning 0 selects getSentenceProductoSemiNuevos with true, and
		// any other result selects the NewCatalogos sentence with the NuevoInventario flag. For
		// example, TipoCatalogo "1", not modal, result 3 gives
		// getSentenceProductoSemiNuevosNewCatalogos.
		String query =  !"0".equals(this.getParameter("TipoCatalogo")) && !modal ?  0 == this.getQueryProductos(marca, auto, modelo)
				? this.sentences.getSentenceProductoSemiNuevos(marca, auto, modelo, true)
				: this.sentences.getSentenceProductoSemiNuevosNewCatalogos(marca, auto, modelo,
						"1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario")))
				: !"1".equals(this.getParametroDeSistema("version", "idproducto")) && !modal
						? this.sentences.getQueryProductosInvenatrio(modal ? DB : this.getDataBaseInventario(),
								modelo, marca, auto, this.getSessionValue("IdBaseDeDatos"))
						: this.sentences.getQueryProductosInvenatrio(modal ? DB : this.getDataBaseInventario(),
								modelo, marca, auto, this.getSessionValue("IdBaseDeDatos"), true,
								modal);
				String tipoClave = this.getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul");
		// Reportes or TipoCatalogo "1" with tipoClave "1" or "2" wins with the ATM query.
		// Otherwise an unrecognized RequestControlId, or a valid autoActual parameter with
		// TipoCatalogo not "0", re-derives the catalog sentence and calls getQueryProductos a
		// second time.
		if (("1".equals(this.getParameter("TipoCatalogo")) || getParameterBoolean("Reportes")) && ("2".equals(tipoClave) || "1".equals(tipoClave))) {
			query = getQueryProductosAtm(modelo, marca, auto);
		} else if (this.isValidParameter("autoActual") && !"0".equals(this.getParameter("TipoCatalogo")) || autoActual) {
			query = 0 == this.getQueryProductos(marca, auto, modelo)
					? this.sentences.getSentenceProductoSemiNuevos(marca, auto, modelo, true)
					: this.sentences.getSentenceProductoSemiNuevosNewCatalogos(marca, auto, modelo,
							"1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario")));
		}
		
		this.getResponseScript().setActiveControl(controlName);
		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(modal ? this.getServerPoolName() : this.getServerSeminuevo(), query,
				"(SELECCIONAR)");
		this.getResponseScript().setControlValue(controlName, "");

	}
	/**
	 * Builds a one-row filter table named ProductosAux and sends it to the pool server. The
	 * credentials come from the session (distributor, brand, user, e-mail), with getMD5Code as the
	 * password.
	 */
	private void getSearchProductos(String modelo, String marca, String auto) {
		NotificacionXML notificacionXML = new NotificacionXML();
		XMLService service = new XMLService();
		XMLServiceTable table = service.addTable("ProductosAux");		
		service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
		service.setIdInterface("MX00000001");
		service.setIdMarca(getSessionValue("IdMarca"));
		service.setPassword(getMD5Code());
		service.setPoolname(getServerPoolName());
		service.setRegistryId(getSessionValue("IdUsuario"));
		service.seteMail(getSessionValue("eMail"));
		
			table.addRow();
			table.addFilter("HabilitarSeminuevos", "1");
			// The distributor filter is added only when the session flag HabilitarSeminuevos is
			// off, and its value comes from the request's IdDistribuidor, not the session's.
			if(!getSessionBoolean("HabilitarSeminuevos")) table.addFilter("IdDistribuidorSeminuevos", OperatorTypeConstants.OperatorType.Equal,getParameter("IdDistribuidor"));
			table.addFilter("Modelo", OperatorTypeConstants.OperatorType.Equal, modelo);
			table.addFilter("IdMarca", OperatorTypeConstants.OperatorType.Equal, marca);
			table.addFilter("IdAuto", OperatorTypeConstants.OperatorType.Equal, auto);
			// Any TipoCatalogo other than "0", including a missing one, sends "catalogo".
			table.addFilter("TipoCatalogo", OperatorTypeConstants.OperatorType.Equal, "0".equals(this.getParameter("TipoCatalogo"))? "inventario" : "catalogo");
			notificacionXML.generateXMLresponseNotificacion(service, table, this.getParametroDeSistema("SERVICIOSXML", "URL"), "read");

	}

}
