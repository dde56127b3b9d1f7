/*
 * Handles the mail search form in its constructor. After FormPage setup it either clears the
 * filters kept in session under "eMail.Filters" or replaces them with values from the form, and
 * then calls processMailList, which runs on every request.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *Correos enviados
 */
public class SearchPage extends FormPage{

    /**Selecciona los correos enviados
     * @param request HttpServletRequest para manejar request
     * @param response HttpServletResponse para manejar response
     */
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // A valid NavigateTo parameter skips both branches and leaves the stored filters as they
        // are.
        if (!isValidParameter("NavigateTo")) {
            // The comparison ignores case, so "Clear" or "CLEAR" also removes the filters.
            if (getParameter("boton").equalsIgnoreCase("clear")) {
                cleanSessionVariable("eMail.Filters");
            } else {                
                
                setSessionVariable("eMail.Filters", new eMailFilters(getParameterInteger("eMailLeidos"), 
                getParameter("eMailText"), 
                getParameter("ProspectoText"), 
                getParameter("AsuntoText"),
                getParameterDate("Inicio"), 
                getParameterDate("Fin"),
                getParameter("ContentFilter"),
                getParameter("AllContentFilter")));
               
                
                // The modal is hidden only after new filters are saved; the clear path leaves it
                // as it is.
                getResponseScript().hideModalDialog();
            }
        }
        processMailList();
    }
    
}
