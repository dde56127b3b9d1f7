/*
 * For a valid session, clears the main display and writes a summary titled Resumen, saying there
 * are no records in the period, into eMailCenterSummary. A server-pool connection is opened and
 * closed around that step, and errors from either step are logged.
 */
package com.caldedex.web.pages.coaching.email;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.pages.coaching.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexIdentificadosPage extends FormPage {
    public IndexIdentificadosPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);

        if (isValidSession()) {
            double total = 0.0;
            AMChartDataset data = new AMChartDataset();
            SummaryView summary = new SummaryView("ProspectosEmailSummary","IDENTIFICADOS"   );

            getResponseScript().cleanContainer( "MainFrameInformationDisplay");

            try {
                ConnectionManager connection = getConnectionManager( getServerPoolName() );
                try {
                    // total is still 0.0 at this point, so this branch is taken whenever the
                    // session is valid.
                    if (total == 0) {
                        // Replaces the summary created with the IDENTIFICADOS title, so the title
                        // shown is Resumen.
                        summary = new SummaryView("ProspectosEmailSummary","Resumen");
                        summary.addComment( "No hay registros en el periodo", "&nbsp" );
                        getResponseScript().setContainerContent( "eMailCenterSummary"  , summary.getContent());
                    }
                } catch (Exception e) {
                    registerError("SummaryPage", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
        }
    }
}
