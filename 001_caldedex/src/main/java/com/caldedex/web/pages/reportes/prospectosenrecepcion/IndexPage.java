/*
 * Entry page of the report; building it runs the parent setup and then builds the filter form
 * through initFormFilters.
 */
package com.caldedex.web.pages.reportes.prospectosenrecepcion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);        
        initFormFilters();        
    }
    
}
