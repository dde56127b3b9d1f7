/*
 * Saves edits to an evaluation when the session is valid, then redirects to the evaluations index;
 * otherwise it shows an error titled with the list name. The steps call updateRequest, reload the
 * row with searchById, refill the table from the request in Update mode, and call updateRequest
 * again.
 */
package com.caldedex.web.pages.call.center.catalogs.evaluaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Evaluaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Evaluaciones evaluaciones = new Evaluaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        if (isValidSession()) {
            updateRequest(false, new Table[]{evaluaciones});
            evaluaciones.searchById();
            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{evaluaciones});

            updateRequest(false, new Table[]{evaluaciones});

            getResponseScript().redirect("call/center/catalogs/evaluaciones/index.html");
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Listado de Evaluaciones");
            getResponseScript().addError("Error al intentar actualizar la evaluación.");
            getResponseScript().showMessage();
        }
    }
}
