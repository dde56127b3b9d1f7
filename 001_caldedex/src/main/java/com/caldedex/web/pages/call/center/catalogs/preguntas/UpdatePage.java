package com.caldedex.web.pages.call.center.catalogs.preguntas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCampos;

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
            EncuestasPreguntas preguntas = getEncuestasPreguntas();
            // The related fields are loaded from the same pool and database as the question so
            // both updates hit the same catalog.
            EncuestasPreguntasCampos campos = new EncuestasPreguntasCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource());
            
            // Busca el registro mediante su llave primaria
            preguntas.searchById();
            // Both searches run before the request values are loaded, so the request overwrites
            // the stored values rather than the other way round.
            campos.searchById();
            
            // Genera la instrucción de actualización de la información
            try
            {
                // Carga la información del registro
                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{preguntas});
                // The IdCampo values of the request become the new field relation rows, keyed
                // through the question record passed as parent.
                initTableWithRequestParameters(campos, getRequestParameters("IdCampo"), new Table[]{preguntas});
                
                // Ejecuta la instrucción e inicia el bloque de codigo monitoreado
                try
                {
                    // Actualiza la información del registro
                    if(preguntas.update(false) && campos.executeRalationSentences())
                    {
                        // Cambia el titulo del registro
                        setTreeItemTitle(preguntas.getValue("IdPregunta"), preguntas.getValue("Titulo").toUpperCase());
                        
                        // Agrega mensaje informativo
                        getResponseScript().addMessage("Registro actualizado correctamente");
                        // The two writes are separate calls with no shared transaction here; if
                        // the question update succeeds and the relation sentences fail, the
                        // question change stays and the error message is shown.
                        getResponseScript().showMessage();
                    }
                    else
                    {
                        // Muestra el mensaje de error
                        getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                        // This message also covers a failed relation update, not only the
                        // question.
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
