/*
 * Marks one valuation as authorized and reports the outcome. The escaped IdValuacion request value
 * is used to set Autorizado to 1 in the dealer database's Valuacion table, and the connection is
 * closed before any message is built. On success the response script shows a confirmation and
 * redirects to the valuator index page with the same IdValuacion and IdProspecto. On failure it
 * shows only an error.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutorizacionPage extends FormPage {

    public AutorizacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        //Recuperamos parametros.
        String IdValuacion = this.getParameter("IdValuacion");
        String IdProspecto = this.getParameter("IdProspecto");

        //Actualizamos la valuacion.
        boolean updateV = Boolean.FALSE;

        //Obtenemos un ConnectionManager
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        if (connection.execute("Update " + this.getDealerDatabase() + ".Valuacion Set Autorizado = 1 Where IdValuacion = '" + sqlText(IdValuacion) + "';")) {
            updateV = Boolean.TRUE;
        }
        // Closed on both outcomes, before the response script is touched.
        connection.close();

        if (updateV) {
            //Preparamos el mensaje.
            this.getResponseScript().setMessageTitle("Valuación");
            this.getResponseScript().cleanMessage();
            this.getResponseScript().addMessage("Valuación autorizada");
            this.getResponseScript().showMessage();

            //Redireccionamos.
            this.getResponseScript().redirect(this.getURL("/prospectos/valuacion/valuador/index.html?IdValuacion=" + IdValuacion + "&IdProspecto=" + IdProspecto));
        } else {
            //Preparamos el mensaje de errores.
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Valuación");
            this.getResponseScript().addError("Valuación no autorizada");
            this.getResponseScript().showMessage();
        }
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal. For
     * example, ab'c becomes ab''c, and null comes back as null.
     */
    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
