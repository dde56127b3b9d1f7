/*
 * Refills the IdTipoDeServicioDetalle dropdown with the active details of the service type named
 * in the IdTIpoServicio parameter, with "(SELECCIONAR)" as the first option.
 */
package com.caldedex.web.pages.citas.servicio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoServicioDetallePage extends CALDEDEXCommonPage
{
    public TipoServicioDetallePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        String idTipoServicio = "";
        
        // When the parameter is missing the type stays empty, so the query matches
        // IdTipoDeServicio = ''.
        if(isValidParameter("IdTIpoServicio"))
        {
            idTipoServicio = getParameter("IdTIpoServicio");
        }
        
        String s = "SELECT IdTipoDeServicioDetalle, Titulo FROM " + getBrandDatabase() + ".tiposdeserviciodetalle where activo = 1 and IdTipoDeServicio = '"+escapeSqlText(idTipoServicio)+"';";
        
        // The control is made active first so the option calls that follow apply to it.
        getResponseScript().setActiveControl("IdTipoDeServicioDetalle");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), s, "(SELECCIONAR)");
    }

    /**
     * Doubles backslashes and single quotes; null is returned as null.
     */
    private static String escapeSqlText(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
