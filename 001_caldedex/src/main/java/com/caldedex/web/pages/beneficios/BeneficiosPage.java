/*
 * Builds the Beneficios web page: the constructor reads the TipoProceso request parameter and runs
 * one of three builders, which show a prospect's promotion card fetched from a middleware API, a
 * search form for benefits, or a tabbed view of a prospect's vehicles of interest read from the
 * dealer database. Each builder first calls initForm, fills a Layout, adds it to the inherited
 * frame and then adds the frame to the page through super.add. The API builder chains three
 * lookups: a dealer row gives the middleware id, a token call uses that id, and the promotion
 * search uses the token. The frame, transaction, session values and request parameters all come
 * from the base class.
 */
package com.caldedex.web.pages.beneficios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.seekop.mw.common.ApiPromocionesSembrado;
import com.seekop.mw.connections.ApiConnPromocionesSembradoBuscar;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeneficiosPage extends CALDEDEXCommonCodeUnified {
	// Properties
	protected static final String appImage = "actions/diagram.png";
	protected static final String appTitle = "Beneficios";
	
	protected static final String appName = "Beneficios";
	protected static final String appListTitle = "";
	protected static final String appFocusControl = "";

	// Methods
	// Constructor
	public BeneficiosPage(HttpServletRequest request, HttpServletResponse response) {
		// Initialize super class
		super(request, response, appImage, appTitle, appFocusControl);

		// Evaluar parametro
		if (null != getParameter("TipoProceso")) {
			// The null check above is required because a switch on a null String throws
			// NullPointerException. Matching uses String equality, so it is exact and
			// case-sensitive: "consultarbeneficio" selects no case.
			switch (getParameter("TipoProceso")) {

			case "CONSULTARBENEFICIO":
				getConsultarBeneficio();
				break;

			case "CONSULTARAUTOINTERES":
				getConsultarAutoInteres();
				break;

			case "CONSULTAPROSPECTOMW":
				getConsultarBeneficioProspecto();
				break;
				
			// An empty TipoProceso, like any value that reaches default, builds no form and leaves
			// the page without content.
			case "":
				
				break;

			default:
				
			}
		}
	}

	/**
	 * Shows the promotion attached to the IdShift request parameter as a card, or a "no records"
	 * label when the search returns no array.
	 */
	private void getConsultarBeneficioProspecto() {
		// Init form
		initForm(transaction, "Beneficios", "Datos prospecto beneficio", false, false);

		// Variables
		String url = getParametroDeSistema("ApiMiddleware", "Token");
		String urlApiPSB;

		DistribuidoresMiddleware distMiddleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
		// Finds the middleware mapping row for the dealer stored in the session; its IdMiddleware
		// column, not the session IdDistribuidor, is what the API receives.
		distMiddleware.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");
		String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
		String ApiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
		// Despite the variable name, this holds the IdMiddleware value from the mapping row.
		String idDistribuidor = distMiddleware.getValue("IdMiddleware");

		ApiConnectionToken apiConnection = new ApiConnectionToken(apiKey, ApiSecret, idDistribuidor, url);

		// The token is requested once and reused for both the search call and the card rendering
		// below.
		String token = apiConnection.getToken();
		urlApiPSB = getParametroDeSistema("ApiMiddleware", "PromosEquitySearch");
		// Only IdShift is given as a filter; the twelve following arguments are empty strings, and
		// the last argument is the search URL read just above.
		ApiConnPromocionesSembradoBuscar promocionesSembradoBuscar = new ApiConnPromocionesSembradoBuscar(token,
				getParameter("IdShift"), "", "", "", "", "", "", "", "", "", "", "", "", urlApiPSB);

		Layout content = new Layout();

		// Only a null result shows the "No se encontraron registros" label. A non-null empty array
		// adds no row, so the frame is shown with no content.
		if (null != promocionesSembradoBuscar.getPromocionesSembrado()) {

			ApiPromocionesSembrado[] PromocionSembrado = promocionesSembradoBuscar.getPromocionesSembrado();
			// Only the first promotion is shown
			if (PromocionSembrado.length > 0) {
				// When several promotions come back, only index 0 is rendered and the rest are
				// ignored.
				ApiPromocionesSembrado promocion = PromocionSembrado[0];
				content.addRow();
				content.addCol();
				// The card is built with the same token so it can make any further API calls it
				// needs with the same authorization.
				content.add(getCardBeneficios(token, promocion));
			}
		} else {
			content.addRow();
			content.addCol();
			content.add(new HTMLLabel(null, null, null,
					"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",
					null, "No se encontraron registros"));
			// A full-width column is appended after the message label in the same row.
			content.addCol("100%");
		}
		frame.add(content);
		// frame is inherited state: content goes into the frame first, then the frame goes onto
		// the page, the same closing pair used by all three builders.
		super.add(frame);
	}

	/**
	 * Renders a search form (names, phone, e-mail, contract) whose buttons post back to
	 * beneficios/process.html; results are meant for the BeneficioContiner column at the bottom.
	 */
	private void getConsultarBeneficio() {
		// Init interface
		initForm(CommonConstants.TransactionType.Insert, "Beneficios", "", false, false);

		// Referencias agregadas
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));

		addScriptReference(getScript("ValidacioneMail.js"));

		// Bootstrap and jQuery are loaded here; the jQuery $ used by the inline script at the end
		// of this form depends on this reference.
		addLink("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css");
		addScriptReference(
				"https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js");

		addScriptReference(
				"https://cdn.jsdelivr.net/npm/@popperjs/core@2.9.2/dist/umd/popper.min.js");
		addScriptReference(
				"https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.min.js");
		addScriptReference(
				"https://code.jquery.com/jquery-3.6.0.slim.js");

		addLink(getStyle("beneficios.css"));

		addLink(getStyle("common.css"));

		Layout content = new Layout();

		content.addRow();
		content.addCol("25%");
		// The four name fields each take 25%, filling one row.
		content.add(new InputText("NombreSearch", "Nombre", 100, "", false, CommonConstants.InputCaptureType.Alphabetic));
		content.addCol("25%");
		content.add(new InputText("SegundoNombreSearch", "Segundo Nombre", 100, "", false,
				CommonConstants.InputCaptureType.Alphabetic));
		content.addCol("25%");
		content.add(new InputText("PaternoSearch", "Apellido Paterno", 100, "", false,
				CommonConstants.InputCaptureType.Alphabetic));
		content.addCol("25%");
		content.add(new InputText("MaternoSearch", "Apellido Materno", 100, "", false,
				CommonConstants.InputCaptureType.Alphabetic));
		// The country row for the session's IdPais supplies the phone length. The key is set on a
		// freshly added row before searchById runs, so a value must exist before the lookup reads
		// it.
		Paises paises = new Paises(getDatasource("sicopbdc"), "sicopbdc");
		paises.addRow();
		paises.setValue("IdPais", getSessionValue("IdPais"));
		paises.searchById();
		int longitudTelefonos = paises.getInt("LongitudTelefonos");

		content.addRow();
		content.addCol("33.3%");
		// The phone field's maximum length follows the country. If LongitudTelefonos is 10, the
		// field takes up to 10 digits.
		InputText inputText = new InputText("TelefonoSearch", "Teléfono", longitudTelefonos,
				CommonConstants.InputCaptureType.Integer);
		inputText.setRequired(false);
		content.add(inputText);
		
		content.addCol("33.3%");
		inputText = getInputText("eMailSearch", "E-Mail", 60);
		// Inline DOM handlers return their value to the browser, so when setFocusDomain returns
		// false the keystroke is cancelled.
		inputText.addEvent("onkeypress", "return setFocusDomain(event)");
		inputText.setRequired(false);
		content.add(inputText);

		content.addCol("1%");
		
		content.addStyle("padding", "4px 0px 4px 0px");
		content.addStyle("vertical-align", "bottom");
		// The "@" label sits between the E-Mail and Dominio inputs, so the user part and domain of
		// an address are typed in two fields.
		content.add(new HTMLLabel("", "class='email'", null, null, null, "@"));

		content.addCol("33.3%");
		inputText = getInputText("DominioSearch", "Dominio", 50);
		inputText.setRequired(false);
		// Only the domain field carries the validacion and TipoeMail parameters; they are written
		// onto this input and not onto the user-part field.
		inputText.addParameter("validacion", "email");
		inputText.addParameter("TipoeMail", 1);
		content.add(inputText);
		
		content.addRow();
		content.addCol("33.3%");
		// The contract number is captured as digits only, up to 20 characters.
		inputText = new InputText("ContratoSearch", "Contrato", 20, CommonConstants.InputCaptureType.Integer);
		inputText.setRequired(false);
		content.add(inputText);
		
		content.addCol("66.7");
		
		content.addRow();
		// An empty 80% column pushes the two buttons to the right edge of the row.
		content.addCol("80%");
		
		content.addCol("10%");
		Button button = new Button("ButtonSearch", getSystemImage("actions/search.png"), "Buscar beneficio", "");
		// Both buttons submit to the same process page; the TipoProceso parameter (BUSCARBENEFICIO
		// or BORRARBUSQUEDA) tells that page which action to run.
		button.submit("onclick", getURL("beneficios/process.html"), true).addParameter("TipoProceso",
				"BUSCARBENEFICIO");
		content.add(button);
		
		content.addCol("10%");
		button = new Button("ButtonBorrar", getSystemImage("actions/clear.png"), "Borrar Búsqueda", "");
		button.submit("onclick", getURL("beneficios/process.html"), true).addParameter("TipoProceso",
				"BORRARBUSQUEDA");
		content.add(button);

		content.addRow();
		// The id keeps its spelling as written; any script or response that targets this column
		// must use exactly "BeneficioContiner".
		content.addCol().setId("BeneficioContiner");
		// Once the DOM is ready, every element with class appframeheadertitle is removed, which
		// hides the frame header title. This needs the jQuery reference added above.
		content.addContent("<script>$( document ).ready(function() {$('.appframeheadertitle').remove();});</script>");
		
		frame.add(content);
		super.add(frame);
		
	}

	/**
	 * Lists a prospect's vehicles of interest from the dealer database's autovisitado table as
	 * Bootstrap tabs, one tab and one pane per row, with financing, web interactions, test drive
	 * and accessories.
	 */
	private void getConsultarAutoInteres() {
		// Init interface
		initForm(CommonConstants.TransactionType.Insert, "Beneficios", "", false, false);

		// Referencias agregadas
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));

		addScriptReference(getScript("ValidacioneMail.js"));

		addLink("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css");
		addScriptReference(
				"https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js");

		addScriptReference(
				"https://code.jquery.com/jquery-3.6.0.slim.js");

		addLink(getStyle("autosInteres.css"));

		addLink(getStyle("common.css"));
		
		// The connection stays open while rows are read during rendering and is closed only after
		// the branch below finishes.
		ConnectionManager conection = new ConnectionManager(this.getServerPoolName());
	    String IdProspecto = getParameter("IdProspecto");
	    // Escape quotes and backslashes before putting the value into the SQL literal
	    String IdProspectoSeguro = null == IdProspecto ? null
	    		: IdProspecto.replace("\\", "\\\\").replace("'", "''");
		// The table is qualified with the dealer database name, and ORDER BY ID fixes the tab
		// order, so the first row becomes the active tab.
		String query = "Select  * from " + getDealerDatabase() + ".autovisitado where IdProspecto='" + IdProspectoSeguro
				+ "' Order By ID;";
		System.out.println(query);
		
		Layout content = new Layout();
		content.addContent("<script>$( document ).ready(function() {$('.appframeheadertitle').remove();});</script>");
		content.addRow();
		content.addCol();
		HTMLDiv container = new HTMLDiv("divContenido","",null,"border: 2px solid #000000; height: 100%; width: 100%; background-color:f6f6f6");
		// tabs collects the li markup for the tab strip, count is the zero-based index of the
		// current row, and content1 holds the matching panes.
		String tabs = "";
		String activate = "";
		int count = 0;
		HTMLDiv content1 = new HTMLDiv("","tab-content");
		// When the query fails, neither branch runs, so the page shows an empty tab strip inside
		// the bordered container.
		if (conection.executeQuery(query)) {
	    	if ("".equals(conection.getString("ID"))) {
	    		while(conection.next()) {
	    			
	    			//Titulo
	    			HTMLDiv div2 = new HTMLDiv();
	    			div2.addContent("<table style=\"width:100%; font-family: 'Poppins', sans-serif;font-weight: bold;\"><caption style=\"background-color: #000000; color:white; padding-left: 30px;padding-top: 35px;\">DATOS DEL CLIENTE</caption>" + 
	    					"<caption style=\"background-color: #000000; color:white; padding-left: 30px;font-size: 15px; padding-bottom: 35px;\">ID CLIENTE: " + conection.getString("IDPROSPECTO") + "</caption>" + 
	    					"<caption style=\"padding: 30px; background-color: #ffffff;color: black;font-weight: 750;\">MODELOS DE INTERÉS</caption>" + 
	    					"</table>");
	    			// The client header is added only for the first row, because count is still 0
	    			// until the first iteration finishes.
	    			if ("0".equals(String.valueOf(count))) {
	    				container.add(div2);
					}
	    			
	    			//Informacion financiera
	    			HTMLDiv div = new HTMLDiv();
	    			div.addContent("<table style=\"width:100%;\">" + 
	    					"<caption  style=\"font-family: 'Poppins', sans-serif;color: black;background-color: #efefef; font-weight: bold; font-size: 15px;padding-left: 40px;padding-top: 20px;padding-bottom: 20px;\">INFORMACIÓN FINANCIERA</caption>" + 
	    					"</table>");
	    			// Each row of this table pairs a field in the left class contenidotabla with
	    			// one in the right class contenidotablad; the last two rows hold a single
	    			// field.
	    			HTMLTable table = new HTMLTable(null,"tablebeneficios","");
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>PLAN DE FINANCIAMIENTO:</b> " + conection.getString("TIPO_FINANCIAMIENTO")));
	    			table.addCol(null,"contenidotablad", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>ASEGURADORA:</b> " + conection.getString("SEGURO")));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>ENGANCHE:</b> " + conection.getString("ENGANCHE")));
	    			table.addCol(null,"contenidotablad", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>COBERTURA:</b> " + conection.getString("COBERTURA")));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>PLAZO:</b> " + conection.getString("DURACION") + " MESES"));
	    			table.addCol(null,"contenidotablad", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>TIPO DE PAGO:</b> " + conection.getString("TIPO_PAGO")));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>TASA DE INTERÉS:</b> " + conection.getString("TASA_INTERES") + " %"));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>CAT:</b> " + conection.getString("CAT") + " %"));

	    			Layout content2 = new Layout();
	    			content2.addRow();
	    			content2.addCol();
	    			content2.add(table);

	    			//Interacciones en sitio web
	    			HTMLDiv div1 = new HTMLDiv();
	    			div1.addContent("<table style=\"width:100%;\">" + 
	    					"<caption  style=\"font-family: 'Poppins', sans-serif;color: black;background-color: #efefef; font-weight: bold; font-size: 15px;padding-left: 40px;padding-top: 20px;padding-bottom: 20px;\">INTERACCIONES EN SITIO WEB</caption>" + 
	    					"</table>");
	    			table = new HTMLTable(null,"tablebeneficios","", "");
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>VERSIONES COMPARADAS:</b> " + conection.getString("VERSIONES")));
	    			// Flags read as SI only when the column is exactly "1"; any other value,
	    			// including an empty one, shows NO.
	    			table.addCol(null,"contenidotablad", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>SOLICITUD DE COTIZACIÓN:</b> " + ("1".equals(conection.getString("COTIZACION"))?"SI":"NO")));
	    			table.addRow();
	    			// This row holds an empty label in class contenidoL1, separating the first
	    			// pair of interaction fields from the rest.
	    			table.addCol(null,"contenidoL1", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, ""));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>CONFIGURADOR:</b> " + ("1".equals(conection.getString("CONFIGURADOR"))?"SI":"NO")));
	    			table.addCol(null,"contenidotablad", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>SOLICITUD DE PRE-APROBACIÓN:</b> " + ("1".equals(conection.getString("PRE_APROBACION"))?"SI":"NO")));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>DESCARGA DE CATÁLOGO:</b> " + ("1".equals(conection.getString("DESCARGA"))?"SI":"NO")));
	    			table.addCol(null,"contenidotablad", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>COMPRA EN LINEA:</b> " + ("1".equals(conection.getString("RESERVA_ONLINE"))?"SI":"NO")));
	    			table.addRow();
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, "<b>PROMOCIÓN:</b> " + ("1".equals(conection.getString("OFERTA"))?"SI":"NO")));

	    			Layout content3 = new Layout();
	    			content3.addRow();
	    			content3.addCol();
	    			content3.add(table);
	    			
	    			//footer
	    			HTMLDiv div3 = new HTMLDiv();
	    			div3.addContent("<table style=\"width:100%;\">" + 
	    					"<caption  style=\"font-family: 'Poppins', sans-serif;color: black;background-color: #efefef; font-weight: bold; font-size: 15px;padding-left: 40px;padding-top: 20px;padding-bottom: 20px;\">PRUEBA DE MANEJO: " + ("1".equals(conection.getString("TESTDRIVE"))?"SI":"NO") + "</caption>" + 
	    					"<caption  style=\"font-family: 'Poppins', sans-serif;color: black;background-color: #efefef; font-weight: bold; font-size: 15px;padding-left: 40px;padding-top: 20px;padding-bottom: 20px;\">ACCESORIOS SELECCIONADOS:</caption>" + 
	    					"</table>");
	    			table = new HTMLTable(null,"tablebeneficios","", "");
	    			table.addRow();
	    			// Chosen elements and configured equipment are joined with a single space into
	    			// one cell.
	    			table.addCol(null,"contenidotabla", "nowrap='true'", "").add(new HTMLLabel(null, null, null, "", null, conection.getString("CONFIGURADOR_ELEMENTOS_ELEGIDOS") + " " + conection.getString("CONFIGURADOR_EQUIPAMIENTO")));
	    			
	    			Layout content4 = new Layout();
	    			content4.addRow();
	    			content4.addCol();
	    			content4.add(table);
	    			
	    			// The pane id is MODELO with spaces removed, so "Model X 2" becomes "ModelX2".
	    			// It must match the tab's data-bs-target and aria-controls built below, or
	    			// Bootstrap cannot switch to this pane. Only the first pane gets "show
	    			// active".
	    			HTMLDiv div4 = new HTMLDiv("" + conection.getString("MODELO").replace(" ", ""), "0".equals(String.valueOf(count))?"tab-pane show active":"tab-pane","role='tabpanel' aria-labelledby='" + conection.getString("MODELO").replace(" ", "") + "-tab'");
	    			div4.add(div);
	    			// Pane order is financial header, financial table, interactions header,
	    			// interactions table, test-drive/accessories header, accessories table.
	    			div4.add(content2);
	    			div4.add(div1);
	    			div4.add(content3);
	    			div4.add(div3);
	    			div4.add(content4);
	    			
	    			if ("0".equals(String.valueOf(count))) {
	    				activate = conection.getString("MODELO").replace(" ", "");
					}
	    			

	    			// Each tab uses the same space-free MODELO id as its pane. The first tab gets
	    			// the active class and aria-selected true. The label shows the upper-cased
	    			// model, and the second line is the fixed text SIN VERSIÓN.
	    			tabs = tabs + 
	    					"<li class=\"nav-item\" role=\"presentation\">" + "\n" + 
	    					"    <div style='font-size: 0.75em;padding: 9px 50px 9px 50px;color:#000' "+ ("0".equals(String.valueOf(count))?"class=\"nav-link active\" ":"class=\"nav-link\" ") + " id=\"" + conection.getString("MODELO").replace(" ", "") + "-tab\" data-bs-toggle=\"tab\" data-bs-target=\"#" + conection.getString("MODELO").replace(" ", "") + "\" type=\"button\" role=\"tab\" aria-controls=\"" + conection.getString("MODELO").replace(" ", "") + "\" " + ("0".equals(String.valueOf(count))?"aria-selected=\"true\">":"aria-selected=\"false\">") + "" + 
	    					"<div class='col-12' style='font-weight: bold;'>" + conection.getString("Modelo").toUpperCase() + "</div>" + 
	    					"<div class='col-12' style='padding-top: 5px;'>SIN VERSIÓN</div>" + 
	    					"</div>" + "\n" + 
	    					"</li>" + "\n" + 
	    					"";
	    			// The increment comes after the pane and tab are built, so every "0" test in
	    			// this iteration sees the same index.
	    			count++;
	    			
	    			content1.add(div4);
	    		}
	    	} else {
	    		HTMLDiv div1 = new HTMLDiv();
    			div1.addContent("<table style=\"width:100%;\">" + 
    					"<caption  style=\"font-family: 'Poppins', sans-serif;color: black;background-color: #efefef; font-weight: bold; font-size: 15px;padding-left: 40px;padding-top: 20px;padding-bottom: 20px;\">SIN INFORMACIÓN</caption>" + 
    					"</table>");
    			
    			HTMLDiv div3 = new HTMLDiv("" + conection.getString("MODELO").replace(" ", ""), "0".equals(String.valueOf(count))?"tab-pane show active":"tab-pane","role='tabpanel' aria-labelledby='" + conection.getString("MODELO").replace(" ", "") + "-tab'");
    			div3.add(div1);
    			content1.add(div3);
	    	}
	    }
	    // Closing happens after the branch, whether or not the query succeeded.
	    conection.close();
	    
	    HTMLDiv tabPagesBenef = new HTMLDiv();
		// The tab strip (ul id myTab) and the rendered markup of all panes are concatenated into
		// one div, so the tabs and panes share a parent as Bootstrap's tab markup expects.
		tabPagesBenef.addContent("<ul class=\"nav nav-tabs\" id=\"myTab\" role=\"tablist\">" 
		+ "\n" + tabs + "</ul>"+ "\n" + "\n" + content1.getContent()
		);
	
	    container.add(tabPagesBenef);
	    
	    content.add(container);
	    frame.add(content);
	    // As in the other builders, content goes into the inherited frame and the frame is then
	    // added to the page.
	    super.add(frame);
	}
}
