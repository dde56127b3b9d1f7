/*
 * Builds the fleet-profiling form that the modal dialog opened by ValidarPerfilamientoPage loads
 * from define.html. The constructor first passes the incoming unit parameters to addParameter and
 * then opens the application frame, whose title depends on a system parameter. Only for a valid
 * session does it add the profiling layout and a save button that posts to save.html, which
 * SavePage handles.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import com.caldedex.web.pages.gmail.manager.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefinePage extends FormPage {

    public DefinePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addParametersFlotillas();
        // The title reads "Perfilamiento Cliente" only when the CotizacionPeru/HabilitarCase
        // system parameter is exactly "1"; any other value, null included, gives "Perfilamiento de
        // flotilla".
        initApplicationFrame("Perfilamiento " + ("1".equals(getParametroDeSistema("CotizacionPeru", "HabilitarCase")) ? "Cliente" : "de flotilla"), false, false);

        if (isValidSession()) {
            frame.add(getLayoutFlotillas());
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro")
                 .submit("onclick", getURL("ventas/prospectos/profile/save.html"))
                 .addParameter("IdProspecto", getParameter("IdProspecto"));
        }

        // The frame is added even when the session is invalid, so the titled frame still renders,
        // only without the form and the save button.
        super.add(frame);
    }

    /**
     * Takes the same eleven parameter names that ValidarPerfilamientoPage writes into the
     * define.html URL; an absent one is skipped rather than added empty.
     */
    public void addParametersFlotillas() {
        if (isValidParameter("NuevoProspecto")) {
            addParameter("NuevoProspecto", getParameter("NuevoProspecto"));
        }

        if (isValidParameter("IdProspecto")) {
            addParameter("IdProspecto", getParameter("IdProspecto"));
        }

        if (isValidParameter("IdProceso")) {
            addParameter("IdProceso", getParameter("IdProceso"));
        }

        if(isValidParameter("GridVentasEspecialesRow")){
            addParameter("GridVentasEspecialesRow", getParameter("GridVentasEspecialesRow"));
        }

        if(isValidParameter("IdAuto")){
            addParameter("IdAuto", getParameter("IdAuto"));
        }

        if(isValidParameter("Auto")){
            addParameter("Auto", getParameter("Auto"));
        }

        if(isValidParameter("Modelo")){
            addParameter("Modelo", getParameter("Modelo"));
        }

        if(isValidParameter("IdProducto")){
            addParameter("IdProducto", getParameter("IdProducto"));
        }

        if(isValidParameter("Producto")){
            addParameter("Producto", getParameter("Producto"));
        }

        if(isValidParameter("IdColor")){
            addParameter("IdColor", getParameter("IdColor"));
        }

        if(isValidParameter("Color")){
            addParameter("Color", getParameter("Color"));
        }
    }
}
