/*
 * Builds the two panels of the visit pass from a follow-up record whose id comes from the request
 * parameter IdSeguimiento, read through the pool and dealer database the caller gives.
 * initFormFilters turns that record into answer buttons that post to mensaje.html, and initInfo
 * joins it to the prospect and the executive to show who, when and which model. Each method
 * searches the follow-up on its own, so they can be called in any order.
 */
package com.caldedex.web.generarcodigoqr;

import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the visit pass that a prospect opens from the link of the appointment: the answers the
 * prospect can give (mensaje.html) and the details of the appointment, read from the dealer's database.
 */
public class FormPageExt extends CALDEDEXCommonComponents {

    protected static final String appURL = "generarcodigoqr/";

    public FormPageExt(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    /** The brand and one button per answer; each sends the appointment and its new status to mensaje.html. */
    protected Layout initFormFilters(String dealerDatabase, String marca, String poolName) {
        Seguimientos seguimiento = new Seguimientos(getDatasource(poolName), dealerDatabase);
        // The id goes through sqlText before it is placed inside the quoted literal of the
        // condition.
        seguimiento.search(" IdSeguimiento='" + sqlText(getParameter("IdSeguimiento")) + "' ");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol().add(marca == null ? "" : marca);
        // Each pair is the status code sent with the button and its caption; for example N is
        // posted as Status=N by the button named StatusN.
        String[][] respuestas = { { "C", "Confirmo mi visita" }, { "S", "Ya estoy aquí" }, { "T", "Visita terminada" }, { "N", "No podré asistir" } };
        for (String[] respuesta : respuestas) {
            HTMLButton button = new HTMLButton("Status" + respuesta[0], "", "", "", "", respuesta[1]);
            button.addParameter("IdProspecto", seguimiento.getValue("IdProspecto"))
                  .addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento"))
                  .addParameter("IdEjecutivo", seguimiento.getValue("IdPropietario"))
                  .addParameter("Programada", seguimiento.getValue("Programada"))
                  .addParameter("IdDistribuidor", getParameter("IdDistribuidor"))
                  .addParameter("Status", respuesta[0])
                  .submit("onclick", getURL(appURL + "mensaje.html"));
            layout.addRow();
            layout.addCol().add(button);
        }
        return layout;
    }

    /** The prospect, the executive who attends the visit and when it is. */
    protected Layout initInfo(String dealerDatabase, String marca, String poolName) {
        Seguimientos seguimiento = new Seguimientos(getDatasource(poolName), dealerDatabase);
        seguimiento.search(" IdSeguimiento='" + sqlText(getParameter("IdSeguimiento")) + "' ");
        Prospectos prospecto = new Prospectos(getDatasource(poolName), dealerDatabase);
        // The prospect and the executive are found by the follow-up's IdProspecto and
        // IdPropietario, so the follow-up search has to run first.
        prospecto.search(" IdProspecto='" + sqlText(seguimiento.getValue("IdProspecto")) + "' ");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(poolName), dealerDatabase);
        ejecutivo.search(" IdEjecutivo='" + sqlText(seguimiento.getValue("IdPropietario")) + "' ");

        Layout layout = new Layout();
        String[][] datos = { { "Cliente", prospecto.getNombreCompleto() }, { "Asesor", ejecutivo.getValue("Nombre") },
                { "Cita", seguimiento.getValue("Programada") }, { "Auto", seguimiento.getValue("Modelo") } };
        for (String[] dato : datos) {
            layout.addRow();
            layout.addCol().add(dato[0] + ":");
            // A missing value shows as an empty cell rather than as the text null.
            layout.addCol().add(dato[1] == null ? "" : dato[1]);
        }
        return layout;
    }

    /**
     * Doubles each backslash and each single quote, so O'Neil becomes O''Neil; null gives an empty
     * string.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
    }
}
