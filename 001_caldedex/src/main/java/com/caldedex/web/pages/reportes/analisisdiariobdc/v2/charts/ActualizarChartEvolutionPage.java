/*
 * Handles a request that redraws the daily evolution chart for two periods. When a
 * comparacionMeses parameter is present, it splits that value into two month-year pairs and builds
 * a ChartEvolution for the current range (del to al) and the previous range (delPM to alPM). It
 * fills the chart with one query result per range and sends the table markup and the chart script
 * back through the response script. The date bounds, titles, month names and pool name are
 * superclass state that the super call prepares. The pooled connection is closed in a finally
 * block, whether or not building the chart succeeds.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActualizarChartEvolutionPage extends FormPage{
    
    public ActualizarChartEvolutionPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, true);
                // Without comparacionMeses the page does nothing beyond the superclass setup.
                if (isValidParameter("comparacionMeses"))
                {
                    String datosMeses = getParameter("comparacionMeses");
                    // The value is read as "month-year,month-year", current month first. The month
                    // is zero-based like Calendar.MONTH, because ChartEvolution compares it with
                    // that field and adds one before matching the query's Mes column, so
                    // "2-2024,1-2024" selects March and February 2024. The parsing runs before a
                    // connection is taken, so a value without a comma or hyphen throws before the
                    // pool is touched.
                    String mesActualAnio = datosMeses.split(",")[0];
                    String mesAnterior = datosMeses.split(",")[1];
                    String[] datosMesActual = mesActualAnio.split("-");
                    String[] datosMesAnterior = mesAnterior.split("-");
                
                    // The id is embedded in JavaScript variable names and element ids of the
                    // generated script, so only identifier characters are kept.
                    String id = toIdentifier(getParameter("idEvolution"));
                    ConnectionManager connection = getConnectionManager(poolName);
                    try {
                    IndicadoresADBDC indicador = IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"));
                    // Compares the month and year taken from del with those taken from al.
                    boolean mesesDistintos = !String.valueOf(getMonthFrom(del) + getYearFrom(del)).equalsIgnoreCase(String.valueOf(getMonthFrom(al) + getYearFrom(al))) ? true : false;
                      
                    // The last two arguments are the chart height and width that the generated
                    // script passes to resize.
                    ChartEvolution evolutionGraphic = new ChartEvolution(connection, document, monthName, id + "evolucionGraphic", indicador, tipoPeriodo, del, al, delPM, alPM, mesesDistintos,
                                                                         Integer.parseInt(datosMesActual[0]), Integer.parseInt(datosMesActual[1]), Integer.parseInt(datosMesAnterior[0]), Integer.parseInt(datosMesAnterior[1]), 300, 1100);

                    // The current range goes first. createTableData colors its first row with the
                    // first series color, and the column split uses fechaBase equal to del to mark
                    // the current series.
                    evolutionGraphic.addEvolutionData(primerTitulo, getEvolucionDiariaSentence(indicador, del, al), del);
                    evolutionGraphic.addEvolutionData(segundoTitulo, getEvolucionDiariaSentence(indicador,delPM,  alPM), delPM);
                    
                    // The table is built from the strings collected by the two calls above, so it
                    // must follow them.
                    getResponseScript().setContainerContent("evolucionGraphicTable", evolutionGraphic.createTableData().getContent());
                    evolutionGraphic.addEvolutionGraphicScript(getResponseScript());
                    } finally {
                    connection.close();
                    }
                }
            }

    /**
     * Keeps only letters, digits, '_' and '$', so "ev-1 a" becomes "ev1a". A null value gives
     * null.
     */
    private static String toIdentifier(String value)
    {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '$')
                sb.append(c);
        }
        return sb.toString();
    }
}
