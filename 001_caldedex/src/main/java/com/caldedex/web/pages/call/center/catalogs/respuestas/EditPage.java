package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet con la página usada para editar los datos de un registro.
 * 
 */
public class EditPage extends FormPage
{
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con las variable de la sesión del usuario.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public EditPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);
        
        // Inicia le formulario
        initForm(CommonConstants.TransactionType.Update);
    }
}
