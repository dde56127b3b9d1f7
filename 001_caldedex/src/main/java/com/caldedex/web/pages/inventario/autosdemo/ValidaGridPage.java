/*
 * Checks that a row was chosen in the demo-car grid. A valid VIN parameter sends the user to the
 * edit page; otherwise an error asks them to select an item from the list.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage {

    public ValidaGridPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        if(isValidParameter("VIN")){
            getResponseScript().navigateTo("inventario/autosdemo/edit.html");
        }else{
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Inventario Autos Demo");
            getResponseScript().addError("Se debe de seleccionar un elemento de la lista.");
            getResponseScript().showMessage();
        }
    }

}
