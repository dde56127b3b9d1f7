package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Bandeja de entrada.
 */
public class SearchLeidosPage extends FormPage{

    /**
     * Selecciona los correos de la bandeja de entrada.
     * @param request HttpServletRequest para manejar request
     * @param response HttpServletResponse para manejar response
     */
    public SearchLeidosPage(HttpServletRequest request, HttpServletResponse response) {
        // The parent constructor must run before listing reads request and session state.
        super(request, response);
        // Lists mail without touching stored filters, unlike SearchPage.
        processMailList();
    }
    
}
