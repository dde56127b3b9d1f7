/*
 * Resolves the product code typed in ClaveText against the corporate used-car catalog and writes
 * the IdProducto it finds into the IdProducto control.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdProductoPage extends CALDEDEXCommonComponents {
    public SetIdProductoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Productos productos = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        // The code is escaped before it is placed inside the quoted condition, so a quote in the
        // input cannot end the literal.
        productos.search("IdProducto='"+escapeSql(getParameter("ClaveText"))+"'");
        getResponseScript().setControlValue("IdProducto",productos.getValue("IdProducto"));
    }

    // Escapes backslashes and single quotes for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
