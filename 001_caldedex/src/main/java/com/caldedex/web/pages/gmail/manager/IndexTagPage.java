/*
 * Builds the executives' tag page by calling initGridEtiquetasEjecutivos with the Update
 * transaction type once the FormPage constructor has run.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexTagPage extends FormPage
{
    public IndexTagPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initGridEtiquetasEjecutivos(CommonConstants.TransactionType.Update);
    }
}
