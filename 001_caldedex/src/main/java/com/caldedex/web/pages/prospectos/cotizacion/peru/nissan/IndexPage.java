/*
 * Entry page for a prospect's Nissan Peru quotations. It runs the FormPage constructor and then
 * builds the listing with initForm.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    /**
     * Default creator
     * @param request
     * @param response
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        addScriptReference(getScript("SoloDosDecimalesParaInputDouble.js"));
        // Runs inside the constructor, so creating the page builds the whole listing right away.
        initForm();
        
    }

}
