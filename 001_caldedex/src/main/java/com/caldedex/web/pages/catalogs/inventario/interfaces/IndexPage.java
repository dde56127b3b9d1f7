package com.caldedex.web.pages.catalogs.inventario.interfaces;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina inicial de sincronización de inventario.
 *
*/
public class IndexPage extends FormPage
{
    /**
     * Crea una nueva instancia del objeto IndexPage.
     *
     * @param request Solicitud HTTP.
     * @param response Respuesta HTTP.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        initForm(CommonConstants.TransactionType.Insert);
    }
}
