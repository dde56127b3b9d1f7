/*
 * Handles a change of the survey dropdown. With a survey id present, it replaces the contents of
 * EncuestasContiner with a table pairing each question with its selectable answers; without one,
 * it only empties the container.
 */
package com.caldedex.web.pages.prospectos.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * RESULT ENCUESTAS
 *
 */
public class ResultPage extends FormPage {

    public ResultPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("IdEncuesta")) {
            getResponseScript().cleanContainer("EncuestasContiner");
            getResponseScript().setContainerContent("EncuestasContiner", getSearchListEncuestas().getContent());
        } else {
            getResponseScript().cleanContainer("EncuestasContiner");
        }
    }

    /**
     * Lists every question of the survey in query order; the label counter starts at 1, so the
     * second row reads "Pregunta 2- " followed by the question text.
     */
    private TableView getSearchListEncuestas() {
        ConnectionManager tabla = new ConnectionManager(getServerPoolName());
        String w = "IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "'";
        
        TableView view = new TableView("PreguntasEncuestas");
        view.addRow();
        view.addColumn("Preguntas", "Preguntas", 40.0);
        view.addColumn("Respuestas", "Respuestas", 60.0, CommonConstants.AlignType.Left);

        // The questions are read from the dealer database, while FormPage reads the survey list
        // from the session's BaseDeDatos.
        if (tabla.executeQuery("Select * From " + getDealerDatabase() + ".EncuestasPreguntas where " + w)) {
            int count = 1;
            while (tabla.next()) {
                view.addRow();
                view.setValue("Pregunta " + count + "- " + tabla.getString("Pregunta"));
                view.setValue(addOptions(w, tabla.getString("IdPregunta")));
                count++;
            }
        }
        // The question connection is closed only after every nested answer query has run.
        tabla.close();

        return view;
    }

    /**
     * Opens a separate connection for each question and names the options control after the
     * question id, so the chosen IdRespuesta posts under that id for InsertPage to read.
     */
    private InputOptions addOptions(String w, String IdPregunta) {
        ConnectionManager tablaR = new ConnectionManager(getServerPoolName());
        InputOptions options = new InputOptions(IdPregunta, "", 8);

        if (tablaR.executeQuery("SELECT * FROM " + getDealerDatabase() + ".EncuestasPreguntasRespuestas WHERE " + w + " AND IdPregunta='" + IdPregunta + "'")) {
            int cR = 0;
            while (tablaR.next()) {
                // Only the first answer returned is preselected, so every question submits a value
                // even if the user changes nothing.
                if (cR == 0) {
                    options.addOption(tablaR.getString("IdRespuesta"), tablaR.getString("Respuesta"), true);
                } else {
                    options.addOption(tablaR.getString("IdRespuesta"), tablaR.getString("Respuesta"), false);
                }
                cR++;
            }
             
        }
        tablaR.close();
        return options;
    }

}
