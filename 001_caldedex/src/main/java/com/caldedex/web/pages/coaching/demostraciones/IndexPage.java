/*
 * Builds the demonstrations panel for a valid session. It adds one DemostracionesGrid row per car
 * returned for the current SQL date, showing the car's prospects, its prospects with a
 * demonstration, its demonstrations, and their shares. It then shows a Resumen table of the totals
 * and a doughnut chart named DemostracionesAutos. Each car triggers two further queries through
 * the private helpers, and each of those opens and closes its own connection. When the car query
 * fails or returns nothing, only a no-records summary is shown.
 */
package com.caldedex.web.pages.coaching.demostraciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.pages.coaching.FormPage;
import com.caldedex.web.pages.coaching.datosAutoObject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    /**
     * Returns {Prospectos, Demostraciones} for one car on the current SQL date; both values stay
     * 0.0 when the query fails, returns no row or throws.
     */
    private double[] getCoachingDemostraciones(String idAuto){
        double[] vlrs = {0.0, 0.0};
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName() );
            try {
                if (connection.executeQuery(getCoachingSentenceDemostracionesProspectos(false, getCurrentSQLDate(), idAuto))) {
                    if (connection.next()) {
                        vlrs[0] = connection.getDouble("Prospectos");
                        vlrs[1] = connection.getDouble("Demostraciones");
                    }
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        return vlrs;
    }
    /**
     * Returns one car's prospect count, which is the base for that car's percentages and is added
     * to the summary total; it is 0.0 on failure or when no row comes back.
     */
    private double getCoachingDemostracionesProspectos(String idAuto){
        double vlrs = 0.0;
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName() );
            try {
                if (connection.executeQuery(getCoachingSentenceDemostracionesProspectosCount(false, getCurrentSQLDate(), idAuto))) {
                    if (connection.next()) {
                        vlrs = connection.getDouble("Prospectos");
                    }
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        return vlrs;
    }

    public IndexPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);

        if (isValidSession()) {
            double total = 0.0;
            // Running totals: index 0 sums prospects with a demonstration and index 1 sums
            // demonstrations.
            double[] ttls = {0.0, 0.0};
            ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Pastel);

            getResponseScript().cleanContainer( "MainFrameInformationDisplay");
            getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getDemostraciones().getContent());
            getResponseScript().setGridObject("DemostracionesGrid");
            getResponseScript().cleanObject();

            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName() );
                try {
                    // next() is called in the condition so the do-while starts on a row that is
                    // already positioned; no rows or a failed query lead to the else branch.
                    if (connection.executeQuery(getCoachingSentenceDemostracionesAutos(false, getCurrentSQLDate()))
                            && connection.next()) {
                        data.openData("Autos");
                        ArrayList<datosAutoObject> datosAutosGrafica = new ArrayList<>();
                        do {
                            String idAuto = connection.getString("IdAuto");
                            String auto = connection.getString("Auto");
                            // Runs a separate query per car while the outer result set stays open
                            // on its own connection.
                            double prsp = getCoachingDemostracionesProspectos(idAuto);

                            total += prsp;
                            getResponseScript().addGridRow();
                            getResponseScript().setGridValue(idAuto);
                            getResponseScript().setGridValue(auto);
                            getResponseScript().setGridValue(getIntegerFormat(prsp));

                            double[] vlrs = getCoachingDemostraciones(idAuto);
                            // setActualizaDatosAuto is called once per demonstration, e.g. three
                            // times when vlrs[1] is 3; a car is skipped when the list already
                            // holds 12 entries at the moment of the check.
                            if(vlrs[1]!=0 && datosAutosGrafica.size() < 12) {
                                for(int i = 0; i < vlrs[1]; i++){
                                    setActualizaDatosAuto(datosAutosGrafica, auto);
                                }
                            }

                            getResponseScript().setGridValue(getIntegerFormat(vlrs[0]));
                            // Share of the car's prospects that had a demonstration, e.g. 4 / 10 =
                            // 0.4; the next pair of cells does the same for demonstrations.
                            getResponseScript().setGridValue(getPercentFormat(vlrs[0] / prsp  ));
                            getResponseScript().setGridValue(getIntegerFormat(vlrs[1]));
                            getResponseScript().setGridValue(getPercentFormat(vlrs[1] / prsp  ));

                            ttls[0] += vlrs[0];
                            ttls[1] += vlrs[1];
                        } while (connection.next());

                        SummaryView summary = new SummaryView("DemostracionesSummary", "Resumen");
                        summary.addTable();
                        summary.addTableHeader("Indicador", 80);
                        summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
                        summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);
                        summary.addTableRow();
                        summary.addTableData("PROSPECTOS");
                        summary.addTableData(getIntegerFormat(total));
                        summary.addTableData("100%");
                        summary.addTableRow();
                        summary.addTableData("PROSPECTOS C/DEMO.");
                        summary.addTableData(getIntegerFormat(ttls[0]));
                        // Percentages use the sum of the per-car prospect counts as their base,
                        // e.g. 12 of 40 gives 0.3.
                        summary.addTableData(getPercentFormat(ttls[0] / total));
                        summary.addTableRow();
                        summary.addTableData("DEMOSTRACIONES");
                        summary.addTableData(getIntegerFormat(ttls[1]));
                        summary.addTableData(getPercentFormat(ttls[1] / total));

                        // Chart entries must be added between openData, called before the loop,
                        // and closeData, so this call comes first.
                        setGeneraChartDataAutos(datosAutosGrafica, data);
                        data.closeData();
                        getResponseScript().setContainerContent("DemostracionesLeftSummary", summary.getContent());
                        getResponseScript().createChart("DemostracionesAutos", CommonConstants.ChartStyle.Doughnut, data);

                    } else {
                        // Shown when the car query fails or returns no rows; the grid stays empty
                        // after the earlier cleanObject.
                        SummaryView summary = new SummaryView("DemostracionesSummary", "Resumen");
                        summary.addComment("No hay registros en el periodo", "&nbsp");
                        getResponseScript().setContainerContent("DemostracionesLeftSummary", summary.getContent());
                    }
                } catch (Exception e) {
                    registerError("SummaryPage", e);
                }
                // Reached after both branches and after any logged query error.
                connection.close();
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
        }
    }
}
