/*
 * Builds the WhatsApp call page by running the base form's setup with the request and response,
 * then preparing the form to insert a record.
 */
package com.caldedex.web.whatsappweb;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LlamadaWhatSappPage extends FormularioWhatsap{

    //<editor-fold defaultstate="collapsed" desc="Constructores">
    public LlamadaWhatSappPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Must follow super, since the base form is set up first.
        this.initForm(CommonConstants.TransactionType.Insert);
    }      
    //</editor-fold>

    
}
