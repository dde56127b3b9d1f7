/*
 * Shared base for every category page: it holds the module constants and builds the index grid,
 * the add/edit/erase form and the read-only detail view. getSummarySentence produces the listing
 * SQL from the request filters; initGrid runs it to fill the grid, and the search-check page runs
 * it to test for results. initForm chooses the record lookup, the Titulo control and the submit
 * target from the transaction type. Each subclass constructor calls one of these builders after
 * the super constructor.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalCategorias;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	protected static final String appImage = "actions/clients.png"; // Imagen para las ventanas
	protected static final String appTitle = "Check List Legal Categorias"; // Titulo para las ventanas
	protected static final String appName = "CheckListLegalCategorias"; // Nombre del modulo
	/**
	 * Relative prefix joined to page names such as index.html, add.html and ValidaGrid.html to
	 * form every link in the module.
	 */
	protected static final String appURL = "checklistlegal/categorias/"; // Liga para las direcciones del modulo
	protected static final String appListTitle = "CheckListLegalCategorias"; // Titulo para el grid en el index
	protected static final String appFocusControl = "IdMarca"; // Control que obtendra el foco al iniciar una ventana

	public FormPage(HttpServletRequest request, HttpServletResponse response) { super(request, response, appImage, appTitle, appFocusControl); }

	// Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
	protected static String escapeSql(String value) {
		// A null value stays null instead of being escaped.
		if ( value == null ) { return null; }
		// Backslashes are doubled first so the quote step adds no backslash of its own; for
		// example O'Brien becomes O''Brien.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// AVISO CODIGO FIJO **********************************************************
	@Override
	public String getSummarySentence(boolean applyFilters) {
		// The Activo column is returned as the text Activo or Inactivo, which is what the grid
		// shows.
		String  sql  = "Select ";
				sql += " IdCategoria, Titulo, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo ";
				sql += " From  ";
				sql += " "+getDealerDatabase()+".checklistlegalcategorias ";

				sql += " Where  ";
				// This condition holds for every non-null Titulo and lets each optional filter
				// start with And; for example TituloFilter=ley with Mostrar=0 appends And Titulo
				// Like '%ley%' And Activo = '0'. A Mostrar of -1 adds no Activo filter.
				sql += " Length(Titulo) >= 0 ";
		
		// Inicia Sección de Filtros del Grid
		
		// Inicia Filtros Especificos del Grid
		// AVISO CODIGO FIJO ******************************************************
		if ( isValidParameter("TituloFilter") && getParameter("TituloFilter").equals("") == false ) { sql += " And Titulo Like '%"+escapeSql(getParameter("TituloFilter"))+"%' "; }
		// Termina Filtros Especificos del Grid
		// Termina Seccion de Filtros del Grid
		
		if ( isValidParameter("Mostrar") && getParameter("Mostrar").equals("-1") == false ) { sql += " And Activo = '"+escapeSql(getParameter("Mostrar"))+"' "; }
		
		return sql;
	}

	// AVISO CODIGO FIJO **********************************************************
	@Override
	public Grid initGrid() {
		Grid grid = null;
		
		// The grid gets no built-in buttons; all actions are added below as toolbar buttons.
		grid = initGrid(appName, appListTitle, CommonConstants.GridButtonsType.None, false);
		grid.setRequired(false);

		InputText nombre = getInputText("TituloFilter", "Titulo", 200, getParameter("TituloFilter"));
			nombre.setRequired(false);
			grid.addToToolbar(nombre, "400");
			
			// The option values match the Activo filter in getSummarySentence: -1 means no filter,
			// 1 and 0 select that flag.
			InputSelect select = new InputSelect("Mostrar", "Mostrar", getParameter("Mostrar"),false);
			select.addOption("-1","Mostrar Todos");
			select.addOption("1","Sólo Activo");
			select.addOption("0","Sólo Inactivo");
			grid.addToToolbar(select, "200");
			
			// Filtering goes through ValidaBusqueda.html, which runs the same query and only
			// returns to the index when it finds rows.
			grid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados").submit("onclick", getURL(appURL + "ValidaBusqueda.html"));
			// Clearing reloads the index with both filters set to empty values.
			grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL(appURL + "index.html?TituloFilter=&Mostrar="));
			grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL(appURL+"add.html"));
			// Edit and block both go through ValidaGrid.html, which checks that a row was selected
			// before opening the edit or erase page.
			grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL(appURL+"ValidaGrid.html?tipo=edit"));
			grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear Categorias").submit("onclick", getURL(appURL+"ValidaGrid.html?tipo=update"));

			grid.addColumn("IdCategoria", "Clave",120.0);
			grid.addColumn("Titulo","Titulo",250.0);
			grid.addColumn("Activo","Activo",120.0);

			// The outer try catches a failure to get a connection; the inner one catches query and
			// read errors, so close still runs after them.
			try {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				try {
					// The query is built without the applyFilters flag, but getSummarySentence
					// adds the request filters in any case.
					if ( connection.executeQuery(getSummarySentence(false)) ) {
						while ( connection.next() ) {
							grid.addRow();
							// Values are set in the same order as the columns added above:
							// IdCategoria, Titulo, Activo.
							grid.setValue(connection.getString("IdCategoria"));
							grid.setValue(connection.getString("Titulo"));
							grid.setValue(connection.getString("Activo"));
						}
					}
				}
				catch ( Exception e ) {
					registerError("initGrid.ConnectionManager", e);
				}
				connection.close();
			} catch ( Exception e ) {
				registerError("initGrid", e);
			}
		return grid;
	}
	
	// AVISO CODIGO FIJO **********************************************************
	@Override
	public void initSummary() {}

	// AVISO CODIGO FIJO **********************************************************
	@Override
	public void initForm(CommonConstants.TransactionType transactionType) {
		CheckListLegalCategorias checklistlegalcategorias = new CheckListLegalCategorias(getDatasource(getServerPoolName()), getDealerDatabase());
		// Update and Delete load the existing record by IdCategoria; Insert falls to default and
		// keeps the new, empty record.
		switch ( transactionType ) {
		case Update: checklistlegalcategorias.search("IdCategoria = '"+escapeSql(getParameter("IdCategoria"))+"'"); break;

		case Delete: checklistlegalcategorias.search("IdCategoria = '"+escapeSql(getParameter("IdCategoria"))+"'"); break;

		default: break;
		}
		// Sets up the frame and form used below; it has to run before addForm, form and frame are
		// used.
		initForm(transactionType, appName, appTitle, false, false);
		// AVISO CODIGO FIJO ******************************************************
		addForm("FormCheckListLegalCategorias");
		form.addRow();
		form.addCol("33%");
			form.add(getViewer ("IdCategoria", "IdCategoria" , checklistlegalcategorias.getValue("IdCategoria") ));
		form.addCol("33%");
		// Delete shows Titulo as a read-only viewer; insert and update show an editable text field
		// of width 200.
		switch ( transactionType ) { 
			case Delete:
				form.add(getViewer ("Titulo", "Titulo", checklistlegalcategorias.getValue("Titulo") ));
			break;
			default: form.add(getInputText("Titulo", "Titulo", 200, checklistlegalcategorias.getValue("Titulo")));
			break; 
			}
			frame.add(form);
			
		// Inicia Seccion de Botones de Acción
		switch ( transactionType ) { 
			// The button target decides which page saves the form: update.html, delete.html or
			// insert.html.
			case Update: frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL+"update.html"));
				break;
			case Delete: frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL+"delete.html"));
				break;
			default: frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL+"insert.html"));
				break;
		}
		// The back button goes to the index without submitting the form.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo("onclick", getURL(appURL + "index.html"),false);
		// Termina Seccion de Botones de Acción
		super.add(frame);
	}
	
	// AVISO CODIGO FIJO **********************************************************
	public void initFormDatos() {
		CheckListLegalCategorias checklistlegalcategorias = new CheckListLegalCategorias(getDatasource(getServerPoolName()), getDealerDatabase());
		// Unlike initForm, this always looks up the record by IdCategoria, whatever the
		// transaction.
		checklistlegalcategorias.search("IdCategoria = '"+escapeSql(getParameter("IdCategoria"))+"'");
		initForm(transaction, "DatosCategoria", "Datos Categoria", false, false);
		addForm("DatosCategoria");
		form.addRow();
			form.addCol();
			form.add (getViewer ("IdCategoria", "Clave", 		checklistlegalcategorias.getValue("IdCategoria")));
			form.addRow();
			form.addCol();
			form.add (getViewer ("Titulo", "Titulo", 		checklistlegalcategorias.getValue("Titulo")));
			form.addRow();
			form.addCol();
			String activo = "activo";
			// A stored 0 shows inactivo; any other value, including an unset one, shows activo.
			if (checklistlegalcategorias.getValue("Activo").equals("0")) { activo = "inactivo"; }
			form.add (getViewer ("Estado", "Activo", 		activo));
		
		frame.add(form);
		frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acción").navigateTo("onclick", getURL(appURL+"index.html"),false);
		// Termina Seccion de Botones de Acción
		super.add(frame);
	}
}
