/*
 * Builds a survey results page entirely in its constructor. It runs the survey query and splits
 * the rows into runs that share an IdPregunta, so the rows must arrive grouped by question. Each
 * run becomes a pie chart and a three-column table of answer, total and percentage. A top summary
 * shows the survey name from the first row and the date filter criteria, and the per-question
 * summaries are nested inside it. While rows are read, the loop keeps the current question's
 * dataset, table and running total, and it finishes the percentages and total row each time the
 * question changes and once more after the last row.
 */
package com.caldedex.web.pages.reportes.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChart;
import com.amcharts.web.AMChartDataset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Crea una pagina con los resultados de encuestas.
 * Por cada pregunta muestra una grafica de pastel y una tabla con el total y porcentaje de cada respuesta.
 */
public class ResultsPage extends FormPage
{
  /**
   * Constructor de la clase, se crea la pagina de resultados de encuestas.
   *
   * @param request - solicitud recibida por el aplicacion de servidor para el servicio especificado.
   * @param response - respuesta generado por la aplicacion de servidor para el servicio especificado.
   */
  public ResultsPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // Agrega las hojas de estilo necesarias
    addLink(getStyle("tableview.css"));
    // Agrega los archivos externos de JavaScript necesarios
    addScriptReference(getURL("amcharts/amcharts.js"));
    addScriptReference(getURL("amcharts/pie.js"));
    // Genera el contenido de los resultados
    Layout layout = new Layout();

    // Numbers the generated element ids and is incremented once per question, so each chart, table
    // and column gets a distinct suffix starting at 0.
    int c = 0;
    // Holds the sum of the Total column for the current question only and is reset when a new
    // IdPregunta starts; dataset and view stay null until the first row is read.
    double total = 0;
    AMChartDataset dataset = null;
    TableView view = null;
    // Starting from an empty id makes the first row always count as a new question, and the length
    // check below then skips closing a table that does not exist yet.
    String idPrAn = "";

    try
    {
      ConnectionManager connection = getConnectionManager(getServerPoolName());

      try
      {
        String s = getSentenceEncuestas();

        if (connection.executeQuery(s))
        {
          // The first next() gives both the summary title, taken from the first row's Encuesta
          // column, and whether the loop runs; since the cursor already sits on that row, a
          // do-while is needed so the row is not skipped.
          boolean b = connection.next();
          SummaryView summary = new SummaryView("EncuestasResultadosSummary" + c, b ? connection.getString("Encuesta") : "No existen registros que cumplan con los criterios proporcionados");

          summary.addGroup("Criterios de filtrado");
          // Any fechaTipo other than FechaAplicada, including a missing one, is shown as Primer
          // Contacto.
          summary.addPropertyValue("Filtro de fecha:", "FechaAplicada".equals(getParameter("fechaTipo")) ? "Aplicación" : "Primer Contacto");
          summary.addPropertyValue("Fecha de inicio:", getParameterDate("FechaI"));
          summary.addPropertyValue("Fecha de fin:", getParameterDate("FechaF"));
          summary.addPropertyValue("Fecha de solicitud:", getCurrentDateTimeText());

          layout.addRow();
          layout.addCol().add(summary);
          // Only this outer layout goes into the document; the question summaries are placed in
          // the new layout nested inside the first summary.
          document.add(layout);

          summary.addGroup("Preguntas");
          layout = new Layout();
          summary.add(layout);

          if (b)
          {
            do
            {
              String idPr = connection.getString("IdPregunta");

              // Questions are split by comparing IdPregunta with the previous row's value,
              // ignoring case, so one question's answers must come consecutively or that question
              // gets a second chart and table.
              if (!idPrAn.equalsIgnoreCase(idPr))
              {
                // Cierra la tabla de la pregunta anterior con porcentajes y totales
                if (idPrAn.length() > 0)
                {
                  // Table row s1 was added together with dataset series s1, so the indexes line
                  // up; for totals 30 and 10 the question total is 40 and the ratios are 0.75 and
                  // 0.25, formatted by getPercentFormat.
                  for (int s1 = 0; s1 < dataset.getSeriesCount(); s1++)
                  {
                    view.setValue(s1, 2, getPercentFormat(dataset.getDouble(s1, 0) / total));
                  }

                  // The total row is appended after the percentage loop, and only its label and
                  // percentage cells are set here.
                  view.addTotalRow();
                  view.setValue(0, "Total");
                  view.setValue(2, "100%");
                }

                idPrAn = idPr;
                total = 0;
                summary = new SummaryView("EncuestasResultadosSummary" + c, connection.getString("Pregunta"));
                // create chart
                AMChart chart = new AMChart("EncuestasResultadosChart" + c, CommonConstants.AMChartsType.Pie, "100%", "360px");
                dataset = new AMChartDataset();
                chart.setDataset(dataset);
                // crear grid
                view = new TableView("EncuestasResultadosView" + c);
                view.addColumn("Respuesta" + c, "Respuesta", 60, CommonConstants.AlignType.Left);
                view.addColumn("Total" + c, "Total", 20, CommonConstants.AlignType.Right);
                view.addColumn("Porcentaje" + c, "%", 20, CommonConstants.AlignType.Center);
                // Agrego grafica y tabla a vista
                Layout detail = new Layout();
                detail.addRow();
                detail.addCol("40%").add(chart);
                detail.addCol("60%").add(view);
                summary.add(detail);
                layout.addRow();
                layout.addCol().add(summary);
                c++;
              }

              // Each row adds its answer to both the chart dataset and the table, and its Total
              // goes into the running total used for the percentages.
              String rs = connection.getString("Respuesta");
              double value = connection.getDouble("Total");

              dataset.addValue(rs, value);
              total += value;

              view.addRow();
              view.setValue(rs);
              HTMLTd cell = view.setValue(getDecimalFormat(value));
              // Clicking the count opens a modal detail view; the ids and the original date
              // parameters passed below let that view repeat this row's survey, question, answer
              // and date filter.
              cell.openModalDialog("onclick", "Resultados - Detalle de encuestas", getURL("reportes/encuestas/prospectos.html"));
              cell.addParameter("IdEncuesta", connection.getString("IdEncuesta"));
              cell.addParameter("IdPregunta", connection.getString("IdPregunta"));
              cell.addParameter("IdRespuesta", connection.getString("IdRespuesta"));
              cell.addParameter("fechaTipo", getParameter("fechaTipo"));
              cell.addParameter("FechaIYear", getParameter("FechaIYear"));
              cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
              cell.addParameter("FechaIDay", getParameter("FechaIDay"));
              cell.addParameter("FechaFYear", getParameter("FechaFYear"));
              cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
              cell.addParameter("FechaFDay", getParameter("FechaFDay"));
            }
            while (connection.next());

            // The change check only closes a question when the next one starts, so the last
            // question's percentages and total row are written here; with a zero total the double
            // division yields NaN instead of throwing.
            for (int s1 = 0; s1 < dataset.getSeriesCount(); s1++)
            {
              view.setValue(s1, 2, getPercentFormat(dataset.getDouble(s1, 0) / total));
            }

            view.addTotalRow();
            view.setValue(0, "Total");
            view.setValue(2, "100%");
          }
        }
      }
      catch (Exception e)
      {
        // Query and read failures are logged here so the connection is still closed below; the
        // outer catch covers failures of getConnectionManager and close.
        registerError("ResultsPage.ConnectionManager", e);
      }

      connection.close();
    }
    catch (Exception e)
    {
      registerError("ResultsPage", e);
    }
  }
}
