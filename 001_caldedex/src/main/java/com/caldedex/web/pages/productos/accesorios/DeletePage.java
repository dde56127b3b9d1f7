/*
 * Deletes one accessory for a valid session. The row is found by the IdAccesorio parameter through
 * the ProductosAccesorios table object and deleted, then a result message is shown. Only on
 * success is the browser sent back to the accessory list.
 */
package com.caldedex.web.pages.productos.accesorios;

import com.caldedex.web.common.database.caldedex.marca.ProductosAccesorios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {		
    /**
     * Constructor
     * @param request
     * @param response
     */
    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if(isValidSession()) {
            // Obtener los objetos de tabla a usar, asi como asignar valores.
            ProductosAccesorios accesorio = new ProductosAccesorios(getDatasource(getServerPoolName()),getBrandDatabase());
            // The id is escaped before going between quotes, so a quote inside it is doubled
            // instead of ending the literal.
            accesorio.search("IdAccesorio = '" + escapeLiteral(getParameter("IdAccesorio")) + "'");
            accesorio.getDeleteSentences();

            // On failure no redirect is queued, so the user stays on the current page with the
            // error.
            if(accesorio.delete()) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Productos Accesorios");
                getResponseScript().addMessage("Se ha eleiminado el Accesorio correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("productos/accesorios/index.html"); 
            }	
            else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Productos Accesorios");
                getResponseScript().addError("Se ha generado un error a la hora de eliminar el Accesorio.");
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
     */
    private static String escapeLiteral(String value) {
        // Doubles backslashes first and then single quotes, for example a'b becomes a''b. A null
        // value passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
