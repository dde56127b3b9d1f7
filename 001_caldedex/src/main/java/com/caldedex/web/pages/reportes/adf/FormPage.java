/*
 * Base class for the ADF report pages. It hands a fixed image, name and focus control to
 * CALDEDEXCommonComponents and supplies the views those pages assemble. Each process method starts
 * an Insert form with initForm, fills frame, and adds frame to the page as its last step. The
 * three prospect queries read Lead = 1 prospects registered in the current calendar month from the
 * dealer database, through the server pool.
 */
package com.caldedex.web.pages.reportes.adf;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.List;

public class FormPage
  extends CALDEDEXCommonComponents
{
  /**
   * appImage, appName and appFocusControl go to the superclass constructor, and appName is also
   * the form name that every process method passes to initForm.
   */
  protected static final String appImage     = "actions/review.png";
  protected static final String appTitle     = "ADF";
  protected static final String appName      = "ADF";
  protected static final String appURL       = "adf/";
  protected static final String appListTitle = "Reporte de ADF";
  protected static final String appFocusControl = "Observaciones";

  public FormPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response, appImage, appName, appFocusControl);
    addLink(getStyle("grid.css"));
  }

  protected void processAnalisisPage()
  {
    initForm(CommonConstants.TransactionType.Insert, appName, "ADF", "Reporte ADF");

    frame.add(getAnalisisDiarioADF());

    super.add(frame);
  }

  protected void processAnalisisDetailPage()
  {
    initForm(CommonConstants.TransactionType.Insert, appName, "ADF", false, false);

    // The detail page is built for a dialog: scrolling is off, and the back button calls
    // window.parent.dialog.hide(), so it depends on a parent window that defines dialog.
    frame.setScrollable(false);
    frame.add(getAnalisisDiarioDetailADF("AnalisisDiarioADFDetail", "Análisis diario - Detalle", "reportes/adf/detail/list.html"));

    // The same five request values are forwarded here and in processAnalisisListPage, so the
    // detail and list pages pass on an identical parameter set.
    addParameter("IdResumen", getParameter("IdResumen"));
    addParameter("Indicador", getParameter("Indicador"));
    addParameter("Tipo", getParameter("Tipo"));
    addParameter("Status", getParameter("Status"));
    addParameter("AnalisisDiarioADFProspectosColumn", getParameter("AnalisisDiarioADFProspectosColumn"));
    frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addEvent("onclick", "window.parent.dialog.hide()");

    super.add(frame);
  }

  protected void processAnalisisListPage()
  {
    initForm(CommonConstants.TransactionType.Insert, appName, "ADF", false, false);

    frame.setScrollable(false);
    // With a null detailURL the prospect names are plain text. The return button goes to the
    // detail index page.
    frame.add(getAnalisisDiarioListADF("AnalisisDiarioADFList", "Análisis diario - Lista", null));

    addParameter("IdResumen", getParameter("IdResumen"));
    addParameter("Indicador", getParameter("Indicador"));
    addParameter("Tipo", getParameter("Tipo"));
    addParameter("Status", getParameter("Status"));
    addParameter("AnalisisDiarioADFProspectosColumn", getParameter("AnalisisDiarioADFProspectosColumn"));

    initReturnButton("reportes/adf/detail/index.html");

    super.add(frame);
  }

     /**
      * Builds an inventory summary from the BDC read-only pool. It shows an Auto/Exis. table with
      * one row per result, or "No hay autos demo" when the query fails or returns nothing. Errors
      * are logged, and the summary is returned in every case.
      */
     protected SummaryView getSummaryAnalisis(String id)     {
         SummaryView result;
         ConnectionManager connectionManager;

         result = getCoachingSummary(id + "Inventario", "Inventario");
         try {
             connectionManager = getConnectionManager(getBDCReadOnlyPoolName());
             try {
                 // Calling next() in the condition moves to the first row, so the do-while reads
                 // that row before advancing and none is lost.
                 if (connectionManager.executeQuery("") && connectionManager.next()) {
                     result.addTable();
                     result.addTableHeader("Auto", 70.0);
                     result.addTableHeader("Exis.", CommonConstants.AlignType.Right, 15.0);
                     do {                         
                         result.addTableRow();
                         result.addTableData(connectionManager.getString("Auto"));
                         result.addTableData(connectionManager.getString("Total"));
                     } while (connectionManager.next());

                 } else {
                     result.addPropertyValue("No hay autos demo", "&nbsp");
                 }
             } catch (Exception ex) {
                 registerError("SummaryPage", ex);
             }
             // This line is also reached after a query error, because the inner catch absorbs it.
             connectionManager.close();
         } catch (Exception ex) {
             registerError("SummaryPage", ex);
         }
         return result;
     }
  
  /**
   * Per executive, the prospects received through ADF (Lead = 1) in the current month and how many
   * of them are assigned; the Prospectos column opens the executive's list at detailURL.
   */
  protected Grid getAnalisisDiarioDetailADF(String id, String title, String detailURL)
  {
    Grid grid = getGrid(id, title);
    // A zero width keeps the id in each row without showing it. Values are set by position, so the
    // SELECT columns must stay in this order.
    grid.addColumn("IdEjecutivo", "IdEjecutivo", 0.0);
    grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 220.0);
    grid.addColumn("Prospectos", "Prospectos", CommonConstants.AlignType.Right, 90.0, getURL(detailURL), CommonConstants.TargetType.Self);
    grid.addColumn("Asignados", "Asignados", CommonConstants.AlignType.Right, 90.0);
    // Example: owner 7 with three ADF prospects this month, one of them with Asignado = 1, gives
    // the row 7, name, 3, 1. The left join keeps owners missing from Ejecutivos, and their name
    // becomes an empty string because Concat_Ws skips NULLs.
    List<List<String>> rows = queryRows(getServerPoolName(),
      "Select a.IdPropietario, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno), Count(*), Sum(Case When a.Asignado = 1 Then 1 Else 0 End) "
      + "From " + getDealerDatabase() + ".Prospectos a Left Join " + getDealerDatabase() + ".Ejecutivos b On b.IdEjecutivo = a.IdPropietario "
      + "Where a.Lead = 1 And Year(a.Registro) = Year(CurDate()) And Month(a.Registro) = Month(CurDate()) "
      + "Group By a.IdPropietario, b.Nombre, b.Paterno, b.Materno Order By 2");
    for (List<String> row : rows) {
      grid.addRow();
      for (String value : row) {
        // Null values are written as empty strings, so every row still fills all four columns.
        grid.setValue(value == null ? "" : value);
      }
    }
    return grid;
  }

  /**
   * The prospects received through ADF in the current month, of the executive of the request
   * (IdEjecutivo) or of every executive; detailURL, when given, opens a prospect.
   */
  protected Grid getAnalisisDiarioListADF(String id, String title, String detailURL)
  {
    Grid grid = getGrid(id, title);
    grid.addColumn("IdProspecto", "IdProspecto", 0.0);
    if (detailURL == null) {
      grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 220.0);
    } else {
      grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 220.0, getURL(detailURL), CommonConstants.TargetType.Self);
    }
    grid.addColumn("Registro", "Registro", CommonConstants.AlignType.Center, 120.0);
    grid.addColumn("eMail", "E-mail", CommonConstants.AlignType.Left, 200.0);
    grid.addColumn("Telefono1", "Teléfono", CommonConstants.AlignType.Right, 100.0);
    grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 200.0);
    // Without a valid IdEjecutivo the value is "", which makes the first test of (? = '' Or
    // a.IdPropietario = ?) true, so no owner filter applies. With IdEjecutivo 7, both placeholders
    // get 7 and only owner 7's prospects remain.
    String ejecutivo = isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : "";
    // The six selected columns map in order onto the six grid columns, and rows are listed from
    // the oldest registration.
    List<List<String>> rows = queryRows(getServerPoolName(),
      "Select a.IdProspecto, Concat_Ws(' ', a.Nombre, a.Paterno, a.Materno), a.Registro, a.eMail, a.Telefono1, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) "
      + "From " + getDealerDatabase() + ".Prospectos a Left Join " + getDealerDatabase() + ".Ejecutivos b On b.IdEjecutivo = a.IdPropietario "
      + "Where a.Lead = 1 And Year(a.Registro) = Year(CurDate()) And Month(a.Registro) = Month(CurDate()) "
      + "And (? = '' Or a.IdPropietario = ?) Order By a.Registro", ejecutivo, ejecutivo);
    for (List<String> row : rows) {
      grid.addRow();
      for (String value : row) {
        grid.setValue(value == null ? "" : value);
      }
    }
    return grid;
  }

  /** Totals of the prospects received through ADF: today, in the current month, and assigned this month. */
  protected SummaryView getAnalisisSummary(String id, String title)
  {
    SummaryView result = getCoachingSummary(id, title);
    // With no ADF prospects this month, Count(*) gives 0 but both Sums give NULL. The row reads
    // NULL, 0, NULL, and the null checks below show 0, 0, 0. A null row is handled the same way.
    List<String> row = queryFirstRow(getServerPoolName(),
      "Select Sum(Case When Date(Registro) = CurDate() Then 1 Else 0 End), Count(*), Sum(Case When Asignado = 1 Then 1 Else 0 End) "
      + "From " + getDealerDatabase() + ".Prospectos Where Lead = 1 And Year(Registro) = Year(CurDate()) And Month(Registro) = Month(CurDate())");
    result.addPropertyValue("Hoy", row == null || row.get(0) == null ? "0" : row.get(0));
    result.addPropertyValue("Mes", row == null || row.get(1) == null ? "0" : row.get(1));
    result.addPropertyValue("Asignados", row == null || row.get(2) == null ? "0" : row.get(2));
    return result;
  }

  protected SummaryView getAnalisisSummary(String id)
  {
    return getAnalisisSummary(id, "Resumen");
  }
  
    /**
     * Returns the Count column of the first row as a string, so the caller's query must alias its
     * result as Count. The result stays "0" when the query fails or returns no row.
     */
    public String getCount(String query) {
        String result = "0";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                result = connectionManager.getString("Count");
            }
        }
        connectionManager.close();
        return result;
    }

}
