/*
 * Builds the prospects-of-the-day coaching view entirely in the constructor. It first works out a
 * cutoff date string and then, for a valid session, adds one grid row for each prospect returned
 * by a coaching query, followed by a summary and a doughnut chart. The cutoff comes either from
 * the UltimaRevision request parameter or from today minus the Coaching/DiasProspectosActivos
 * system parameter, and the same string feeds both getProspectosDelDia and the row query. While
 * rows are read, the code keeps running counters and, depending on the HabilitarSeminuevos session
 * flag, gathers either vehicle chart data or first-contact tallies. After the loop these feed the
 * summary and the chart. Errors go to registerError instead of being thrown.
 */
package com.caldedex.web.pages.coaching.prospectosdeldia;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.coaching.FormPage;
import com.caldedex.web.pages.coaching.datosAutoObject;
import com.caldedex.web.pages.coaching.prospectosdestacados.PrimerContactoObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

  public IndexPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    String valordias = "";
    // An empty or "0" system parameter means no day window is set, so the cutoff is taken
    // unchanged from the UltimaRevision request parameter.
    if (getParametroDeSistema("Coaching", "DiasProspectosActivos").equals("")
            || getParametroDeSistema("Coaching", "DiasProspectosActivos").equals("0")) {
      valordias = getParameter("UltimaRevision");
    } else {
      // Any other value must parse as an int; parseInt throws otherwise, and because this runs
      // outside the try blocks below, the constructor fails.
      int diasCoaching = Integer.parseInt(getParametroDeSistema("Coaching", "DiasProspectosActivos"));
      Calendar inicioMenos30 = Calendar.getInstance();

      inicioMenos30.set(Calendar.YEAR, getCurrentYear());
      // Calendar months are zero-based, so one is subtracted from getCurrentMonth's value before
      // it is set.
      inicioMenos30.set(Calendar.MONTH, getCurrentMonth() - 1);
      inicioMenos30.set(Calendar.DAY_OF_MONTH, getCurrentDay());
      // add rolls the month and year back as needed: with the parameter at 10 and today the 5th,
      // the cutoff lands in the previous month, and it is then formatted as yyyy-MM-dd.
      inicioMenos30.add(Calendar.DAY_OF_MONTH, -diasCoaching);

      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
      valordias = format1.format(inicioMenos30.getTime());
    }

    if (isValidSession()) {
      double inactivos = 0;
      double demos = 0;
      double cotizaciones = 0;
      // total is a double, so count / total in the percentage step divides in floating point
      // rather than truncating.
      double total = 0;
      ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Pastel);
      // Holds tallies per first-contact type; it is filled only when HabilitarSeminuevos is on.
      ArrayList<PrimerContactoObject> object = new ArrayList<>();

      getResponseScript().cleanContainer("MainFrameInformationDisplay");
      getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getProspectosDelDia(getParameter("Fecha"), valordias).getContent());
      // The addGridRow and setGridValue calls in the loop come after this selection of
      // ProspectosDelDiaGrid; keep that order.
      getResponseScript().setGridObject("ProspectosDelDiaGrid");
      getResponseScript().cleanObject();

      try {
        ConnectionManager connection = getConnectionManager(getServerPoolName());

        try {
          // A false result skips the loop and the summary, leaving total at 0, so the no-records
          // summary below is shown.
          if (connection.executeQuery(getCoachingSentenceProspectosDelDia(false, valordias, true))) {
            ArrayList<datosAutoObject> datosAutosGrafica = new ArrayList<>();

            data.openData("Autos");

            // Values are appended to each row in a fixed column order, so adding, removing or
            // reordering a setGridValue call shifts every later column; with HabilitarSeminuevos
            // on, one extra column follows PrimerContacto.
            while (connection.next()) {
              // total counts the rows read so far, including the current one.
              total += 1;

              String idProspecto = connection.getString("IdProspecto");
              String auto = connection.getString("Auto");

              getResponseScript().addGridRow();
              getResponseScript().setGridValue(idProspecto);
              getResponseScript().setGridValue(getProspectoFavorito(idProspecto, getParameter("IdEjecutivo")));
              getResponseScript().setGridValue(connection.getString("NombreCompleto"));
              getResponseScript().setGridValue(connection.getString("PrimerContacto"));
              if (getSessionBoolean("HabilitarSeminuevos")) {
                getResponseScript().setGridValue(getMinutesToElapsedTime(getTiempoPromedio(connection.getString("SinFormatPrimerContacto"), idProspecto)));
              }

              // Status, TipoDePrimerContacto, SubCampana and Seguimientos are each searched afresh
              // for every row, with one search per row and table.
              Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());

              status.search("IdStatus='" + connection.getString("IdStatus") + "'");
              getResponseScript().setGridValue(status.getValue("Nombre"));
              getResponseScript().setGridValue(connection.getString("Posibilidad"));

              TipoDePrimerContacto tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());

              tipoDePrimerContacto.search("IdTipoPrimerContacto='" + connection.getString("IdTipoPrimerContacto") + "'");
              getResponseScript().setGridValue(tipoDePrimerContacto.getValue("Nombre"));
              getResponseScript().setGridValue(auto);
              getResponseScript().setGridValue(getSearchTemperaturaProspecto(idProspecto));

              // Only "Si", in any letter case, counts as inactive; every other value shows as
              // "No".
              if (connection.getString("Inactivo").equalsIgnoreCase("Si")) {
                inactivos += 1;

                getResponseScript().setGridValue("Si");
              } else {
                getResponseScript().setGridValue("No");
              }

              if (getHizoDemo(idProspecto)) {
                demos += 1;

                getResponseScript().setGridValue("Si");
              } else {
                // Vehicle chart data comes only from rows without a demo, with HabilitarSeminuevos
                // off, and only while total is at most 12, so row 13 is never charted even without
                // a demo.
                if (!(getSessionBoolean("HabilitarSeminuevos")) && total <= 12) {
                  setActualizaDatosAuto(datosAutosGrafica, auto);
                }
                getResponseScript().setGridValue("No");
              }

              if (getHizoCotizacion(idProspecto)) {
                cotizaciones += 1;

                getResponseScript().setGridValue("Si");
              } else {
                getResponseScript().setGridValue("No");
              }

              getResponseScript().setGridValue(connection.getString("Fuente"));

              SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());

              subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");

              // When the brand database has no matching sub-campaign, the same id is searched
              // again in the dealer database.
              if (subCampana.isEmpty()) {
                subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
              }

              getResponseScript().setGridValue(subCampana.getValue("Nombre"));

              Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

              // Reads only the most recently scheduled follow-up for the prospect, ordered by
              // Programada descending with limit 1.
              seguimientos.search("IdProspecto='" + idProspecto + "'", "Programada Desc limit 1");
              getResponseScript().setGridValue(seguimientos.getDateTime("Programada"));
              // A Cumplida value equal to the literal "1900-01-01 00:00:00.0" shows as "No"; any
              // other value shows as "Si".
              getResponseScript().setGridValue("1900-01-01 00:00:00.0".equals(seguimientos.getValue("Cumplida")) ? "No" : "Si");

              if (getSessionBoolean("HabilitarSeminuevos")) {
                // Each row adds a PrimerContactoObject with count 1, which is passed with the
                // accumulating list to getAddSummary.
                PrimerContactoObject contactoObject = new PrimerContactoObject(connection.getString("IdTipoPrimerContacto"),
                        tipoDePrimerContacto.getValue("Nombre"), 1);
                getAddSummary(object, tipoDePrimerContacto, contactoObject);
              }
            }
            // The summary and chart are built only when at least one row was read.
            if (total > 0) {
              SummaryView summary = new SummaryView("ProspectosDelDiaSummary", "Resumen");
              if (getSessionBoolean("HabilitarSeminuevos")) {
                summary.addTable();
                summary.addTableHeader("Indicador", 96.0);
                summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
                summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);
                // Each tally's percentage is its count divided by total; for example, 3 of 12 rows
                // gives 0.25 before getPercentFormat.
                for (int i = 0; i < object.size(); i++) {
                  getSummarySemiNuevos(summary, object.get(i).getNombre(), object.get(i).getCount(),
                          getPercentFormat(object.get(i).getCount() / total), data);
                }

              } else {
                getSummary(summary, inactivos, demos, cotizaciones, total);
              }
              // The Autos series opened before the loop is filled here and closed before
              // createChart receives data; in seminuevos mode datosAutosGrafica stays empty.
              setGeneraChartDataAutos(datosAutosGrafica, data);
              data.closeData();
              getResponseScript().setContainerContent("ProspectosDelDiaLeftSummary", summary.getContent());
              getResponseScript().createChart("ProspectosDelDiaSinDemo", CommonConstants.ChartStyle.Doughnut, data);
            }
          }
          // Reached with total at 0 when the query returned false or gave no rows; an exception in
          // the query or loop jumps to the catch and skips this.
          if (total == 0) {
            SummaryView summary = new SummaryView("ProspectosDelDiaSummary", "Resumen");
            summary.addComment("No hay registros en el periodo", "&nbsp");
            getResponseScript().setContainerContent("ProspectosDelDiaLeftSummary", summary.getContent());
          }
        } catch (Exception e) {
          // Failures in the query or loop are logged and swallowed, so control still reaches
          // connection.close.
          registerError("SummaryPage", e);
        }

        // close is not in a finally block; it runs because the inner catch absorbs errors, and a
        // failure in close itself lands in the outer catch.
        connection.close();
      } catch (Exception e) {
        // Also catches failures in getting the connection from getConnectionManager.
        registerError("SummaryPage", e);
      }
    }
  }

}
