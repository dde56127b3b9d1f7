/*
 * Opens the prospect-data modal dialog, passing the follow-up and prospect ids from the request
 * into the dialog URL exactly as they were received.
 */
package com.caldedex.web.pages.seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReturnModalDialogPage extends FormPage {
    public ReturnModalDialogPage(HttpServletRequest request,
        HttpServletResponse response) {
        super(request, response);
        getResponseScript()
            .openModalDialog("Datos de Prospecto",
            getURL(
                "dashboard/datosprospecto.html?IdSeguimiento=" +
                getParameter("IdSeguimiento") + "&IdProspecto=" +
                getParameter("IdProspecto") + ""));
    }
}
