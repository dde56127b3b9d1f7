/*
 * Shared base for the WhatsApp template pages: it holds the module constants, builds the filtered
 * list query and the grid, and builds the add and edit form. The grid's filter inputs feed
 * getSummarySentence, which both the grid and ValidaBusquedaPage run, so the search check matches
 * what the list shows. The form loads the stored record only in update mode and fills a variable
 * picker from a separate database. It chooses its save target by transaction type. Some subclasses
 * call initForm or initGridIndex from their constructors right after super.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasWhatsApp;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Muestra los formularios basicos para una Plantilla de WhatsApp
 *
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/brand.png";
    protected static final String appTitle = "WhattsApp";
    /**
     * Also used as the table name: the summary query reads the dealer database's table with
     * exactly this name, so renaming it changes the table queried.
     */
    protected static final String appName = "plantillaswhatsapp";
    /**
     * Prefix for every page link built here, e.g. appURL + "delete.html" gives
     * catalogs/plantillaswhatsapp/delete.html.
     */
    protected static final String appURL = "catalogs/plantillaswhatsapp/";
    protected static final String appListTitle = "Listado de Plantillas WhattsApp";
    protected static final String appFocusControl = "nombre";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Escapa un valor para usarlo dentro de un literal SQL entre comillas simples.
     */
    protected static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are doubled, so a\b'c becomes a\\b''c inside the
        // literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence = "Select ";
        // Activo is returned as the text Activo or Inactivo for display, while the filter below
        // compares against the stored numeric value.
        sentence = sentence + " IdPlantilla As IdPlantilla, Titulo, Contenido, FechaEnvio, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo ";
        sentence = sentence + " From  ";
        sentence = sentence + " " + getDealerDatabase() + "." + FormPage.appName + " ";
        sentence = sentence + " Where  ";
        // This condition is true for any non-null Titulo, and it lets each optional filter begin
        // with " And".
        sentence = sentence + " Length(Titulo) >= 0 ";
        if (applyFilters) {

            // Example: nombrefilter O'Neil adds " And Titulo Like '%O''Neil%' ", a substring match
            // on the title.
            if (isValidParameter("nombrefilter") && !getParameter("nombrefilter").equals("")) {
                sentence += " And Titulo Like '%" + escapeSql(getParameter("nombrefilter")) + "%' ";
            }
            if (isValidParameter("mostrar") && !getParameter("mostrar").equals("-1") && !getParameter("mostrar").equals("")) {
                sentence += " And Activo = '" + escapeSql(getParameter("mostrar")) + "' ";
            }
        }
        return sentence;
    }

    @Override
    public Grid initGrid() {
        Grid grid = initGrid(FormPage.appListTitle, FormPage.appURL, CommonConstants.GridButtonsType.None, false);
        grid.setRequired(false);
        InputText nombre = getInputText("nombrefilter", "Nombre", 200, getParameter("nombrefilter"));
        nombre.setRequired(false);
        grid.addToToolbar(nombre, "400");
        InputSelect mostrar = new InputSelect("mostrar", "Mostrar", getParameter("mostrar"), false);
        mostrar.addOption("-1", "Mostrar Todos");                                                                                                                                               
        mostrar.addOption("1", "S\u00f3lo Activo");
        mostrar.addOption("0", "S\u00f3lo Inactivo"); 
        grid.addToToolbar(mostrar, "200");

        // Search goes through ValidaBusqueda.html, which runs the same filtered query before
        // returning to the list.
        grid.addButton(getSystemImage("actions/search.png"), "Permite filtrar los resultados").submit("onclick", getURL(FormPage.appURL + "ValidaBusqueda.html"));
        // Clearing the filters sends both of them empty; an empty mostrar adds no condition, just
        // like "-1".
        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL(FormPage.appURL + "index.html?nombrefilter=&mostrar="));
        grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL(FormPage.appURL + "add.html"));
        // Edit goes through ValidaGrid.html with tipo=edit so that a row selection is checked
        // first, while the block button posts straight to delete.html, which does its own
        // IdPlantilla check.
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL(FormPage.appURL + "ValidaGrid.html?tipo=edit"));
        grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear Pauta").submit("onclick", getURL(FormPage.appURL + "delete.html"));

        grid.addColumn("IdPlantilla", "No.", 100.0);      
        grid.addColumn("Titulo", "Titulo", 200.0);
        grid.addColumn("Contenido", "Contenido", 520.0);       
        grid.addColumn("FechaEnvio", "Fecha Creaci\u00f3n", 150.0);
        grid.addColumn("Activo", "Activo", 100.0);
        // Column keys match the aliases in getSummarySentence, and the rows are loaded with the
        // filters applied.
        grid.loadData(getServerPoolName(), getSummarySentence(true));
        return grid;
    }

    @Override
    public void initSummary() {
    }

    /**
     * Genera el formulario para ser utilizado por las pantallas de Agregar,
     * Editar, Bloquear/Desbloquear.
     *
     * @param transaction Permite obtener el tipo de transacción a procesar.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {

        // This object is searched only in update mode, so in insert mode its values are read below
        // without any search.
        PlantillasWhatsApp plantillaswhatsapp = new PlantillasWhatsApp(getDatasource(getServerPoolName()), getDealerDatabase());
        initForm(transaction, FormPage.appName, FormPage.appTitle, false, false);
        addForm();
        form.addRow();

        switch (transaction) {
            case Update:              
                plantillaswhatsapp.search("IdPlantilla = '" + escapeSql(getParameter("IdPlantilla")) + "'");
                form.addCol("15%");
                form.add(getViewer("IdPlantilla", "No", plantillaswhatsapp));
                form.addRow();
                break;
            default:
                break;
        }

        form.addCol("30%");
        form.add(getInputText("Titulo", "Titulo", 200, plantillaswhatsapp.getValue("Titulo")));
        addScriptReference(getURL("scripts/jquery.js"));
        addScriptReference(getURL("scripts/jquery.min.js"));
        // Choosing a variable appends its value to the end of Contenido after a space, e.g. "Hola"
        // plus X gives "Hola X", and then refocuses the text area; empty or null selections are
        // ignored.
        String scripts = "<script>"
                + "$(document).ready(function () {  \n"
                + "  $('#selectVariables').change(function () {\n"
                + "    var value = $('#selectVariables').val();\n"
                + "    if (value === '' || value === null) {\n"
                + "      return;\n"
                + "    } else {\n"
                + "      var pos = $(\"#ultimaPosicion\").val();\n"
                + "      var textoActual = $(\"#Contenido\").val();\n"
                + "      var textoInsertar = value;\n"
                + "      var output = `${textoActual} ${textoInsertar}`;\n"
                + "      $(\"#Contenido\").val(output);\n"
                + "      $(\"#Contenido\").focus();\n"
                + "    }\n"
                + "  });  \n"
                + "  $('#Contenido').blur(function () {\n"
                + "    var end = $('#Contenido').prop('selectionEnd');\n"
                + "    $('ultimaPosicion').val(end);\n"
                + "  });\n"
                + "});</script>";
        form.addContent(scripts);

        HTMLInput hiden = new HTMLInput("ultimaPosicion");
        hiden.addAttribute("type", "hidden");

        // La seleccion de variable deja de ser obligatoria si el contenido ya incluye una
        boolean isRequerido = true;
        if (plantillaswhatsapp.getValue("Contenido").contains("[")) {
            isRequerido = false;
        }
        InputSelect select = new InputSelect("selectVariables", "Variables", isRequerido);
        select.addOption("Seleccionar", "Seleccionar...");
        try {
            // Options come from the active rows of plantillasvariables in the BDC database, with
            // variable as the value and nombre as the label; if the query throws, the select keeps
            // only the Seleccionar placeholder.
            ConnectionManager connection = getConnectionManager(getBDCPoolName());

            String sql = "SELECT nombre, variable FROM " + getBDCDatabaseName() + ".plantillasvariables WHERE activo=1;";

            connection.executeQuery(sql);
            while (connection.next()) {
                select.addOption(connection.getString("variable"), connection.getString("nombre"));
            }
            connection.close();

        } catch (Exception e) {
        }

        form.add(hiden);
        form.addCol("30%");
        form.add(select);

        // Update shows the stored FechaEnvio, and Insert shows today's date from
        // getCurrentSQLDate(0) and adds the Activo Si/No choice, which only insert mode offers;
        // other types add two empty columns.
        switch (transaction) {
            case Update:
                form.addCol("20%");
                form.add(getViewer("FechaEnvio", "FechaEnvio", plantillaswhatsapp.getValue("FechaEnvio")));
                form.addCol("30%");
                break;
            case Insert:
                form.addCol("20%");
                form.add(getViewer("FechaEnvio", "FechaEnvio", getCurrentSQLDate(0)));
                form.addCol("20%");
                InputOptions inputOptionsTermino = new InputOptions("Activo", "Activo", 2, plantillaswhatsapp.getValue("Activo"));
                inputOptionsTermino.addOption("1", "Si"); 
                inputOptionsTermino.addOption("0", "No");
                form.add(inputOptionsTermino);
                form.addCol("90%");
                break;
            default:
                form.addCol("30%");
                form.addCol("30%");
                break;

        }

        form.addRow();
        form.addCol("100%");
        form.add(getInputTextArea("Contenido", "Contenido", 2000, plantillaswhatsapp.getValue("Contenido")));                                                  
        form.addCol("80%");
        form.addRow();

        frame.add(form);

        // The save button posts to update.html in update mode, delete.html in delete mode, and
        // insert.html for any other type, including Insert.
        switch (transaction) {
            case Update:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(FormPage.appURL + "update.html"));
                break;
            case Delete:
                frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").submit("onclick", getURL(FormPage.appURL + "delete.html"));
                break;
            default:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(FormPage.appURL + "insert.html"));
                break;
        }

        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo("onclick", getURL(FormPage.appURL + "index.html"), false);
        super.add(frame);
    }
}
