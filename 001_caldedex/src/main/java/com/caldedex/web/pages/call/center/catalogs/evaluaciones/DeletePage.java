/*
 * Deletes an evaluation through deleteRequest on the Evaluaciones table and points back to the
 * evaluations index. An invalid session instead gets an error message titled with the list name.
 */
package com.caldedex.web.pages.call.center.catalogs.evaluaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Evaluaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            Evaluaciones evaluaciones = new Evaluaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

            deleteRequest("call/center/catalogs/evaluaciones/index.html", new Table[]{evaluaciones});
        }
        else {
            // Clears earlier messages so only this error is shown.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Listado de Evaluaciones");
            getResponseScript().addError("Error al eliminar la evaluación.");
            getResponseScript().showMessage();
        }
    }
}
