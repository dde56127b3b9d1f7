/*
 * Page that initialises its form for an Update transaction as soon as it is constructed from the
 * request and response.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallePage extends FormPage {
    
    public DetallePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }
}
