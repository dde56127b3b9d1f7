/*
 * Deletes the puesto named by the request and redirects to the puestos index; the Puestos table is
 * first loaded from the request in delete mode, and only then is deleteRequest run against it.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.sicopbdc.Puestos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        initTableWithRequest(CommonConstants.TransactionType.Delete, puestos);

        deleteRequest("seguridad/puestos/index.html", puestos);
    }
}
