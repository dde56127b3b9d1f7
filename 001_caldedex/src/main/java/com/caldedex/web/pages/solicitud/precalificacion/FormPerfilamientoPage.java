/*
 * Builds the pre-qualification ("pre-calificación") form that a prospect opens through a tokenized
 * link, along with the two message screens that can replace it. The constructor first resolves the
 * token from the T or k request parameter. That call signs in the token's user and records the
 * distributor id. The distributor id then yields the dealer name, pool and brand, which every
 * later query uses. The page object then calls one of three render methods: initForm for the
 * editable form, initFormFinalizada after submission, or initFormSinToken when the token is
 * rejected. The form helpers read their options and their field configuration from the pool chosen
 * in the constructor.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.ServiceManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.dialogs.ModalDialog;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonSentences;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPerfilamientoPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Static page settings handed to the superclass constructor and to initForm; appFocusControl
	 * names the control given initial focus.
	 */
	protected static final String appImage = "actions/logo.png";
	protected static final String appTitle = "Pre-calificacion";
	/**
	 * Instance field, not a constant: initForm passes it and it is sent back as the appName
	 * parameter of the submit URL.
	 */
	protected String appName = "Seguimientos";
	protected static final String appURL = "solicitud/precalificacion";
	protected static final String appListTitle = "Pre-calificacion";
	/**
	 * Passed to the superclass as the focus control id, even though no control with this id is
	 * created by this class.
	 */
	protected static final String appFocusControl = "IdNotificacion";

	/**
	 * Connection context filled by the constructor from the token's distributor; while it stays
	 * empty, getConfiguracionAplicacion skips the database and returns label-based defaults.
	 */
	private String PoolServer = "";
	private String BrandName = "";
	private String DealerName = "";
	private String IdDistribuidor = "";
	private String Folio = "";

	/**
	 * Catalog-query builder built once in the constructor from session values that verifyToken has
	 * just loaded.
	 */
	private final CALDEDEXCommonSentences commonSentences;

	/**
	 * The order of steps matters: verifyToken must run before the distributor block and before
	 * commonSentences, because it fills IdDistribuidor and the session values both of them read.
	 */
	public FormPerfilamientoPage(HttpServletRequest peticion, HttpServletResponse respuesta) {
		super(peticion, respuesta, appImage, appTitle, appFocusControl);

		// With T present, its result is stored even when it is null; the k path keeps the previous
		// Folio ("") when verification returns null.
		if (isValidParameter("T")) {
			setFolio(verifyToken("Token", getParameter("T")));
		}else {
			String folio = verifyToken("Token", getParameter("k"));
			if(null!=folio) {
				setFolio(folio);
			}
		}
		// Client-side infrastructure (AJAX, application script, common scripts and the two dialog
		// containers) shared by all three render methods.
		add(new AJAXRequest(false));
		add(new Application());
		add(new CommonScripts(getSystemImage("")));
		add(new MessageDialog("MessageDialog"));
		add(new ModalDialog("ModalDialog"));

		// Con base al distribuidor se crean los componentes para obtener su configuracion

		if (!IdDistribuidor.isEmpty()) {
			// The dealer database name resolves the pool name, and the brand comes directly from
			// the distributor id. All three stay empty strings if no token row supplied a
			// distributor.
			setDealerName(getBaseDeDatos(IdDistribuidor));
			setPoolServer(getPoolName(getDealerName()));
			setBrandName(getMarca(IdDistribuidor));
		}
		
		// Reads Marca, BaseDeDatos, the multibrand and used-vehicle flags and IdBaseDeDatos from
		// the session that verifyToken populated; the later select queries depend on these values.
		commonSentences = new CALDEDEXCommonSentences(getSessionValue("Marca"),getSessionValue("BaseDeDatos"),getSessionBoolean("HabilitarMultimarca"),getSessionValue("IdBaseDeDatos"),getSessionBoolean("HabilitarSeminuevos"),getCorporateCatalogsSeminuevos(),"");

		// Jquery
		addScriptReference(getScript("jquery.js"));
		// Materialize
		addScriptReference(getScript("materialize.min.js"));
		// jQuery is loaded before the Materialize script and the page-specific script.
		addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
		// Design
		addLink(getStyle("Iconsmaterialize.css"));
		// Materialize styles that the filled-in checkboxes and radios, the input-field wrappers
		// and the textarea classes depend on.
		addLink(getStyle("materialize.min.css"));
		// Font Awesome icons and, on the next line, the SweetAlert script, both loaded from public
		// CDNs.
		addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
		addScriptReference("https://unpkg.com/sweetalert/dist/sweetalert.min.js");
		// Renderiza para Moviles
		document.getHead()
				.add(new HTMLMeta(null, null,
						"  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
	}

	/**
	 * Muestra el mensaje de token invalido
	 * 
	 * @param prospectos
	 */
	public void initFormSinToken(Prospectos prospectos) {
		// Renders a static red "Invalido" notice under a Token heading; no data from the prospect
		// is shown.
		initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);

		// The id DivMaestroMensajeFinal matches the one used by initFormFinalizada, so both
		// message screens share the same container id.
		HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");

		// The status word and the Materialize color prefix are joined into the class "red-text" in
		// the markup below.
		String PropuestaAcepDecli = "Invalido";
		String colorAceptDecli = "red";

		// The markup is a raw HTML string, so the closing tags here are emitted exactly as
		// written.
		divmaestromensaje.addContent("\n" + "       <div class='" + "#fafafa grey lighten-5"
				+ " black-text z-depth-4 col s12 m12 l12'>\n" + "         <h4 class=\"\"><center>Token"
				+ " </br> <h7 class=\"" + colorAceptDecli + "-text\">" + PropuestaAcepDecli
				+ "</h7></center></h4>\n" + "    </div>\n" + "     </div>\n" + "       <div class='row'>\n"
				+ "         <div class='row'>\n" + "         <div class='input-field col s12 m12 l12'>\n"
				+ "          <h1 class='center'>Favor de Verificar token</<h1>\n" + "          </div>\n"
				+ "         <div class='input-field col s12 m12 l12'>\n" + "        </div>\n" + "      </div>    \n"
				+ "  </div> ");
		// Added through super.add, which places the message directly in the page body with no
		// Layout wrapper.
		super.add(divmaestromensaje);
	}

	/**
	 * Muestra el mensaje de pre-perfilamiento enviado
	 * 
	 * @param prospectos
	 * @param perfilamiento
	 */
	public void initFormFinalizada(Prospectos prospectos, ProspectosPerfilamiento perfilamiento) {
		// Thank-you screen shown after the profile has been submitted; it needs the pool and
		// dealer resolved by the constructor.
		initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);
		// Loads the executive who owns the prospect (IdPropietario) from the dealer database, so
		// that the name can be put into the contact text.
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getPoolServer()), getDealerName());
		// The owner id is quote-escaped before it is placed in the filter string.
		ejecutivos.search("IdEjecutivo='"+escapeSql(prospectos.getValue("IdPropietario"))+"'");
		HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");

		// The value "green" becomes the class "green-text" on the status heading.
		String PropuestaAcepDecli = "ENVIADO";
		String colorAceptDecli = "green";

		// Puts the prospect's Nombre into the greeting. It also reads the system parameter
		// Solicitud/Contacto and swaps its [Ejecutivo.NombreCompleto] placeholder for the
		// executive's full name; for example, "Le contactará [Ejecutivo.NombreCompleto]" becomes
		// "Le contactará Ana Ruiz".
		divmaestromensaje.addContent("\n" + "       <div class='" + "#fafafa grey lighten-5"
				+ " black-text z-depth-4 col s12 m12 l12'>\n" + "         <h4 class=\"\"><center>Pre-perfilamiento"
				+ " </br> financiero </br> <h7 class=\"" + colorAceptDecli + "-text\">" + PropuestaAcepDecli
				+ "</h7></center></h4>\n" + "    </div>\n" + "     </div>\n" + "       <div class='row'>\n"
				+ "         <div class='row'>\n" + "         <div class='input-field col s12 m12 l12'>\n"
				+ "          <h1 class='center'>GRACIAS "+prospectos.getValue("Nombre")+"</<h1>\n" + "          </div>\n"
				+ "         <div class='input-field col s12 m12 l12'>\n" + 
				"          <center> <h4> "+getParametroDeSistema(getPoolServer(), getDealerName(), getBrandName(), "Solicitud", "Contacto").replace("[Ejecutivo.NombreCompleto]", ejecutivos.getNombreCompleto())+
				" </h4></center>\n" + 
				"        </div>\n" + 
				"      </div>    \n" + 
				"  </div> ");
		super.add(divmaestromensaje);
	}

	/**
	 * renderiza el formulario
	 * 
	 * @param prospectos
	 * @param perfilamiento
	 */
	public void initForm(Prospectos prospectos, ProspectosPerfilamiento perfilamiento) {
		// Builds the editable form in a fixed section order (vehicle, credit bureau interview,
		// other data), then a blank separator and a fixed footer holding the submit button.
		initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);
		// A single Layout collects every section; each helper appends rows and columns to it in
		// order.
		Layout layout = new Layout();
		getDatosAutoInteres(layout, perfilamiento);
		getEntrevistaBuro(layout, perfilamiento);
		getOtrosDatos(layout, perfilamiento);
		//Separador
		layout.addRow();
		// A white bar with an empty label, placed so that the last fields are not hidden behind
		// the fixed footer.
		layout.addCol();
		HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "",
				"background-color: white; height: 30px; color: black; text-align: right;");
		separador.add(new HTMLLabel(null, null, null, "color: black; font-size:30px; padding: 1px 1px 1px 1px; font-weight: bold;", null,""));
		layout.add(separador);
		// The footer is fixed to the bottom of the viewport at 56px high, so the Enviar button
		// stays visible while the form scrolls.
		HTMLDiv modalFooter = new HTMLDiv("", "footer", null,
				"position: fixed; left: 0; bottom: 0; border-radius:0 0 2px 2px;background-color:#fafafa;padding:4px 6px;height:56px;width:100%; border-top: 1px solid rgba(0,0,0,0.1); border-top-width: 1px; border-top-style: solid; border-top-color: rgba(0, 0, 0, 0.1);");
		// No form element wraps the inputs; submitting relies on the button's onclick handler
		// built below.
		HTMLButton botonAceptar = new HTMLButton("ButtonGuardar", "btn waves-effect waves-light green right", "", "", "",
				"Enviar");

		// The submit target carries the context the process page needs: brand, pool and dealer;
		// the prospect, follow-up and folio ids taken from the saved profile; and the fixed codes
		// TipoProceso=GPFP, Tipo=2 and Status=2. Token repeats whichever parameter the constructor
		// verified, because the same isValidParameter("T") test picks T over k.
		String url = "multi/seguimiento/accion/process.html?TipoProceso=GPFP&brand=" + getBrandName() + "&pool="
				+ getPoolServer() + "&dealer=" + getDealerName() + "&Tipo=2&IdProspecto="
				+ perfilamiento.getValue("IdProspecto") + "&Status=2&IdSeguimiento="
				+ perfilamiento.getValue("IdSeguimiento") + "&appName=" + appName + "&Folio="
				+ perfilamiento.getValue("Folio") + "&Token="
				+ (isValidParameter("T") ? this.getParameter("T") : this.getParameter("k"));

		// The URL goes through getURL before it is attached to onclick.
		modalFooter.add(botonAceptar.submit("onclick", getURL(url), false));
		// The layout and footer are wrapped in a div with id "body" before being added to the
		// page.
		HTMLDiv body = new HTMLDiv("body");
		body.add(layout);
		body.add(modalFooter);
		super.add(body);
	}

	/**
	 * Metodo privado de datos del auto de interes
	 * 
	 * @param layout
	 * @param perfilamiento
	 */
	private void getDatosAutoInteres(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Vehicle section. Each select is filtered by the value saved in the one before it: the
		// car list by session IdMarca, models by IdAuto, versions by IdAuto and Modelo, and colors
		// by IdProducto. A saved profile therefore reopens with the full chain filled in.
		try {
			layout.addRow();
			layout.addCol();

			HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "",
					"background-color: gray; height: 30px; color: white; text-align: left;");
			separador.add(new HTMLLabel(null, null, null,
					"color: white; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null,
					"DATOS DEL AUTO"));
			layout.add(separador);
			layout.addRow();
			layout.addCol("45%");
			// The 45/10/45 column widths put Auto, Modelo and Version on one row on desktop.
			layout.add(getInputSelectMaterialize("IdAuto", "Auto", perfilamiento.getValue("IdAuto"),
					commonSentences.getSentenceAuto(getSessionValue("IdMarca"))));
			// On mobile, an extra row before each column puts every select on a line of its own.
			if (isMobileAgent()) {
				layout.addRow();
			}
			layout.addCol("10%");
			
			// If no IdAuto is saved, the model and version queries are built with an empty or null
			// id, so those selects may show only the "Seleccionar" option.
			layout.add(getInputSelectMaterialize("Modelo", "Modelo", perfilamiento.getValue("Modelo"),
					commonSentences.getSentenceModelosAutomotriz(perfilamiento.getValue("IdAuto"))));

			if (isMobileAgent()) {
				layout.addRow();
			}
			layout.addCol("45%");
			// The version list is filtered by both the saved car and the saved model year.
			layout.add(getInputSelectMaterialize("IdProducto", "Version", perfilamiento.getValue("IdProducto"),
					commonSentences.getSentenceProductosAutomotriz(perfilamiento.getValue("IdAuto"),perfilamiento.getValue("Modelo"))));
			
			layout.addRow();
			layout.addCol("45%");
			// Colors are filtered by the saved version (IdProducto).
			layout.add(getInputSelectMaterialize("IdColor", "Color", perfilamiento.getValue("IdColor"),
					commonSentences.getSentenceColor(perfilamiento.getValue("IdProducto"))));
			// On desktop, a 50% filler column completes the color row.
			if (!isMobileAgent()) {
				layout.addCol("50%");
			}

			// The two variants hold the same fields; the mobile one gives each field a full row,
			// and the web one arranges them in 30/30/40 grids.
			if (isMobileAgent()) {
				getDatosSecundariosAutosMobile(layout, perfilamiento);
			} else {
				getDatosSecundariosAutosWeb(layout, perfilamiento);
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Metodo privado de datos del auto de interes
	 */
	private void getDatosSecundariosAutosMobile(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Mobile layout: each field sits in its own full-width row. Textareas are written inline
		// here rather than through getInputTextAreaMaterialize, so they have no label.
		layout.addRow();
		layout.addCol();
		// The catalog query must return the columns IdActividadEconomica and Nombre, because
		// getInputSelectMaterialize reads the option value by the field id.
		layout.add(getInputSelectMaterialize("IdActividadEconomica", "Actividad Economica",
				perfilamiento.getValue("IdActividadEconomica"),
				"Select IdActividadEconomica, Nombre from " + getBrandDatabase()
						+ ".ActividadesEconomicas Order by Nombre;"));
		HTMLDiv div = new HTMLDiv("", "");
		layout.addRow();
		layout.addCol();
		// The saved observation is placed directly between the textarea tags.
		div.addContent(
				"<textarea id='ObservacionesActividadEconomica' class='materialize-textarea' style='overflow:auto;'>"
						+ perfilamiento.getValue("ObservacionesActividadEconomica") + "</textarea>");
		layout.add(div);

		layout.addRow();
		layout.addCol();
		layout.add(getInputSelectMaterialize("IdUsoDelVehiculo", "Uso Del Vehiculo",
				perfilamiento.getValue("IdUsoDelVehiculo"),
				"Select IdUsoVehiculo As IdUsoDelVehiculo, Nombre from " + getBrandDatabase()
						+ ".UsoDelVehiculoNuevo Order by Nombre;"));
		layout.addRow();
		layout.addCol();

		// The Tipo de Carga select is enabled only when the saved vehicle usage equals the code
		// UV00000002; any other value, including empty, renders it disabled.
		String disabled = "UV00000002".equals(perfilamiento.getValue("IdUsoDelVehiculo")) ? "" : "disabled";
		// IdTipoCarga is aliased to IdTipoDeCarga so that the result column matches the select id,
		// which getInputSelectMaterialize uses to read each option value.
		layout.add(getInputSelectMaterialize("IdTipoDeCarga", "Tipo de Carga", perfilamiento.getValue("IdTipoDeCarga"),
				"Select IdTipoCarga As IdTipoDeCarga, Nombre from " + getBrandDatabase() + ".TiposDeCarga Order by Nombre", disabled));

		layout.addRow();
		layout.addCol();
		div = new HTMLDiv("", "");
		div.addContent(
				"<textarea id='ObservacionesUsoDelVehiculo' class='materialize-textarea' style='overflow:auto;'>"
						+ perfilamiento.getValue("ObservacionesUsoDelVehiculo") + "</textarea>");
		layout.add(div);

		layout.addRow();
		layout.addCol();
		// The four amount inputs use type number; their labels, required flags and defaults come
		// from ConfiguracionAplicacion through getInputTextMaterialize.
		layout.add(getInputTextMaterialize("IngresosMensuales", "Ingresos Mensuales Promedio Comprobables",
				perfilamiento.getValue("IngresosMensuales"), "number", ""));
		layout.addRow();
		layout.addCol();
		layout.add(
				getInputTextMaterialize("PagoInicial", "Pago Inicial Deseado", perfilamiento.getValue("PagoInicial"), "number", ""));
		layout.addRow();
		layout.addCol();
		layout.add(getInputTextMaterialize("IngresosMensualesNo", "Ingresos Mensuales Promedio No Comprobables",
				perfilamiento.getValue("IngresosMensualesNo"), "number", ""));
		layout.addRow();
		layout.addCol();
		layout.add(
				getInputTextMaterialize("PagoMensual", "Pago Mensual Deseado", perfilamiento.getValue("PagoMensual"), "number", ""));
	}

	/**
	 * Metodo privado de datos del auto de interes
	 */
	private void getDatosSecundariosAutosWeb(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Desktop layout: fields sit in 30% columns with fillers up to 100%, and the textareas
		// take full rows with labels.
		layout.addRow();
		layout.addCol("30%");

		// The query aliases match the select ids, as in the mobile variant.
		layout.add(getInputSelectMaterialize("IdActividadEconomica", "Actividad Economica",
				perfilamiento.getValue("IdActividadEconomica"),
				"Select IdActividadEconomica, Nombre from " + getBrandDatabase()
						+ ".ActividadesEconomicas Order by Nombre;"));

		// The 70% filler closes the row after the 30% select.
		layout.addCol("70%");
		layout.addRow();
		layout.addCol();
		// Uses the labelled textarea helper, unlike the mobile variant.
		layout.add(getInputTextAreaMaterialize("ObservacionesActividadEconomica", "Observaciones Actividad Economica",
				perfilamiento.getValue("ObservacionesActividadEconomica")));

		layout.addRow();
		layout.addCol("30%");
		layout.add(getInputSelectMaterialize("IdUsoDelVehiculo", "Uso Del Vehiculo",
				perfilamiento.getValue("IdUsoDelVehiculo"),
				"Select IdUsoVehiculo As IdUsoDelVehiculo, Nombre from " + getBrandDatabase() + ".UsoDelVehiculoNuevo Order by Nombre;"));
		// On desktop, the cargo-type select is rendered only when the current request's
		// IdUsoDelVehiculo parameter equals UV00000002; the saved profile value is not checked
		// here.
		if ("UV00000002".equals(getParameter("IdUsoDelVehiculo"))) {
			// The 30 + 30 + 10 (+ the 30% usage select) columns total 100% when the cargo select
			// is shown.
			layout.addCol("30%");
			DisplayContainer container = new DisplayContainer("ContainerTipoCarga");
			container.add(getInputSelectMaterialize("IdTipoDeCarga", "Tipo de Carga",
					perfilamiento.getValue("IdTipoDeCarga"),
					"Select IdTipoCarga As IdTipoDeCarga, Nombre from " + getBrandDatabase() + ".TiposDeCarga Order by Nombre"));
			layout.add(container);
			layout.addCol("10%");
		} else {
			// Otherwise an empty ContainerTipoCarga is still emitted between 20% fillers, so an
			// element with that id is always on the page.
			layout.addCol("20%");
			layout.add(new DisplayContainer("ContainerTipoCarga"));
			layout.addCol("20%");
		}
		// Closes the row, then the usage observations take a full row.
		layout.addCol("70%");
		layout.addRow();
		layout.addCol();
		layout.add(getInputTextAreaMaterialize("ObservacionesUsoDelVehiculo", "Observaciones Uso Del Vehiculo",
				perfilamiento.getValue("ObservacionesUsoDelVehiculo")));
		layout.addRow();
		layout.addCol("30%");
		// The two 30% columns plus a 40% filler place two amounts per row.
		layout.add(getInputTextMaterialize("IngresosMensuales", "Ingresos Mensuales Promedio Comprobables",
				perfilamiento.getValue("IngresosMensuales"), "number", ""));
		layout.addCol("30%");
		layout.add(
				getInputTextMaterialize("PagoInicial", "Pago Inicial Deseado", perfilamiento.getValue("PagoInicial"), "number", ""));
		layout.addCol("40%");
		layout.addRow();
		layout.addCol("30%");
		layout.add(getInputTextMaterialize("IngresosMensualesNo", "Ingresos Mensuales Promedio No Comprobables",
				perfilamiento.getValue("IngresosMensualesNo"), "number", ""));
		layout.addCol("30%");
		layout.add(
				getInputTextMaterialize("PagoMensual", "Pago Mensual Deseado", perfilamiento.getValue("PagoMensual"), "number", ""));
		layout.addCol("40%");
	}

	/**
	 * Metodo privado entrevista del buro
	 * 
	 * @param layout
	 * @param perfilamiento
	 */
	private void getEntrevistaBuro(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Nuevo Renglon
		layout.addRow();
		// Credit bureau interview. The two checkbox groups map positions to digits: TA=0, AU=1,
		// IN=2, TE=3 and NI=4. A box is checked when the stored code string contains its digit;
		// for example, CreditoVigente "13" checks Automotriz and Telefonia. An empty profile
		// leaves every box unchecked.
		layout.addCol();
		HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "",
				"background-color: gray; height: 30px; color: white; text-align: left;");
		separador.add(
				new HTMLLabel(null, null, null,
						"color: white; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null,
						"ENTREVISTA DEL BURO DE CREDITO"));
		layout.add(separador);
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null,
				"\u00bfActualmente Cuenta Usted Con Algun Credito Vigente?"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol();
		// The isEmpty test runs before getValue, so contains is not called on an empty profile's
		// value.
		layout.add(
				getInputCheckBoxsMaterialize("TA", "Tarjeta de credito",  perfilamiento.isEmpty() ? "": perfilamiento.getValue("CreditoVigente").contains("0")? "checked":""));
		// On mobile, each checkbox goes on its own row through a 100% column followed by a new
		// row.
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(
				getInputCheckBoxsMaterialize("AU", "Automotriz", perfilamiento.isEmpty() ? "": perfilamiento.getValue("CreditoVigente").contains("1")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(
				getInputCheckBoxsMaterialize("IN", "Inmobiliario", perfilamiento.isEmpty() ? "": perfilamiento.getValue("CreditoVigente").contains("2")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(getInputCheckBoxsMaterialize("TE", "Telefonia", perfilamiento.isEmpty() ? "": perfilamiento.getValue("CreditoVigente").contains("3")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		// The last checkbox in each group gets only the 100% column, because the next block starts
		// its own row.
		layout.add(getInputCheckBoxsMaterialize("NI", "Ninguno", perfilamiento.isEmpty() ? "": perfilamiento.getValue("CreditoVigente").contains("4")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
		}

		layout.addRow();
		layout.addCol();
		// On mobile, a line break is inserted into the question so that it wraps.
		layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null,
				"En Los Ultimos 3 Meses A Solicitado Algun "+(isMobileAgent()?"</br>":"")+" Tipo De Credito Y Que Este Haya Sido Declinado\t"));
		layout.addCol("100%");
		// Both variants emit the radio group group1, which is driven by UltimosMeses.
		if (isMobileAgent()) {
			getOptions3MesesMobile(layout, perfilamiento);
		} else {
			getOptions3MesesWeb(layout, perfilamiento);
		}

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null,
				"Tipo De Credito Ultimos 3 Meses"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol();
		// Second group, with ids suffixed 2, checked from IdTipoCreditoUltimosMeses using the same
		// digit mapping as above.
		layout.add(getInputCheckBoxsMaterialize("TA2", "Tarjeta de credito", 
				perfilamiento.isEmpty() ? "": perfilamiento.getValue("IdTipoCreditoUltimosMeses").contains("0")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(getInputCheckBoxsMaterialize("AU2", "Automotriz", 
				perfilamiento.isEmpty() ? "": perfilamiento.getValue("IdTipoCreditoUltimosMeses").contains("1")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(getInputCheckBoxsMaterialize("IN2", "Inmobiliario", 
				perfilamiento.isEmpty() ? "": perfilamiento.getValue("IdTipoCreditoUltimosMeses").contains("2")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(getInputCheckBoxsMaterialize("TE2", "Telefonia", 
				perfilamiento.isEmpty() ? "": perfilamiento.getValue("IdTipoCreditoUltimosMeses").contains("3")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
			layout.addRow();
		}
		layout.addCol();
		layout.add(getInputCheckBoxsMaterialize("NI2", "Ninguno", 
				perfilamiento.isEmpty() ? "": perfilamiento.getValue("IdTipoCreditoUltimosMeses").contains("4")? "checked":""));
		if (isMobileAgent()) {
			layout.addCol("100%");
		}

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null,
				"Tiene Usted Al Dia De Hoy, "+(isMobileAgent()?"</br>":"")+" Dudas Sobre Su Estatus En Buro De Credito\t"));
		layout.addCol("100%");
		// Radio group2: "0" in DudasStatus checks "No dudas" and "1" checks "Si tengo dudas"; any
		// other value leaves both unchecked.
		HTMLDiv div = new HTMLDiv("", "");
		// Each input precedes its label, which has a matching for attribute; the filled-in styling
		// needs this order to draw the control.
		div.addContent(
				"<input id=\"3\" type=\"radio\" class=\"filled-in\"  name=\"group2\" " +(
						"0".equals(perfilamiento.getValue("DudasStatus"))?"checked":"")+"/>");
		div.addContent("<label for=\"3\">No dudas, todo ok</label>");
		div.addContent(
				"<input id=\"4\" type=\"radio\" class=\"filled-in\"  name=\"group2\" " +(
						"1".equals(perfilamiento.getValue("DudasStatus"))?"checked":"")+"/>");
		div.addContent("<label for=\"4\">Si tengo dudas</label>");
		layout.addRow();
		layout.addCol();
		layout.add(div);
	}

	/**
	 * Opciones de los ultimos 3 meses
	 * 
	 * @param layout
	 */
	private void getOptions3MesesMobile(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Mobile variant: the three group1 radios are stacked in table rows. The answers map as
		// follows: "0" means applied and accepted, "1" means applied and rejected, and "2" means
		// did not apply.
		HTMLDiv div = new HTMLDiv("", "");
		div.addContent("<table style=\"width:100%\">");
		div.addContent("<tr>");
		// getValue's result is compared through the literal's equals, so a null UltimosMeses
		// simply leaves the radio unchecked.
		div.addContent(
				"<td><input id=\"1\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " +
		("0".equals(perfilamiento.getValue("UltimosMeses"))?
						"checked":"")+"/>");
		div.addContent("<label for=\"1\">Si solicite y fue aceptado</label></td>");
		div.addContent("</tr>");
		div.addContent("<tr>");
		div.addContent(
				"<td><input id=\"2\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " +
		("1".equals(perfilamiento.getValue("UltimosMeses"))?
						"checked":"")+"/>");
		div.addContent("<label for=\"2\">Si solicite y fue rechazado</label></td>");
		div.addContent("</tr>");
		div.addContent("<tr>");
		div.addContent(
				"<td><input id=\"3\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " +
		("2".equals(perfilamiento.getValue("UltimosMeses"))?
						"checked":"")+"/>");
		div.addContent("<label for=\"3\">No he solicitado</label></td>");
		div.addContent("</tr>");
		div.addContent("</table>");
		layout.addRow();
		layout.addCol();
		layout.add(div);
	}

	/**
	 * Opciones de los ultimos 3 meses
	 * 
	 * @param layout
	 */
	private void getOptions3MesesWeb(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Desktop variant: the same three group1 radios and the same ids and mapping, placed
		// inline.
		HTMLDiv div = new HTMLDiv("", "");
		div.addContent(
				"<input id=\"1\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " +(
						"0".equals(perfilamiento.getValue("UltimosMeses"))?
								"checked":"")+"/>");
		div.addContent("<label for=\"1\">Si solicite y fue aceptado</label>");
		div.addContent(
				"<input id=\"2\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " +(
						"1".equals(perfilamiento.getValue("UltimosMeses"))?
								"checked":"")+"/>");
		div.addContent("<label for=\"2\">Si solicite y fue rechazado</label>");
		div.addContent(
				"<input id=\"3\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " +(
						"2".equals(perfilamiento.getValue("UltimosMeses"))?
								"checked":"")+"/>");
		div.addContent("<label for=\"3\">No he solicitado</label>");
		layout.addRow();
		layout.addCol();
		layout.add(div);
	}

	/**
	 * Metodo privado de otros datos
	 * 
	 * @param layout
	 */
	private void getOtrosDatos(Layout layout, ProspectosPerfilamiento perfilamiento) {
		// Other data section: an occupation select and an estimated purchase date in 25% columns,
		// with a 50% filler on desktop.
		layout.addRow();
		layout.addCol();
		HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "",
				"background-color: gray; height: 30px; color: white; text-align: left;");
		separador.add(new HTMLLabel(null, null, null,
				"color: white; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "OTROS DATOS"));
		layout.add(separador);

		layout.addRow();
		layout.addCol("25%");
		// The occupations come from the brand database, sorted by name.
		layout.add(getInputSelectMaterialize("IdOcupacion", "Ocupacion", perfilamiento.getValue("IdOcupacion"),
				"Select IdOcupacion, Nombre from " + getBrandDatabase() + ".Ocupaciones Order by Nombre;"));
		if (isMobileAgent()) {
			layout.addRow();
		}
		layout.addCol("25%");
		// Type date plus the date check in getInputTextMaterialize keeps this label in the raised
		// (active) position.
		layout.add(getInputTextMaterialize("FechaEstimadaCompra", "Fecha estimada de compra",
				perfilamiento.getValue("FechaEstimadaCompra"), "date", "title='Fecha estimada de compra';"));
		// On mobile, the row is left without a filler column.
		if (!isMobileAgent()) {
			layout.addCol("50%");
		}

	}

	/**
	 * Retorna un div con un checkbox
	 * 
	 * @param id
	 * @param vale
	 * @return
	 */
	private HTMLDiv getInputCheckBoxsMaterialize(String id, String vale, String checked) {
		// Every checkbox wrapper gets the same id, contenedorCheckBoxNitrosActivos; only the inner
		// input ids tell the checkboxes apart.
		HTMLDiv contenedorCheckBox = new HTMLDiv("contenedorCheckBoxNitrosActivos", "");
		contenedorCheckBox
				.addContent("<input id=\"" + id + "\" type=\"checkbox\" class=\"filled-in\" "+checked+"/>");
		// The label's for attribute points at the input id, so clicking the text toggles the box.
		contenedorCheckBox.addContent("<label for=\"" + id + "\">" + vale + "</label>");
		return contenedorCheckBox;
	}

	/**
	 * Retorna un div con un campo de texto
	 * 
	 * @param id
	 * @param label
	 * @return
	 */
	private HTMLDiv getInputTextMaterialize(String id, String label, String value) {
		// Shorthand for a plain text input with no extra attributes.
		return getInputTextMaterialize(id, label, value, "text", "");
	}

	/**
	 * Retorna un div con un campo del tipo indicado
	 * 
	 * @param id
	 * @param label
	 * @param type
	 * @param attr
	 * @return
	 */
	private HTMLDiv getInputTextMaterialize(String id, String label, String value, String type, String attr) {
		// The field's label, required flag and default value are loaded from
		// ConfiguracionAplicacion, keyed by the inherited Aplicacion value and the field id;
		// insert=true creates a brand-level row when none exists.
		ServiceManager.ConfigurationValues values = getConfiguracionAplicacion(Aplicacion, label, id, true);
		// The 5/5/12 grid classes set the wrapper width per screen size; the 30% or 25% layout
		// column around it also limits the width.
		HTMLDiv div = new HTMLDiv("", "input-field col l5 m5 s12");
		// A required field gets the HTML required attribute, so the browser blocks submission
		// while it is empty.
		String required = values.isRequired() ? " required " : "";
		// Sets the validation class. For a required field with value "5000" it is " active
		// validate valid ", for a required empty field it is " active validate invalid ", and for
		// an optional field it is "active validate".
		String classRequered = values.isRequired()? ( (null!=value && !value.isEmpty())?" active validate valid ":" active validate invalid ") : "active validate";
		HTMLInput input = new HTMLInput(id, classRequered, "type='" + type + "' " + required + attr);
		// A null or empty saved value falls back to the configured ValorPorDefecto; for example,
		// an empty PagoInicial with default "0" renders value 0.
		input.addAttribute("value"
				, (null!=value && value.length()!=0)?value:values.getDefaultValue());
		div.add(input);
		// The label text comes from the configuration, not from the label argument, and gets a
		// trailing * when the field is required.
		div.addContent("<label " + ("date".equals(type) ? "class=\"active\"" : "") + ">"
				+ values.getLabel() + (values.isRequired() ? "*" : "") + "</label>");

		return div;
	}

	/**
	 * Retorna un div con un area de texto
	 * 
	 * @param id
	 * @param label
	 * @return
	 */
	private HTMLDiv getInputTextAreaMaterialize(String id, String label, String value) {
		// Unlike the text inputs, the label and value here do not go through
		// ConfiguracionAplicacion.
		HTMLDiv div = new HTMLDiv("", "input-field col l5 m5 s12");

		// The value is inserted between the tags as given, so a null value would appear as the
		// text "null".
		div.addContent(
				"<textarea id='" + id + "' class='materialize-textarea' style='overflow:auto;'>" + value + "</textarea>");
		div.addContent("<label>" + label + "</label>");

		return div;
	}

	/**
	 * Retorna un div con el select
	 * 
	 * @param id
	 * @param label
	 * @return
	 */
	private HTMLDiv getInputSelectMaterialize(String id, String label, String idValue, String query) {
		// Shorthand for a select with no extra attributes.
		return getInputSelectMaterialize(id, label, idValue, query, "");
	}

	/**
	 * Retorna un div con el select
	 * 
	 * @param query
	 * @param id
	 * @return
	 */
	private HTMLDiv getInputSelectMaterialize(String id, String label, String idValue, String query, String attributtes) {
		// Builds a select from a query whose rows provide a column named like the id (the option
		// value) and a Nombre column (the option text).
		HTMLDiv contenedor = new HTMLDiv("", "col l6 m6 s12");
		try {
			// The label is placed before the select, in the same container.
			contenedor.addContent("<label>" + label + "</label>");
			// The attributes string is placed inside the select tag;
			// getDatosSecundariosAutosMobile passes "disabled" this way.
			contenedor.addContent("<select id=" + id + " class=\"validate\" "+attributtes+" >");
			String value = "";
			// Opens its own connection on the page's pool and closes it after the options are
			// read.
			ConnectionManager cm = new ConnectionManager(getPoolServer());
			// When the query fails, the loop is skipped and only the placeholder option is
			// emitted.
			if(cm.executeQuery(query)) {
			while (cm.next()) {
				contenedor.addContent("<option value='" + cm.getString(id) + "'>"
						+ cm.getString("Nombre") + "</option>");
				// Remembers the display name of the row whose id equals the saved value, so it can
				// be shown as the current choice.
				if (idValue.equals(cm.getString(id))) {
					value = cm.getString("Nombre");
				}
			}
			}
			// With no match (including an empty saved value), an empty-valued "Seleccionar" option
			// is added and selected.
			if (value.trim().length() == 0) {
				contenedor.addContent("<option value=\"\" selected>Seleccionar</option>");
			} else {
				// With a match, the saved id and name are appended again as a disabled, selected
				// option. For example, saved "A1" over rows (A1, Sedan) and (A2, Pickup) ends with
				// an extra selected option "Sedan".
				contenedor.addContent("<option value='" + idValue + "' disabled selected>"
						+ value + "</option>");
			}
			// close and the closing select tag run only on the normal path.
			cm.close();
			contenedor.addContent("</select>");
		} catch (NullPointerException ex) {
			// If a NullPointerException occurs (for example, idValue is null), the stack trace is
			// printed and the partly built container is still returned.
			ex.printStackTrace();
		}
		return contenedor;
	}

	/**
	 * Obtiene la configuracion de la aplicacion
	 * 
	 * @param Aplicacion
	 * @param etiqueta
	 * @param campo
	 * @return
	 */
	private ServiceManager.ConfigurationValues getConfiguracionAplicacion(String Aplicacion, String etiqueta, String campo,
			boolean insert) {
		// The default values are built from the label alone; they are returned whenever no pool is
		// set, no row is found or the query throws.
		ServiceManager.ConfigurationValues values = new ServiceManager.ConfigurationValues(this, etiqueta);

		// Lookup order: the dealer database first, then the brand database.
		if (getPoolServer() != null && getPoolServer().length() != 0) {
			ConnectionManager connection = getConnectionManager(getPoolServer());

			try {
				// All values in the filter are quote-escaped, and next() must find a row for the
				// dealer setting to apply.
				if (connection.executeQuery("Select * From " + getDealerName()
				+ ".ConfiguracionAplicacion a Where a.Aplicacion = '" + escapeSql(Aplicacion) + "'" + " And a.Campo = '" + escapeSql(campo) + "'")
						&& connection.next()) {
					values = new ServiceManager.ConfigurationValues(this, connection.getString("Etiqueta"),
					connection.getBoolean("Requerido"), connection.getBoolean("Visible"),connection.getString("ValorPorDefecto"));
				} else if (connection.executeQuery("Select * From " + getBrandName()
						+ ".ConfiguracionAplicacion a Where a.Aplicacion = '" + escapeSql(Aplicacion) + "'" + " And a.Campo = '" + escapeSql(campo) + "'")
						&& connection.next()) {
					// The brand-level row applies only when the dealer has no row for this
					// application and field.
					values = new ServiceManager.ConfigurationValues(this, connection.getString("Etiqueta"),
					connection.getBoolean("Requerido"), connection.getBoolean("Visible"),connection.getString("ValorPorDefecto"));
				} else if (insert) {
					// When neither database has a row, a brand-level row is created with the
					// label, required=1, visible=1 and an empty default. The current call still
					// returns the label defaults, and later calls find the new row.
					connection.execute("Insert Into " + getBrandName()
													+ ".ConfiguracionAplicacion(Aplicacion, Campo, Etiqueta, Requerido, Visible, ValorPorDefecto) Values('"
													+ escapeSql(Aplicacion) + "', '" + escapeSql(campo) + "', '" + escapeSql(etiqueta) + "', 1, 1, '')",
											false);
				}
			} catch (Exception e) {
				// Any exception, including a failed insert, is logged under the key
				// isRequired.ConnectionManager and does not stop rendering.
				registerError("isRequired.ConnectionManager", e);
			}
			// Closed after the try block, whichever branch ran.
			connection.close();
		}
		// Callers receive a ConfigurationValues object in every case.
		return values;
	}

	/**
	 * Escapa un valor para usarlo dentro de una cadena SQL
	 */
	private String escapeSql(String value) {
		// Doubles backslashes and then single quotes, so O'Neil\x becomes O''Neil\\x; null passes
		// through as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Verifica el token, inicia la sesion del usuario asociado y retorna el Id del token
	 */
	private String verifyToken(String campo, String token) {
		// Looks up the token row by the given column. On a match, it records the distributor and
		// signs in the token's user, then returns the row's Id; with no row or a failed query it
		// returns null.
		ConnectionManager cm = new ConnectionManager(getBDCPoolName());
		if (cm.executeQuery("SELECT IdUsuario, Id, IdDistribuidor FROM sicopbdc.tokens where "
				+ campo + "='" + escapeSql(token) + "'")) {
			if (cm.next()) {
				// Set here, on the page, so that the constructor can derive the dealer, pool and
				// brand after this call returns.
				this.setIdDistribuidor(cm.getString("IdDistribuidor"));

				// A second connection is used because cm must keep its current row, which still
				// supplies IdUsuario and Id later.
				ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());

				// Up to 50 sign-in attempts, with a 2-second pause after each unsuccessful one, so
				// a user who never validates holds the request for about 100 seconds.
				for (int i = 0; i < 50; i++) {
					// Reads the stored email and password of the token's user. If that row is
					// missing, the attempt counts as failed and the pause still applies.
					if (connectionManager.executeQuery("Select eMail, Password From sicopbdc.Usuarios Where IdUsuario = '"
							+ escapeSql(cm.getString("IdUsuario")) + "'")
							&& connectionManager.next()) {
						// The web login check receives the client's remote address and the
						// CALDEDEX-IP-FIREWALL header, each quote-escaped.
						if (validateSessionManager(
								"Call " + getBDCDatabaseName() + ".VerifyLoginDeAccesoWeb('"
										+ escapeSql(connectionManager.getString("eMail")) + "', '"
										+ escapeSql(connectionManager.getString("Password")) + "','" + escapeSql(request.getRemoteAddr())
										+ "','" + escapeSql(request.getHeader("CALDEDEX-IP-FIREWALL")) + "');")) {
							// Se verifica que el usuario exista en la base de caldedex en caso de que exita se
							// almacenar los valores que se requieran.
							getSessionManager().addValues(getServerPoolName(), "session",
									"Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + escapeSql(connectionManager.getString("eMail"))
											+ "', '" + escapeSql(connectionManager.getString("Password")) + "');");
							// Grupo
							getSessionManager()
									.addValues(getServerPoolName(), "session",
											"Select a.IdGrupo, a.AplicarCoaching From " + getDealerDatabase()
											+ ".DatosDeSesion a Where a.IdEjecutivo = '"+ escapeSql(getSessionValue("IdUsuario")) +"'");
							// Loads every column of the DatosDeSesion row for the session's
							// IdUsuario into the session. It runs after the corporate login and
							// group queries above, in the same order.
							getSessionManager().addValues(getServerPoolName(), "session",
									"Select * From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '"
											+ escapeSql(getSessionValue("IdUsuario")) + "'");

							// On success, the break skips the pause and ends the retry loop.
							break;
						}
					}

					// An interrupted pause is logged, and the loop continues with the next
					// attempt.
					try {
						Thread.sleep(2000);
					} catch (InterruptedException ex) {
						Logger.getLogger(FormPerfilamientoPage.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
				// Id is read from cm only after the loop, which works because cm is still
				// positioned on the matched token row.
				connectionManager.close();
				String id = cm.getString("Id");
				cm.close();
				return id;
			}
		}
		// Reached when the token query fails or returns no row.
		cm.close();
		return null;
	}
	
	// GETTERS Y SETTERS
	public String getPoolServer() {
		// The pool name is empty until the constructor resolves a distributor.
		return PoolServer;
	}

	public void setPoolServer(String PoolServer) {
		this.PoolServer = PoolServer;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String BrandName) {
		this.BrandName = BrandName;
	}

	public String getDealerName() {
		return DealerName;
	}

	public void setDealerName(String DealerName) {
		this.DealerName = DealerName;
	}

	public String getIdDistribuidor() {
		return IdDistribuidor;
	}

	/**
	 * Called by verifyToken during construction; the constructor then reads IdDistribuidor to
	 * resolve the dealer, pool and brand.
	 */
	public void setIdDistribuidor(String idDistribuidor) {
		IdDistribuidor = idDistribuidor;
	}

	public String getFolio() {
		return Folio;
	}

	public void setFolio(String folio) {
		Folio = folio;
	}

}
