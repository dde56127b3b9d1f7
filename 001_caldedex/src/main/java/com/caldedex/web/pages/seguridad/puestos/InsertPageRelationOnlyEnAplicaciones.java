/*
 * Saves the puesto fields and its aplicación links from the relation form: the puesto row is
 * updated from the request and link rows are built from the IdAplicacion request values. Success
 * and failure each show a message, then the page navigates to the puestos edit page. An invalid
 * session does nothing.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.sicopbdc.Puestos;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPageRelationOnlyEnAplicaciones extends FormPage {

    public InsertPageRelationOnlyEnAplicaciones(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            Puestos puesto = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            PuestosAplicaciones puestoAplicacion = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            try {
                initTableWithRequest(CommonConstants.TransactionType.Update, puesto);
                // Link rows are built from the IdAplicacion request values together with the
                // puesto loaded on the previous line.
                initTableWithRequestParameters(puestoAplicacion, getRequestParameters("IdAplicacion"), puesto);

                try {
                    // Because of &&, the relation sentences run only when the puesto update
                    // succeeds; a failed update goes straight to the error message.
                    if (puesto.update(false) && puestoAplicacion.executeRalationSentences("IdPuesto")) {
                        getResponseScript().addMessage("Guardado exitoso");
                        getResponseScript().showMessage();
                    } else {
                        getResponseScript().addMessage("Error al procesar la petición, el registro no fue agregado.");
                        getResponseScript().showMessage();
                    }
                } catch (Exception e) {
                    registerError("InsertPage.ConnectionManager", e);
                }

            } catch (Exception e) {
                registerError("InsertPage", e);
            }

            // Reached after success, failure or a caught exception, so the user still returns to
            // the edit page.
            getResponseScript().navigateTo("seguridad/puestos/edit.html");
        }
    }
}
