/*
 * Inserts a new accessory for a valid session from the submitted form fields, with Clave and
 * Moneda fixed to constants. A success redirects to the accessory list, and a failure leaves an
 * error message.
 */
package com.caldedex.web.pages.productos.accesorios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.marca.ProductosAccesorios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(isValidSession()) {
			// Obtener los objetos de tabla a usar, asi como asignar valores.
			ProductosAccesorios accesorio = new ProductosAccesorios(getDatasource(getServerPoolName()),getBrandDatabase());
			// The table object is first filled from the request for an insert. Each field is then
			// set explicitly below, so those values are what gets inserted.
			initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{accesorio});
                        // Every new accessory gets the fixed Clave of ten zeros and Moneda USD;
                        // neither comes from the form.
                        accesorio.setValue("Clave","0000000000");
                        accesorio.setValue("IdProducto",getParameter("IdProducto"));
                        accesorio.setValue("Nombre",getParameter("Nombre"));
                        accesorio.setValue("Precio",getParameter("Precio"));
                        accesorio.setValue("Moneda","USD");
                        accesorio.setValue("Observaciones",getParameter("Observaciones"));
                        accesorio.getInsertSentences();

                        // The redirect to the list happens only on success; on failure the user
                        // stays on the form with the error.
                        if(accesorio.insert(false)) {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Productos Accesorios");
                            getResponseScript().addMessage("Se ha insertado el Accesorio correctamente.");
                            getResponseScript().showMessage();
                            getResponseScript().redirect("productos/accesorios/index.html"); 
                        }	
                        else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Productos Accesorios");
                            getResponseScript().addError("Se ha generado un error a la hora de insertar el Accesorio.");
                            getResponseScript().showMessage();
                        }
		}
	}
}
