/*
 * Shared base for the auto catalog pages: constants, a query joining each auto to its brand, the
 * edit form, the list grid and the summary view. On the form, only Pronunciacion is an input; key,
 * name, brand and active flag are shown read-only. Form lookups and writes use the BDC pool, while
 * the grid and the summary read through the BDC read-only pool. None of these methods call
 * isValidSession themselves.
 */
package com.caldedex.web.pages.call.center.catalogs.autos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface
{

  protected static final String appImage         = "actions/cars.png";
  protected static final String appTitle         = "Autos";
  protected static final String appName          = "Autos";
  protected static final String appURL           = "call/center/catalogs/autos/";
  protected static final String appListTitle     = "Listado de Autos";
  protected static final String appFocusControl  = "Pronunciacion";
  
  public FormPage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res, appImage, appTitle, appFocusControl);
  }

  @Override
  public String getSummarySentence(boolean withParameters)
  {
    // With IdAuto=7 the query ends "... Where a.IdAuto = '7' And a.IdMarca = b.IdMarca Order By
    // a.Nombre, b.Nombre". Without a parameter it lists every auto that has a matching brand. The
    // Activo column is derived from the brand row b.
    String sql = "Select ";
    sql+= "  a.IdAuto, a.Nombre, a.Pronunciacion, a.IdMarca, b.Nombre As Marca, Case When b.Activo = 0 Then 'No' Else 'Si' End As Activo ";
    sql+= "From ";
    sql+= "  " + getBDCDatabaseName() + ".Autos a, ";
    sql+= "  " + getBDCDatabaseName() + ".Marcas b ";
    sql+= "Where ";
    if(withParameters && isValidParameter("IdAuto")){
      // backslashes are escaped and single quotes are doubled so the request value stays inside the SQL literal
      sql+= "  a.IdAuto = '" + String.valueOf(getParameter("IdAuto")).replace("\\", "\\\\").replace("'", "''") + "' And ";
    }
    // The join condition comes last because the optional IdAuto filter ends in And.
    sql+= "  a.IdMarca = b.IdMarca ";
    sql+= "Order By ";
    sql+= "  a.Nombre, b.Nombre";
    return sql;
  }

  @Override
  public void initForm(CommonConstants.TransactionType transactionType)
  {
    initForm(transactionType, appName, appTitle);
    Autos autos = new Autos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    switch (transactionType) {
      case Update:
      case Delete: 
          initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{autos});
        break;
    }
    addForm();
    form.addFrame("Datos Principales");
      form.addRow();
        form.addCol("160px");
          form.add(getViewer("IdAuto", "Clave", autos));
        form.addCol();
          form.add(getViewer("Nombre", "Nombre", autos));
      form.addRow();
        form.addCol("50%");
          // Unlike the other viewers, Marca is fed from autos.getForeignLabel("IdMarca") instead
          // of from a column of autos.
          form.add(getViewer("Marca", "Marca", autos.getForeignLabel("IdMarca")));
        form.addCol("50%");
          form.add(getInputText("Pronunciacion", "Pronunciación", 50, autos));
      form.addRow();
        form.addCol("40%");
          // The flag is turned into Si or No text here and shown under the name EstaActivo rather
          // than Activo.
          String activo = (autos.getBoolean("Activo")) ? "Si" : "No";
          form.add(getViewer("EstaActivo", "Activo",  activo));
        form.addCol("60%");        
    frame.add(form);
    initDefaultButtons(appURL);
    super.add(frame);
  }

  @Override
  public Grid initGrid() 
  {
    // The grid uses the unfiltered query, so it lists all autos. Its five column names must match
    // the aliases produced by getSummarySentence.
    Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.EditOnly);
    grid.addColumn("IdAuto", "Clave", 80.0);
    grid.addColumn("Nombre", "Nombre", 320.0);
    grid.addColumn("Pronunciacion", "Pronunciación", 320.0);
    grid.addColumn("Marca", "Marca", 240.0);
    grid.addColumn("Activo", "Activo", 120.0);
    grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
    return grid;
  }

  @Override
  public void initSummary() 
  {
    SummaryView summaryView = null;
    try{
      ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
      try {
        // Only the first row is read; a failed or empty query yields the no-record view.
        if ((connection.executeQuery(getSummarySentence(true))) && (connection.next())) {
          summaryView = new SummaryView("SummaryView", "Auto: " + connection.getString("Nombre"));
          summaryView.addPropertyValue("Pronunciacion:", connection.getString("Pronunciacion"));
          summaryView.addPropertyValue("Marca:", connection.getString("Marca"));
          summaryView.addPropertyValue("Activo:", connection.getString("Activo"));
        } else {
          summaryView = new SummaryView("SummaryView", "Autos: No existe un registro asociado.");
        }
      } catch (Exception e) {
        registerError("SummaryPage", e);
      }
      // The inner catch swallows query errors, so close still runs. If getting the connection
      // throws, summaryView stays null when it is handed to setElement.
      connection.close();
    } catch (Exception e) {
      registerError("SummaryPage", e);
    }
    setElement(summaryView);
  }

}
