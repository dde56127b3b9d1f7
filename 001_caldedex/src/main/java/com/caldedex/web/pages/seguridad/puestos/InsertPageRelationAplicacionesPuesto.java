/*
 * Creates a puesto from the posted form and links it to the aplicación held in the session, then
 * navigates to the aplicaciones edit page. Nothing happens unless the session is valid.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.sicopbdc.Puestos;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPageRelationAplicacionesPuesto extends FormPage {

    public InsertPageRelationAplicacionesPuesto(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            Puestos puesto = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            PuestosAplicaciones puestoAplicacion = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            initTableWithRequest(CommonConstants.TransactionType.Insert, puesto);
            puesto.insert(false);
            puestoAplicacion.addRow();
            puestoAplicacion.setValue("IdAplicacion", getSessionVariable("IdAplicacion"));
            // IdPuesto is read from the puesto table after insert(false), so the link row uses
            // whatever value the insert left there.
            puestoAplicacion.setValue("IdPuesto", puesto.getValue("IdPuesto"));
            puestoAplicacion.insert();
            // Rewrites the session IdAplicacion from the inserted link row, keeping it set for the
            // aplicaciones edit page.
            setSessionVariable("IdAplicacion", puestoAplicacion.getValue("IdAplicacion"));
            getResponseScript().navigateTo("catalogs/aplicaciones/edit.html");
        }
    }
}
