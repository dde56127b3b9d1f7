package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.EncuestasRespuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet con la página usada para bloquear (desactivar) un registro.
 * 
 */
public class DeletePage extends CALDEDEXCallCenterResponse
{
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con la referencia al servlet.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public DeletePage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);
        
        // Valida la sesión del usuario
        if(isValidSession())
        {
            // Declara las variables a utilizar
            EncuestasRespuestas tabla = getEncuestasRespuestas();
            
            // Inicia el bloque de codigo monitoreado
            try
            {
                // Obtiene la referencia del objeto a utilizar e inicia el bloque de codigo monitoreado
                ConnectionManager connection = getConnectionManager(getPoolNameSource());
                try
                {
                
                // Carga la información del registro
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{tabla});         
                // The primary-key search from the request is followed by an explicit search by
                // IdRespuesta; the escaped value keeps a quote in the parameter inside the
                // literal.
                tabla.search("Idrespuesta = '" + escapeLiteral(getParameter("IdRespuesta")) + "'");
                // Deletion is logical: only Activo is set to 0 and the row stays, so other lookups
                // must keep filtering on Activo.
                tabla.setValue("Activo", 0);

                // The update runs inside an explicit transaction; only when execute reports
                // success is it committed and the tree refreshed.
                try
                {
                    // Initiate the transaction
                    connection.beginTransaction();
                    
                    // Mark the registry as inactive
                    if(connection.execute(tabla.getUpdateSentences()))
                    {
                        // Apply the changes to database
                        connection.commit();
                        
                        // Updtade the treeview
                        getResponseScript().submit(getURL("call/center/catalogs/respuestas/summary.html"), false, "MainTreeContentDisplay");

                        // Add message to user
                        getResponseScript().addMessage("Registro bloqueado correctamente");
                        // The summary is reloaded first so the displayed record reflects the new
                        // inactive state when the message appears.
                        getResponseScript().showMessage();
                    }
                    else
                    {
                        // Display error message
                        getResponseScript().addError("Error al procesar la petición, el registro no fue bloqueado.");
                        // On failure the message is queued before the rollback; an exception
                        // thrown inside this block skips both rollback and message, being only
                        // logged.
                        getResponseScript().showMessage();
                        
                        // Cancel transaction
                        connection.rollback();
                    }
                }
                catch(Exception e)
                {
                    // Procesa la excepción
                    registerError("InsertPage.ConnectionManager", e);
                }
                
                }
                finally
                {
                // Close connection
                connection.close();
                }
            }
            catch(Exception e)
            {
                // Procesa la excepción
                registerError("InsertPage", e);
            }
        }
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto en SQL.
     */
    private static String escapeLiteral(String value)
    {
        // Backslashes are doubled before quotes, so a\'b becomes a\\''b and no added quote can be
        // escaped away.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
