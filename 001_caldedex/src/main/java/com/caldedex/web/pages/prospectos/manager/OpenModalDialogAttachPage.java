/*
 * Builds a response script: when Adjuntos equals "Si", an attachments modal opens and IdCorreo and
 * IdEjecutivo are passed on; any other value sends an empty setControlValue instead.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenModalDialogAttachPage extends CALDEDEXCommonCodeUnified {
    public OpenModalDialogAttachPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The comparison is case-sensitive and tolerates null, so "si" or a null parameter takes
        // the else branch.
        if ("Si".equals(getParameter("Adjuntos"))) {
            getResponseScript().openModalDialog("Archivos Adjuntos",
                getURL("email/manager/attachments.html?IdCorreo=" + getParameter("IdCorreo") + "&IdEjecutivo=" + getParameter("IdEjecutivo")),
                400, 320);
        } else {
            getResponseScript().setControlValue("", "");
        }
    }
}
