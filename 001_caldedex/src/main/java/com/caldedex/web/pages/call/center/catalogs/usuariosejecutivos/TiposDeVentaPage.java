/*
 * Replaces the container named by ResponseContainerId with the sales-type frame for the executive
 * named by IdEjecutivo. The record is searched with quotes doubled, and the frame takes the id
 * read back from it rather than the raw parameter.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TiposDeVentaPage extends FormPage {

    public TiposDeVentaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        unEjecutivoBD.search("IdEjecutivo ='" +String.valueOf(getParameter("IdEjecutivo")).replace("'", "''")+ "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"),getTiposVentaDataFrame(unEjecutivoBD.getValue("IdEjecutivo")).getContent());
    }
    
}
