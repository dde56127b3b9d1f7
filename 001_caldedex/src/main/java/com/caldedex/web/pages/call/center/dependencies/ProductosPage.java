/*
 * Lists active products for the IdAuto given by the AutoCC parameter, ordered by name, from the
 * schema-qualified sicopbdc.Productos table. It uses the two-argument handler call, which takes no
 * key name.
 */
package com.caldedex.web.pages.call.center.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductosPage extends CALDEDEXCommonPage{
    
    public ProductosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if(isValidSession()){
            proccessDependencyRequest(getBDCPoolName(), 
            "Select IdProducto, Nombre From sicopbdc.Productos Where IdAuto = '"+escapeLiteral(getParameter("AutoCC"))+"' And Activo <> 0 ORder By Nombre");
        }
    }

    /**
     * Doubles backslashes and single quotes. Null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
