/*
 * Answers a product lookup with a list of product codes and names, filtered by brand, model, auto
 * and the text the user typed. The list is written into the container named by
 * ResponseContainerId. Query errors are logged, and the container is still cleared and refilled,
 * possibly with no list.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchProductoPage extends CALDEDEXCommonComponents {
    public SearchProductoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try {
                // The list is defined only when the query succeeds. Each row adds one Producto
                // entry, with the code and name cells in the 35% and 65% columns.
                if (connection.executeQuery(getSearchProducto())) {
                    getResponseScript().createList(new String[]{"ClaveText", "Clave", "left", "35%", "Producto","Nombre","left","65%"});
                    while (connection.next()) {
                        getResponseScript().createListRow("Producto");
                        getResponseScript().createListCell(connection.getString("IdProducto"));
                        getResponseScript().createListCell(connection.getString("Nombre"));
                    }
                }
            }catch (Exception e) {
                registerError("ProspectosSearchPopupPage.ConnectionManager", e);
            }
            // This runs after the inner catch, so the connection is closed even when reading the
            // rows fails.
            connection.close();
        }catch (Exception e) {
            registerError("ProspectosSearchPopupPage", e);
        }
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
    }

    /**
     * Products and model links come from the brand database unless multibrand or used-car mode is
     * on; autos always come from the corporate database. The search text is the value of the
     * parameter named by RequestControlId, with each space turned into %, so "gt line" becomes
     * LIKE '%gt%line%'.
     */
    private String getSearchProducto() {
        return "select a.IdProducto , a.Nombre from "+
            (!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos a, "+
            getCorporateDatabase()+".autos b, "+
            (!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".modelosproductos c where a.IdAuto=b.IdAuto and b.IdAuto=c.IdAuto and a.IdAuto=c.IdAuto and a.IdProducto=c.IdProducto and a.idmarca='"+escapeSql(getParameter("IdMarca"))+"' and c.modelo='"+escapeSql(getParameter("Modelo"))+"' and a.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' and a.Nombre Like '%"+escapeSql(getParameter(getParameter("RequestControlId")).replaceAll(" ","%"))+"%';";
    }

    // Escapes backslashes and single quotes for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
