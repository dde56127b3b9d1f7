/*
 * Renders the closing screen of a mobile demonstration: a summary of the car, elapsed time and
 * distance, then a yes/no survey built from the dealer's active survey questions. Request
 * parameters from the previous step feed both the summary and the Finalizar button, which submits
 * them to the demonstration process page. While building the survey, the page stores the survey id
 * and the question id list in the session, and the process page reads them to save answers.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Objetivo: Muestra el resumen de la demostracion y la encuesta para finalizarla
 */
public class FinishPage extends CALDEDEXCommonComponents {

    public FinishPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "actions/desktop.png", "Escritorio de trabajo");
        // For an invalid session nothing is added to the document.
        if (isValidSession()) {
            setIsMobile(true);
            initApplicationFrame("Realizar demostración", false, false);
            Button button = null;
            button = this.frame.addButton(getSystemImage("actions/finish.png"), "Finalizar", "Finalizar");
            // The VIN parameter is forwarded under the name NoMotor, which is the key the process
            // page reads.
            button.addParameter("NoMotor", getParameter("VIN"));
            button.addParameter("IdProspectoText", getParameter("IdProspectoText"));
            button.addParameter("IdProspecto", getParameter("IdProspecto"));
            button.addParameter("Tiempo", getParameter("Tiempo"));
            button.addParameter("DistanciaRecorrida", getParameterDouble("DistanciaRecorrida").doubleValue());
            button.submit("onclick", getURL("mobile/demostraciones/process.html"));

            this.frame.add(getLayoutEncuestas());
            document.add(this.frame);
        }
    }


    /**
     * @return SummaryView
     * @Action: Obtiene los datos de la demostracion realizada a mostrar en forma de lista
     */
    protected final SummaryView getSummary() {
        SummaryView summary = null;
        try {
            summary = new SummaryView("StartSummary", "Demostración iniciada - " + getParameter("IdProspectoText"));
            summary.addComment("Auto demo: ", getProductoInventario(getParameter("VIN")));
            summary.addComment("Tiempo invertido: ", getParameter("Tiempo"));
            // The distance is shown with a mts suffix. The Double is concatenated directly, so
            // 1500 appears as 1500.0 mts.
            summary.addComment("La distancia recorrida fue de: ", getParameterDouble("DistanciaRecorrida") + " mts");
        } catch (Exception ex) {
            registerError("getProspectosSummary", ex);
        }
        return summary;
    }

    /**
     * Returns the Producto text of the last matching inventory row, or an empty string when the
     * query fails or no row has that VIN.
     */
    protected String getProductoInventario(String VIN) {
        String s = "";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        String SQL = "SELECT Concat(Auto,' - ',Producto) As Producto FROM " + this.getSessionValue("BaseDeDatos") + ".listadeinventariosautosdemo Where Vin = '" + escapeSql(VIN) + "'";
        if (connection.executeQuery(SQL)) {
            if (connection.next()) {
                do {
                    s = connection.getString("Producto");
                } while (connection.next());
            }
        }
        connection.close();
        return s;
    }


    private Layout getLayoutEncuestas() {
        Layout layout = new Layout("100%", "100%");

        try {

            layout.addRow();
            layout.addCol();
            layout.add(this.getSummary());


            String idEncuesta = null;
            ConnectionManager connectionManager = this.getConnectionManager(this.getServerPoolName());
            EncuestasPreguntas encuestasPreguntas = new EncuestasPreguntas();
            try {
                if (connectionManager.executeQuery(this.getSentenceEncuestasPreguntas())) {
                    while (connectionManager.next()) {
                        layout.addRow();
                        layout.addCol();
                        //Pregunta
                        InputOptions inputOptions = new InputOptions("OPT" + connectionManager.getString("IdPregunta"), connectionManager.getString("Pregunta"), 2);
                        inputOptions.addOption(connectionManager.getString("IdPregunta") + "-" + 1, "Si");
                        inputOptions.addOption(connectionManager.getString("IdPregunta") + "-" + 0, "No", true);
                        layout.add(inputOptions);

                        //se guardan todos los ids de las preguntas para luego guardar las respuestas
                        encuestasPreguntas.add(connectionManager.getString("IdPregunta"));
                        //se obtiene el id de la encuesta
                        idEncuesta = connectionManager.getString("IdEncuestas");
                    }
                }
                // Both session values are written afterwards even when empty. IdEncuesta stays
                // null when no rows come back, and ProcessPage then reads it as the text null. The
                // new question list replaces any list kept from an earlier visit.
                connectionManager.close();

                //se guarda en sesion el id de la encuesta
                request.getSession().setAttribute("IdEncuesta", idEncuesta);
                this.setSessionVariable("preguntas.parameter", encuestasPreguntas);

            } catch (Exception ex) {
                registerError("getLayoutEncuestas.ConnectionManager", ex);
            }
            layout.addRow("100%");
        } catch (Exception ex) {
            registerError("getLayoutEncuestas", ex);
        }
        return layout;
    }


    /**
     * Joins active surveys to their questions. There is no ORDER BY, so question order is whatever
     * the database returns.
     */
    private String getSentenceEncuestasPreguntas() {
        String SQL = " SELECT ";
        SQL += " a.IdEncuestas, ";
        SQL += " a.Nombre AS Encuesta, ";
        SQL += " a.Descripcion AS DescripcionEncuesta, ";
        SQL += " b.IdPregunta, ";
        SQL += " b.Nombre AS Pregunta, ";
        SQL += " b.Descripcion AS DescripcionPregunta, ";
        SQL += " IdStatus, ";
        SQL += " b.IdTipoActividadDetalle ";
        SQL += " FROM ";
        SQL += " " + this.getDealerDatabase() + ".encuestasmobile a, ";
        SQL += " " + this.getDealerDatabase() + ".encuestaspreguntasmobile b ";
        SQL += " WHERE ";
        SQL += " a.IdEncuestas = b.IdEncuestas ";
        SQL += " AND a.Activo <> 0; ";
        return SQL;
    }

    // Escapa comillas y diagonales para incluir un valor dentro de una cadena SQL
    private static String escapeSql(String value) {
        // Null passes through unchanged. Otherwise backslashes and single quotes are doubled, so
        // it's becomes it''s.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
