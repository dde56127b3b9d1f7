/*
 * Shows the agenda confirmation screen; the constructor passes the request to FormPage and builds
 * the page with initFormUpdate for an Update transaction.
 */
package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {
    /**
     * Constructor
     * 
     * @param request
     *            HttpServletRequest que procesará
     * @param response
     *            HttpServletResponse
     */
    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The viewers it builds take their values from the current request parameters.
        initFormUpdate(CommonConstants.TransactionType.Update);
    }    
}
