/*
 * Inserts executives' tags by calling insertEtiquetasEjecutivos with 0, then has the response
 * script close the modal dialog.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertTagPage extends FormPage
{
    public InsertTagPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        insertEtiquetasEjecutivos(0);
        getResponseScript().hideModalDialog();
    }
}
