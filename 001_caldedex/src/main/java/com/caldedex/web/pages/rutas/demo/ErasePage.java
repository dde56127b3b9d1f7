package com.caldedex.web.pages.rutas.demo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase contiene el HTML para el formulario de RUTAS DE DEMOSTRACION - ELIMINAR (BLOQUEAR/DESBLOQUEAR)
 */
public class ErasePage extends FormPage
{   
    /**
     * Block/unblock form: loads the route by Clave and shows the name as read-only.
     */
    public ErasePage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        initForm(CommonConstants.TransactionType.Delete);
    }
}
