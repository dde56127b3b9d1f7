/*
 * Inserts the mail classification and then tells the response script to hide the modal dialog, so
 * the dialog closes after the insert.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClasificacionProcessPage extends FormPage {

    public ClasificacionProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        insertClasificacionCorreo();
        getResponseScript().hideModalDialog();
    }
}
