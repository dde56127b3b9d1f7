package com.caldedex.web.pages.ventas.prospectos.profile;

import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.pages.prospectos.ventas.DatosVentaFlotilla;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Responds with script that redraws the two profiling containers for the car, product and colour
 * passed on the request.
 */
public class FlotillaPerfilamientoAutoInteresPage extends SeekopCommonMultiNegocio {

    public FlotillaPerfilamientoAutoInteresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        DatosVentaFlotilla datos = new DatosVentaFlotilla(getParameter("IdProceso"),
                                                          getParameter("IdProspecto"),
                                                          getParameter("IdAuto"),
                                                          getParameter("Auto"),
                                                          getParameter("Modelo"),
                                                          getParameter("IdProducto"),
                                                          getParameter("Producto"),
                                                          getParameter("IdColor"),
                                                          getParameter("Color"),
                                                          getParameter("Cantidad"),
                                                          getParameter("Precio"),
                                                          getParameter("Descuento"));

        // Each container is cleared before its new content is set, so the old markup never stays
        // beside the new.
        getResponseScript().cleanContainer("divDatosFlotillaPerfilamiento");
        getResponseScript().setContainerContent("divDatosFlotillaPerfilamiento", addDivDatosFlotilla(datos).getContent());

        getResponseScript().cleanContainer("divDatosPerfilamientoObjetivos");
        // The false argument is passed on to getLayoutFlotillas unchanged.
        getResponseScript().setContainerContent("divDatosPerfilamientoObjetivos", getLayoutFlotillas(false).getContent());


    }
}
