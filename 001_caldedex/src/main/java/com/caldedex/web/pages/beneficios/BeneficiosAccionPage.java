/*
 * Handles the benefits screen's requests by branching on the TipoProceso parameter: it searches
 * seeded promotions, registers a client and applies a benefit, clears the search form, or shows
 * cars of interest. The search and apply paths follow the same steps. They read middleware
 * settings with getParametroDeSistema, look up the distributor's IdMiddleware in sicopbdc, get a
 * token from ApiConnectionToken, and then call a promotions endpoint. A benefit is applied only
 * after getAddCliente has found, reused or inserted a prospect and made sure it has a
 * business-type row. All output goes back through getResponseScript as control values, container
 * content or messages.
 */
package com.caldedex.web.pages.beneficios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.seekop.mw.common.ApiPromocionesSembrado;
import com.seekop.mw.connections.ApiConnPromocionesEjercer;
import com.seekop.mw.connections.ApiConnPromocionesSembradoBuscar;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeneficiosAccionPage extends CALDEDEXCommonResponse {

	/**
	 * All the work happens in the constructor. If TipoProceso is absent or matches none of the
	 * four cases, no response script action is produced.
	 */
	public BeneficiosAccionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		if (null != getParameter("TipoProceso")) {
			switch (getParameter("TipoProceso")) {

			case "BUSCARBENEFICIO":
				getSearchBeneficios();
				break;
			case "APLICARBENEFICIO":
				getAddCliente();
				break;
			case "BORRARBUSQUEDA":
				getLimpiarBusqueda();
				break;
			case "CONSULTARAUTOINTERES":
				getConsultarAutoInteres();
				break;
			}
		}

	}

	// Escapa un valor para usarlo dentro de una literal de texto SQL
	private static String escapeSqlLiteral(String value) {
		// Backslashes are doubled before quotes are doubled, so the input a\' becomes a\\''. Null
		// is returned as null, and string concatenation then writes it as the text null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	// Se consultan los autos de interes
	private void getConsultarAutoInteres() {
		// Puts the HTML built by getAutosVisitados into the container named by the
		// ResponseContainerId parameter.
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getAutosVisitados().getContent());
	}

	// ###########################################################################################
	// ###################################### BUSQUEDA #######################################
	// ###########################################################################################

	// Se limpia los controles de busqueda
	private void getLimpiarBusqueda() {
		getResponseScript().setControlValue("NombreSearch", "");
		getResponseScript().setControlValue("SegundoNombreSearch", "");
		getResponseScript().setControlValue("PaternoSearch", "");
		getResponseScript().setControlValue("MaternoSearch", "");
		getResponseScript().setControlValue("TelefonoSearch", "");
		getResponseScript().setControlValue("eMailSearch", "");
		getResponseScript().setControlValue("DominioSearch", "");
		getResponseScript().setControlValue("ContratoSearch", "");

		// After the eight search inputs are reset, this empties the results container that
		// getSearchBeneficios fills.
		getResponseScript().cleanContainer("BeneficioContiner");

	}

	// ###########################################################################################
	// ###################################### APLICAR BENEFICIO #######################################
	// ###########################################################################################

	// Se aplica el beneficio al prospecto mediante la API
	private void getAplicarBeneficio(String idProspecto) {

		try {

			// The Token setting is the endpoint URL that ApiConnectionToken is built with.
			String url = getParametroDeSistema("ApiMiddleware", "Token");

			DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
			// The IdMiddleware of the session's distributor is sent to the token service together
			// with the global key and secret.
			middleware.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");

			String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
			String ApiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
			String idDistribuidor = middleware.getValue("IdMiddleware");

			ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, ApiSecret, idDistribuidor, url);

			String token = connectionApi.getToken();

			String urlPEjercer = getParametroDeSistema("ApiMiddleware", "PromosEquityEjercer");

			// The lead and campaign come from request parameters, not from the idProspecto passed
			// into this method.
			ApiConnPromocionesEjercer promocionesEJercer = new ApiConnPromocionesEjercer(token, getParameter("IdLead"),
					getParameter("IdCampana"), urlPEjercer);

			// Success is checked against the string "true". Any other value, null included, goes
			// to the error branch, which shows the API's own message.
			if ("true".equals(promocionesEJercer.getSuccess())) {
				// The XML request is generated only when the proposed price is positive. A price
				// of zero or less skips it.
				if (getParameterInteger("PrecioPropuestoCliente") > 0) {
					generateXMLresponseSolicitud(idProspecto);
				}

				// The modal dialog is hidden only on success. Errors and exceptions leave it open.
				getResponseScript().hideModalDialog();
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Beneficios");
				getResponseScript().addInfo("Se aplico correctamente el beneficio.");
				getResponseScript().showMessage();
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Beneficios");
				getResponseScript().addError(promocionesEJercer.getMessage());
				getResponseScript().showMessage();
			}

		} catch (Exception ex) {
			// Any exception from the token call or the API call is printed and shown to the user
			// as a generic error.
			ex.printStackTrace();
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Beneficios");
			getResponseScript().addError("Error al procesar la peticion.");
			getResponseScript().showMessage();
		}

	}

	// ###########################################################################################
	// ###################################### ADD ALTA #######################################
	// ###########################################################################################

	// Se abra el cliente para operaciones de los beneficios
	private void getAddCliente() {

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
		prospectos.setReferenceDatabase(getBrandDatabase());
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),
				getDealerDatabase());
		tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

		// Use 226 when the session enables digital and MarcarLead is "1", otherwise 225. The value
		// picks the first-contact type and is also passed to the generic follow-up.
		int uso = getSessionBoolean("HabilitarDigital")
				&& "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ? 226 : 225;
		boolean insertProspecto;

		prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

		// An existing prospect with the requested id is reused. Here insertProspecto means a
		// prospect row is available, not that an insert happened.
		if (!prospectos.isEmpty()) {
			insertProspecto = true;
		} else {
			// When the id is not found, buscarDuplicados decides whether a matching client exists.
			// If one does, its id from getIdClienteDuplicado is loaded instead of inserting a new
			// row.
			if (buscarDuplicados()) {
				prospectos.search("IdProspecto='" + getIdClienteDuplicado() + "'");
				insertProspecto = true;
			} else {
				prospectos.addRow();
				initProspectosInsert(prospectos, true);

				// Prepares the IdProspecto key column for the insert before the remaining values
				// are set.
				prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));
				prospectos.setValue("Registro", getFechaProgramada(true));
				TipoDePrimerContacto contacto = new TipoDePrimerContacto(
						getDatasource(dataBaseConfiguration("pool", false)),
						dataBaseConfiguration("marca", false));
				// The filter appends the text from getMarcaProspecto right after the Uso value, so
				// the type found depends on both.
				contacto.search("Uso=" + uso + getMarcaProspecto());
				if (!contacto.isEmpty()) {
					prospectos.setValue("IdTipoPrimerContacto", contacto.getValue("IdTipoPrimerContacto"));
				} else {
					// When no first-contact type matches, the ten-zero id is stored.
					prospectos.setValue("IdTipoPrimerContacto", "0000000000");
				}
				prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Prospectos", "IdTipoDeCierre"));
				prospectos.setValue("IdStatus", getParametroDeSistema("Prospectos", "IdStatus"));

				// The result of the insert decides whether the rest of the flow runs.
				insertProspecto = prospectos.insert();
			}
		}

		if (insertProspecto) {

			// Writes the prospect id back to the page so that later requests refer to the same
			// prospect.
			getResponseScript().setControlValue("IdProspecto", prospectos.getValue("IdProspecto"));

			tipoNegocio.addRow();
			tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
			// The business type comes from the request when it is valid. Otherwise the system's
			// Venta setting is used.
			tipoNegocio.setValue("IdTipoNegocio",
					isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio")
							: getParametroDeSistema("TipoNegocio", "Venta"));
			tipoNegocio.setValue("Registro", getFechaProgramada(true));
			tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
			tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
			tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
			tipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
			// For new receptions, IdTipoPrimerContacto 1 maps to the Sala setting and any other
			// value maps to Telefonico.
			if (getParameterBoolean("recepcionNew"))
				tipoNegocio.setValue("IdTipoPrimerContacto",
						getParameterInteger("IdTipoPrimerContacto") == 1 ? getParametroDeSistema("Recepcion", "Sala")
								: getParametroDeSistema("Recepcion", "Telefonico"));
			else
				tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));

			if (prospectos.isValid("IdAuto")) {
				// The first three characters of IdAuto are stored as the brand. For example, an
				// IdAuto of ABC123 gives IdMarca ABC.
				tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
			}

			tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
			tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
			tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
			tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));

			if (getParameterBoolean("recepcionNew")) {
				tipoNegocio.setValue("Visitas", "1");
			}

			// The mobile origin 1 wins over profile 20. Any other case leaves Origen unset.
			if ("1".equals(getIsMobile())) {
				tipoNegocio.setValue("Origen", 1);
			} else if ("20".equals(getSessionValue("IdPerfil"))) {
				tipoNegocio.setValue("Origen", 20);
			}

			ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
					getDatasource(getServerPoolName()), getDealerDatabase());
			// Checks only the newest business-type row by Registro. If one exists, the prepared
			// tipoNegocio row is not inserted and no generic follow-up is added.
			prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "'",
					" Registro Desc Limit 1");

			boolean insertProspectoTipoNegocio;
			if (!prospectoTipoNegocio.isEmpty()) {
				insertProspectoTipoNegocio = true;
			} else {

				// Lead is copied from the prospect only when a new business-type row is inserted.
				tipoNegocio.setValue("Lead", prospectos.getValue("Lead"));

				tipoNegocio.initColumn(CommonConstants.TransactionType.Insert, tipoNegocio, tipoNegocio.getColumn("IdProceso"));

				insertProspectoTipoNegocio = tipoNegocio.insert();

				// Insertamos el seguimiento generico
				getInsertSeguimientoGenerico(prospectos, getCurrentSQLDateTime(), "", uso);
			}

			if (insertProspectoTipoNegocio) {
				// The benefit is applied only once both the prospect and its business type exist.
				getAplicarBeneficio(prospectos.getValue("IdProspecto"));
			} else {

				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Registro de cliente");
				getResponseScript().addError("Error al generar la peticion");
				getResponseScript().showMessage();

			}

		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Registro de cliente");
			getResponseScript().addError("Error al generar la peticion");
			getResponseScript().showMessage();

		}

	}

	// Parametros para consulta de la API para autos sembrados
	private void getSearchBeneficios() {

		// A search is accepted with Nombre and Paterno plus either the full email (user and
		// domain) or the phone, or with Contrato alone. For example, Nombre, Paterno and an email
		// user with no domain and no phone is rejected.
		if ((isValidParameter("NombreSearch") && isValidParameter("PaternoSearch")
				&& ((isValidParameter("eMailSearch") && isValidParameter("DominioSearch")
						|| isValidParameter("TelefonoSearch"))))
				|| isValidParameter("ContratoSearch")) {

			// Determinamos si es valido el eMail solo si un encuestado lo está
			// ingresando
			boolean valideMail = (!isValidParameter("eMailSearch") && !isValidParameter("DominioSearch") ? true
					: getValideMail((getParameter("eMailSearch") + "@" + getParameter("DominioSearch")).toLowerCase()));
			if (valideMail) {

				// Buscamos el dominio si fue seleccionado
				String eMail = isValidParameter("eMailSearch") && isValidParameter("DominioSearch")
						? getParameter("eMailSearch") + "@" + getParameter("DominioSearch") : "";

				String url = getParametroDeSistema("ApiMiddleware", "Token");

				DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"),
						"sicopbdc");
				middleware.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");

				String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
				String ApiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
				String idDistribuidor = middleware.getValue("IdMiddleware");
				System.out.println("idDistribuidor:" + idDistribuidor);
				System.out.println("url:" + url);

				ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, ApiSecret, idDistribuidor, url);

				String token = connectionApi.getToken();

				String urlApiPSB = getParametroDeSistema("ApiMiddleware", "PromosEquitySearch");

				// Empty strings fill the positional filters this screen does not use.
				ApiConnPromocionesSembradoBuscar promocionesSembradoBuscar = new ApiConnPromocionesSembradoBuscar(
						token, "", "", "", "", getParameter("NombreSearch"), getParameter("SegundoNombreSearch"),
						getParameter("PaternoSearch"), getParameter("MaternoSearch"), getParameter("TelefonoSearch"),
						eMail, "", "", getParameter("ContratoSearch"), urlApiPSB);

				Layout layout = new Layout("bordes");

				// A null list shows the no-records label. An empty but non-null list leaves the
				// layout with no rows.
				if (null != promocionesSembradoBuscar.getPromocionesSembrado()) {

					for (ApiPromocionesSembrado promocionesSembrado : promocionesSembradoBuscar
							.getPromocionesSembrado()) {
						layout.addRow();
						layout.addCol();
						// The same token is passed to every card that getCardBeneficios builds.
						layout.add(getCardBeneficios(token, promocionesSembrado));
					}
				} else {
					layout.addRow();
					layout.addCol();
					layout.add(new HTMLLabel(null, null, null,
							"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",
							null, "No se encontraron registros"));
					layout.addCol("100%");

				}

				getResponseScript().setContainerContent("BeneficioContiner", layout.getContent());

			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Beneficios");
				getResponseScript().addError("Favor de validar eMail.");
				getResponseScript().showMessage();
			}

		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Beneficios");
			getResponseScript().addError(
					"Favor de ingresar los campos Nombre, Apellido Paterno y (Tel\u00e9fono o Email completo) o solo el # de Contrato");
			getResponseScript().showMessage();
		}

	}
}
