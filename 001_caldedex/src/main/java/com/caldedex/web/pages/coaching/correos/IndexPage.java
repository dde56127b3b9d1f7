/*
 * Builds the coaching email panel for a valid session. It clears the main display, loads the
 * prospect email view into the container named by the request, and fills the GridEmails grid with
 * one row per message. It then renders a Resumen table of received, reviewed, answered, sent and
 * read counts with their percentages and averages. The counts come from a single-row query on the
 * server pool, while the grid rows come from a separate connection to the executive's mail server.
 */
package com.caldedex.web.pages.coaching.correos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.pages.coaching.FormPage;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public  class IndexPage extends FormPage{
    public IndexPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);

        // Nothing is written to the response script when the session is invalid.
        if (isValidSession()) {
            AMChartDataset chart1 = new AMChartDataset();
            AMChartDataset chart2 = new AMChartDataset();
            // Every metric starts at zero and keeps that value when the query fails or returns no
            // row, so the table still renders.
            double recibidos                = 0.0;
            double revisados                = 0.0;
            double respondidos              = 0.0;
            double enviados                 = 0.0;
            double leidos                   = 0.0;
            double promedioRevision         = 0.0;
            double promedioRespuesta        = 0.0;
            double promedioEnviados         = 0.0;

            getResponseScript().cleanContainer("MainFrameInformationDisplay");
            // The target container comes from the ResponseContainerId request parameter; Fecha and
            // UltimaRevision are passed unchanged to build the email view.
            getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getProspectosEmail( getParameter("Fecha"), getParameter("UltimaRevision") ).getContent());
            // Selects GridEmails as the current grid object and empties it before
            // getGridEmailResponse appends rows, so rows from an earlier request do not remain.
            getResponseScript().setGridObject("GridEmails");
            getResponseScript().cleanObject();
            getGridEmailResponse(getParameter("UltimaRevision"));


            ConnectionManager connection  = getConnectionManager(getServerPoolName());
            // Only the first result row is read, and the column names below must match the aliases
            // produced by getCoachingSentenceEmail.
            if (connection.executeQuery( getCoachingSentenceEmail(getParameter("UltimaRevision")) )) {
                if (connection.next()){
                    recibidos               = connection.getDouble ( "Recibidos"                );
                    revisados               = connection.getDouble ( "Revisados"                );
                    respondidos             = connection.getDouble ( "Respondidos"              );
                    enviados                = connection.getDouble ( "Enviados"                 );
                    leidos                  = connection.getDouble ( "EnviadosLeidos"           );
                    promedioRevision        = connection.getDouble ( "RevisadosTiempoPromedio"  );
                    promedioRespuesta       = connection.getDouble ( "RespondidosTiempoPromedio");
                    promedioEnviados        = connection.getDouble ( "EnviadosTiempoPromedioLeidos");
                }
            }
            connection.close();

            SummaryView summary = new SummaryView("ProspectosEmailSummary","Resumen"   );
            summary.addTable();
            // There are three headers, so each row below adds exactly three cells: the label, the
            // count, and a percentage or an empty string.
            summary.addTableHeader("Indicador"  , 96);
            summary.addTableHeader("#"          , CommonConstants.AlignType.Right, 15);
            summary.addTableHeader("%"          , CommonConstants.AlignType.Right, 15);

            summary.addTableRow();      summary.addTableData("MAILS RECIBIDOS"         ); summary.addTableData( getIntegerFormat(recibidos));                        summary.addTableData("100%");
            // Share of received mail that was reviewed, e.g. 40 reviewed of 50 received gives 40 /
            // 50 = 0.8 for getPercentFormat.
            summary.addTableRow();      summary.addTableData("MAILS REVISADOS"         ); summary.addTableData( getIntegerFormat(revisados));                        summary.addTableData( getPercentFormat(revisados       /  recibidos));
            // The average is the RevisadosTiempoPromedio column divided by the reviewed count,
            // e.g. 120 / 40 = 3 before integer formatting.
            summary.addTableRow();      summary.addTableData("TIEMPO PROMEDIO DE REVISION"    ); summary.addTableData( getIntegerFormat(promedioRevision  / revisados));              summary.addTableData( "");
            summary.addTableRow();      summary.addTableData("MAILS RESPONDIDOS"       ); summary.addTableData( getIntegerFormat(respondidos));                      summary.addTableData( getPercentFormat(respondidos    /  recibidos));
            chart1.addIndicator( "No Revisados"                             , CommonConstants.FormatType.Integer);
            chart1.addIndicator( "Recibidos"                                , CommonConstants.FormatType.Integer);
            chart2.addIndicator( "Respondidos"                              , CommonConstants.FormatType.Integer);
            chart2.addIndicator( "No Respondidos"                           , CommonConstants.FormatType.Integer);
            // Splits received mail into not-reviewed and reviewed slices, e.g. 50 received and 40
            // reviewed give 10 and 40; the second dataset splits reviewed mail into answered and
            // the rest in the same way.
            chart1.addValue(     "No Revisados"                                 , (recibidos  -  revisados  ) );
            chart1.addValue(     "Recibidos"                                    , (revisados)              );
            chart2.addValue(     "Respondidos"                                  , (respondidos)            );
            chart2.addValue(     "No Respondidos"                               , (revisados  -  respondidos) );

            summary.addTableRow();      summary.addTableData("TIEMPO PROMEDIO DE RESPUESTA"    ); summary.addTableData( getIntegerFormat(promedioRespuesta / respondidos));                 summary.addTableData( "");
            // Sent mail is the base of its own block, so it shows 100% like the received row.
            summary.addTableRow();      summary.addTableData("MAILS ENVIADOS"          ); summary.addTableData( getIntegerFormat(enviados));                         summary.addTableData("100%");
            summary.addTableRow();      summary.addTableData("MAILS LEIDOS"            ); summary.addTableData( getIntegerFormat(leidos));                           summary.addTableData( "");
            // Same derivation as the review and reply averages: the summed column divided by the
            // sent count.
            summary.addTableRow();      summary.addTableData("TIEMPO PROMEDIO DE LEIDO"); summary.addTableData( getIntegerFormat(promedioEnviados / enviados));              summary.addTableData( "");

            getResponseScript().setContainerContent( "eMailLeftSummary"  , summary.getContent());
        }
    }

    /**
     * Looks up the executive's mail data with searchById and queries that mail server with
     * getCoachingSentenceEmails(false, ultimaRevision), appending one GridEmails row per message.
     * When the lookup fails, no rows are added and the grid stays empty.
     */
    private void getGridEmailResponse(String ultimaRevision) {
        EjecutivoDatoseMail datoseMail = new EjecutivoDatoseMail(request, response);
        if (datoseMail.searchById()){
            try {
                ConnectionManager connection = getConnectionManager(datoseMail.getServidorCorreo());
                try {
                    if (connection.executeQuery( getCoachingSentenceEmails(false, ultimaRevision))) {
                        // Running 1-based position shown in the second column, independent of
                        // IdCorreo.
                        int contador = 0;
                        while (connection.next()) {
                            contador++;
                            getResponseScript().addGridRow();
                            // The grid receives seven values positionally in this order: id,
                            // position, read flag, status, address, date and subject.
                            getResponseScript().setGridValue(   connection.getString( "IdCorreo"    ) );
                            getResponseScript().setGridValue(       String.valueOf(contador       ) );
                            getResponseScript().setGridValue(        connection.getString( "Leido"  ) );
                            getResponseScript().setGridValue(        connection.getString( "Status" ) );
                            getResponseScript().setGridValue(        connection.getString( "e.email"  ) );
                            getResponseScript().setGridValue(        connection.getString( "Fecha"    ) );
                            getResponseScript().setGridValue(        connection.getString( "Asunto"   ) );
                        }
                    }
                } catch (Exception e) {
                    // Query and read errors are logged here so that the connection below is still
                    // closed.
                    registerError("getGridEmailResponse.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                // Catches failures from opening or closing the connection.
                registerError("getGridEmailResponse", e);
            }
        }
    }
}
