/*
 * Holds the accionables catalog page that the sibling pages extend, and builds its edit form, list
 * grid and summary panel from the BDC database. initForm looks up the current row for update and
 * delete, then lays out the Clave viewer, a hidden IdAplicacion field and the Título, Imagen and
 * Descripción inputs, and adds the default buttons. initGrid and initSummary both run the SQL from
 * getSummarySentence on the read-only pool.
 */
package com.caldedex.web.pages.catalogs.accionables;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Accionables;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  protected static final String appImage = "actions/app.png";
  protected static final String appTitle = "Accionables";
  protected static final String appName = "Accionables";
  /**
   * Base path of this catalog, passed to initDefaultButtons and to initGrid.
   */
  protected static final String appURL = "catalogs/accionables/";
  protected static final String appListTitle = "Listado de accionables";
  /**
   * Names the Titulo input that initForm adds, and the parent constructor receives it as the focus
   * control.
   */
  protected static final String appFocusControl = "Titulo";

  public FormPage(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response, appImage, appTitle, appFocusControl);
  }

  @Override
  public String getSummarySentence(final boolean applyFilters){
    // With applyFilters false every row is selected; with true, only the row matching the
    // request's IdAccionable is selected, with quotes doubled, so A'1 gives Where
    // IdAccionable='A''1'.
    String idAccionable = getParameter("IdAccionable");
    //Escape the request value before placing it in the SQL literal
    if(idAccionable != null)
      idAccionable = idAccionable.replace("\\", "\\\\").replace("'", "''");
    return "SELECT * FROM " + getBDCDatabaseName() +
                      ".accionables" + (applyFilters ? " Where IdAccionable='" + idAccionable + "'" : "") + ";";
  }

  @Override
  public void initForm(final CommonConstants.TransactionType transaction){
    initForm(transaction, appTitle, appName);

    Accionables accionables = new Accionables(getDatasource(getBDCPoolName()), getBDCDatabaseName());

    // Update and Delete look up the existing row by request primary keys before the fields are
    // built on the table; Insert and any other type skip the lookup.
    switch(transaction){
      case Delete:
      case Update:
        initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{accionables});
        break;
      default:
        break;
    }

    addForm();
    form.addFrame("Datos Principales");
    form.addRow();
    form.addCol("160px"); form.add(getViewer("IdAccionable", "Clave", accionables));

    //Campos Hidden
    String idAplicacion = getParameter("IdAplicacion");
    //Escape the request value before placing it in the HTML attribute
    if(idAplicacion != null)
      idAplicacion = idAplicacion.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
    // Passes the request's IdAplicacion through the form; when the parameter is absent, the text
    // null is written as the value.
    form.add(new HTMLInput("IdAplicacion", null, "type='hidden' value='" + idAplicacion + "'"));

    form.addCol(); form.add(getInputText("Titulo", "Título", 50, accionables));
    form.addRow(); form.addCol(); form.add(getInputText( "Imagen", "Imagen", 50, accionables));
    form.addRow(); form.addCol(); form.add(getInputTextArea("Descripcion", "Descripción", 500, accionables));
    form.addRow();
    // The form is put into the frame only after all its rows exist, and the frame is put on the
    // page after the buttons.
    frame.add(form);

    initDefaultButtons(appURL);
    super.add(frame);
  }

  @Override
  public Grid initGrid(){
    Grid grid = initGrid(appListTitle, appURL);
    grid.addColumn("IdAccionable", "Clave", 150);
    grid.addColumn("Titulo", "Título", 100);
    grid.addColumn("Descripcion", "Descripcion", 320);
    // Uses the unfiltered query, so the grid lists every accionable.
    grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
    return grid;
  }

  @Override
  public void initSummary(){
    SummaryView summaryView = null;

    try{
      ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());

      try{
        // next() runs only after a successful query, and only the first row is shown; an empty
        // result gives the no-record message.
        if(connection.executeQuery(getSummarySentence(true)) && connection.next()){
          summaryView = new SummaryView("SummaryView", "Accionable: " + connection.getString("Titulo"));
          summaryView.addComment("Descripción", connection.getString("Descripcion"));
        }else
          summaryView = new SummaryView("SummaryView", "Accionables: No existe un registro asociado.");
      }catch(Exception exception){
        registerError("SummaryPage", exception);
      }

      // If getConnectionManager throws, the outer catch skips this close, and summaryView stays
      // null.
      connection.close();
    }catch(Exception exception){
      registerError("SummaryPage", exception);
    }

    setElement(summaryView);
  }
}
