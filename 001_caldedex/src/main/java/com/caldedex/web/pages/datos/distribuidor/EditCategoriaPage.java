/*
 * Opens the category form in update mode, with the filter validation script attached to the page.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditCategoriaPage extends FormPage 
{
    public EditCategoriaPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);        
        this.addScriptReference( this.getScript("ValidaFiltros.js"));
        this.getFormCateforias(CommonConstants.TransactionType.Update);
    }
}
