package com.caldedex.web.pages.catalogs.pauta;

import com.caldedex.web.common.database.caldedex.marca.Pauta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Proceso para el bloqueo/desbloqueo de Pautas
 */
public class DeletePage extends FormPage {

    /**
     * Contructor de la clase
     * @param request
     * @param response
     */
    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        // Toggles activo between 0 and 1 instead of deleting the row; any value other than "0"
        // becomes 0.
        super(request, response);
        
        //Valida si hay existencia de parametro
        if (isValidParameter("idpauta")) {
        //Se obtiene la Pauta
            Pauta pauta = new Pauta(getDatasource(getServerPoolName()), getBrandDatabase());
            // Quotes in idpauta are doubled so the value stays inside the SQL string literal.
            pauta.search("idpauta = '" + escapeSql(getParameter("idpauta")) + "'");

        //Valida si hay sesion existente
            if (isValidSession()) {
                // Assumes search found a row; getValue("activo") must be non-null here or equals
                // throws.
                if (pauta.getValue("activo").equals("0"))
                    pauta.setValue("activo", 1);
                else
                    pauta.setValue("activo", 0);
                // Update sentences are built only after the new activo value is set, so the change
                // is included.
                pauta.getUpdateSentences();

                //Ejecutar el query
                if (pauta.update(false)) {
                    //Mensaje de exito
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Pauta");
                    getResponseScript().addMessage("La Pauta se ha bloqueado/desbloqueado correctamente.");
                    getResponseScript().showMessage();
                    //Regreso al index
                    getResponseScript().redirect(appURL + "index.html");
                } else {
                    //Mensaje de error
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Pauta");
                    getResponseScript().addError("Error al bloquear/desbloquear la Pauta.");
                    getResponseScript().showMessage();
                }
            }
        } else {
            //Mensaje de error
            getResponseScript().cleanMessage();
            // Reached only when idpauta is missing; an existing pauta with no valid session gets
            // no message at all.
            getResponseScript().setMessageTitle("Pauta");
            getResponseScript().addError("Se debe seleccionar una Pauta.");
            getResponseScript().showMessage();
        }
    }

}
