/*
 * Deletes a FAQ record. It binds a PreguntasFrecuentes table to the BDC pool and database, then
 * hands it to the inherited deleteRequest with the FAQ index page as the target. It extends the
 * systems catalog FormPage, not this package's FormPage.
 */
package com.caldedex.web.pages.catalogs.preguntasfrecuentes;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.PreguntasFrecuentes;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends com.caldedex.web.pages.catalogs.sistemas.FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        PreguntasFrecuentes preguntasFrecuentes = new PreguntasFrecuentes(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        this.deleteRequest(
                "catalogs/preguntasfrecuentes/index.html",
                new Table[]{preguntasFrecuentes});
    }

}
