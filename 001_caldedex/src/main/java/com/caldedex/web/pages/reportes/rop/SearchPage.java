/*
 * Shows the ROP results once all six date parts (DelDay, DelMonth, DelYear, AlDay, AlMonth and
 * AlYear) are non-empty. Otherwise it reports that a valid date is needed.
 */
package com.caldedex.web.pages.reportes.rop;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {
    
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if (getParameter("DelDay").equals("") || getParameter("DelMonth").equals("") || getParameter("DelYear").equals("") || getParameter("AlDay").equals("") || getParameter("AlMonth").equals("") || getParameter("AlYear").equals("")) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("ROP");
            getResponseScript().addError("Es necesario ingresar una fecha valida");
            getResponseScript().showMessage();
        } else {
            try {
                // The container is cleared before getResultsForm runs. If that call throws an
                // IOException or SQLException, the error is only logged at SEVERE and ROPContainer
                // is left empty.
                getResponseScript().cleanContainer("ROPContainer");
                getResponseScript().setContainerContent("ROPContainer", getResultsForm().getContent());
            } catch (IOException ex) {
                Logger.getLogger(SearchPage.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SQLException ex) {
                Logger.getLogger(SearchPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
