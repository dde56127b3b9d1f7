/*
 * Renders the survey results returned by `getSentence`: a header summary with the filter dates,
 * then one block per question with a pie chart and an answer table. Rows arrive ordered by
 * question, so a change of `IdPregunta` closes the previous block by filling in its percentages
 * and total row, and opens a new one. Each count cell opens a modal dialog on the prospect detail
 * page, passing along the current filters and the row's survey, question and answer ids.
 * Everything is built in the constructor.
 */
package com.caldedex.web.pages.call.center.reports.encuestas.resultados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChart;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Loads the amCharts core and pie scripts that the `AMChart` objects below need in the
        // browser.
        this.addScriptReference( this.getURL( "amcharts/amcharts.js" ) );
        this.addScriptReference( this.getURL( "amcharts/pie.js" ) );
        this.addLink( this.getStyle( "tableview.css" ) );

        Layout layout      = new Layout();
        AMChartDataset dataset = null;
        TableView tableview = null;

        // `idPrAn` holds the question currently being rendered, `c` makes element ids unique per
        // block, and `total` sums the counts of the current question for its percentages.
        String idPrAn     = "";
        int c        = 0;
        double total = 0;

        try {
            ConnectionManager connectionManager = this.getConnectionManager( this.getBDCReadOnlyPoolName() );

            try {
                if ( connectionManager.executeQuery( this.getSentence() ) ) {
                    // The header summary is titled with the survey's name, looked up by the
                    // `IdEncuesta` parameter.
                    SummaryView summaryview = new SummaryView("EncuestasResultadosSummary" + c, this.getEncuesta( this.getParameter( "IdEncuesta" ) ));
                    summaryview.addGroup( "Criterios de filtrado" );
                    summaryview.addPropertyValue( "Fecha de inicio:", this.getParameterDate( "Inicio" ) );
                    summaryview.addPropertyValue( "Fecha de fin:", this.getParameterDate( "Fin" ) );
                    summaryview.addPropertyValue( "Fecha de solicitud:", this.getCurrentDateTimeText() );
                    layout.addRow();
                    layout.addCol().add( summaryview );

                    // The outer layout holding the header goes into the document; question blocks
                    // are then added to a new layout nested inside the header summary.
                    document.add( layout );

                    summaryview.addGroup( "Preguntas" );
                    layout = new Layout();
                    summaryview.add( layout );

                    if ( connectionManager.next() ) {
                        do {
                            String idPr = connectionManager.getString( "IdPregunta" );

                            // A different question id starts a new block; an empty `idPrAn` means
                            // no block is open yet, so there is nothing to close.
                            if ( !idPrAn.equalsIgnoreCase( idPr ) ) {
                                if ( idPrAn.length() > 0 ) {
                                    for ( int s = 0; s < dataset.getSeriesCount(); s++ ) {
                                        // Sets each answer's percentage from its share of the
                                        // question total, e.g. counts 3 and 1 with total 4 give
                                        // 0.75 and 0.25 before formatting.
                                        tableview.setValue( s, 2, this.getPercentFormat( dataset.getDouble( s, 0 ) / total ) );
                                    }

                                    tableview.addTotalRow();
                                    tableview.setValue( 0, "Total" );
                                    tableview.setValue( 2, "100%" );
                                }

                                idPrAn = idPr;
                                // The total is reset so percentages are computed within each
                                // question only.
                                total = 0;

                                summaryview = new SummaryView( "EncuestasResultadosSummary" + c, connectionManager.getString( "Pregunta" ));

                                AMChart amchart = new AMChart( "EncuestasResultadosChart" + c, CommonConstants.AMChartsType.Pie, "100%", "360px" );

                                dataset = new AMChartDataset();
                                amchart.setDataset( dataset );

                                // Column and view ids carry the block counter so several tables
                                // can sit on the same page.
                                tableview = new TableView("EncuestasResultadosView" + c);

                                tableview.addColumn
                                (
                                    "Respuesta" + c,
                                    "Respuesta",
                                    60,
                                    CommonConstants.AlignType.Left
                                );

                                tableview.addColumn
                                (
                                    "Total" + c,
                                    "Total",
                                    20,
                                    CommonConstants.AlignType.Right
                                );

                                tableview.addColumn
                                (
                                    "Porcentaje" + c,
                                    "%",
                                    20,
                                    CommonConstants.AlignType.Center
                                );

                                Layout detail = new Layout();
                                detail.addRow();
                                detail.addCol( "40%" ).add( amchart );
                                detail.addCol( "60%" ).add( tableview );

                                summaryview.add( detail );

                                layout.addRow();
                                layout.addCol().add( summaryview );

                                c++;
                            }

                            String rs = connectionManager.getString( "Respuesta" );
                            double value = connectionManager.getDouble( "Total" );
                            // Each answer becomes a pie slice and a table row, and its count is
                            // added to the question total.
                            dataset.addValue( rs, value );
                            total += value;

                            tableview.addRow();
                            tableview.setValue( rs );
                            HTMLTd cell = tableview.setValue( this.getDecimalFormat( value ) );
                             
                            // Clicking a count opens the prospect detail page in a modal dialog,
                            // filtered down to that exact answer.
                            cell.openModalDialog
                            (
                                "onclick",
                                "Resultados - Detalle de encuestas",
                                this.getURL( "call/center/reportes/resultados/encuestas/searchprospectos.html" ) 
                            );
                               cell.addParameter( "IdMarca",  this.getParameter("IdMarca"));
                               cell.addParameter( "IdDistribuidor", this.getParameter("IdDistribuidor") );
                               // The survey, question and answer ids come from the current result
                               // row; the brand, distributor and date parts are copied from the
                               // current request.
                               cell.addParameter( "IdEncuesta",  connectionManager.getString( "IdEncuesta" ));
                               cell.addParameter( "IdPregunta", connectionManager.getString( "IdPregunta" ) );
                               cell.addParameter( "IdRespuesta", connectionManager.getString( "IdRespuesta" ) );
                               cell.addParameter( "InicioYear", this.getParameter("InicioYear") );
                               cell.addParameter( "InicioMonth", this.getParameter("InicioMonth") );
                               cell.addParameter( "InicioDay", this.getParameter("InicioDay") );
                               cell.addParameter( "FinYear", this.getParameter("FinYear") );
                               cell.addParameter( "FinMonth", this.getParameter("FinMonth") );
                               cell.addParameter( "FinDay", this.getParameter("FinDay") );
                        } while ( connectionManager.next() );
                    }

                    // The last question never sees a change of id, so its percentages and total
                    // row are filled in here after the loop.
                    if ( idPrAn.length() > 0 ) {
                        for ( int s = 0; s < dataset.getSeriesCount(); s++ ) {
                            tableview.setValue( s, 2, this.getPercentFormat( dataset.getDouble( s, 0 ) / total ) );
                        }

                        tableview.addTotalRow();
                        tableview.setValue( 0, "Total" );
                        tableview.setValue( 2, "100%" );
                    }
                }
            } catch ( Exception e) {
                    // Query errors are recorded, and the connection is still closed afterwards.
                    this.registerError( "ResultsPage.ConnectionManager",  e );
            }

            connectionManager.close();
 
        } catch ( Exception e ) {
                this.registerError( "ResultsPage", e );
        }
    }

    /**
     * Looks up a survey by id on the BDC pool and returns its `Titulo` value for the header.
     */
    protected String getEncuesta(String idEncuesta) {
        Encuestas encuestas = new Encuestas( this.getDatasource( this.getBDCPoolName() ), this.getBDCDatabaseName() );
        encuestas.addRow();
        encuestas.setValue( "IdEncuesta", idEncuesta );
        encuestas.searchById();

        return encuestas.getValue( "Titulo" );
    }
}
