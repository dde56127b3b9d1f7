/*
 * Builds the quote add page: the superclass sets up the request and response, then the add form is
 * initialized in insert mode.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage
{
    public AddPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initFormAdd(CommonConstants.TransactionType.Insert);
    }
}
