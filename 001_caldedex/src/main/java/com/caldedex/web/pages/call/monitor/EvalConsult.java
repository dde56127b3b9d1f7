/*
 * Page that builds the evaluation form as soon as it is constructed, by calling the inherited
 * initFormFilters from EvaluacionPage.
 */
package com.caldedex.web.pages.call.monitor;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EvalConsult extends EvaluacionPage{
    
    public EvalConsult(HttpServletRequest request,HttpServletResponse response) throws ParseException{
        super(request,response);
        initFormFilters();
    }
    

    
}
