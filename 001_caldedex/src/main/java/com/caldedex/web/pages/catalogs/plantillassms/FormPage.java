/*
 * Holds the shared parts of the SMS template module, and each page class shown here extends it.
 * getSummarySentence builds the listing query with optional title and status filters; initGrid and
 * ValidaBusquedaPage both run it. initForm builds the add and edit form, loading the row by
 * IdPlantilla in update mode, and points Save at insert.html or update.html. sqlLiteral escapes
 * each request value placed into these SQL strings.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasSms;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  protected static final String appImage = "actions/brand.png";
  protected static final String  appTitle = "SMS";
  protected static final String appName = "plantillassms";
  /**
   * Resolves to "catalogs/plantillassms/", the prefix of every page URL in this module.
   */
  protected static final String appURL = "catalogs/"+appName+"/";
  protected static final String appListTitle = "Listado de Plantillas SMS";
  protected static final String appFocusControl = "nombre";

  public FormPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response, appImage, appTitle, appFocusControl);
    // The servlet API applies this encoding only if the request parameters have not been read yet,
    // so it does not change values the base constructor already parsed.
    request.setCharacterEncoding("ISO-8859-1");
  }

  // Escapes a value for use inside a single-quoted SQL literal
  protected String sqlLiteral(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes and single quotes are both doubled, so a'b\c becomes a''b\\c; null is returned
    // unchanged.
    return value.replace("\\", "\\\\").replace("'", "''");
  }
  
  
  public String getSummarySentence(boolean applyFilters) {
    String sqlQuery = "Select ";
    sqlQuery += " IdPlantilla, Titulo, Contenido, Registro, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo ";
    sqlQuery += " From  ";
    sqlQuery += " " + getDealerDatabase() + ".plantillassms ";
    sqlQuery += " Where  ";
    // This base condition lets each optional filter below start with And.
    sqlQuery += " Length(Titulo) >= 0 ";
    
    if (applyFilters) {
      
            // An empty nombrefilter adds no condition; a value such as sms adds Titulo Like
            // '%sms%'.
            if (isValidParameter("nombrefilter") && !getParameter("nombrefilter").equals("") ) {
        sqlQuery += " And Titulo Like '%" + sqlLiteral(getParameter("nombrefilter")) + "%' ";
      }
      
      // mostrar takes the select values set up in initGrid: -1 means no status filter, and 1 or 0
      // adds Activo = '1' or Activo = '0'.
      if (isValidParameter("mostrar") && !getParameter("mostrar").equals("-1") ) {
        sqlQuery += " And Activo = '" + sqlLiteral(getParameter("mostrar")) + "' ";
      }
      
    }
		return sqlQuery;
  }
  
  @Override
  public Grid initGrid() {
    Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
    grid.setRequired(false);
    
    // The toolbar controls show the current request values and use the same names, nombrefilter
    // and mostrar, that getSummarySentence reads.
    InputText nombre = getInputText("nombrefilter", "Nombre", 200, getParameter("nombrefilter"));
    nombre.setRequired(false);
    grid.addToToolbar(nombre, "400");
    
    InputSelect select = new InputSelect("mostrar", "Mostrar", getParameter("mostrar"), false);
    select.addOption("-1", "Mostrar Todos");
    select.addOption("1", "Sólo Activo");
    select.addOption("0", "Sólo Inactivo");
    
    grid.addToToolbar(select, "200");
    
    
    
    // Search goes through ValidaBusqueda.html, which either reopens the listing or reports an
    // empty result.
    grid.addButton(getSystemImage("actions/search.png"), "Permite filtrar los resultados").submit("onclick", getURL(appURL+"ValidaBusqueda.html"));
    grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL(appURL + "index.html?nombrefilter=&mostrar="));
    // Add navigates without submitting because it needs no selected row. Edit goes through
    // ValidaGrid.html with tipo=edit, and the cancel button posts the selection to delete.html,
    // which toggles the active flag.
    grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL(appURL+"add.html"));    
    grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL(appURL+"ValidaGrid.html?tipo=edit"));   
    grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear Pauta").submit("onclick", getURL(appURL+"delete.html"));    

    grid.addColumn("IdPlantilla", "No.", 100.0);
    grid.addColumn("Titulo", "Titulo", 200.0);
    grid.addColumn("Contenido", "Contenido", 520.0);
    grid.addColumn("Registro", "Registro", 150.0);
    grid.addColumn("Activo","Activo", 100.0);

    grid.loadData(getServerPoolName(), getSummarySentence(true));
    return grid;    
  }  

  @Override
  public void initSummary() {
  }    

  /**
   * Update mode loads the row named by IdPlantilla; other modes use the table object without a
   * search.
   */
  public void initForm(CommonConstants.TransactionType transaction) {
    
    PlantillasSms plantillassms = new PlantillasSms(getDatasource(getServerPoolName()), getDealerDatabase());
    initForm(transaction, appName, appTitle, false, false);

    addForm();
    form.addRow();
    switch (transaction) {
    case Update:
      plantillassms.search("IdPlantilla = '" + sqlLiteral(getParameter("IdPlantilla")) + "'");
      form.addCol("15%");
      form.add(getViewer("IdPlantilla", "No", plantillassms));
      form.addRow();
      break;
    default:
      break;
    }
    
    form.addCol("30%");
    form.add(getInputText("Titulo", "Titulo", 200, plantillassms.getValue("Titulo")));
    
    addScriptReference(getURL("scripts/jquery.js"));
    addScriptReference(getURL("scripts/jquery.min.js"));
    // The script appends the chosen variable's value after the current Contenido text, with one
    // space between, then refocuses the text area; an empty or null selection is ignored.
    form.addContent(
      "<script>" + 
        "$(document).ready(function () {  \n" + 
        "  $('#selectVariables').change(function () {\n" + 
        "    var value = $('#selectVariables').val();\n" + 
        "    if (value === '' || value === null) {\n" + 
        "      return;\n" + 
        "    } else {\n" + 
        "      var pos = $(\"#ultimaPosicion\").val();\n" + 
        "      var textoActual = $(\"#Contenido\").val();\n" + 
        "      var textoInsertar = value;\n" + 
        "      var output = `${textoActual} ${textoInsertar}`;\n" + 
        "      $(\"#Contenido\").val(output);\n" + 
        "      $(\"#Contenido\").focus();\n" + 
        "    }\n" + 
        "  });  \n" + 
        "  $('#Contenido').blur(function () {\n" + 
        "    var end = $('#Contenido').prop('selectionEnd');\n" + 
        "    $('ultimaPosicion').val(end);\n" + 
        "  });\n" + 
        "});" + 
      "</script>"
    );
    
    HTMLInput hiden = new HTMLInput("ultimaPosicion");
    hiden.addAttribute("type", "hidden");
    
    InputSelect select = new InputSelect("selectVariables", "Variables");
    select.addOption("Seleccionar", "Seleccionar...");
    
    try {
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      // Only variables with activo=1 are offered, read through the BDC pool and database rather
      // than the dealer one. Each becomes an option with the variable as its value and nombre as
      // its label.
      String sql = "SELECT nombre, variable FROM " + this.getBDCDatabaseName()
              + ".plantillasvariables WHERE activo=1;";
      connection.executeQuery(sql);
      while (connection.next()) {
        select.addOption(connection.getString("variable"), connection.getString("nombre"));
      }
    } catch (Exception e) {
    }    
    
    form.add(hiden);
    form.addCol("30%");
    form.add(select);
    
    // Update shows the stored Registro. Insert shows the current date and time plus the Activo
    // Si/No choice. Other modes only add empty columns.
    switch (transaction) {

  case Update:
    form.addCol("20%");
    form.add(getViewer("Registro", "Registro", plantillassms.getValue("Registro")));
    form.addCol("30%");
    break;
  case Insert:
    form.addCol("20%");
    form.add(getViewer("Registro", "Registro", getCurrentSQLDateTime()));

    form.addCol("20%");
    // Activo is offered only on insert; existing rows are toggled through delete.html.
    InputOptions option1 = new InputOptions("Activo", "Activo", 2, plantillassms.getValue("Activo"));
    option1.addOption("1", "Si");
    option1.addOption("0", "No");
    form.add(option1);
    form.addCol("90%");
    break;
  default:
    form.addCol("30%");
    form.addCol("30%");
  }
    
    form.addRow();
    form.addCol("100%");
    form.add(getInputTextArea("Contenido", "Contenido", 500, plantillassms.getValue("Contenido")));
    form.addCol("80%");
    form.addRow();

    frame.add(form);

    // Update saves to update.html, Delete to delete.html, and any other mode, including Insert, to
    // insert.html.
    switch (transaction) {
    case Update:
      frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL + "update.html"));
      break;
    case Delete:
      frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL + "delete.html"));
      break;
    default:
      frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL + "insert.html"));
    }

    frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo("onclick", getURL(appURL + "index.html"), false);

    super.add(frame);
  }
}
