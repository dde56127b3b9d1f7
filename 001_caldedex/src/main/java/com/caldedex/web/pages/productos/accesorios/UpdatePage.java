/*
 * Saves edits to an existing accessory for a valid session. It loads the row by the escaped
 * IdAccesorio, overwrites product, name, price and notes from the request, and updates the row. A
 * result message follows, with a redirect to the list only on success.
 */
package com.caldedex.web.pages.productos.accesorios;

import com.caldedex.web.common.database.caldedex.marca.ProductosAccesorios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	
		
		/**
		 * Constructor
		 * @param request
		 * @param response
		 */
        public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
            super(request, response);
            
            if(isValidSession()) {
                // Obtener los objetos de tabla a usar, asi como asignar valores.
                ProductosAccesorios accesorio = new ProductosAccesorios(getDatasource(getServerPoolName()),getBrandDatabase());
                // Loading the current row first means only the four fields set below change. Clave
                // and Moneda keep their stored values, which are ten zeros and USD for rows
                // created by InsertPage.
                accesorio.search("IdAccesorio = '" + escapeLiteral(getParameter("IdAccesorio")) + "'");
                accesorio.setValue("IdProducto",getParameter("IdProducto"));
                accesorio.setValue("Nombre",getParameter("Nombre"));
                accesorio.setValue("Precio",getParameter("Precio"));
                accesorio.setValue("Observaciones",getParameter("Observaciones"));
                accesorio.getUpdateSentences();

                // On failure no redirect is queued and the error is shown on the current page.
                if(accesorio.update(false)) {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Productos Accesorios");
                    getResponseScript().addMessage("Se ha actualizado el Accesorio correctamente.");
                    getResponseScript().showMessage();
                    getResponseScript().redirect("productos/accesorios/index.html"); 
                }	
                else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Productos Accesorios");
                    getResponseScript().addError("Se ha generado un error a la hora de actualizar el Accesorio.");
                    getResponseScript().showMessage();
                }
            }
	}

        /**
         * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
         */
        private static String escapeLiteral(String value) {
            // Doubles backslashes and then single quotes, for example a'b becomes a''b. A null
            // value passes through as null.
            return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
        }
	
}
