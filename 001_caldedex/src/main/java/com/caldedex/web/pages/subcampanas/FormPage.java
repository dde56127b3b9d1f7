package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shared base for the subcampaign pages: grid listing, edit form, source relation and summary
 * view.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    //Parametros de configuracion de la aplicacion
    /**
     * appImage: Icono de la aplicacion
     */
    protected final static String appImage = "actions/clients.png";
    /**
     * appTitle: Titulo de la aplicacion
     */
    protected final static String appTitle = "Subcampañas";
    /**
     * appName: Nombre de la aplicacion
     */
    protected final static String appName = "Subcampañas";
    /**
     * appURL: Ruta relativa de las paginas de la aplicacion
     */
    protected final static String appURL = "subcampanas/";
    /**
     * appListTitle: Titulo para el frame del GRID de la aplicacion
     */
    protected final static String appListTitle = "Subcampañas";
    /**
     * appFocusControl: Identificador del control que obtendra el focus al
     * ingresar
     */
    protected final static String appFocusControl = "IdMarca";

    /**
     * Método para la creación de la instancia de la página.
     *
     * @param request: javax.servlet.http.HttpServletRequest.
     * @param response: javax.servlet.http.HttpServletResponse.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Escapa un valor para incluirlo dentro de una cadena SQL entre comillas
     * simples.
     */
    protected static String escapeSql(String value) {
	// Null passes through unchanged so callers can hand over missing parameters.
	if (value == null) {
	    return null;
	}
	// Backslashes are doubled before quotes so an escape added for a quote is not itself
	// re-escaped; O'Brien becomes O''Brien.
	return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * getSummarySentence - Define la sentencia necesaria para obtener la
     * información para la construcción del resumen de la aplicación
     *
     * @param filters: Indica si se aplican filtros de GRID
     * @return String: Sentencia SQL requerida
     */
    @Override
    public String getSummarySentence(boolean filters) {
	String s = "Select ";
	s += " IdSubcampana, Nombre, date_format(Inicio,'%Y-%m-%d') as Inicio, date_format(Fin, '%Y-%m-%d') as Fin, CASE WHEN Activo = 1 THEN 'Activo' ELSE 'Inactivo' END AS Activo ";
	s += " From ";
	s += " " + getDealerDatabase() + ".subcampanas ";
	s += " Where  ";
	// Always-true base condition so every optional filter can start with And.
	s += " IdSubcampana <> '' ";
	// Empty name filter adds no condition, so all names match.
	if (isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals("")) {
	    s += " And Nombre Like '%" + escapeSql(getParameter("NombreFilter")) + "%' ";
	}
	if (isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1")) {
	    s += " And Activo= '" + escapeSql(getParameter("Mostrar")) + "' ";
	}
	return s;
    }

    /**
     * initGrid - Genera el GRID de la aplicación
     *
     * @return Grid: GRID de la aplicación
     */
    @Override
    public Grid initGrid() {
	//Se define el estandar para los botones acorde al de CALDEDEX
	Grid grid = initGrid(appName, appURL, CommonConstants.GridButtonsType.None, false);
	// Grid rows are optional, so an empty result still renders.
	grid.setRequired(false);

	//Filtro por defecto del GRID
	InputText nombre = getInputText("NombreFilter", "Nombre", 200, getParameter("NombreFilter"));
	nombre.setRequired(false);
	grid.addToToolbar(nombre, "400");

	InputSelect select = new InputSelect("Mostrar", "Mostrar", getParameter("Mostrar"), false);
	select.addOption("-1", "Mostrar Todos");
	select.addOption("1", "Sólo Activo");
	select.addOption("0", "Sólo Inactivo");
	grid.addToToolbar(select, "200");

	//Definir los botones estandar
	//Filtros
	grid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados").
		submit("onclick", getURL(appURL + "ValidaBusqueda.html"));

	// Clearing posts both filters empty; an empty Mostrar is also not "-1", so it still filters by
	// Activo only when the parameter counts as valid.
	grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").
		submit("onclick", getURL(appURL + "index.html?NombreFilter=&Mostrar="));

	//Agregar nuevo
	grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").
		navigateTo("onclick", getURL(appURL + "add.html"));

	//Editar
	grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").
		submit("onclick", getURL(appURL + "ValidaGrid.html?tipo=edit"));

	//Baja
	grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear la Subcampaña").
		submit("onclick", getURL(appURL + "delete.html"));

	grid.addColumn("IdSubcampana", "Clave", 120.0);
	grid.addColumn("Nombre", "Nombre", 250.0);
	grid.addColumn("Inicio", "Inicio", 120.0);
	grid.addColumn("Fin", "Fin", 120.0);
	grid.addColumn("Activo", "Estatus", 100.0);

	//Se agrega las especificaciones del GRID definidas anteriormente
	//es 3 pasos:
	// 1. Definir el nodo para el reusltado de la sentencia SQL
	// 2. Mover el puntero del cursor al siguiente registro
	// 3. Definir el valor de la columna actual
	try {
	    // Grid loads unfiltered rows because false is passed to getSummarySentence.
	    ConnectionManager connection = getConnectionManager(getServerPoolName());
	    try {
		// Column order here must match the addColumn order above, since setValue fills columns
		// positionally.
		if (connection.executeQuery(getSummarySentence(false))) {
		    while (connection.next()) {
			grid.addRow();
			grid.setValue(connection.getString("IdSubcampana"));
			grid.setValue(connection.getString("Nombre"));
			grid.setValue(connection.getString("Inicio"));
			grid.setValue(connection.getString("Fin"));
			grid.setValue(connection.getString("activo"));
		    }
		}
	    } catch (Exception e) {
		registerError("initGrid.ConnectionManager", e);
	    }
	    // Close runs even when the query fails, because the inner catch swallows query errors.
	    connection.close();
	} catch (Exception e) {
	    registerError("initGrid", e);
	}
	return grid;
    }

    /**
     * initSummary - Esta aplicación no genera resumen.
     */
    @Override
    public void initSummary() {

    }

    /**
     * initForm - Genera la pagina para actualizar o registrar desde la
     * aplicacion
     *
     * @param transaction: Indica el tipo de acción (CommonConstants.(Insert |
     * Update | Delete))
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
	// Builds the frame first; later steps add to it.
	initForm(transaction, appName, appName, false, false);
	Subcampanas sub = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	// Insert performs no search, so the form starts from an empty record.
	switch (transaction) {
	    case Update:
		sub.search("IdSubcampana = '" + escapeSql(getParameter("IdSubcampana")) + "'");
		break;
	    case Delete:
		sub.search("IdSubcampana = '" + escapeSql(getParameter("IdSubcampana")) + "'");
		break;
	}

	//Se crea un objeto laytou para ir construyendo la distribución del HTML que se desea mostrar en pantalla
	Layout layout = new Layout();
	//En layout se divide el area en columnas y filas de manera manual

	//Renglon 1
	layout.addRow();
	layout.addCol();
	layout.add(addDatos(sub, transaction));

	//Renglon 2
	layout.addRow();
	layout.addCol();
	layout.add(addFuentes(sub));

	//Se agrega el Layout al frame
	frame.add(layout);

	//Se agregan los botones dependiendo de la acción que se realice con el formulario
	switch (transaction) {
	    // Any type other than Update or Delete, including Insert, saves through insert.html.
	    default:
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").
			submit("onclick", getURL(appURL + "insert.html"));
		break;
	    case Update:
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").
			submit("onclick", getURL(appURL + "update.html"));
		break;
	    case Delete:
		frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").
			submit("onclick", getURL(appURL + "delete.html"));
		break;
	}
	//Boton para Regresar a la pagina principal
	frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").
		navigateTo("onclick", getURL(appURL + "index.html"), false);
	// Frame is added only after buttons are attached.
	super.add(frame);
    }

    /**
     * Two-list selector: available sources on the left, sources already linked to this subcampaign
     * on the right. Submitted as IdTTiposDeFuentes.
     */
    public Frame addFuentes(Subcampanas sub) {
	Frame formFrame = new Frame("TiposFuentesInformacion", "Tipos de fuentes de informacion");
	Form formFuentes = new Form("FormTiposFuentesInformaciono");
	formFuentes.addRow();
	formFuentes.addCol();
	// Name IdTTiposDeFuentes must match what the Insert, Update and Delete pages read.
	InputRelation relation = getInputRelation("IdTTiposDeFuentes", "Tipos de fuentes disponibles", "Tipos de fuentes asociados");
	relation.addSourceOptions(getServerPoolName(), getSentenceFuentes(sub));
	relation.addDestinyOptions(getServerPoolName(), getSentenceSubcampana(sub));
	formFuentes.add(relation);
	formFrame.add(formFuentes);
	return formFrame;
    }

    /**
     * Active sources already linked to the subcampaign, drawn from the brand database joined to
     * the dealer link table.
     */
    private String getSentenceSubcampana(Subcampanas sub) {
	String s = "Select distinct ";
	s += " a.IdFuente, a.Nombre ";
	s += " From ";
	s += " " + getBrandDatabase() + ".Fuentes a, " + getDealerDatabase() + ".fuentessubcampanas b ";
	s += " Where ";
	s += " a.IdFuente = b.IdFuente And ";
	s += " b.IdSubcampana In ('" + escapeSql(sub.getValue("IdSubcampana")) + "') ";
	s += " And a.Activo <> 0 ";
	s += " Order by ";
	s += " a.Nombre ";
	return s;
    }

    /**
     * Active selectable sources not yet linked, excluding Lead and LeadManual sources, so the two
     * lists never overlap.
     */
    private String getSentenceFuentes(Subcampanas sub) {
	String s = "Select distinct ";
	s += " IdFuente, Nombre ";
	s += " From ";
	s += " " + getBrandDatabase() + ".Fuentes ";
	s += " Where ";
	s += " IdFuente Not In (Select IdFuente from " + getDealerDatabase() + ".fuentessubcampanas Where IdSubcampana = '" + escapeSql(sub.getValue("idSubcampana")) + "' ) ";
	s += " And Activo <> 0 And Lead = 0 And LeadManual = 0 And seleccionable <> 0 ";
	s += " Order by ";
	s += " Nombre ";
	return s;
    }

    /**
     * Main data block. On insert the record is empty, so fields start blank and Activo defaults to
     * "Si".
     */
    public Frame addDatos(Subcampanas sub, CommonConstants.TransactionType transaction) {
	Frame formFrame = new Frame("DatosSubcampaña", "Datos De La Subcampaña");
	Form formDatos = new Form("FormDatosSubcampaña");
	formDatos.addRow();
	formDatos.addCol("25%");
	formDatos.add(getViewer("IdSubcampana", "Clave", sub.getValue("IdSubcampana")));
	formDatos.addCol("75%");
	formDatos.add(getInputText("Nombre", "Nombre", 150, sub.getValue("Nombre")));

	formDatos.addRow();
	formDatos.addCol();
	formDatos.add(getInputTextArea("Descripcion", "Descripcion", 250, sub.getValue("Descripcion")));

	formDatos.addRow();
	formDatos.addCol();
	formDatos.add(getInputTextArea("Mensaje", "Aviso", 250, sub.getValue("Mensaje")));

	formDatos.addRow();
	formDatos.addCol("33%");
	formDatos.add(getInputDate("Inicio", "Vigente del", sub.getValue("Inicio")));
	formDatos.addCol("33%");
	formDatos.add(getInputDate("Fin", "al", sub.getValue("Fin")));
	formDatos.addCol("33%");
	InputOptions options = new InputOptions("Activo", "¿Esta activo el registro?", 2, sub.getValue("Activo"));
	options.addOption("1", "Si", true);
	options.addOption("0", "No");
	formDatos.add(options);
	formFrame.add(formDatos);
	return formFrame;
    }

    /**
     * Builds the read-only summary frame; the finish button only navigates back to the grid.
     */
    public void initFormDatos() {
	Subcampanas sub = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	sub.search("IdSubcampana = '" + escapeSql(getParameter("IdSubcampana")) + "'");
	// Uses the inherited transaction field because this page is never built through initForm with
	// a type.
	initForm(transaction, "DatosCampaña", "Datos de la campaña", false, false);
	addForm("FormDatosAuto");
	form.addRow();
	form.addCol();
	form.add(getViewer("Clave", "Clave", sub.getValue("IdSubcampana")));
	form.addRow();
	form.addCol();
	form.add(getViewer("Nombre", "Nombre", sub.getValue("Nombre")));
	form.addRow();
	form.addCol();
	form.add(getViewer("Campaña", "Campaña", sub.getValue("Campaña")));
	frame.add(form);
	frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acción").
		navigateTo("onclick", getURL(appURL + "index.html"), false);
	super.add(frame);
    }
}
