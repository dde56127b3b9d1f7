/*
 * Builds the HTML of one portal's configuration modal for a distributor: a contact picker, email,
 * login and signature fields, an optional call-tracking checkbox and phone select, a publication
 * phone field and a footer whose Guardar button submits to actualizarguardar.html. The fields
 * idDistribuidor, dealerDataBase and habilitarCalltracking must be set before modalAutoCosmos
 * runs, since the queries, the submit parameters and the form layout all read them. Variable parts
 * of the SQL pass through sqlLiteral or sqlIdentifier, and some database text reaches the HTML
 * through htmlText. Each lookup opens its own record object or ConnectionManager, and every
 * ConnectionManager is closed right after its rows are read.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PaquetesPublicacion;
import com.caldedex.web.common.database.sicopdb.PortalInterfazAutocosmos;

public class FormPage extends CALDEDEXCommonComponents {
	/**
	 * Unboxed to an int near the end of modalAutoCosmos: 1 adds the call-tracking checkbox and
	 * phone select to the form, any other value leaves them out, and null throws
	 * NullPointerException on unboxing.
	 */
	Integer habilitarCalltracking;
	/**
	 * Used in the WHERE clause of each distributor query and sent back as the IdDistribuidor
	 * submit parameter; while it is still "", the queries match IdDistribuidor = ''.
	 */
	String idDistribuidor = "";
	/**
	 * Name of the dealer database whose ejecutivos table supplies the contacts; it is also sent
	 * back as the getDealer submit parameter.
	 */
	String dealerDataBase = "";
	
	/**
	 * Builds the Autocosmos modal with its contact, call-tracking and package fields.
	 */
	protected HTMLDiv modalAutoCosmos(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		
		// Loads the distributor's saved portal settings, and every getValue call on
		// portalInterfazAutocosmos below reads from this one search.
		PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(
				getServerPoolName()), "sicopdbseminuevos");
		portalInterfazAutocosmos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
		
		// Every part built below ends up inside this div, with modalContent added first and
		// modalFooter after it.
		HTMLDiv contenedorModalAutoCosmos = new HTMLDiv("autocosmosModal",
				"modal modal-fixed-footer");
		
		HTMLDiv br = new HTMLDiv("", "row");
		
		HTMLDiv modalContent = new HTMLDiv("", "modal-content");
		
		modalContent.addContent("<h4 class=\"center\">Autocosmos</h4>");
		
		HTMLDiv formulario = new HTMLDiv("", "row");
		// Contenedor nombre de contacto
		HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
		contenedorContacto.addContent("<label>Nombre del contacto *</label>");
		contenedorContacto.addContent("<select id=\"IdContactoAutocosmos\">");
		
		// A saved, non-blank contact becomes a disabled, preselected option, so the select opens
		// on it; a blank or missing one gets an empty Seleccionar option instead. The executives
		// are appended after it in both cases, so a saved contact can be listed twice.
		if (portalInterfazAutocosmos.getValue("IdContacto") != null && portalInterfazAutocosmos.getValue("IdContacto").trim().length() != 0) {
			contenedorContacto.addContent("<option value='" + portalInterfazAutocosmos.getValue("IdContacto") + "' disabled selected>" + htmlText(portalInterfazAutocosmos.getValue("NombreContacto")) + "</option>");
		} else {
			contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
		}
		
		ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
		// Lists the distributor's executives ordered by full name, built as nombre, paterno and
		// materno with a space after each. sqlIdentifier quotes the database name, so dealer`x
		// becomes `dealer``x`.
		if (ejecutivos.executeQuery
				("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(dealerDataBase) + ".ejecutivos where IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' Order by nombrecontacto;")) {
			while (ejecutivos.next()) {
				contenedorContacto.addContent("<option value='" + ejecutivos.getString("IdEjecutivo") + "'>" + htmlText(ejecutivos.getString("nombrecontacto")) + "</option>");
			}
		}
		// Closed whether or not the query succeeded, so its connection is released before the next
		// ConnectionManager opens another.
		ejecutivos.close();
		
		contenedorContacto.addContent("</select>");
		
		// Contenedor correo electronico de contacto
		HTMLDiv contenedorEmail = new HTMLDiv("", "input-field col l6 m6 s12");
		contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
		HTMLInput inputEmail = new HTMLInput("ContactoEmailAutocosmos", "active validate", "type=\"email\" required");
		inputEmail.addAttribute("maxlength", "100");
		// The email is prefilled from the portal settings, while login and signature below come
		// from the distributoresInterfacesContactos record passed in by the caller.
		inputEmail.addAttribute("value", portalInterfazAutocosmos.getValue("ContactoEmail"));
		contenedorEmail.add(inputEmail);
		contenedorEmail.addContent("<label>Email del contacto *</label>");
		// contenedor de usuario
		HTMLDiv contenedorLogin = new HTMLDiv("", "input-field col l6 m6 s12");
		contenedorLogin.addContent("<i class=\"material-icons prefix\">person_pin</i>");
		HTMLInput inputLogin = new HTMLInput("Login", "active validate tooltipped",
				"type=\"email\" required");
		inputLogin.addAttribute("data-position", "bottom");
		inputLogin.addAttribute("data-delay", "50");
		inputLogin.addAttribute("data-tooltip", "Dato proporcionado por autocosmos.com");
		inputLogin.addAttribute("maxlength", "100");
		inputLogin.addAttribute("value", distribuidoresInterfacesContactos.getValue("Login"));
		contenedorLogin.add(inputLogin);
		contenedorLogin.addContent("<label>Login *</label>");
		// contenedor de signature
		HTMLDiv contenedorSignature = new HTMLDiv("", "input-field col l6 m6 s12");
		contenedorSignature.addContent("<i class=\"material-icons prefix\">verified_user</i>");
		HTMLInput inputSignature = new HTMLInput("Signature",
				"active validate tooltipped", "type=\"text\" required");
		inputSignature.addAttribute("data-position", "bottom");
		inputSignature.addAttribute("data-delay", "50");
		inputSignature.addAttribute("data-tooltip", "Dato proporcionado por autocosmos.com");
		// Signature is capped at 50 characters, while login and email allow 100.
		inputSignature.addAttribute("maxlength", "50");
		inputSignature.addAttribute("value", distribuidoresInterfacesContactos.getValue("Signature"));
		contenedorSignature.add(inputSignature);
		contenedorSignature.addContent("<label>Signature *</label>");

		// Apartado de Caltracking
		HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
		contenedorTelefoniaAsignada.add(br);


		Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()),
				"sicopbdc");

		// The checkbox starts checked only when a phone is saved, a calltracking row has that did,
		// and its activo is "1". Every other path writes the same unchecked box.
		if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null) {
			// This search also feeds the phone select below, which calls serialesRastreo.isEmpty()
			// only inside the same non-null branch, so these two blocks must stay in this order.
			serialesRastreo.search("did= '" + sqlLiteral(portalInterfazAutocosmos.getValue("TelefonoAsignado")) + "'");
			if (!serialesRastreo.isEmpty()) {
				if (serialesRastreo.getValue("activo").equals("1")) {
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
				} else {
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" class=\"filled-in\" />");
				}
			} else {
				contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" class=\"filled-in\" />");
			}
		} else {
			contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" class=\"filled-in\" />");
		}
		contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckAutocosmos\">Call Tracking</label>");
		contenedorTelefoniaAsignada.add(br);
		
		// Contenedor Que muesta el call tracking rastreo
		HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorAutocosmos", "col l4 m4 s12", "", "display:none;");
		// The container is created hidden with display:none, so it only shows once something on
		// the page changes that style.
		contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación</label>");
	
		if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null) {
			if (!serialesRastreo.isEmpty()) {
				// A matched row whose activo is neither "1" nor "0" gets an open select; "1" or
				// "0" locks the select, disabled, on the saved did. For example, activo "0" with
				// did 100 gives a disabled select preselecting 100.
				if (!(serialesRastreo.getValue("activo").equals("1")) && !(serialesRastreo.getValue("activo").equals("0"))) {
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\">");
					contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
				} else {
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\" disabled>");
					contenedorTelefonoRastreador.addContent("<option value='" + serialesRastreo.getValue("did") + "' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
					
				}
			} else {
				contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\" >");
				contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
			}
		} else {
			contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\" >");
			contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
		}

		ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
		// Unassigned numbers, those with activo=0 and an empty Iddistribuidor, are appended as
		// options in every case, even after the select was written as disabled.
		if (telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
			while (telefonosRastreador.next()) {
				contenedorTelefonoRastreador.addContent("<option value='" + telefonosRastreador.getString("did") + "'>" + telefonosRastreador.getString("did") + "</option>");
			}
		}
		telefonosRastreador.close();

		contenedorTelefonoRastreador.addContent("</select>");
		// Contenedor telefono
		HTMLDiv contenedorTelefonoContacto = new HTMLDiv("", "input-field col l5 m5 s12");
		contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
		HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoAutocosmos",
				"active validate", "type=\"tel\" required");
		inputTelefonoContacto.addStyle("height", "42px");
		inputTelefonoContacto.addAttribute("maxlength", "13");
		// The phone input accepts at most 13 characters, and soloNumerosAutocosmos runs when it
		// loses focus.
		inputTelefonoContacto.addEvent("onblur", "return soloNumerosAutocosmos()");
		inputTelefonoContacto.addAttribute("value", portalInterfazAutocosmos.getValue("TelefonoAsociado"));
		contenedorTelefonoContacto.add(inputTelefonoContacto);
		contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelAutocosmos\">Teléfono de publicación *</label>");
		// This container gets no content; it is added to the form after the phone field.
		HTMLDiv contenedorTitutloPublicacion = new HTMLDiv("", ("col l7 m7 s12"), "");
		// checkbox
		HTMLDiv contenedorCheckBoxInventarioPublicado = new HTMLDiv("", "col l5 m5 s12");
		contenedorCheckBoxInventarioPublicado.add(br);
		PaquetesPublicacion paquetesPublicacionEstandarActuales2 = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionEstandarActuales2.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Estandar' ");

		// When the distributor already has a package named Estandar for this interface, the
		// inventory checkbox is written checked, disabled and hidden, with no label. Otherwise a
		// visible, unchecked box with its label is written.
		if (!paquetesPublicacionEstandarActuales2.isEmpty()) {
			// ocultar input
			contenedorCheckBoxInventarioPublicado.addContent("<input id=\"checkBoxInventarioPublicado\" type=\"checkbox\" checked=\"checked\" disabled=\"disabled\"  class=\"filled-in\" style=\"display:none;\" />");
		} else {
			// no existen paquetes, mostrar input de checkbox
			contenedorCheckBoxInventarioPublicado.addContent("<input id=\"checkBoxInventarioPublicado\" type=\"checkbox\" class=\"filled-in\" />");
			contenedorCheckBoxInventarioPublicado.addContent("<label for=\"checkBoxInventarioPublicado\">Ya tengo inventario públicado</label>");
		
		}
		contenedorCheckBoxInventarioPublicado.add(br);

		// Publicacion Simples
		// solo titulo
		HTMLDiv contenedorTitutloPublicacionSimples = new HTMLDiv("", "col l2 m2 s12", "");
		contenedorTitutloPublicacionSimples.addContent("<p>Simples</p>");

		// Imput publicaciones simples contratadas
		HTMLDiv contenedorPublicacionesSimplesContratadas = new HTMLDiv("", "input-field col l4 m4 s12");
		contenedorPublicacionesSimplesContratadas.addContent("<i class=\"material-icons prefix\">star_border</i>");
		HTMLInput inputPublicacionesSimplesContratadas = new HTMLInput(
				"publicacionesSimplesContratadasAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesSimplesContratadas.addStyle("height", "42px");
		inputPublicacionesSimplesContratadas.addAttribute("maxlength", "10");
		inputPublicacionesSimplesContratadas.addEvent("onblur", "soloNumerospublicacionesSimplesContratadasAutocosmos()");
		PaquetesPublicacion paquetesPublicacionSimplesContratados = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionSimplesContratados.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Simple' ");
		// Contratadas shows the Simple package's cantidadTotal, or 0 when the distributor has no
		// such package. The Estandar and Destacado pairs below repeat this with their own package
		// names and the same interface id.
		if (!paquetesPublicacionSimplesContratados.isEmpty()) {
			inputPublicacionesSimplesContratadas.addAttribute("value",
					paquetesPublicacionSimplesContratados.getValue("cantidadTotal"));

		} else {
			inputPublicacionesSimplesContratadas.addAttribute("value", 0);
		}
		contenedorPublicacionesSimplesContratadas.addContent("<label>Contratadas</label>");
		contenedorPublicacionesSimplesContratadas.add(inputPublicacionesSimplesContratadas);

		// Input publicaciones simples actuales
		HTMLDiv contenedorPublicacionesSimplesActuales = new HTMLDiv("contenedorPublicacionesSimplesActuales", "input-field col l4 m4 s12", "", "display:none");
		contenedorPublicacionesSimplesActuales.addContent("<i class=\"material-icons prefix\">star_border</i>");
		HTMLInput inputPublicacionesSimplesActuales = new HTMLInput(
				"publicacionesSimplesActualesAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesSimplesActuales.addStyle("height", "42px");
		inputPublicacionesSimplesActuales.addAttribute("maxlength", "10");
		inputPublicacionesSimplesActuales.addEvent("onblur", "return soloNumerospublicacionesSimplesActualesAutocosmos()");
		PaquetesPublicacion paquetesPublicacionSimplesActuales = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionSimplesActuales.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Simple' ");
		
		contenedorPublicacionesSimplesActuales.addContent("<label>Actuales</label>");
		contenedorPublicacionesSimplesActuales.add(inputPublicacionesSimplesActuales);
		// Publicaciones Estandar
		// solo titulo
		HTMLDiv contenedorTitutloPublicacionEstandar = new HTMLDiv("", "col l2 m2 s12", "");
		contenedorTitutloPublicacionEstandar.addContent("<p>Estandar</p>");

		// Imput publicaciones estandar contratadas
		HTMLDiv contenedorPublicacionesEstandarContratadas = new HTMLDiv("", "input-field col l4 m4 s12");
		contenedorPublicacionesEstandarContratadas.addContent("<i class=\"material-icons prefix\">star_half</i>");
		HTMLInput inputPublicacionesEstandarContratadas = new HTMLInput(
				"publicacionesEstandarContratadasAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesEstandarContratadas.addStyle("height", "42px");
		inputPublicacionesEstandarContratadas.addAttribute("maxlength", "10");
		inputPublicacionesEstandarContratadas.addEvent("onblur",
				"return soloNumerospublicacionesEstandarContratadasAutocosmos()");
		PaquetesPublicacion paquetesPublicacionEstandarContratadas = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionEstandarContratadas.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Estandar' ");
		if (!paquetesPublicacionEstandarContratadas.isEmpty()) {
			inputPublicacionesEstandarContratadas.addAttribute("value", paquetesPublicacionEstandarContratadas.getValue("cantidadTotal"));
		} else {
			inputPublicacionesEstandarContratadas.addAttribute("value", 0);
		}
		contenedorPublicacionesEstandarContratadas.addContent("<label>Contratadas</label>");
		contenedorPublicacionesEstandarContratadas.add(inputPublicacionesEstandarContratadas);

		// Imput publicaciones estandar actuales
		HTMLDiv contenedorPublicacionesEstandarActuales = new HTMLDiv("contenedorPublicacionesEstandarActuales", "input-field col l4 m4 s12", "", "display:none");
		contenedorPublicacionesEstandarActuales.addContent("<i class=\"material-icons prefix\">star_half</i>");
		HTMLInput inputPublicacionesEstandarActuales = new HTMLInput("publicacionesEstandarActualesAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesEstandarActuales.addStyle("height", "42px");
		inputPublicacionesEstandarActuales.addAttribute("maxlength", "10");
		inputPublicacionesEstandarActuales.addEvent("onblur", "return soloNumerospublicacionesEstandarActualesAutocosmos()");
		PaquetesPublicacion paquetesPublicacionEstandarActuales = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionEstandarActuales.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Estandar' ");

		contenedorPublicacionesEstandarActuales.addContent("<label>Actuales</label>");
		contenedorPublicacionesEstandarActuales.add(inputPublicacionesEstandarActuales);

		// Publicaciones Destacadas
		// solo titulo
		HTMLDiv contenedorTitutloPublicacionDestacados = new HTMLDiv("", "col l2 m2 s12", "");
		contenedorTitutloPublicacionDestacados.addContent("<p>Destacados</p>");

		// Imput publicaciones destacadas contratadas
		HTMLDiv contenedorPublicacionesDestacadasContratadas = new HTMLDiv("", "input-field col l4 m4 s12");
		contenedorPublicacionesDestacadasContratadas.addContent("<i class=\"material-icons prefix\">star</i>");
		HTMLInput inputPublicacionesDestacadasContratadas = new HTMLInput(
				"publicacionesDestacadasContratadasAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesDestacadasContratadas.addStyle("height", "42px");
		inputPublicacionesDestacadasContratadas.addAttribute("maxlength", "10");
		inputPublicacionesDestacadasContratadas.addEvent("onblur",
				"return soloNumerospublicacionesDestacadasContratadasAutocosmos()");
		PaquetesPublicacion paquetesPublicacionDestacadosContratados = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionDestacadosContratados.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Destacado' ");
		if (!paquetesPublicacionDestacadosContratados.isEmpty()) {
			inputPublicacionesDestacadasContratadas.addAttribute("value",
					paquetesPublicacionDestacadosContratados.getValue("cantidadTotal"));
		} else {
			inputPublicacionesDestacadasContratadas.addAttribute("value", 0);
		}
		contenedorPublicacionesDestacadasContratadas.addContent("<label>Contratadas</label>");
		contenedorPublicacionesDestacadasContratadas.add(inputPublicacionesDestacadasContratadas);

		// imput publicaciones Destacadas actuales
		HTMLDiv contenedorPublicacionesDestacadasActuales = new HTMLDiv("contenedorPublicacionesDestacadasActuales", "input-field col l4 m4 s12", "", "display:none");
		contenedorPublicacionesDestacadasActuales.addContent("<i class=\"material-icons prefix\">star</i>");
		HTMLInput inputPublicacionesDestacadasActuales = new HTMLInput(
				"publicacionesDestacadasActualesAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesDestacadasActuales.addStyle("height", "42px");
		inputPublicacionesDestacadasActuales.addAttribute("maxlength", "10");
		inputPublicacionesDestacadasActuales.addEvent("onblur",
				"return soloNumerospublicacionesDestacadasActualesAutocosmos()");
		PaquetesPublicacion paquetesPublicacionDestacadosActuales = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionDestacadosActuales.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Destacado' ");
		contenedorPublicacionesDestacadasActuales.addContent("<label>Actuales</label>");
		contenedorPublicacionesDestacadasActuales.add(inputPublicacionesDestacadasActuales);

		// Junta y Estructura del contenido del modal
		HTMLDiv modalFooter = new HTMLDiv("", "modal-footer");
		// Cancelar only carries the modal-close class and submits nothing, while Guardar is wired
		// to submit below.
		HTMLButton botonCancelar = new HTMLButton("cancelarAutocosmos", "modal-action modal-close btn waves-effect waves-light red left", "", "", "", "Cancelar");

		HTMLButton botonAceptar = new HTMLButton("", "modal-action btn waves-effect waves-light blue right", "", "", "", "Guardar");

		modalFooter.add(botonCancelar);

		// BotonModal carries clicautocosmos, the value that tells this modal's submit apart from
		// the others sent to the same actualizarguardar.html URL.
		modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
				.addParameter("BotonModal", "clicautocosmos")
				.addParameter("IdDistribuidor", idDistribuidor)
				.addParameter("getDealer",dealerDataBase));

		// Only the containers added from here on reach the modal: contact, email, login and
		// signature, then the call-tracking pair when enabled, then the phone and the empty title
		// column.
		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(contenedorLogin);
		formulario.add(contenedorSignature);

		formulario.add(br);
		if (habilitarCalltracking==1) {
			formulario.add(contenedorTelefoniaAsignada);

			formulario.add(contenedorTelefonoRastreador);
		}
		formulario.add(contenedorTelefonoContacto);
		formulario.add(br);
		formulario.add(contenedorTitutloPublicacion);
		formulario.add(br);
		
		modalContent.add(formulario);

		contenedorModalAutoCosmos.add(modalContent);
		contenedorModalAutoCosmos.add(modalFooter);

		return contenedorModalAutoCosmos;
	}

	/**
	 * Escapes a value for use inside a single-quoted SQL string literal.
	 */
	private static String sqlLiteral(String value) {
		// Null passes through as null, which string concatenation then prints as null, so a query
		// would read IdDistribuidor = 'null'.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes, so a\b becomes a\\b and O'Neil becomes O''Neil.
		// That keeps the value from closing the quoted literal early.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Quotes a schema name for use as an SQL identifier.
	 */
	private static String sqlIdentifier(String name) {
		// String.valueOf turns null into the text null, giving `null`. Inner backticks are
		// doubled, so a`b becomes `a``b`.
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}

	/**
	 * Escapes a value for use as HTML text.
	 */
	private static String htmlText(String value) {
		// Null returns null, which concatenation then prints as the text null.
		if (value == null) {
			return null;
		}
		// & is replaced first so the entities added by the later replacements are not escaped
		// again. For example, <b> becomes &lt;b&gt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
