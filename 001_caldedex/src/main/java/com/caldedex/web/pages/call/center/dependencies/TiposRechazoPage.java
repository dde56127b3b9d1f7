/*
 * Lists rejection types linked through the motive-to-type join table to the rejection motive in
 * the MotivoRechazoCC parameter, ordered by name. Unlike the other dependency pages it extends
 * CALDEDEXCommonComponents. With a valid session it passes the query and the BDC pool to the
 * inherited handler.
 */
package com.caldedex.web.pages.call.center.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TiposRechazoPage extends CALDEDEXCommonComponents{

    public TiposRechazoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if(isValidSession()){
            proccessDependencyRequest(getBDCPoolName(), 
            "Select c.IdTipoDeRechazo, c.Nombre "+
            "From motivosderechazo a, motivosderechazotiposderechazo b, tiposderechazo c "+
            "Where a.IdMotivoDeRechazo = b.IdMotivoDeRechazo "+
            "And b.IdTipoDeRechazo = c.IdTipoDeRechazo "+
            "And a.IdMotivoDeRechazo = '"+escapeSqlLiteral(getParameter("MotivoRechazoCC"))+"' "+
            "Order By Nombre");
        }
    }

    /**
     * Returns null for null input. Otherwise it doubles backslashes and then single quotes.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
