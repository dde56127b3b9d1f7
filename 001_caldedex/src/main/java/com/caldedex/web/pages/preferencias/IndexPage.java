package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página inicial de la sección de preferencias
 */
public class IndexPage extends FormPage {
    /**
     * Constructor
     * @param request HttpServletRequest que procesará
     * @param response HttpServletResponse
     */
    public IndexPage( HttpServletRequest request, HttpServletResponse response ) {
        super( request, response );        
        initForm( CommonConstants.TransactionType.Insert );
    }

}
