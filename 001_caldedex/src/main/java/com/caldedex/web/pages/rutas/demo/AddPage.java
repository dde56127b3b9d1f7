package com.caldedex.web.pages.rutas.demo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase contiene el HTML para el formulario de RUTAS DE DEMOSTRACION - INSERTAR
 */
public class AddPage extends FormPage
{   
    /**
     * Insert form: no record is searched, so all fields start with empty values.
     */
    public AddPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        initForm(CommonConstants.TransactionType.Insert);
    }
}
