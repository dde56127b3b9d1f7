/*
 * Saves a new survey from the submitted form and then copies every question held in the session
 * cart into it. The survey row takes IdFiltro, IdAuto and Nombre from the request and is inserted
 * first, because each question is given the IdEncuesta read from it after the insert. On success
 * the browser moves to the edit page for that ID with an info message. On failure only an error
 * message is shown and no questions are written.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Encuestas;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntas;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {

            HashMap<String, EncuestaPreguntas> cart;

            // With no cart in the session the loop has nothing to copy, so a survey without
            // questions is still inserted.
            if (request.getSession().getAttribute("Encuestas.Preguntas") == null) {
                cart = new HashMap<>();
            } else {
                // FormPage stores a LinkedHashMap here, which is a HashMap subtype, so values()
                // returns the questions in the order they were loaded.
                cart = (HashMap<String, EncuestaPreguntas>) request.getSession().getAttribute("Encuestas.Preguntas");
            }

            Encuestas encuestas = new Encuestas(getDatasource(getServerPoolName()), getDealerDatabase());
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestas});

            encuestas.setValue("IdFiltro", getParameter("IdFiltro"));
            encuestas.setValue("IdAuto", getParameter("IdAuto"));
            encuestas.setValue("Nombre", getParameter("Nombre"));

            // Each question's own insert result is not checked, so the success message does not
            // depend on them.
            if (encuestas.insert(false)) {

                for (EncuestaPreguntas pregunta : cart.values()) {
                    EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getServerPoolName()), getDealerDatabase());
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{preguntas});
                    preguntas.setValue("Pregunta", pregunta.getPregunta());
                    preguntas.setValue("Calificacion", pregunta.getCalificacion());
                    preguntas.setValue("IdEncuesta", encuestas.getValue("IdEncuesta"));
                    preguntas.insert(false);
                }
                request.getSession().setAttribute("Encuestas.Respuesta.id",null);
                getResponseScript().navigateTo(getURL("encuestas/edit.html?IdEncuesta="+encuestas.getValue("IdEncuesta")+""), false);
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuestas");
                getResponseScript().addInfo("La encuesta se guardo correctamente.");
                getResponseScript().showMessage();

            } else {

                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuestas");
                getResponseScript().addError("Error al procesar la peticion");
                getResponseScript().showMessage();

            }
        }

    }
}
