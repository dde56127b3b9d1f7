/*
 * Builds the list screen and the data-entry form for commercial offers, and the other pages of
 * this catalog extend it. initGrid sets up filters, action buttons and columns, then loads rows
 * through getSummarySentence with filters applied. initForm lays out the form for the given
 * transaction and wires its buttons to the next page. The Update form loads its record by the
 * idofertacomercial request parameter, while the Insert form starts from a record that is never
 * searched.
 */
package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: FormPage <br>
 * * Archivo: FormPage.java <br>
 * * Descripcion: Permite elaborar el Form para mostrar en cada accion. <br>
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	protected static final String appImage = "actions/brand.png";
	protected static final String appTitle = "Oferta Comercial";
	protected static final String appName = "ofertacomercial";
	/**
	 * Every link built below is this prefix plus a page name, so grid and form buttons all point
	 * at pages in the same catalog folder.
	 */
	protected static final String appURL = "catalogs/ofertacomercial/";
	protected static final String appListTitle = "Listado de " + appTitle;
	/**
	 * Names the nombre input created in initForm; the parent page receives it as the control to
	 * focus.
	 */
	protected static final String appFocusControl = "nombre";

	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	@Override
	public String getSummarySentence(boolean applyFilters) {
		// The same query fills the grid and is also run by the search-validation page to check
		// that a filtered search returns any rows.
		return getOfertaComercialSentense(applyFilters);
	}

	@Override
	public Grid initGrid() {
		Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
		grid.setRequired(false);

		// Inicializacion del filtro.
		InputText nombre = getInputText("nombrefilter", "Nombre", 200, getParameter("nombrefilter"));
		nombre.setRequired(false);
		grid.addToToolbar(nombre, "400");

		// Option values match the activo column: -1 asks for all rows, 1 and 0 for active or
		// inactive ones.
		InputSelect select = new InputSelect("mostrar", "Mostrar", getParameter("mostrar"), false);
		select.addOption("-1", "Mostrar Todos");
		select.addOption("1", "Sólo Activo");
		select.addOption("0", "Sólo Inactivo");
		grid.addToToolbar(select, "200");

		// Search and edit go to validation pages first, which check for results or a selected row
		// before showing the list or the edit form.
		grid.addButton(getSystemImage("actions/search.png"), "Permite filtrar los resultados")
				.submit("onclick", getURL(appURL + "ValidaBusqueda.html"));
		// Clearing navigates with both filter parameters set to empty, so the filter inputs render
		// blank.
		grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros")
				.submit("onclick", getURL(appURL + "index.html?nombrefilter=&mostrar="));
		grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro")
				.navigateTo("onclick", getURL(appURL + "add.html"));
		grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
				.submit("onclick", getURL(appURL + "ValidaGrid.html?tipo=edit"));
		grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear Oferta Comercial")
				.submit("onclick", getURL(appURL + "delete.html"));

		grid.addColumn("orden", "Orden", 100.0);
		grid.addColumn("idofertacomercial", "Clave", 100.0);
		grid.addColumn("Nombre", "Nombre", 200.0);
		grid.addColumn("descripcion", "Descripción", 846.0);
		grid.addColumn("activo", "Activo", 100.0);

		// Columns must be declared before this call, since the loaded rows are shown under those
		// column keys.
		grid.loadData(getServerPoolName(), getSummarySentence(true));

		return grid;
	}

	@Override
	public void initSummary() {
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		// Created before the switch so the inputs below can bind to it on every transaction.
		OfertaComercial ofertacomercial = new OfertaComercial(getDatasource(getServerPoolName()), getBrandDatabase());

		initForm(transaction, appName, appTitle, false, false);
		addForm();
		form.addRow();
		switch (transaction) {
		case Update:
			// The key is quoted and escaped before being placed in the search condition.
			ofertacomercial.search("idofertacomercial = '" + escapeSqlText(getParameter("idofertacomercial")) + "'");

			form.addCol("15%");
			form.add(getViewer("idofertacomercial", "Clave", ofertacomercial));
			form.addRow();
			break;
		case Insert:
			break;
		case Delete:
			break;
		}

		form.addCol("35%");
		form.add(getInputText("nombre", "Nombre", 200, ofertacomercial));
		form.addRow();

		form.add(getInputTextArea("descripcion", "Descripcion", 500, ofertacomercial.getValue("descripcion")));
		form.addRow();
		
		form.addCol("20%");
		form.add(getInputText("orden", "Orden", 3, ofertacomercial, CommonConstants.InputCaptureType.Integer));
		form.addCol("80%");
		form.addRow();

		// Only the Insert form offers the activo choice; on Update the state is changed by the
		// block/unblock action instead.
		switch (transaction) {
		case Update:
			form.addCol("30%");
			form.addCol("30%");
			break;
		case Insert:
			form.addCol("20%");
			InputOptions option = new InputOptions("activo", "Activo", 2, ofertacomercial.getValue("activo"));
			option.addOption("1", "Si");
			option.addOption("0", "No");
			form.add(option);
			form.addCol("80%");
			break;
		default:
			form.addCol("30%");
			form.addCol("30%");
		}

		frame.add(form);

		// The save button's target depends on the transaction; the default branch covers Insert,
		// which posts to insert.html.
		switch (transaction) {
		case Update:
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion")
					.submit("onclick", getURL(appURL + "update.html"));
			break;
		case Delete:
			frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear",
					"Permite continuar para finalizar la accion").submit("onclick", getURL(appURL + "delete.html"));
			break;
		default:
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion")
					.submit("onclick", getURL(appURL + "insert.html"));
		}

		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal")
				.navigateTo("onclick", getURL(appURL + "index.html"), false);

		// Added last, so the frame already holds the form and all its buttons.
		super.add(frame);
	}

	/**
	 * Doubles backslashes, then single quotes, so an input of O'Ne\x becomes O''Ne\\x; a null
	 * value becomes the text null.
	 */
	private static String escapeSqlText(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

}
