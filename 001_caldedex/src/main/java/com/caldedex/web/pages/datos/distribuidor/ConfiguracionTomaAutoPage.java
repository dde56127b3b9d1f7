/*
 * Clears the ResponseContainerId container and fills it with the view from
 * getGetCategoriasTomaAuto. It then registers gridCatedoriasTomaAuto as a grid object on the
 * response script, after the content is set.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionTomaAutoPage extends CALDEDEXCommonComponents{
    public ConfiguracionTomaAutoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getGetCategoriasTomaAuto().getContent());
        getResponseScript().setGridObject("gridCatedoriasTomaAuto");
    }
}
