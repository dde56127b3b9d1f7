/*
 * Base page for the distributor marketing screens: shared constants, the list page layout with its
 * filter form, the results grid definition, and the SQL that lists distributors matching the
 * filters. initFormFilters places the grid above a filter panel whose search button submits to
 * results.html. getSentence reads the same parameter names and adds one AND clause for each valid
 * filter. escapeSql is shared with the subclasses in this package. Of the interface methods,
 * initSummary does nothing and the other two throw on every call.
 */
package com.caldedex.web.pages.marketing.distribuidores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Subclasses in this package reach the constants, the grid, the SQL builder and the escaping
 * helper declared here.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	
	protected static final String appImage = "applications/app.png";
	protected static final String appTitle = "Marketing Distribuidores";
	protected static final String appName = "MarketingDistribuidores";	
	protected static final String appURL = "marketing/distribuidores/";
	protected static final String appListTitle = "Marketing Distribuidores";
	protected static final String appFocusControl = "IdDistribuidor";
	
	public FormPage(HttpServletRequest  request, HttpServletResponse response) {

		// Static constants are passed here because instance fields cannot be used in the super
		// call.
		super(request, response, appImage, appTitle, appFocusControl);
		// Runs after the superclass constructor, with appName.
		setAplicacion(appName);
	}
		
	public void initFormFilters()	{
		
		// Called before frame is used below, where it receives the grid and then the filter panel.
		initApplicationFrame("Resultados - Lista de Distribuidores", true, false);
		Layout controls = new Layout("100%", "100%");
		controls = new Layout("100%", "100%");
		controls.addRow();
		controls.addCol();
		controls.add(getMarketingDistribuidoresGrid());
		frame.add(controls);
		// The panel's layout receives the filter form at the end, once all inputs are added.
		Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros", true);
		layout.addRow();
		layout.addCol("100%");
		form = addForm(appName);
		form.addRow();
		form.addCol();
		InputText nombre = getInputText("nameDistribuidor", "Nombre", 100);
		nombre.setRequired(false);
		form.add(nombre);
		form.addRow();
		form.addCol();
		InputText razoncomercial = getInputText("razonComercial", "Razón Comercial", 100);
		razoncomercial.setRequired(false);
		form.add(razoncomercial);
		form.addRow();
		form.addCol();
		InputText razonsocial = getInputText("razonSocial", "Razón Social", 100);
		razonsocial.setRequired(false);
		form.add(razonsocial);
		form.addRow();
		form.addCol();
		// Lookup selects use "(SELECCIONAR)" as their placeholder entry and read from the fixed
		// sicopbdc schema, not from getBDCDatabaseName.
		InputSelect pais = getInputSelect("IdPais", "Pais","(SELECCIONAR)");
		pais.setRequired(false);
		pais.addOptions(getServerPoolName(), "SELECT IdPais, Nombre FROM sicopbdc.paises where activo<>0 order by nombre asc;","(SELECCIONAR)");
		form.add(pais);
		InputSelect marca = getInputSelect("IdMarca", "Marca","(SELECCIONAR)");
        marca.setRequired(false);
        marca.addOptions(getServerPoolName(), "SELECT * FROM sicopbdc.marcas WHERE Activo<>0  order by nombre asc;","(SELECCIONAR)");
        form.add(marca);
		InputSelect localidad = getInputSelect("IdLocalidad", "Localidad","(SELECCIONAR)");
		localidad.setRequired(false);
		localidad.addOptions(getServerPoolName(), "SELECT IdLocalidad, Nombre FROM sicopbdc.localidades order by nombre asc;","(SELECCIONAR)");
		form.add(localidad);
	
		form.addRow();
		form.addCol();
		form.add(getInputText("telefono", "Teléfono", 100));
		// Yes/no selects get only the options 1 and 0, and take 1 as the third argument instead of
		// the placeholder text.
		InputSelect activo = getInputSelect("activo", "Activo","1");
		activo.setRequired(false);
		activo.addOption(1, "Si");
		activo.addOption(0, "No");
		form.add(activo);
		InputSelect grupoCoorp = getInputSelect("IdGrupoCorporativo", "Grupo Corporativo","(SELECCIONAR)");
		grupoCoorp.setRequired(false);
		grupoCoorp.addOptions(getServerPoolName(), "SELECT * FROM sicopbdc.gruposcorporativos where Activo<>0 order by nombre asc;","(SELECCIONAR)");
		form.add(grupoCoorp);
		InputSelect servicioTel = getInputSelect("servicioTEL", "Servicio Telefonia","1");
		servicioTel.setRequired(false);
		servicioTel.addOption(1, "Si");
		servicioTel.addOption(0, "No");
		form.add(servicioTel);
		InputSelect servicioPip = getInputSelect("servicioPIP", "Servicio PIP","1");
		servicioPip.setRequired(false);
		servicioPip.addOption(1, "Si");
		servicioPip.addOption(0, "No");
		form.add(servicioPip);
		InputSelect servicioCC = getInputSelect("servicioCC", "Servicio Call Center","1");
		servicioCC.setRequired(false);
		servicioCC.addOption(1, "Si");
		servicioCC.addOption(0, "No");
		form.add(servicioCC);
				
		form.addRow();
		form.addCol();
		form.addRow();
		form.addCol();
		form.addRow();
		form.addCol("70%");
		form.addCol("30%");
		// Search submits the form to results.html with boton set to buscar.
		form.add(new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados").addParameter("boton", "buscar").submit("onclick", getURL("/marketing/distribuidores/results.html"), false));  
		form.addCol("2%"); 
		layout.add(form);
		super.add(frame);
	}
	
	protected Grid getMarketingDistribuidoresGrid()	{
		// The id MarketingDistribuidoresGrid2 is the one Actuzaliza activates and whose selected
		// row Editar passes on, so renaming it affects both.
		Grid grid = new Grid("MarketingDistribuidoresGrid2", "Distribuidores", true);
		grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").openModalDialog("onclick", "Editar", getURL("/marketing/distribuidores/edit.html?tipo=edit"), 900, 250);
		// IdDistribuidor, nombreG and grupoc are given width 0. Their keys match the aliases
		// selected in getSentence, and IdDistribuidor and grupoc are also names Editar reads.
		grid.addColumn("IdDistribuidor", "IdDistribuidor", 	0);
		grid.addColumn("Nombre", 		"Nombre", 	200);
		grid.addColumn("RazonComercial", "Razón Comercial",200);
		grid.addColumn("RazonSocial", "Razón Social",200);
		grid.addColumn("Direccion", "Dirección", 			350);
		grid.addColumn("Telefonos", "Teléfono", 	100);
		grid.addColumn("nombreG", 		"nombreG", 	0);
		grid.addColumn("grupoc", 		"grupoc", 	0);
		
		// Selecting a row loads summary.html into the MainFrameInformationDisplay container.
		grid.setSelecionContainer("MainFrameInformationDisplay");
		grid.setSelectionURL(getURL("/marketing/distribuidores/summary.html"));
		grid.setRequired(false);
		return grid;
	}
	
	protected String getSentence() {  
		// The join condition is the first WHERE term, so every filter below can start with AND.
		// Only distributors with a matching gruposcorporativos row are listed.
		String s = "SELECT \n" +
				"a.IdDistribuidor, a.Nombre, a.RazonComercial,a.RazonSocial, concat(a.calle, ', ', a.Colonia, ', ', a.Delegacion, ', CP:', a.CP) as Direccion, a.Telefonos, b.IdGrupoCorporativo as grupoc, b.Nombre as nombreG, b.Activo as ActivoG\n" +
				"FROM\n" +
				getBDCDatabaseName()+".distribuidores  a, \n" +
				getBDCDatabaseName()+".gruposcorporativos b\n" +
				"WHERE\n" +
				"a.IdGrupoCorporativo = b.IdGrupoCorporativo\n";
		
		// Text filters wrap the value in % for a contains match, so "sur" yields LIKE '%sur%'. Ids
		// and flags are compared as quoted strings for equality.
		if (isValidParameter("nameDistribuidor"))
			s += " AND   a.NOMBRE LIKE '%" + escapeSql(getParameter("nameDistribuidor")) + "%'\n"; 
		if (isValidParameter("razonComercial"))
			s += "        AND a.RazonComercial LIKE '%" + escapeSql(getParameter("razonComercial")) + "%'\n"; 
		if (isValidParameter("razonSocial"))
			s += "        AND a.RazonSocial LIKE '%" + escapeSql(getParameter("razonSocial")) + "%'\n"; 
		if (isValidParameter("IdMarca"))
			s += "        AND a.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "'\n";
		if (isValidParameter("IdPais"))
			s += "        AND a.IdPais = '" + escapeSql(getParameter("IdPais")) + "'\n";
		if (isValidParameter("IdLocalidad"))
			s += "        AND a.IdLocalidad = '" + escapeSql(getParameter("IdLocalidad")) + "'\n";
		if (isValidParameter("telefono"))
			s += "        AND a.Telefonos LIKE '%" + escapeSql(getParameter("telefono")) + "%'\n"; 
		if (isValidParameter("servicioTEL"))
			s += "        AND a.ServicioTelefonia = '" + escapeSql(getParameter("servicioTEL")) + "'\n";
		if (isValidParameter("servicioPIP"))
			s += "        AND a.ServicioPIP = '" + escapeSql(getParameter("servicioPIP")) + "'\n";
		if (isValidParameter("servicioCC"))
			s += "        AND a.ServicioCallCenter = '" + escapeSql(getParameter("servicioCC")) + "'\n";
		if (isValidParameter("activo"))
			s += "        AND a.Activo = '" + escapeSql(getParameter("activo")) + "'\n";
		if (isValidParameter("IdGrupoCorporativo"))
			s += "        AND a.IdGrupoCorporativo = '" + escapeSql(getParameter("IdGrupoCorporativo")) + "'\n";
		
		// Appended after every filter so that ORDER BY closes the statement.
		s += "ORDER BY a.NOMBRE ASC; ";
		
		return s;
	}

	// Escapes backslashes and single quotes for use inside a quoted SQL literal
	protected static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public void initSummary() {
			
	}

	/**
	 * Throws on every call, as does initForm below.
	 */
	@Override
	public String getSummarySentence(boolean applyFilters) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
}
