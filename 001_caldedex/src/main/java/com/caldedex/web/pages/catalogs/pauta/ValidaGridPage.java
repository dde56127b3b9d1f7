/*
 * Checks the grid selection. When idpauta is present and tipo is edit, it navigates to the edit
 * page; when idpauta is missing, it shows an error asking for a Pauta to be selected.
 */
package com.caldedex.web.pages.catalogs.pauta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage {

    public ValidaGridPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Se validan los datos
        if (isValidParameter("idpauta")) {
            // Editar
            if (getParameter("tipo").equals("edit")) {
                getResponseScript().navigateTo(appURL + "edit.html");
            }
        }else{
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Pauta");
            getResponseScript().addError("Se debe seleccionar una Pauta.");
            getResponseScript().showMessage();
            
        }
    }

}
