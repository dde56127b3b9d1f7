package com.caldedex.web.pages.reportes.adf;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base page for the ADF reports. It sets the image, name and focus control and loads grid.css for
 * every page.
 */
public class FormPage
  extends CALDEDEXCommonComponents
{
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

    frame.setScrollable(false);
    // Scrolling is turned off on the frame so the detail grid, opened inside a dialog, handles its
    // own scrolling.
    frame.add(getAnalisisDiarioDetailADF("AnalisisDiarioADFDetail", "Análisis diario - Detalle", "reportes/adf/detail/list.html"));

    // The incoming filter parameters are passed on unchanged so that later requests from this page
    // keep the same selection.
    addParameter("IdResumen", getParameter("IdResumen"));
    addParameter("Indicador", getParameter("Indicador"));
    addParameter("Tipo", getParameter("Tipo"));
    addParameter("Status", getParameter("Status"));
    addParameter("AnalisisDiarioADFProspectosColumn", getParameter("AnalisisDiarioADFProspectosColumn"));
    // Back closes the parent window's dialog rather than going to another page, so this page must
    // be shown inside that dialog.
    frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addEvent("onclick", "window.parent.dialog.hide()");

    super.add(frame);
  }

  protected void processAnalisisListPage()
  {
    initForm(CommonConstants.TransactionType.Insert, appName, "ADF", false, false);

    frame.setScrollable(false);
    frame.add(getAnalisisDiarioListADF("AnalisisDiarioADFList", "Análisis diario - Lista", null));

    addParameter("IdResumen", getParameter("IdResumen"));
    addParameter("Indicador", getParameter("Indicador"));
    addParameter("Tipo", getParameter("Tipo"));
    addParameter("Status", getParameter("Status"));
    addParameter("AnalisisDiarioADFProspectosColumn", getParameter("AnalisisDiarioADFProspectosColumn"));

    // The list page returns to the detail index page instead of closing a dialog.
    initReturnButton("reportes/adf/detail/index.html");

    super.add(frame);
  }

     /**
      * Builds the "Inventario" summary. An empty result or a failed query adds the "No hay autos
      * demo" entry; errors are logged and the partly built view is still returned.
      */
     protected SummaryView getSummaryAnalisis(String id)     {
         SummaryView result;
         ConnectionManager connectionManager;

         result = getCoachingSummary(id + "Inventario", "Inventario");
         try {
             connectionManager = getConnectionManager(getBDCReadOnlyPoolName());
             try {
                 // Calling next() in the condition moves to the first row, so the loop below is a
                 // do-while; a while loop would skip that row.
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
             // Runs even when the inner block threw, because that exception is caught above.
             connectionManager.close();
         } catch (Exception ex) {
             registerError("SummaryPage", ex);
         }
         return result;
     }
  
  protected SummaryView getAnalisisSummary(String id)
  {
    // Uses "Resumen" as the default title.
    return getAnalisisSummary(id, "Resumen");
  }
  
    /**
     * Returns the "Count" column of the first row as text, or "0" when the query fails or returns
     * no rows. No try block: an exception skips close().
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
