/*
 * Entry page that builds FormPage's contact-channel form in Update mode as soon as it is
 * constructed.
 */
package com.caldedex.web.pages.prospectos.historial.contacto;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }

    
}
