/*
 * Shared base for the Pauta catalog pages: it holds the title, image and URL constants the
 * subclasses use, and it builds both the listing grid and the add or edit form. initGrid rebuilds
 * its filter inputs from the request and adds buttons that post to the search check, grid check,
 * add and toggle pages. It then loads rows from getPautaSentense with filters applied. initForm
 * loads a record by idpauta only on Update, lays out the fields row by row, offers the Activo
 * choice only on Insert, and picks the submit page from the transaction type. AddPage and EditPage
 * call initForm from their constructors.
 */
package com.caldedex.web.pages.catalogs.pauta;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.marca.Pauta;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pantalla principal de Pautas
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
    // Constantes
	protected final static String appImage = "actions/brand.png";
    protected final static String appTitle = "Pauta";
    protected final static String appName = "pauta";
    protected final static String appURL = "catalogs/pauta/";
    protected final static String appListTitle = "Listado de Pautas";
    /**
     * Matches the id of the nombre input built in initForm, and is handed to the parent
     * constructor as the focus control.
     */
    protected final static String appFocusControl = "nombre";

    /**
     * Contructor de la clase
     * @param request
     * @param response
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Duplica las comillas simples para usar el valor dentro de una cadena SQL
     * @param value Valor a escapar
     * @return Valor escapado
     */
    protected static String escapeSql(String value) {
        // Each single quote becomes two, so d'or becomes d''or and stays inside the quoted
        // literals the pages build; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sentencia para validar busqueda
     * @param applyFilters Valor de filtros a validar
     * @return Sentencia elaborada
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // The grid load and ValidaBusquedaPage both call this with true, so the search check tests
        // the same filtered statement the grid shows.
        return getPautaSentense(applyFilters);
    }

    /**
     * Grid del catalogo
     * @return clase Grid
     */
     @Override
     public Grid initGrid() {
		// Grid principal
		Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
		grid.setRequired(false);
		// Filtros
		// Nombre
		InputText nombre = getInputText("nombrefilter", "Nombre", 200, getParameter("nombrefilter"));
		nombre.setRequired(false);
		grid.addToToolbar(nombre, "400");
		// Mostrar
		InputSelect mostrar = new InputSelect("mostrar", "Mostrar", getParameter("mostrar"), false);
		// The filter sends -1, 1 or 0 as mostrar; 1 and 0 are the same activo values that
		// DeletePage switches between.
		mostrar.addOption("-1", "Mostrar Todos");
		mostrar.addOption("1", "Sólo Activo");
		mostrar.addOption("0", "Sólo Inactivo");
		grid.addToToolbar(mostrar, "200");
		// Validar busqueda
		grid.addButton(getSystemImage("actions/search.png"), "Permite filtrar los resultados").submit("onclick", getURL(appURL + "ValidaBusqueda.html"));
		// Borrar filtros
		grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL(appURL + "index.html?nombrefilter=&mostrar="));
		// Insertar registro
		grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL(appURL + "add.html"));
		// Editar registro
		grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL(appURL + "ValidaGrid.html?tipo=edit"));
		// BLoquear Desbloquear
		grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear Pauta").submit("onclick", getURL(appURL + "delete.html"));
		// Encabezado grid
		grid.addColumn("orden", "Orden", 100.0);
		// The pages reached by the edit and toggle buttons both expect an idpauta parameter for
		// the selected row.
		grid.addColumn("idpauta", "Clave", 100.0);
		grid.addColumn("Nombre", "Nombre", 200.0);
		grid.addColumn("descripcion", "Descripción", 846.0);
		grid.addColumn("activo", "Activo", 100.0);
		// Cargar informacion
		grid.loadData(getServerPoolName(), getSummarySentence(true));
		return grid;
	}

    /**
     * Pantalla para visualizacion de datos
     */
    @Override
    public void initSummary() {
    }

    /**
     * Pantalla actual
     * @param transactionType Tipo de transaccion
     */
    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        // Tabla
        Pauta pauta = new Pauta(getDatasource(getServerPoolName()), getBrandDatabase());
        // Informacion
        initForm(transactionType, appName, appTitle, false, false);
        addForm();
        form.addRow();
        switch (transactionType) {
            case Update:
                // Only Update searches, by the idpauta parameter; on Insert no search runs, so the
                // inputs below are built from a Pauta that has loaded no row.
                pauta.search("idpauta = '" + escapeSql(getParameter("idpauta")) + "'");
                // Clave
                form.addCol("15%");
                // The key appears only on Update and is shown with getViewer instead of an input,
                // unlike the fields below.
                form.add(getViewer("idpauta", "Clave", pauta));
                form.addRow();
                break;
            default:
                break;
        }
        // Nombre
        form.addCol("35%");
        form.add(getInputText("nombre", "Nombre", 200, pauta));
        form.addRow();
        // Descripcion
        form.add(getInputTextArea("descripcion", "Descripcion", 500, pauta.getValue("descripcion")));
        form.addRow();
        // Orden
        form.addCol("20%");
        // Orden is limited to 3 characters and captured as an integer; InsertPage and UpdatePage
        // refuse an orden already used by another row.
        form.add(getInputText("orden", "Orden", 3, pauta, CommonConstants.InputCaptureType.Integer));
        form.addCol("80%");
        form.addRow();
        // Activo
        switch (transactionType) {
            // Update offers no active flag; UpdatePage writes only nombre, descripcion and orden,
            // and the flag is changed by DeletePage.
            case Update:
                form.addCol("30%");
                form.addCol("30%");
                break;
            case Insert:
                form.addCol("20%");
                // Offers 1 or 0, the same values the mostrar filter and DeletePage use.
                InputOptions activo = new InputOptions("activo", "Activo", 2, pauta.getValue("activo"));
                activo.addOption("1", "Si");
                activo.addOption("0", "No");
                form.add(activo);
                form.addCol("80%");
                break;
            default:
                form.addCol("30%");
                form.addCol("30%");
                break;
        }
        // Se agrega
        frame.add(form);
        // Botones
        switch (transactionType) {
            // Update posts to update.html, Delete to delete.html, and Insert or any other type to
            // insert.html.
            case Update:
                // Grabar
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick",
                        getURL(appURL + "update.html"));
                break;
            case Delete:
                // Bloquear/Desbloquear
                frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").submit(
                        "onclick", getURL(appURL + "delete.html"));
                break;
            default:
                // Grabar
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick",
                        getURL(appURL + "insert.html"));
                break;
        }
        // Regresar
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo("onclick", getURL(appURL + "index.html"), false);
        // Se agrega al contenido de la pagina
        super.add(frame);
    }

}
