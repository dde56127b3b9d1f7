/*
 * Handles the edit form for one demo-car inventory record. The constructor does all the work. It
 * loads the record whose VIN equals the VINAnterior parameter and checks the Inicio and Fin hours.
 * With a valid session it copies the submitted fields onto the record and saves it. Each outcome
 * is reported through the response script: an error for a bad hour or a failed update, or a
 * success message followed by a redirect to the inventory index.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        // The record is built on the pool's data source and the dealer database. The search runs
        // before the hour check and before the session check, so it happens even when the request
        // is later rejected.
        InventariosAutosDemo myDataAutosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
        myDataAutosDemo.search("VIN = '" + sqlValue(getParameter("VINAnterior")) + "'");
        // Both hours must lie in 0 to 24 inclusive. For example, Inicio 8 and Fin 25 fails because
        // 25 > 24. A missing or non-numeric value makes Integer.parseInt throw
        // NumberFormatException instead of showing this message.
        if (Integer.parseInt(getParameter("Inicio")) < 0 || Integer.parseInt(getParameter("Inicio")) > 24
                || Integer.parseInt(getParameter("Fin")) < 0 || Integer.parseInt(getParameter("Fin")) > 24) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Inventario Autos Demo");
            getResponseScript().addError("Hora No Valida.");
            getResponseScript().showMessage();
        } else if (isValidSession()) {
            getDatos(myDataAutosDemo);
            myDataAutosDemo.getUpdateSentences();
            // The boolean from update(false) chooses the path: success gives a message and a
            // redirect to the index, failure gives an error message and no redirect.
            if (myDataAutosDemo.update(false)) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Inventario Autos Demo");
                getResponseScript().addMessage("Se ha actualizado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("inventario/autosdemo/index.html");
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Inventario Autos Demo");
                getResponseScript().addError("Error al actualizar.");
                getResponseScript().showMessage();
            }
        }
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String sqlValue(String value) {
        // Null comes back as null. Otherwise each backslash and each single quote is doubled, so
        // O'Bri\en becomes O''Bri\\en.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Copies each submitted field onto the record under the same column name. A field reaches
     * setValue only when its parameter passes isValidParameter. Alta and Baja are the exceptions:
     * they must pass isValidDateParameter and are read with getParameterDate instead of as
     * strings. VIN is not among the copied fields.
     */
    private void getDatos(InventariosAutosDemo translateData) {
        if (isValidParameter("Inicio")) {
            translateData.setValue("Inicio", getParameter("Inicio"));
        }

        if (isValidParameter("Fin")) {
            translateData.setValue("Fin", getParameter("Fin"));
        }

        if (isValidParameter("Intervalo")) {
            translateData.setValue("Intervalo", getParameter("Intervalo"));
        }

        if (isValidParameter("EsAutoDemo")) {
            translateData.setValue("EsAutoDemo", getParameter("EsAutoDemo"));
        }
        if (isValidParameter("IdProducto")) {
            translateData.setValue("IdProducto", getParameter("IdProducto"));
        }
        if (isValidParameter("Modelo")) {
            translateData.setValue("Modelo", getParameter("Modelo"));
        }
        if (isValidParameter("Placas")) {
            translateData.setValue("Placas", getParameter("Placas"));
        }
        if (isValidDateParameter("Alta")) {
            translateData.setValue("Alta", getParameterDate("Alta"));
        }
        if (isValidDateParameter("Baja")) {
            translateData.setValue("Baja", getParameterDate("Baja"));
        }
        if (isValidParameter("Activo")) {
            translateData.setValue("Activo", getParameter("Activo"));
        }
        if (isValidParameter("Observaciones")) {
            translateData.setValue("Observaciones", getParameter("Observaciones"));
        }
    }
}
