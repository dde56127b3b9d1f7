/*
 * Inserts a FAQ record through the inherited insertRequest, then tells the client tree to add a
 * node for it. The node values are read from the table only after insertRequest has run.
 */
package com.caldedex.web.pages.catalogs.preguntasfrecuentes;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.PreguntasFrecuentes;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        PreguntasFrecuentes preguntasFrecuentes = new PreguntasFrecuentes(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        this.insertRequest(
                "Nombre",
                false,
                new Table[]{preguntasFrecuentes});

        getResponseScript().setActiveObject("MainTree");
        // The parent node key is IdAplicacion followed by PRGS, so application 7 gives 7PRGS. The
        // question text is passed for both text arguments.
        getResponseScript().addTreeItem(
                preguntasFrecuentes.getValue("IdPreguntaFrecuente"),
                getSystemImage(appImage),
                preguntasFrecuentes.getValue("Pregunta"),
                preguntasFrecuentes.getValue("Pregunta"),
                preguntasFrecuentes.getValue("IdAplicacion")+"PRGS");
        getResponseScript().addParameter("IdPreguntaFrecuente", preguntasFrecuentes.getValue("IdPreguntaFrecuente"));
        // Selecting the node loads the FAQ summary page, which reads the IdPreguntaFrecuente
        // parameter added just above.
        getResponseScript().setTreeInformationURL(getURL("catalogs/preguntasfrecuentes/summary.html"));
    }

}
