/*
 * Builds the server-rendered mechanical checklist page for a vehicle valuation tied to a prospect.
 * initForm is the entry point. It settles which valuation to show, loads the prospect, valuation
 * and service-appointment records, and stacks four sections into one layout: prospect data,
 * penalty and bonus totals, vehicle data, and the checklist grid. The checklist sections read
 * categories and subcategories from the configuration database and fill each control from saved
 * detail rows through getIdSubcategoria, which is called several times per subcategory. The action
 * buttons chosen from the valuation's state all post to validateinsert.html, and the Cerrar button
 * only closes the parent dialog.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page class whose sections are built through the inherited frame and form fields and the shared
 * input helpers of CALDEDEXCommonCodeUnified.
 */
public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {	
	protected static final String appImage = "actions/app.png";
	protected static final String appTitle = "Check List Mecanico";
	protected static final String appName = "Check List Mecanico";
	protected static final String appURL = "admin/dashboard/checklistmecanico/";
	protected static final String appListTitle = "Check List Mecanico";
	/**
	 * Passed to the superclass constructor together with appImage and appTitle; appName is applied
	 * separately through setAplicacion.
	 */
	protected static final String appFocusControl = "Titulo";

	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		setAplicacion(appName);
	}

	/**
	 * Always returns null, whatever the filter flag.
	 */
	@Override
	public String getSummarySentence(boolean applyFilters) {
		return null;
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		// IdProspecto comes from the request and drives both the prospect lookup and the
		// parameters attached to every submit button below.
		String IdProspecto = getParameter("IdProspecto");
		// Stays empty unless the parameter or the fallback lookup supplies an id, in which case
		// the searches below match IdValuacion='' instead.
		String IdValuacion = "";

		// Copies the incoming isModalDialog and HistorialValuacion request values into the page's
		// own parameters.
		addParameter("isModalDialog", getParameterBoolean("isModalDialog"));
		addParameter("HistorialValuacion", getParameter("HistorialValuacion"));

		if (isValidParameter("IdValuacion")) {
			IdValuacion = getParameter("IdValuacion");
		} else if (!getSessionBoolean("HabilitarSeminuevos") && getSessionInteger("IdPerfil") == 3) {
			Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
			// Sorting by Solicitud descending with Limit 1 picks this prospect's most recent
			// valuation, and its IdValuacion replaces the empty default.
			valuacion.search("IdProspecto='" + toSqlLiteral(IdProspecto) + "'", "Solicitud Desc Limit 1");
			IdValuacion = valuacion.getValue("IdValuacion");
		}

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search(" IdProspecto='" + toSqlLiteral(IdProspecto) + "' ");

		Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
		// Loaded even when IdValuacion is empty; valuacion.isEmpty() then decides which buttons
		// are offered further down.
		valuacion.search("IdValuacion='" + toSqlLiteral(IdValuacion) + "'");

		CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
		citaServicio.search("IdValuacion='" + toSqlLiteral(IdValuacion) + "'");

		// The inherited initForm overload runs before anything is added to frame, which is used
		// from here on.
		initForm(transaction, appTitle, appTitle, false, false);
		// First row splits 70/30 between prospect data and the penalty/bonus totals; the vehicle
		// data and the checklist each take a full-width row after it.
		Layout layout = new Layout("100%", "100%");
		layout.addRow();
		layout.addCol("70%");
		layout.add(getDatosProspecto(prospecto));
		layout.addCol("30%");
		layout.add(getPenalizacion(IdValuacion));
		layout.addRow();
		layout.addCol();
		layout.add(getDatosAutoAValuar(prospecto, valuacion));
		layout.addRow();
		layout.addCol();
		layout.add(getDatosExtras(valuacion));
		frame.add(layout);

		// No stored valuation yet: Guardar is always offered with FinalizarValuacion=false.
		if (valuacion.isEmpty()) {
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar la valuación").submit("onclick",
					getURL("admin/dashboard/checklistmecanico/validateinsert.html"), false)
					.addParameter("IdValuacion", IdValuacion)
					.addParameter("IdProspecto", IdProspecto)
					.addParameter("FinalizarValuacion", false);

				// Because && short-circuits, setChecklist() is only evaluated when
				// HabilitarSeminuevos is true; Autorizar then posts the same form with
				// FinalizarValuacion=true.
				if (getSessionBoolean("HabilitarSeminuevos") && setChecklist()!=0) {
					frame.addButton(getSystemImage("actions/ok.png"), "Autorizar", "Permite finalizar la valuación")
							.submit("onclick",
									getURL("admin/dashboard/checklistmecanico/validateinsert.html"), true)
							.addParameter("IdValuacion", IdValuacion)
							.addParameter("IdProspecto", IdProspecto)
							.addParameter("FinalizarValuacion", true);
				}

		} else if (valuacion.getValue("IdStatus").equalsIgnoreCase("3") && getParameterBoolean("isModalDialog")) {
			// Reached for an existing valuation whose IdStatus is "3" when the page is shown as a
			// modal; the button only runs script to hide the parent window's dialog and submits
			// nothing.
			frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior")
					.addEvent("onclick", "window.parent.dialog.hide()");
		} else if (valuacion.getValue("IdStatus").equalsIgnoreCase("0")) {
			// IdStatus "0" gets three buttons: open the valuation sheet, save, and authorize. Any
			// other status falls through every branch, so the frame gets no buttons.
			frame.addButton(getSystemImage("actions/print.png"), "Mostrar Valuacion", "Permite ver la valuación").submit("onclick",
					getURL("dashboard/valuador/fichavaluacion.html")).addParameter("IdValuacion", IdValuacion)
					.addParameter("IdProspecto", IdProspecto);
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar la valuación").submit("onclick",
					getURL("admin/dashboard/checklistmecanico/validateinsert.html"), false)
					.addParameter("IdValuacion", IdValuacion)
					.addParameter("IdProspecto", IdProspecto)
					.addParameter("FinalizarValuacion", false);
			frame.addButton(getSystemImage("actions/ok.png"), "Autorizar", "Permite finalizar la valuación")
					.submit("onclick",
							getURL("admin/dashboard/checklistmecanico/validateinsert.html"), true)
					.addParameter("IdValuacion", IdValuacion)
					.addParameter("IdProspecto", IdProspecto)
					.addParameter("FinalizarValuacion", true);
		} 
		// The frame is attached to the page only after all sections and buttons are in place.
		super.add(frame);
		
	}

	@Override
	public Grid initGrid() {
		// Always returns null.
		return null;
	}

	@Override
	public void initSummary() {		
	}

	/*
	 * Metodo para visualizar categorias de la valuacion.
	 */
	protected Layout getDatosExtras(Prospectos prospecto, Valuacion valuacion) {
		// Older checklist layout: it lists every category ordered by Titulo and places each one as
		// a frame in a row whose column widths depend on how many categories came before it.
		Layout layout = new Layout();
		layout.addRow("70%");
		/* CONTA COLUMNAS */
		int count = 0;
		try {
			// The outer connection iterates categories; a second connection is opened per category
			// for its subcategories, so the outer cursor stays positioned while the inner query
			// runs.
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				//CATEGORIAS DE VALUACION
								
		String queryValuacionCategoria = "SELECT IdCategoria, Titulo FROM "+getDataBaseConfiguracion()+".valuacioncategoria order by Titulo";
		
		// When the query fails, the layout is returned with only its initial row.
		if (connection.executeQuery(queryValuacionCategoria)) {
			//RECORRE CATEGORIAS DE VALUACION
			while (connection.next()) {
				// Each category becomes a frame titled with its Titulo, fixed at 250px.
				Frame frameTitulo = addForm().addFrame(connection.getString("Titulo"), "250px");// categorias x auto
				Layout layoutTitulo = new Layout();
				layoutTitulo.addRow();
				layoutTitulo.addCol();

				//SUBCATEGORIAS DE VALUACION
				ConnectionManager connection2 = getConnectionManager(getServerPoolName());
				// IdCategoria is taken from the outer cursor, so this query must be built before
				// connection.next() advances.
				String subvaluacioncategoria = "SELECT IdSubcategoria, Titulo, Tipo FROM " + getDataBaseConfiguracion()
						+ ".subvaluacioncategoria Where IdCategoria = '" + connection.getString("IdCategoria")
						+ "' Order By Titulo";
				
				if (connection2.executeQuery(subvaluacioncategoria)) {
					while (connection2.next()) {
						// Three separate lookups on the same detail row return the penalty,
						// observation and bonus; each yields "" when no detail row exists.
						String valorpenalizacion = getIdSubcategoria(connection2.getString("IdSubcategoria"),
								valuacion.getValue("IdValuacion"), true, false, false);
						String observacion = getIdSubcategoria(connection2.getString("IdSubcategoria"),
								valuacion.getValue("IdValuacion"), false, true, false);
						String valorbonificacion = getIdSubcategoria(connection2.getString("IdSubcategoria"),
								valuacion.getValue("IdValuacion"), false, false, true);
						// A stored "0" is shown as "0.00"; an empty string is left as is.
						String valorP = valorpenalizacion.equalsIgnoreCase("0") ? "0.00": valorpenalizacion;
						String valorB = valorbonificacion.equalsIgnoreCase("0") ? "0.00": valorbonificacion;
						String valor ; 	
						
						// Covers both a real null and the literal text "null"; either one, like
						// the NuevaValuacion flag, leaves the control blank (" ") so no saved
						// answer is preselected.
						if ("null".equals(valuacion.getValue("IdValuacion"))  || null == valuacion.getValue("IdValuacion")) {

							valor = " ";
						
						}else if (getParameterBoolean("NuevaValuacion")) {
							
									valor = " ";

						}else {
							// CONSULTA EL PUNTAJE DE LA CATEGORIA DE LA VALUACION
						 	valor = getIdSubcategoria(connection2.getString("IdSubcategoria"),
									valuacion.getValue("IdValuacion"), false, false, false);

								// getIdSubcategoria returns "" when there is no detail row, which
								// is turned into a single space so the control still gets a
								// non-empty value.
								if (valor.isEmpty()) {
									valor = " ";
								}else {
									valor = getIdSubcategoria(connection2.getString("IdSubcategoria"),
											valuacion.getValue("IdValuacion"), false, false, false);
								}
								
						}
						
						
						// Tipo "3" renders Bueno/Regular/Malo choices; every other Tipo becomes an
						// integer text field named after the IdSubcategoria.
						if (connection2.getString("Tipo").equals("3")) { // Tipo Combo
							InputOptions options = getInputOptions(connection2.getString("IdSubcategoria"),
									"<b>" + connection2.getString("Titulo") + "</b>", 2, valor);

									// Option values are "1" Bueno, "3" Regular and "2" Malo, which
									// are the normalized values getIdSubcategoria returns. Each
									// click submits to setpenalizacioncheck.html with the
									// subcategory id as nombreSubcategoria.
									options.addOption("1", "Bueno").submit("onclick", getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"),false).addParameter("nombreSubcategoria",
											connection2.getString("IdSubcategoria"));

									options.addOption("3", "Regular").submit("onclick",
											getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"),false).addParameter("nombreSubcategoria",
													connection2.getString("IdSubcategoria"));

									options.addOption("2", "Malo").submit("onclick",
											getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"),false).addParameter("nombreSubcategoria",
													connection2.getString("IdSubcategoria"));
								

								layoutTitulo.add(options);
								// The container id is "AnexosDisplay" plus the subcategory id, so
								// every subcategory gets its own uniquely named container even
								// when it starts out empty.
								DisplayContainer anexos = new DisplayContainer("AnexosDisplay"
										+ connection2.getString("IdSubcategoria"));

									
								// Penalty and observation fields appear only for a non-blank
								// answer other than "1", e.g. a stored "-2" normalized to "2"
								// (Malo); a blank " " trims to length 0 and is skipped.
								if (!valor.equalsIgnoreCase("1") && valor.trim().length() > 0) {
									Layout layoutAnexos = new Layout();
									
									InputText textPenalizacion = new InputText("penalizacion" + connection2.getString("IdSubcategoria"),
											"Penalización", CommonConstants.OrientationType.Horizontal, 8, valorP, false, CommonConstants.InputCaptureType.Decimal);
											// Leaving the penalty field submits to
											// montopenalizacion.html.
											textPenalizacion.submit("onblur", getURL("admin/dashboard/checklistmecanico/montopenalizacion.html"), false);
									
									InputText inputobs = new InputText("observacion" + connection2.getString("IdSubcategoria"), "Observación",
											CommonConstants.OrientationType.Horizontal, 200, observacion, false, CommonConstants.InputCaptureType.Alphanumeric);
									
									
									layoutAnexos.addRow();
									layoutAnexos.addCol().add(textPenalizacion);
									layoutAnexos.addRow();
									layoutAnexos.addCol().add(inputobs);
									anexos.add(layoutAnexos);

								}

								layoutTitulo.addRow();
								layoutTitulo.add(anexos);

						} else {
							InputText inputTextLlaves = new InputText(connection2.getString("IdSubcategoria"),
									"<b>" + connection2.getString("Titulo") + "</b>", CommonConstants.OrientationType.Vertical,
									100, valor, false, CommonConstants.InputCaptureType.Integer);
							layoutTitulo.add(inputTextLlaves);
						}
					}
				}

				// Each category's inner connection is closed before the next category opens a new
				// one.
				connection2.close();
				frameTitulo.add(layoutTitulo);
				// A partir de la cuarta categoria se abre un nuevo renglon con columnas de 25%
				if (4 == ++count)
					layout.addRow();
				 // count is incremented just above. Categories 1 to 3 get 33.3% columns; the
				 // fourth starts a new row, and it and every later category get 25% columns in
				 // that same row.
				 if (4 <= count)
					layout.addCol("25%");
				else
					layout.addCol("33.3%");

				layout.add(frameTitulo);
		
			}
		}
		} catch (Exception e) {
			// Errors inside the category loop are logged under their own label, and the outer
			// connection is still closed afterwards.
			registerError("getDatosExtras.ConnectionManager", e);
		}
		connection.close(); 
	} catch (Exception e) {
		registerError("getDatosExtras", e);
		} 
		return layout;
	}


	/**
	 * Reads one Valuaciondetalle row for a subcategory and valuation, and returns one column
	 * chosen by the first true flag in the order penalty, observations, bonus. With no flag set it
	 * returns Valor, with "-1", "-2" and "-3" mapped to "1", "2" and "3" (for example a stored
	 * "-3" yields "3" and "7" yields "7"). The result is "" when there is no row or the query
	 * throws.
	 */
	public String getIdSubcategoria(String IdSubcategoria, String IdValuacion, boolean valorP, boolean observacion,boolean valorB) {
        
		String valorReturn = "";
		try {
			ConnectionManager command = new ConnectionManager(getServerPoolName());
			String query = "SELECT Valor, ValorPenalizacion, Observaciones, ValorBonificacion FROM " + getDealerDatabase()
					+ ".Valuaciondetalle Where IdSubcategoria='" + toSqlLiteral(IdSubcategoria)
					+ "' And IdValuacion='"
					+ toSqlLiteral(IdValuacion) + "' ";
			
			// Only the first matching row is read, even if several exist.
			if (command.executeQuery(query)) {
				if (command.next()) {
					String valor = command.getString("Valor");

					if (valorP)
						valorReturn = command.getString("ValorPenalizacion");
					else if(observacion)
						valorReturn = command.getString("Observaciones");
					else if(valorB)
						valorReturn = command.getString("ValorBonificacion");
					else {
						// Negative codes are stored for option answers and are turned into the
						// option values used by the radio choices; any other Valor is returned
						// unchanged.
						if (valor.equals("-1"))
							valorReturn = "1";
						else if (valor.equals("-2"))
							valorReturn = "2";
						else if (valor.equals("-3"))
							valorReturn = "3";
						else
							valorReturn = valor;
					}
				}
			}
			command.close();
		} catch (Exception e) {
			// Failures are logged and the method still returns "", which callers treat as no saved
			// value.
			registerError("searchBy", e);
		}
		return valorReturn;
	}

	/**
	 * Read-only block showing the prospect's id and full name in 20% and 30% columns, followed by
	 * an empty 50% column.
	 */
	private Frame getDatosProspecto(Prospectos prospecto) {
		Frame formFrame = addForm().addFrame("Datos del Prospecto");
		Form form2 = new Form("DatosProspectos");
		form2.addRow();
		form2.addCol("20%");
		form2.add(getViewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));
		form2.addCol("30%");
		form2.add(getViewer("Prospecto", "Nombre", prospecto.getNombreCompleto()));
		form2.addCol("50%");
		formFrame.add(form2);
		return formFrame;
	}
	
	// Formula Penalizacion
	private Frame getPenalizacion(String IdValuacion) {
		Frame formFrame = addForm().addFrame("Penalización");
		Form form2 = new Form("PenalizacionMecanica");
		form2.addRow();
		form2.addCol("20%");
		form2.add(getViewer("montoPenalizacionMecanica", "Monto Penalización ", getMontoPenalizacion(IdValuacion)));
		form2.addCol("50%");
		form2.add(getViewer("montoBonificcaionMecanica", "Monto Bonificación ", getMontoBonificacion(IdValuacion)));
		form2.addCol("50%");
		formFrame.add(form2);
		return formFrame;
	}

	/**
	 * Vehicle block. It re-runs both searches: the valuation by its own IdValuacion and the
	 * prospect by the request's IdProspecto. The Habilitar/NuevoInventario system parameter then
	 * chooses between one combined seminuevos catalog control and separate brand, model, car,
	 * version and color selects.
	 */
	protected Frame getDatosAutoAValuar(Prospectos prospecto, Valuacion valuacion) {
		Frame formFrame = addForm().addFrame("Datos del auto a valuar", "85px");	
		// The id is inserted here without toSqlLiteral.
		valuacion.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
		prospecto.search(" IdProspecto='" + toSqlLiteral(getParameter("IdProspecto")) + "' ");
		Productos producto = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());

		// With NuevoInventario set to "1", the single combined catalog control replaces the
		// separate selects, and the Placas field below is also omitted.
		if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
			form.addRow();
			form.addCol();
			form.add(getCatalogosSeminuevos(null, null, false, true, ""));
		} else {

			// With no valuation yet, the product comes from the prospect's IdProductoActual and
			// the car from that product's IdAuto. Otherwise both come straight from the
			// valuation's IdProductoActual and IdAutoActual.
			if(valuacion.isEmpty()){
				producto.search("IdProducto = '" + prospecto.getValue("IdProductoActual") + "'");
			}else{
				producto.search("IdProducto = '" + valuacion.getValue("IdProductoActual") + "'");
			}
			if(valuacion.isEmpty()){
			auto.search("IdAuto = '"+producto.getValue("IdAuto")+ "'");
			}else{
			auto.search("IdAuto = '"+valuacion.getValue("IdAutoActual")+ "'");
			}
			
			
			form.addRow();
			form.addCol("12.5%");
			// Brand choices are filtered by the session's IdTipoDeNegocio.
			form.add(getInputSelectIdMarcaActual(auto, getSessionValue("IdTipoDeNegocio")));
			form.addCol("10%");
			
			// Model, car and version selects are filled from the valuation when one exists,
			// otherwise from the prospect, matching the source chosen for the product and car
			// above.
			if(valuacion.isEmpty()){
				form.add(getInputSelectModeloActual(prospecto, auto));
				}else{
				form.add(getInputSelectModeloActual(valuacion, auto));
				}
			form.addCol("12.5%");
			
			if(valuacion.isEmpty()){
				form.add(getInputSelectIdAutoActual(prospecto, auto));
				}else{
				form.add(getInputSelectIdAutoActual(valuacion, auto));
				}
			
			form.addCol("12.5%");
			
			if(valuacion.isEmpty()){
				form.add(getInputSelectIdProductoActual(prospecto, auto, true));
				}else{
				form.add(getInputSelectIdProductoActual(valuacion, auto, true));
				}
			
			form.addCol("12.5%");
			// The color select always receives the prospect's IdProductoActual, even when a
			// valuation exists.
			form.add(getInputSelectColoresSeminuevos(valuacion, prospecto.getValue("IdProductoActual"), false));
		}
		form.addCol("12.5%");

		// The preselected value is the stored Kilometraje; each option value is the upper bound of
		// its range label, e.g. "15000" for 10,000 - 15,000, and "0" means no choice.
		InputSelect select = getInputSelect("Kilometraje", "Kilometraje", valuacion.getValue("Kilometraje"));
		select.addOption("0", "(SELECCIONAR)");
		select.addOption("5000", "00 - 5,000");
		select.addOption("10000", "5,000 - 10,000");
		select.addOption("15000", "10,000 - 15,000");
		select.addOption("20000", "15,000 - 20,000");
		select.addOption("25000", "20,000 - 25,000");
		select.addOption("30000", "25,000 - 30,000");
		select.addOption("35000", "30,000 - 35,000");
		select.addOption("40000", "35,000 - 40,000");
		select.addOption("45000", "40,000 - 45,000");
		select.addOption("50000", "45,000 - 50,000");
		select.addOption("55000", "50,000 - 55,000");
		select.addOption("60000", "55,000 - 60,000");
		select.addOption("65000", "60,000 - 65,000");
		select.addOption("70000", "65,000 - 70,000");
		select.addOption("75000", "70,000 - 75,000");
		select.addOption("80000", "75,000 - 80,000");
		select.addOption("85000", "80,000 - 85,000");
		select.addOption("90000", "85,000 - 90,000");
		select.addOption("100000", "90,000 - 100,000");
		select.addOption("110000", "100,000 - 110,000");
		select.addOption("120000", "110,000 - 120,000");
		select.addOption("130000", "120,000 - 130,000");
		select.addOption("140000", "130,000 - 140,000");
		select.addOption("160000", "140,000 - 160,000");
		select.addOption("180000", "160,000 - 180,000");
		
		
		
		form.add(select);
		if (!"1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
			form.addCol("8%");
			// Placas falls back to the prospect's value only while there is no valuation.
			form.add(getInputText("Placas", "Placas", 10, valuacion.isEmpty() ? prospecto.getValue("Placas") : valuacion.getValue("Placas")));
		}
		/*------------------------ CLASIFICACION DEL AUTO ---------*/
		form.addCol("25%");  
		// Initialized from the stored Clasificacion, with "1" for Comercial and "0" for No
		// Comercial.
		InputOptions inputOptions = new InputOptions("clasificacion", "Clasificación del auto",valuacion.getValue("Clasificacion"), 2);
		inputOptions.addOption("1", "Comercial");
		// When the stored value is "0", No Comercial is added through the overload with a true
		// third argument.
		if("0".equals(valuacion.getValue("Clasificacion"))){
		inputOptions.addOption("0", "No Comercial",true);
		}else{
		inputOptions.addOption("0", "No Comercial");
		}
		form.add(inputOptions);
		/*--------------- FIN CLASIFICACION DEL AUTO -----------------------------*/
		form.closeFrame();
		
		// All fields above are added through the inherited form rather than formFrame, and
		// form.closeFrame() runs before the frame is returned.
		return formFrame;
	}

	protected InputSelect getInputSelectColorActual(Table table, String idProducto, boolean interior) {
	
			// Delegates to the shared color select, passing whether the
			// Habilitar/NuevosCatalogosAutoActual system parameter equals "1".
			return getInputSelectColoresActual("IdColor", "Color",table, idProducto, "(SELECCIONAR)", interior, "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual")));
	
	}

	

	/**
	 * Read-only product summary. When a service appointment exists, its IdAuto, IdProducto and
	 * Modelo take priority over the valuation's current-vehicle fields.
	 */
	private Frame getProductoInteres(CitasDeServicio citaServicio, Valuacion valuacion) {
		Frame formFrame = addForm().addFrame("Producto a Valuar");
		Form form2 = new Form("ProductoInteres");
		form2.addRow();
		
		boolean multi = false;
		String idMarca = ""; 

		Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		auto.search("IdAuto='" + (citaServicio.isEmpty() ? valuacion.getValue("IdAutoActual") : citaServicio.getValue("IdAuto")) + "'");

		Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");

		Productos productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		productos.search("IdProducto='" + (citaServicio.isEmpty() ? valuacion.getValue("IdProductoActual") : citaServicio.getValue("IdProducto")) + "'");
	
		// The brand viewer is only added under the multibrand or seminuevos session flags, and
		// multi then narrows the car and version columns from 30% to 25%.
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
			multi = true;
			form2.add(getViewer("IdMarca", "Marca", marcas.getValue("Nombre")));
			}
			form2.addCol(multi ? "25%" : "30%");
			form2.add(getViewer("IdAuto", "Auto", auto.getValue("Nombre")));

		form2.addCol("15%");
		form2.add(getViewer("IdModelo", "Modelo", citaServicio.isEmpty() ? valuacion.getValue("ModeloActual") :citaServicio.getValue("Modelo")));
		form2.addCol(multi ? "25%" : "30%");
		form2.add(getViewer("IdProducto", "Versión", productos.getValue("Nombre")));
		form2.addCol("20%");
		
		// Kilometraje can be edited only when both the appointment and the valuation lack it;
		// otherwise it is shown read-only from the appointment if one exists, else from the
		// valuation.
		if (citaServicio.isEmpty("Kilometraje") && valuacion.isEmpty("Kilometraje")){
		form2.add(getInputText("Kilometraje", "Kilometraje", 100,citaServicio.isEmpty() ? valuacion : citaServicio, CommonConstants.InputCaptureType.Integer));
		} else{
		form2.add(getViewer("Kilometraje","Kilometraje", citaServicio.isEmpty() ? valuacion : citaServicio));
		}
		formFrame.add(form2);
		return formFrame;
	}

	/**
	 * Five decimal inputs bound to the valuation's price columns, each taking a 20% column.
	 */
	private Frame getPrecios(Valuacion valuacion) {
		Frame formFrame = addForm().addFrame("Datos de la Valuacion");
		Form form2 = new Form("Precios");
		form2.addRow();
		form2.addCol("20%");
		form2.add(getInputText("ValorPropuesto", "Valor Propuesto", 10, valuacion, CommonConstants.InputCaptureType.Decimal));
		form2.addCol("20%");
		form2.add(getInputText("PrecioCompra", "Precio Compra", 10, valuacion, CommonConstants.InputCaptureType.Decimal));
		form2.addCol("20%");
		form2.add(getInputText("PrecioVenta", "Precio Venta", 10, valuacion, CommonConstants.InputCaptureType.Decimal));
		form2.addCol("20%");
		form2.add(getInputText("PrecioPagar", "Precio Pagar", 10, valuacion, CommonConstants.InputCaptureType.Decimal));
		form2.addCol("20%");
		form2.add(getInputText("PrecioPactado", "PrecioPactado", 10, valuacion, CommonConstants.InputCaptureType.Decimal));
		formFrame.add(form2);
		return formFrame;
	}

	/**
	 * Brand select limited to the distributor's brands. It starts disabled and not required, and a
	 * change submits a dependency request to dependencies/directorio/autos.html.
	 */
	private InputSelect getMarca() {
		InputSelect select = getInputSelect("IdMarca", "Marca");
		select.addOption("", "(SELECCIONAR)");
		select.addOptions(getServerPoolName(), getSentenceMarca());
		select.submitDependency("onchange", getURL("dependencies/directorio/autos.html"));
		select.setRequired(false);
		select.addAttribute("disabled", "disabled");
		return select;
	}

	protected String getSentenceMarca() {
		// Joins the seminuevos brand catalog with sicopdb.DistribuidoresMarcas on IdMarca, keeps
		// rows for the session IdDistribuidor whose Activo is not 0, and orders them by name.
		return "Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;";
	}

	
	/**
	 * Sums ValorPenalizacion over all detail rows of the valuation. "0.00" is returned only when
	 * the query fails, yields no row, or throws; otherwise the database's sum string is returned
	 * as is.
	 */
	protected String getMontoPenalizacion(String IdValuacion) {
		String monto="0.00";
		try {
			double valorP=0.0;
			ConnectionManager command=getConnectionManager(getServerPoolName());
			String query="SELECT sum(ValorPenalizacion) as monto FROM "+getDealerDatabase()+".valuaciondetalle where IdValuacion='"+toSqlLiteral(IdValuacion)+"';";
			if(command.executeQuery(query)) {
				if(command.next()) {
					monto=command.getString("monto");
				}
			}
			command.close();
		} 
		catch (Exception e) {
			registerError("getMontoPenalizacion.ConnectionManager", e);
		}
		return monto;
	}
	
	/**
	 * Same aggregate as getMontoPenalizacion but over ValorBonificacion, with the same "0.00"
	 * default and the same error label.
	 */
	protected String getMontoBonificacion(String IdValuacion) {
		String monto="0.00";
		try {
			double valorP=0.0;
			ConnectionManager command=getConnectionManager(getServerPoolName());
			String query="SELECT sum(ValorBonificacion) as monto FROM "+getDealerDatabase()+".valuaciondetalle where IdValuacion='"+toSqlLiteral(IdValuacion)+"';";
			if(command.executeQuery(query)) {
				if(command.next()) {
					monto=command.getString("monto");
				}
			}
			command.close();
		} 
		catch (Exception e) {
			registerError("getMontoPenalizacion.ConnectionManager", e);
		}
		return monto;
	}

	/**
	 * Doubles backslashes first and single quotes second, so a'b\c becomes a''b\\c. Doing it in
	 * the other order would double the backslashes added for the quotes. A null input returns
	 * null, which string concatenation then writes into the query as the text null.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/*
	 * Metodo para visualizar categorias de la valuacion.
	 */
	private Frame getDatosExtras(Valuacion valuacion) {
		// Current checklist section. Categories are spread over up to three 33% columns, and each
		// subcategory is rendered with its saved answer plus penalty or bonus inputs.
		Frame formFrame = new Frame("CheckListMecanico", "Check List Mecánico");
		Layout layout = new Layout();

		// Detail rows are loaded only to test whether anything has been captured for this
		// valuation yet.
		ValuacionDetalle detalle = new ValuacionDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
		detalle.search("IdValuacion='" + valuacion.getValue("IdValuacion") + "'");

		// CATEGORIAS DE VALUACION
		String queryValuacionCategoria = "SELECT IdCategoria, Titulo FROM "+ getDataBaseConfiguracion() +".valuacioncategoria where Activo=1 order by IdCategoria";
		
		// Si la valuacion ya tiene detalles, solo se muestran las categorias capturadas
		if (!detalle.isEmpty() && !valuacion.isEmpty()) { 
		// Once details exist, only categories that have at least one captured subcategory are
		// listed, grouped so each category appears once, in IdCategoria order.
		queryValuacionCategoria = "SELECT c.IdCategoria, c.Titulo  from "+ getDealerDatabase() +".valuaciondetalle a, "+ getDataBaseConfiguracion() +".subvaluacioncategoria b, "+ getDataBaseConfiguracion() +".valuacioncategoria c  "
		+ " where IdValuacion='" + valuacion.getValue("IdValuacion") + "' and a.IdSubcategoria=b.IdSubcategoria  " + " and c.IdCategoria=b.IdCategoria "
		+ " Group By c.IdCategoria  order by  c.IdCategoria asc";
		}

		// j chooses the column for the next category frame: 0, 1 or 2.
		int j=0;
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			if (connection.executeQuery(queryValuacionCategoria)) {
				// Columns are created lazily, so one or two categories produce only one or two 33%
				// columns.
				Layout col1 = null, col2 = null, col3 = null;
				layout.addRow();
				while (connection.next()) {
					Frame frameTitulo = addForm().addFrame(connection.getString("Titulo"));// categorias x auto

					if (j > 2 && col3!=null) {
						j = 0;
					}

					// Agrupa los nombres de las categorias en tres columnas diferentes
					switch (j) {
						case 0:
							if (col1 == null) {
								col1 = new Layout();
								layout.addCol("33%");
								layout.add(col1);
							}
							col1.addRow();
							col1.addCol();
							col1.add(frameTitulo);
							break;

						case 1:
							if (col2 == null) {
								col2 = new Layout();
								layout.addCol("33%");
								layout.add(col2);
							}
							col2.addRow();
							col2.addCol();
							col2.add(frameTitulo);
							break;

						case 2:
							if (col3 == null) {
								col3 = new Layout();
								layout.addCol("33%");
								layout.add(col3);
							}
							col3.addRow();
							col3.addCol();
							col3.add(frameTitulo);
							// Setting -1 here, followed by the j++ below, brings j back to 0, so
							// the fourth category goes under the first again: 1→col1, 2→col2,
							// 3→col3, 4→col1.
							j = -1;
							break;

						default:
							break;
					}

					j++;
					Layout layoutTitulo = new Layout();
					
					layoutTitulo.addRow();
					layoutTitulo.addCol();

					// SUBCATEGORIAS DE VALUACION
					ConnectionManager connection2 = getConnectionManager(getServerPoolName());
					// Built from the outer cursor's IdCategoria before the inner query runs.
					String subvaluacioncategoria = "SELECT IdSubcategoria, Titulo, Tipo FROM "
							+ getDataBaseConfiguracion() 
							+ ".subvaluacioncategoria Where Activo=1 and IdCategoria = '"
							+ connection.getString("IdCategoria") + "' Order By Titulo";

					if (!detalle.isEmpty() && !valuacion.isEmpty()) {
						// With captured details, subcategories come from the detail rows joined to
						// the configuration tables, so only answered subcategories of this
						// category are listed. Without details, every active subcategory is
						// listed.
						subvaluacioncategoria = "  Select b.Titulo AS Grupo, b.Titulo, c.Valor,c.ValorPenalizacion,c.ValorBonificacion, c.Observaciones, b.IdSubcategoria, b.Tipo \n"
							+ "From \n" + getDataBaseConfiguracion() + ".Valuacioncategoria a, \n"
							+ getDataBaseConfiguracion() + ".Subvaluacioncategoria b, \n"
							+ getDealerDatabase() + ".Valuaciondetalle c \n"
							+ "Where \n"
							+ "c.IdValuacion='" + valuacion.getValue("IdValuacion") + "' \n"
							+ "and c.IdSubcategoria= b.IdSubcategoria \n"
							+ "and b.IdCategoria= a.IdCategoria And a.IdCategoria = '"
							+ connection.getString("IdCategoria") + "' \n"
							+ "Order By a.IdCategoria  \n";
					}

					if (connection2.executeQuery(subvaluacioncategoria)) {
						while (connection2.next()) {
							String valorpenalizacion = getIdSubcategoria(connection2.getString("IdSubcategoria"),
									valuacion.getValue("IdValuacion"), true, false, false);
							String observacion = getIdSubcategoria(connection2.getString("IdSubcategoria"),
									valuacion.getValue("IdValuacion"), false, true, false);
							// A stored "0" penalty or bonus is displayed as "0.00".
							String valorP = valorpenalizacion.equalsIgnoreCase("0") ? "0.00": valorpenalizacion;
							String valorBonificacion = getIdSubcategoria(connection2.getString("IdSubcategoria"),
									valuacion.getValue("IdValuacion"), false, false, true);
							String valorB = valorBonificacion.equalsIgnoreCase("0") ? "0.00": valorBonificacion;
							String valor;

							// A null id, the text "null", or the NuevaValuacion flag leaves valor
							// as " ", so no option is preselected and no extra fields appear
							// below.
							if ("null".equals(valuacion.getValue("IdValuacion")) || null == valuacion.getValue("IdValuacion")) {
								valor = " ";

							} else if (getParameterBoolean("NuevaValuacion")) {
								valor = " ";

							} else {
								// CONSULTA EL PUNTAJE DE LA CATEGORIA DE LA VALUACION
								valor = getIdSubcategoria(connection2.getString("IdSubcategoria"),
										valuacion.getValue("IdValuacion"), false, false, false);

								// An empty lookup result becomes " "; otherwise valor holds the
								// normalized answer, such as "2" for a stored "-2".
								if (valor.isEmpty()) {
									valor = " ";
								} else {
									valor = getIdSubcategoria(connection2.getString("IdSubcategoria"),
											valuacion.getValue("IdValuacion"), false, false, false);
								}
							}
							
								if (connection2.getString("Tipo").equals("3")) { // Tipo Combo
									// Radio choices are arranged vertically and preselected from
									// valor; the option values "1", "3" and "2" match
									// getIdSubcategoria's normalized codes.
									InputOptions options = new InputOptions(connection2.getString("IdSubcategoria"),
											"<b>" + connection2.getString("Titulo") + "</b>", CommonConstants.OrientationType.Vertical, valor,
											3, true);

									options.addOption("1", "Bueno").submit("onclick",
											getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"),false)
											.addParameter(
													"nombreSubcategoria",
													connection2.getString("IdSubcategoria"));

									options.addOption("3", "Regular").submit("onclick",
											getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"), false)
											.addParameter(
													"nombreSubcategoria",
													connection2.getString("IdSubcategoria"));

									options.addOption("2", "Malo").submit("onclick",
											getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"), false)
											.addParameter(
													"nombreSubcategoria",
													connection2.getString("IdSubcategoria"));

									layoutTitulo.add(options);
									DisplayContainer anexos = new DisplayContainer("AnexosDisplay"+connection2.getString("IdSubcategoria"));

									// Regular or Malo (any non-blank value other than "1") adds a
									// penalty amount and an observation; leaving the amount field
									// submits to montopenalizacion.html.
									if (!valor.equalsIgnoreCase("1") && valor.trim().length() > 0) {
										Layout layoutAnexos = new Layout();

										InputText textPenalizacion = new InputText("penalizacion"+connection2.getString("IdSubcategoria"),
											"Penalización", CommonConstants.OrientationType.Horizontal, 8, valorP, 
											false, CommonConstants.InputCaptureType.Decimal);
											textPenalizacion.submit("onblur", getURL("admin/dashboard/checklistmecanico/montopenalizacion.html"), false);										

										InputText inputobs = new InputText(
												"observacion" + connection2.getString("IdSubcategoria"), "Observación",
												CommonConstants.OrientationType.Horizontal, 200, observacion, false,
												CommonConstants.InputCaptureType.Alphanumeric);

										layoutAnexos.addRow();
										layoutAnexos.addCol().add(textPenalizacion);
										layoutAnexos.addRow();
										layoutAnexos.addCol().add(inputobs);

										anexos.add(layoutAnexos);

									}


									// Bueno ("1") instead adds a bonus amount that submits to
									// montobonificacion.html. Since the two conditions exclude
									// each other, each subcategory gets at most one field named
									// "observacion" plus its id.
									if (valor.equals("1") && valor.trim().length() > 0) {
										Layout layoutAnexos = new Layout();

										InputText textBonificacion = new InputText(
												"bonificacion" + connection2.getString("IdSubcategoria"),
												"Bonificación", CommonConstants.OrientationType.Horizontal, 8, valorB,
												false, CommonConstants.InputCaptureType.Decimal);
										textBonificacion.submit("onblur",
												getURL("admin/dashboard/checklistmecanico/montobonificacion.html"),
												false);
										InputText inputobsbon  = new InputText(
												"observacion" + connection2.getString("IdSubcategoria"), "Observación",
												CommonConstants.OrientationType.Horizontal, 200, observacion, false,
												CommonConstants.InputCaptureType.Alphanumeric);
										layoutAnexos.addRow();
										layoutAnexos.addCol().add(textBonificacion);
										
										layoutAnexos.addRow();
										layoutAnexos.addCol().add(inputobsbon);
										anexos.add(layoutAnexos);
										
									}

									layoutTitulo.addRow();
									layoutTitulo.add(anexos);					

							} else {
								// valor is trimmed so the blank placeholder " " shows as an empty
								// integer field.
								InputText inputTextLlaves = new InputText(connection2.getString("IdSubcategoria"),
										"<b>" + connection2.getString("Titulo") + "</b>", CommonConstants.OrientationType.Vertical,
										100, valor.trim(), false, CommonConstants.InputCaptureType.Integer);
								layoutTitulo.add(inputTextLlaves);
							}
						}
					}

					// The inner connection is closed for each category before the outer cursor
					// advances.
					connection2.close();
					frameTitulo.add(layoutTitulo);
				}
			}

			connection.close();
		} catch (Exception e) {
			// On any failure the frame is still returned with whatever columns were built before
			// the error.
			registerError("initForm.ConnectionManager", e);
		}
		formFrame.add(layout);
		return formFrame;
	}

}
