/*
 * Opens the service ramp form in insert mode by calling initForm with Insert as soon as the page
 * is built.
 */
package com.caldedex.web.pages.catalogs.rampas.servicio;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage
{
    public AddPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initForm(CommonConstants.TransactionType.Insert);
    }
}
