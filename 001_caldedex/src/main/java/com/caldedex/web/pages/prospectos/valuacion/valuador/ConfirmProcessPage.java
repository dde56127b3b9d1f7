/*
 * Asks the user to confirm authorizing a valuation, without writing anything itself. It searches
 * Valuacion for a row that matches both IdValuacion and IdProspecto. When one is found, the
 * message offers an Aceptar button that leads to autorizacion.html with both ids, plus a Cancelar
 * button. When none is found, it shows an error instead.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfirmProcessPage extends FormPage {

    public ConfirmProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        String IdValuacion = this.getParameter("IdValuacion");
        String IdProspecto = this.getParameter("IdProspecto");

        Valuacion datos = new Valuacion(this.getDatasource(getServerPoolName()), this.getDealerDatabase());

        // Both ids must match the same row, so a valuation id belonging to another prospect counts
        // as not found.
        if (datos.search("IdValuacion = '" + sqlText(IdValuacion) + "' and IdProspecto='" + sqlText(IdProspecto) + "'")) {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Valuación");
            this.getResponseScript().addMessage("El registro fue encontrado."
                    + " ¿Esta seguro que desea dar autorización a la valuación?");
            this.getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar",
                    this.getURL("prospectos/valuacion/valuador/autorizacion.html?IdValuacion="
                    + IdValuacion + "&IdProspecto=" + IdProspecto), Boolean.FALSE, "");
            this.getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
            this.getResponseScript().showMessage();
        } else {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Valuación");
            this.getResponseScript().addError("El registro no fue encontrado");
            this.getResponseScript().showMessage();
        }
    }

    /**
     * Backslashes and single quotes are doubled for quoted SQL literals, and null passes through
     * unchanged.
     */
    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
