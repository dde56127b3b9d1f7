/*
 * Builds the page for adding an accessory: the superclass sets up the request and response, then
 * the accessory add form starts in insert mode.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddAccesoriosPage extends FormPage{
    public AddAccesoriosPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        initFormAddAccesorios(CommonConstants.TransactionType.Insert);
    }
}
