package com.caldedex.web.pages.rutas.demo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase contiene el HTML para el formulario de RUTAS DE DEMOSTRACION - EDITAR
 */
public class EditPage extends FormPage
{
    /**
     * Edit form: loads the route by Clave and shows an editable name.
     */
    public EditPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }
}
