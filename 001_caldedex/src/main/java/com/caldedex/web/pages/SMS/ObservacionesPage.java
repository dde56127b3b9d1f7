/*
 * Opens the observations dialog for the selected distributor, or shows an error message when no
 * IdDistribuidor was sent.
 */
package com.caldedex.web.pages.SMS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ObservacionesPage extends FormPage {

    public ObservacionesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("IdDistribuidor")) {
            // Passes the id and name through to the dialog URL, URL-encoded, in a 400 by 300
            // dialog.
            getResponseScript().openModalDialog("Observaciones", getURL("SMS/observacionesopen.html?IdDistribuidor=" + encodeParam(getParameter("IdDistribuidor")) + "&Distribuidor=" + encodeParam(getParameter("Distribuidor")) + ""), 400, 300);
        }
        else {
            // The message is cleared first, so the one shown holds only this error.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Configuración de SMS");
            getResponseScript().addError("Favor de Seleccionar un distribuidor que desea Activar/Deshabilitar.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Encodes as form-urlencoded UTF-8, so A&B becomes A%26B and spaces become +; String.valueOf
     * turns null into the text null. The checked exception is wrapped because every Java platform
     * must support UTF-8.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
