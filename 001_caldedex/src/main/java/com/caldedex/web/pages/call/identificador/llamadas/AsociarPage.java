/*
 * Builds the modal dialog that links a caller number to a prospect, through initFormAsociar with
 * the current transaction.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsociarPage extends FormPage {

    public AsociarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        initFormAsociar(transaction);
        
    }
}
