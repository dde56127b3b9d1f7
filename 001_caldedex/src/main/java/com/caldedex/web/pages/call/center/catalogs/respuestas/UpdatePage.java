package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.EncuestasRespuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet con la página usada para actualizar la información de un registro.
 * 
 */
public class UpdatePage extends CALDEDEXCallCenterResponse
{
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con la referencia al servlet.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);
        
        // Valida la sesión del usuario
        if(isValidSession())
        {
            // Declara las variables a utilizar
            EncuestasRespuestas respuestas = new EncuestasRespuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
            
            // Busca el registro mediante su llave primaria
            respuestas.searchById();
            
            // Genera la instrucción de actualización de la información
            try
            {
                // Carga la información del registro
                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{respuestas});
                
                // Ejecuta la instrucción e inicia el bloque de codigo monitoreado
                try
                {
                    // Obtiene las sentencias
                    respuestas.getUpdateSentences();
                    
                    // Actualiza la información del registro
                    if(respuestas.update(false))
                    {
                        // Cambia el titulo del registro
                        setTreeItemTitle(respuestas.getValue("IdRespuesta"), respuestas.getValue("Titulo").toUpperCase());
                        
                        // Agrega mensaje informativo
                        getResponseScript().addMessage("Registro actualizado correctamente");
                        // The tree title is changed before the message so both reflect the saved
                        // title.
                        getResponseScript().showMessage();
                    }
                    else
                    {
                        // Muestra el mensaje de error
                        getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                        // This same message text is used for a failed update as for a failed
                        // insert.
                        getResponseScript().showMessage();
                    }
                }
                catch(Exception e)
                {
                    // Procesa la excepción
                    registerError("InsertPage.ConnectionManager", e);
                }
            }
            catch(Exception e)
            {
                // Procesa la excepción
                registerError("InsertPage", e);
            }
        }
    }
}
