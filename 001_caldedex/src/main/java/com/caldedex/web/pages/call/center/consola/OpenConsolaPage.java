/*
 * Opens the contact console page, index.html under /call/center/consola, in a desktop tab titled
 * "Consola de Contacto" as soon as the page is built.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenConsolaPage extends FormPage { 
    public OpenConsolaPage(final HttpServletRequest request, final HttpServletResponse response) { 
        super(request, response);
        getResponseScript().openDesktopPage( "Consola de Contacto", getURL( "/call/center/consola/index.html" ), false );
    } 
}
