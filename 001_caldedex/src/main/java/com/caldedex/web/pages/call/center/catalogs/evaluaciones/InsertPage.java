/*
 * Inserts a new evaluation from the request data through insertRequest, passing the field to
 * focus, then shows a success message and redirects to the evaluations index. An invalid session
 * gets an error message titled with the list name instead.
 */
package com.caldedex.web.pages.call.center.catalogs.evaluaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Evaluaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            Evaluaciones evaluaciones = new Evaluaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

            insertRequest(appFocusControl, false, new Table[]{evaluaciones});

            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Listado de Evaluaciones");
            getResponseScript().addMessage("Registro insertado correctamente.");
            getResponseScript().showMessage();
            getResponseScript().redirect("call/center/catalogs/evaluaciones/index.html");
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Listado de Evaluaciones");
            getResponseScript().addError("Error al insertar la evaluación.");
            getResponseScript().showMessage();
        }
    }
}
