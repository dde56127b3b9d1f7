/*
 * Opens the attachments of the message named by IdMensaje in a 400 by 400 modal dialog titled
 * Archivos Adjuntos, all from the constructor.
 */
package com.caldedex.web.pages.summary;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenModalDialogComunicadosPage extends CALDEDEXCommonComponents {
    public OpenModalDialogComunicadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().openModalDialog("Archivos Adjuntos", this.getURL("summary/comunicados/archivos/adjuntos.html?IdMensaje=" + this.getParameter("IdMensaje") + ""), 400, 400);
    }
}
