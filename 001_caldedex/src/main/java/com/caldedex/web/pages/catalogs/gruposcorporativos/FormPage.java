/*
 * Base page for the corporate group catalog, and every other page in this package extends it. It
 * builds the SQL that lists groups from the catalog filters, fills the index grid from that query,
 * and builds the entry form whose fields and submit target depend on the transaction type.
 * Subclasses call one of the builders from their constructor: the index calls the grid path, add,
 * edit and erase call initForm, and the details page calls initFormDatos. The form field named
 * Titulo carries the group name, and the insert and update pages read it back.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.GruposCorporativos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	/**
	 * Constants passed to the parent page and grid for the icon, titles, application name and the
	 * control that receives focus.
	 */
	protected static final String appImage               = "actions/clients.png";
	protected static final String appTitle               = "Grupos Corporativos";
	protected static final String appName                = "GruposdeCorporativos";
	protected static final String appURL                 = "gruposcorporativos/";
	protected static final String appListTitle           = "GruposCorporativos";
	protected static final String appFocusControl        = "IdMarca";
	
	public FormPage (final HttpServletRequest request, final HttpServletResponse response) {
		super (request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);

	} 
	
	// Escapes quotes and backslashes so a parameter value can be embedded in an SQL string literal
	protected static String escapeSql (String value) {
		if (value == null)
			return null;
		
		return value.replace ("\\", "\\\\").replace ("'", "''");
	}
		
	@Override
	public String getSummarySentence (boolean applyFilters) {
		String query = "Select ";
    	
		query += " IdGrupoCorporativo, Nombre, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo ";
    	query += " From  ";
    	query += " "+ this.getBDCDatabaseName() + ".gruposcorporativos ";
    	query += " Where  ";
    	// An always-true base condition, so each optional filter can simply append " And ...";
    	// rows with a null Nombre drop out because Length of null is not true in SQL.
    	query += " Length(Nombre) >= 0 ";   
    			
    	// A blank filter is skipped, so an empty TituloFilter lists every name.
    	if (this.isValidParameter ("TituloFilter") && !this.getParameter ("TituloFilter").equals ("")) {
    		query += " And Nombre Like '%"+escapeSql (this.getParameter ("TituloFilter")) +"%' ";
    	}
    	
    	// "-1" means show all, so "1" or "0" adds the Activo condition; for example TituloFilter
    	// "ab" with Mostrar "1" appends " And Nombre Like '%ab%' And Activo = '1'".
    	if (this.isValidParameter ("Mostrar") && !this.getParameter ("Mostrar").equals ("-1"))
    		query += " And Activo = '"+escapeSql (this.getParameter ("Mostrar")) +"' ";
    	
    	return query;		
	}

	@Override
	public Grid initGrid () {
		// The grid gets no built-in buttons; every action button is added below.
		Grid grid = this.initGrid (FormPage.appListTitle, FormPage.appListTitle, CommonConstants.GridButtonsType.None, false);
    	
    	grid.setRequired (false);
    	
    	InputText nombre = this.getInputText ("TituloFilter", "Titulo", 200, this.getParameter("TituloFilter"));
    	nombre.setRequired(false);
    	grid.addToToolbar(nombre, "400");
    	
    	// The option values -1, 1 and 0 match the Mostrar test in getSummarySentence.
    	InputSelect select = new InputSelect("Mostrar", "Mostrar", this.getParameter("Mostrar"), false);
    	select.addOption("-1", "Mostrar Todos");
    	select.addOption("1" ,"Sólo Activo");
    	select.addOption("0" ,"Sólo Inactivo");
    	grid.addToToolbar(select,"200"); 	
    
    	grid.addButton (this.getSystemImage ("actions/filters.png"), "Permite filtrar los resultados").submit("onclick", this.getURL ("gruposcorporativos/ValidaBusqueda.html"));		
		// The clear button resubmits the index with both filter parameters empty, which
		// getSummarySentence treats as no filter.
		grid.addButton (this.getSystemImage ("actions/clear.png"), "Permite borrar los filtros").submit("onclick", this.getURL ("gruposcorporativos/index.html?TituloFilter=&Mostrar="));
		grid.addButton (this.getSystemImage ("actions/add.png"), "Permite agregar un registro").navigateTo ("onclick", this.getURL ("gruposcorporativos/add.html"));
		grid.addButton (this.getSystemImage ("actions/edit.png"), "Permite editar el registro seleccionado").submit ("onclick", this.getURL ("gruposcorporativos/ValidaGrid.html?tipo=edit"));
		// The block button sends tipo=update, and ValidaGridPage routes any tipo other than edit
		// to erase.html.
		grid.addButton (this.getSystemImage ("actions/cancel.png"), "Permite bloquear/desbloquear Grupo").submit ("onclick", this.getURL ("gruposcorporativos/ValidaGrid.html?tipo=update"));
    	
		// Columns are filled by position, so the three setValue calls per row below must stay in
		// this order.
		grid.addColumn ("IdGrupoCorporativo", "Clave", 120.0);
		grid.addColumn ("Titulo", "Nombre", 250.0);
		grid.addColumn ("Activo", "Activo", 120.0);
		
		try {
			ConnectionManager connection = this.getConnectionManager (this.getBDCDatabaseName ());
			
			// Query failures are caught here so that connection.close still runs; the outer catch
			// handles failures in getting or closing the connection.
			try {
				// The summary query is built with the current request's filter parameters, so the
				// grid shows only matching groups.
				if (connection.executeQuery (this.getSummarySentence(false))) {
					while (connection.next()) {
						grid.addRow();
						grid.setValue(connection.getString("IdGrupoCorporativo"));
						grid.setValue(connection.getString("Nombre"));
						grid.setValue(connection.getString("Activo"));
					}
				}
			} catch (Exception ex) {
				this.registerError ("initGrid.ConnectionManager", ex);				
			}

			connection.close ();
		} catch (Exception ex) {
			this.registerError ("initGrid", ex);
		}
		
		// On any error the grid is returned with whatever rows were added before the failure,
		// possibly none.
		return grid;
	}

	@Override
	public void initSummary () {}

	@Override
	public void initForm (CommonConstants.TransactionType transaction) {
		GruposCorporativos gruposcorporativos = new GruposCorporativos (this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
		
		switch (transaction) {
			case Update:
				// Update and Delete both load the row by the escaped id; insert falls through and
				// keeps the empty record.
				gruposcorporativos.search ("IdGrupoCorporativo = '"+escapeSql (this.getParameter("IdGrupoCorporativo"))+"'");
				break;
			case Delete:
				gruposcorporativos.search ("IdGrupoCorporativo = '"+escapeSql (this.getParameter("IdGrupoCorporativo"))+"'");
				break;
		}

		super.initForm(transaction, FormPage.appName, FormPage.appTitle, false, false);
		
		this.addForm ("FormGruposCorporativos");
		this.form.addRow();
		this.form.addCol("33%");
		this.form.add(getViewer("IdGrupoCorporativo", "IdGrupoCorporativo", gruposcorporativos.getValue("IdGrupoCorporativo")));
		
		this.form.addCol("33%");
		// Delete shows the name read-only, while insert and update get an editable Titulo input
		// limited to 200 characters.
		switch (transaction) {
			case Delete:
				this.form.add(getViewer ("Titulo", "Nombre", gruposcorporativos.getValue("Nombre")));
				break;
			default:
				this.form.add(getInputText ("Titulo", "Nombre", 200, gruposcorporativos.getValue("Nombre")));
		}		
		this.frame.add(this.form);
		
		// The submit target follows the transaction: update.html, delete.html, and insert.html for
		// any other type.
		switch (transaction) {
			case Update:				
				this.frame.addButton(this.getSystemImage ("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit ("onclick", this.getURL ("gruposcorporativos/update.html"));
				break;
			case Delete:
				this.frame.addButton(this.getSystemImage ("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").submit ("onclick", this.getURL ("gruposcorporativos/delete.html"));
				break;
			default:
				this.frame.addButton(this.getSystemImage ("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit ("onclick", this.getURL ("gruposcorporativos/insert.html"));
		}
		
		this.frame.addLeftButton (this.getSystemImage ("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo ("onclick", this.getURL ("gruposcorporativos/index.html"), false);
		super.add (this.frame);		 
	}
	
	/**
	 * Builds the read-only details view for the group named by IdGrupoCorporativo, using the
	 * transaction inherited from the parent page.
	 */
	public void initFormDatos () {		
		GruposCorporativos gruposcorporativos = new GruposCorporativos (this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
		
		gruposcorporativos.search ("IdGrupoCorporativo = '"+escapeSql (this.getParameter("IdGrupoCorporativo"))+"'");
		
		super.initForm (this.transaction, "DatosGrupos", "Datos Grupos", false, false);
		
		this.addForm ("DatosCategoria");
			this.form.addRow();
			this.form.addCol();
			this.form.add(getViewer ("IdGrupoCorporativo", "Clave", gruposcorporativos.getValue("IdGrupoCorporativo")));
		
			this.form.addRow();
			this.form.addCol();
			this.form.add(getViewer ("Titulo", "Nombre", gruposcorporativos.getValue("Nombre")));
		
			this.form.addRow();
			this.form.addCol();
			String value = "activo";
			
			// Only "0" shows as inactivo; any other stored value shows as activo.
			if (gruposcorporativos.getValue("Activo").equals ("0"))
				value = "inactivo";			
			
			this.form.add(getViewer ("Estado", "Activo", value));
	
			this.frame.add (this.form);
			this.frame.addButton(this.getSystemImage ("actions/save.png"), "Finalizar", "Permite finalizar la acción").navigateTo ("onclick", this.getURL ("gruposcorporativos/index.html"), false);
			super.add (this.frame);
	}
}
