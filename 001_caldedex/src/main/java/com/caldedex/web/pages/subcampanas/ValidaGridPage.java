/*
 * Handles a grid selection of a subcampaign. When an IdSubcampana parameter is present, the
 * browser moves to the edit page if tipo equals edit, and to the erase page for any other tipo.
 * Without a selection, an error message is shown and no navigation happens.
 */
package com.caldedex.web.pages.subcampanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage
{
    
    public ValidaGridPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        if(isValidParameter("IdSubcampana")) 
        {
            if(getParameter("tipo").equals("edit") ) 
            {
                getResponseScript().navigateTo("subcampanas/edit.html");
            } 
            else 
            {
                getResponseScript().navigateTo("subcampanas/erase.html");
            }
        } 
        else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Subcampañas");
            getResponseScript().addError("Se debe de seleccionar una Subcampaña.");
            getResponseScript().showMessage();
        }
    }
}
