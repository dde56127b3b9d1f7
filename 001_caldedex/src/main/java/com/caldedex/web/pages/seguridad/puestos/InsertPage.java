/*
 * Saves a new puesto from the posted form via insertRequest; Titulo matches FormPage's focus
 * control, and false is passed as the flag.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.caldedex.web.common.database.sicopbdc.Puestos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        insertRequest("Titulo", false, puestos);
    }
}
