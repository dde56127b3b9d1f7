/*
 * Shared base for the contact pages. Its constants feed the parent constructor and the page URLs,
 * and subclasses pick a builder from their own constructor. initGrid sets up a toolbar and six
 * columns, then adds one row per record from getSummarySentence, reading the columns by the same
 * names in the same order. initForm stacks the data frame from addDatos above the filter frame
 * from addFiltros, adding navigation buttons. initFormDatos instead lays out read-only viewers fed
 * straight from request parameters. Both form builders first call the parent's five-argument
 * initForm and then work on the inherited frame field, and initFormDatos uses the inherited form
 * right after addForm.
 */
package com.caldedex.web.pages.contacto.inteligente;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	/**
	 * Image, title and focus control go to the parent constructor, and IndexPage also passes
	 * appName and appTitle to initGridIndex.
	 */
	protected static final String appImage = "actions/clients.png";
	protected static final String appTitle = "Contacto Inteligente";
	protected static final String appName = "ContactoInteligente";
	/**
	 * Relative prefix joined with index.html, erase.html or datos.html; initGrid wraps the result
	 * in getURL, while the form buttons use it as is.
	 */
	protected static final String appURL = "contacto/inteligente/";
	protected static final String appListTitle = "ContactoInteligente";
	/**
	 * Matches the IdMarca select that addFiltros creates.
	 */
	protected static final String appFocusControl = "IdMarca";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		
		
	}
	
	/**
	 * SQL text run by initGrid; the applyFilters flag does not change the returned text, and
	 * initGrid passes false.
	 */
	public String getSummarySentence(boolean applyFilters) {
		return "Select ";
	}
	
	/**
	 * Starts from the parent grid with AddAndEdit buttons, then adds two more buttons, a name
	 * filter, a Mostrar select, six columns and finally the data rows.
	 */
	public Grid initGrid() {
		Grid gridResults = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.AddAndEdit, false);
		
		gridResults.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear grupo de trabajos").submit("onclick", getURL(appURL + "erase.html"));
		gridResults.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados").submit("onclick", getURL(appURL + "index.html"), false);
		gridResults.addToToolbar(getInputText("NombreFilter", "Nombre", 200), "400");
		// Submitted values are -1 for all rows, 1 for only active and 0 for only inactive.
		InputSelect input = new InputSelect("Mostrar", "Mostrar");
		input.addOption("-1", "Mostrar Todos");
		input.addOption("1", "Sólo Activo");
		input.addOption("0", "Sólo Inactivo");
		
		gridResults.addToToolbar(input, "200");
		
		// This column order must match the setValue order in the row loop, since each setValue
		// call names no column: six columns, six values per row.
		gridResults.addColumn("Evento", "Evento", 120.0);
		gridResults.addColumn("ActividadDetalle", "Actividad Detalle", 120.0);
		gridResults.addColumn("AccionCorreo", "Accion Correo", 120.0);
		gridResults.addColumn("AccionSeguimiento", "Accion Seguimiento", 120.0);
		gridResults.addColumn("AccionSMS", "Accion SMS", 120.0);
		gridResults.addColumn("Asunto", "Asunto", 120.0);
		
		try {
			// If getting the connection throws, the outer catch records it under initGrid and the
			// grid is returned with no rows.
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				// Rows are added only when executeQuery returns true; a false result leaves the
				// grid with its toolbar and headers alone.
				if (connection.executeQuery(getSummarySentence(false))) {
					while (connection.next()) {
						gridResults.addRow();
						gridResults.setValue(connection.getString("Evento"));
						gridResults.setValue(connection.getString("ActividadDetalle"));
						gridResults.setValue(connection.getString("AccionCorreo"));
						gridResults.setValue(connection.getString("AccionSeguimiento"));
						gridResults.setValue(connection.getString("AccionSMS"));
						gridResults.setValue(connection.getString("Asunto"));
					}
				}
			} catch (Exception e) {
				// Query and read errors are recorded and swallowed, so close below still runs and
				// any rows added before the failure stay in the grid.
				registerError("initGrid.ConnectionManager", e);
			}
			// Sits outside the inner try so it runs after a query failure; an exception from close
			// itself lands in the outer catch.
			connection.close();
		} catch(Exception e) {
			registerError("initGrid", e);
		}
		
		
		
		// Reached after a caught error as well, so the caller still gets a grid, possibly without
		// rows.
		return gridResults;
	}
	
	public void initSummary() {
		
	}
	
	/**
	 * Called by AddPage, EditPage and ErasePage with Insert, Update and Delete; the five-argument
	 * overload runs first, and only then is the inherited frame filled with a two-row, one-column
	 * layout, data above filters.
	 */
	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, "ContactoInteligenteForm", "ContactoInteligente", false, false);
		
		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		layout.add(addDatos());
		
		layout.addRow();
		layout.addCol();
		layout.add(addFiltros());
		
		frame.add(layout);
		// Siguiente uses the default submit towards datos.html, while Regresar passes false on its
		// way back to index.html.
		frame.addButton(getSystemImage("actions/save.png"), "Siguiente", "Permite continuar para finalizar la accion").submit("onclick", appURL + "datos.html");
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").submit("onclick", appURL + "index.html", false);
		
		// The frame is attached to the page only after its layout and both buttons are in place.
		super.add(frame);
	}

	
	
	/**
	 * Ten database-backed selects and three option groups, laid out in rows of one full column or
	 * two 50% columns.
	 */
	public Frame addFiltros() {
		Frame frame = new Frame("Filtros", "Filtros");
		Form form = new Form("FormFiltros");
		
		form.addRow();
		form.addCol("50%");
		// Every select here and in addDatos uses the same read-only pool and query, IdModulo and
		// Nombre from Modulos where Activo is any nonzero value, ordered by Nombre, with the
		// database name prefixed at call time.
		form.add(getInputSelect("IdMarca", "Marca", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addCol("50%");
		form.add(getInputSelect("IdAutoTradicional", "Auto", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addRow();
		form.addCol();
		form.add(getInputSelect("IdFuente", "Fuente de Inf.", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addRow();
		form.addCol();
		form.add(getInputSelect("IdRangoEdad", "Rangos de edad", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addRow();
		form.addCol("50%");
		InputOptions input = new InputOptions("Genero", "Genero", 2);
		input.addOption("-1", "(Todos)");
		input.addOption("1", "Femenino");
		input.addOption("3", "Masculino");
		form.add(input);
		
		form.addCol("50%");
		input = new InputOptions("TipoDeCliente", "Tipo De Cliente", 2);
		input.addOption("-1", "(Todos)");
		input.addOption("1", "Prospecto");
		input.addOption("3", "Cliente");
		form.add(input);
		
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelect("IdTipoPrimerContacto", "Tipo de Primer Contacto", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addCol("50%");
		form.add(getInputSelect("IdStatus", "Status", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelect("IdTipoDeRechazo", "Tipo de Rechazo", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addCol("50%");
		form.add(getInputSelect("IdMarcaRechazo", "Marca de Rechazo", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelect("IdAutoDeRechazo", "Auto de Rechazo", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addCol("50%");
		form.add(getInputSelect("IdTipoDeVenta", "Tipo de Venta", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
				
		form.addRow();
		form.addCol();
		input = new InputOptions("Inactivos", "Incluir Inactivos", 2);
		// Submitted values are 1 to include inactive records and 0 to leave them out.
		input.addOption("1", "Si");
		input.addOption("0", "No");
		form.add(input);
		
		
		frame.add(form);
		
		return frame;
	}
	
	/**
	 * Rule data: an event select, two single-option checkboxes, a Momento choice with values 1 and
	 * 2, a Dias select and text inputs for subject, link and body.
	 */
	public Frame addDatos() {
		Frame frame = new Frame("DatosContactoInteligente", "Datos del Contacto Inteligente");
		Form form = new Form("FormDatosContactoInteligente");
		
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelect("IdEvento", "Eventos", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
		
		form.addCol("25%");
		// The group names AccionCorreoCheck and AccionSeguimientoCheck are the parameter names
		// initFormDatos reads back.
		InputCheckbox checkbox = new InputCheckbox("AccionCorreoCheck", "", 1);
		checkbox.addOption("AccionCorreo", "Correo de Texto");
		form.add(checkbox);
		
		form.addCol("25%");
		checkbox = new InputCheckbox("AccionSeguimientoCheck", "", 1);
		checkbox.addOption("AccionSeguimiento", "Seguimiento");
		form.add(checkbox);
		
		form.addRow();
		form.addCol("50%");
		InputOptions input = new InputOptions("Momento", "Momento", 2);
		input.addOption("1", "Antes de");
		input.addOption("2", "Despues de");
		form.add(input);
		
		form.addCol("50%");
		form.add(getInputSelect("Dias", "Dias", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));		
		
		form.addRow();
		form.addCol();
		form.add(getInputText("Asunto", "Asunto", 100));
		
		
		form.addRow();
		form.addCol();
		form.add(getInputText("URL", "URL", 100));
		
		form.addRow();
		form.addCol();
		form.add(getInputTextArea("Texto", "Texto", 500));
		
		frame.add(form);
		return frame;
	}
	
	/**
	 * Uses the inherited transaction field rather than an argument, creates the FormDatosAuto form
	 * through addForm, then adds one viewer per row.
	 */
	public void initFormDatos() {
		initForm(transaction, "DatosAuto", "Datos Auto", false, false);
		addForm("FormDatosAuto");
		
		form.addRow();
		form.addCol();
		// Each viewer shows the request parameter exactly as getParameter returns it, with no
		// lookup or validation.
		form.add(getViewer("IdContactoInteligente", "IdContactoInteligente", getParameter("IdContactoInteligente")));
			
		form.addRow();
		form.addCol();
		form.add(getViewer("IdEvento", "IdEvento", getParameter("IdEvento")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("IdSubEvento", "IdSubEvento", getParameter("IdSubEvento")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("AccionCorreoCheck", "Accion Correo", getParameter("AccionCorreoCheck")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("AccionSeguimientoCheck", "Accion Seguimiento", getParameter("AccionSeguimientoCheck")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Accion SMS", "Accion SMS", getParameter("IdContactoInteligente")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Asunto", "Asunto", getParameter("Asunto")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Texto", "Texto", getParameter("Texto")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Dias", "Dias", getParameter("Dias")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("MomentoEvento", "MomentoEvento", getParameter("MomentoEvento")));
		// The form goes straight into the inherited frame, without the Layout that initForm uses.
		frame.add(form);
	
		// Finalizar only returns to index.html, with submit flag false.
		frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acción").submit("onclick", appURL + "index.html", false);
	
		super.add(frame);
	}
}
