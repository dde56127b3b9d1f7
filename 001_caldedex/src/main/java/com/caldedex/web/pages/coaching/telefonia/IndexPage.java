/*
 * Builds the telephony coaching response for a valid session. It clears the main display, fills
 * the requested container with the prospect telephony view, appends one grid row per call to
 * "GridTelefonia", then reads one aggregate row and renders it as a summary table in
 * "TelefoniaLeftSummary" and as a chart dataset. getGridTelefonia runs right after
 * setGridObject("GridTelefonia") and cleanObject, so its rows follow those two calls. The grid and
 * the summary each open their own pooled connection and close it after reading.
 */
package com.caldedex.web.pages.coaching.telefonia;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.pages.coaching.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            SummaryView summary;
            AMChartDataset chart;
            double entrantes;
            double entrantesContestadas;
            double entrantesDuracionPromedio;
            double salientes;
            double salientesDuracionPromedio;
            ConnectionManager connection;
            // The totals start at zero, so the summary shows zeros when the aggregate query fails
            // or returns no row.
            chart = new AMChartDataset();
            entrantes = 0;
            entrantesContestadas = 0;
            entrantesDuracionPromedio = 0;
            salientes = 0;
            salientesDuracionPromedio = 0;
            getResponseScript().cleanContainer("MainFrameInformationDisplay");
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"),
                    getProspectosTelefonia(getParameter("Fecha"),getParameter("UltimaRevision")).getContent());
            getResponseScript().setGridObject("GridTelefonia");
            getResponseScript().cleanObject();
            getGridTelefonia();
            connection = getConnectionManager(getServerPoolName());
            // Only the first row is read; the `&&` skips next() when executeQuery returns false.
            if (connection.executeQuery(getCoachingSentenceTelefonia(getParameter("UltimaRevision"))) && connection.next()) {
                entrantes = connection.getDouble("entrantes");
                entrantesContestadas = connection.getDouble("entrantesContestadas");
                entrantesDuracionPromedio = connection.getDouble("entrantesDuracionPromedio");
                salientes = connection.getDouble("salientes");
                salientesDuracionPromedio = connection.getDouble("salientesDuracionPromedio");
            }
            connection.close();
            summary = new SummaryView("ProspectosTelefoniaSummary", "Telefonia");
            summary.addTable();
            summary.addTableHeader("Indicador", 96);
            summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
            summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);
            summary.addTableRow();
            summary.addTableData("LLAMADAS ENTRANTES");
            summary.addTableData(getIntegerFormat(entrantes));
            // Incoming and outgoing counts are the base of the percentages below, so they show a
            // fixed 100%.
            summary.addTableData("100%");
            summary.addTableRow();
            summary.addTableData("LLAMADAS ENTRANTES CONTESTADAS");
            summary.addTableData(getIntegerFormat(entrantesContestadas));
            // The ternary avoids dividing by zero; for example, 40 incoming and 30 answered give
            // 0.75, which is passed to getPercentFormat.
            summary.addTableData(getPercentFormat(entrantes == 0 ? 0 : entrantesContestadas / entrantes));
            chart.addIndicator("Llamadas entrantes contestadas", CommonConstants.FormatType.Integer);
            chart.addIndicator("Contestadas", CommonConstants.FormatType.Integer);
            chart.addIndicator("No contestadas", CommonConstants.FormatType.Integer);
            // Both "Llamadas entrantes contestadas" and "Contestadas" receive the answered count.
            chart.addValue("Llamadas entrantes contestadas", entrantesContestadas);
            summary.addTableRow();
            summary.addTableData("LLAMADAS ENTRANTES NO CONTESTADAS");
            // The unanswered count is derived, not queried: 40 incoming minus 30 answered shows
            // 10, which is 0.25 of the incoming calls.
            summary.addTableData(getIntegerFormat(entrantes - entrantesContestadas));
            summary.addTableData(getPercentFormat(entrantes == 0 ? 0 : (entrantes - entrantesContestadas) / entrantes));
            chart.addValue("Contestadas", entrantesContestadas);
            chart.addValue("No contestadas", entrantes - entrantesContestadas);
            summary.addTableRow();
            summary.addTableData("TIEMPO PROMEDIO DE DURACION DE LAMADA ENTRANTE");
            // The column value is divided by the incoming count, so 1200 over 40 shows 30; with no
            // incoming calls it shows 0.
            summary.addTableData(getIntegerFormat(entrantes == 0 ? 0 : entrantesDuracionPromedio / entrantes));
            // An empty cell keeps this row at the three columns declared in the header.
            summary.addTableData("");
            summary.addTableRow();
            summary.addTableData("LLAMADAS SALIENTES");
            summary.addTableData(getIntegerFormat(salientes));
            summary.addTableData("100%");
            summary.addTableRow();
            summary.addTableData("TIEMPO PROMEDIO DE DURACION DE LLAMADA SALIENTE");
            summary.addTableData(getIntegerFormat(salientes == 0 ? 0 : salientesDuracionPromedio / salientes));
            summary.addTableData("");
            summary.addTableRow();
            getResponseScript().setContainerContent("TelefoniaLeftSummary", summary.getContent());
        }
    }

    /**
     * Runs the detail variant of the telephony query (first argument false) for UltimaRevision and
     * adds one grid row per record: a running number from 1, the direction, the start, the end and
     * the phone. Tipo 0 maps to "Saliente" and any other value to "Entrante". If the query fails,
     * no rows are added and the connection is still closed.
     */
    private void getGridTelefonia() {
        ConnectionManager connection;
        int contador;

        connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery(getCoachingSentenceTelefonia(false, getParameter("UltimaRevision")))) {
           contador = 0;
            while (connection.next()) {
                contador ++;
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(String.valueOf(contador));
                getResponseScript().setGridValue((connection.getInt("Tipo")==0)?"Saliente":"Entrante");
                getResponseScript().setGridValue(connection.getString("InicioFormat"));
                getResponseScript().setGridValue(connection.getString("FinFormat"));
                getResponseScript().setGridValue(connection.getString("Telefono"));
            }
        }
        connection.close();
    }

}
