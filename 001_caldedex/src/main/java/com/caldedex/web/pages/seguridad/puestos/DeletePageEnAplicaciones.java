/*
 * Deletes a puesto from the aplicaciones screens in two steps: first its rows in the
 * puesto–aplicación link table, then the puesto row itself, each through deleteRequest pointing
 * back to the aplicaciones edit page.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.caldedex.web.common.database.sicopbdc.Puestos;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePageEnAplicaciones extends FormPage {

    public DeletePageEnAplicaciones(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        PuestosAplicaciones puestosAplicaciones
                = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        // Writes IdAplicacion back into the session before either delete runs, so the value is
        // still set when the aplicaciones edit page is reached.
        setSessionVariable("IdAplicacion", getSessionVariable("IdAplicacion"));
        deleteRequest("/catalogs/aplicaciones/edit.html", puestosAplicaciones);

        Puestos puesto = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        deleteRequest("/catalogs/aplicaciones/edit.html", puesto);
    }
}
