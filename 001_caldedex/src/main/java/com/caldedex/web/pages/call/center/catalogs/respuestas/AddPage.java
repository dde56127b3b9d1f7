package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet con la página usada para agregar los datos de un nuevo registro.
 * 
 */
public class AddPage extends FormPage
{
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con las variable de la sesión del usuario.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public AddPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);
        
        // Inicia le formulario
        initForm(CommonConstants.TransactionType.Insert);
    }
}
