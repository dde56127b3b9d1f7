/*
 * Unlinks one puesto from the current aplicación without deleting the puesto, then redraws the
 * insert-mode relation form. Nothing happens when the session is not valid.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePageRelationOnlyEnAplicaciones extends FormPage {

    public DeletePageRelationOnlyEnAplicaciones(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            PuestosAplicaciones puestoAplicacion = new PuestosAplicaciones(getDatasource(getBDCPoolName()),
                    getBDCDatabaseName());
            // The single link row to delete is identified by the IdPuesto request parameter plus
            // the IdAplicacion that initFormEnAplicaciones stored in the session.
            puestoAplicacion.addRow();
            puestoAplicacion.setValue("IdPuesto", getParameter("IdPuesto"));
            puestoAplicacion.setValue("IdAplicacion", getSessionVariable("IdAplicacion"));
            puestoAplicacion.delete();

            initFormEnAplicaciones(CommonConstants.TransactionType.Insert, true);
        }
    }
}
