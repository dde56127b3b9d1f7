package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página con el resumen de la información de una respuesta.
 * 
 */
public class SummaryPage extends FormPage
{
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con la referencia del objeto <code>HttpServletRequest</code> usado por el servlet.
     * @param response Objeto con la referencia del objeto <code>HttpServletResponse</code> usado por el servlet.
     */
    public SummaryPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);

        // Declara las variables a utilizar
        SummaryView summary = null;

        // Inicia el bloque de codigo monitoreado
        try
        {
            // Obtiene la referencia del gestor e inicia el bloque de codigo monitoreado
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            // This page always uses the BDC pool and database directly, regardless of the user's
            // position, unlike the pages that use getPoolNameSource.
            try
            {
                // Obtiene lod datos del registro, cuando exista el registro
                if(connection.executeQuery("Select Titulo, Puntos, Activo, IdPreguntaSiguiente From " + getBDCDatabaseName() + ".EncuestasRespuestas Where IdRespuesta = '" + escapeLiteral(getParameter("IdRespuesta")) + "'") && connection.next())
                {
                    // Inicia la clase
                    summary = new SummaryView("SummaryView", "Respuesta: " + connection.getString("Titulo"));
                    
                    // Agrega la información del identifidador
                    summary.addPropertyValue("Puntos:", connection.getString("Puntos"));
                    // No Activo filter is applied, so inactive answers are still summarized and
                    // shown as "No".
                    summary.addPropertyValue("Activo:", (connection.getBoolean("Activo") ? "Si" : "No"));
                    // getPregunta receives the raw next-question id, including the farewell value
                    // built from the survey id.
                    summary.addPropertyValue("Pregunta siguiente: ", getPregunta(connection.getString("IdPreguntaSiguiente")));
                }
                else
                {
                    summary = new SummaryView("SummaryView", "Respuestas: No existe un registro asociado.");
                }
            }
            catch(Exception e)
            {
                // Procesa la excepción
                registerError("SummaryPage.ConnectionManager", e);
            }
            
            // Cierra la conexión con la base de datos
            connection.close();
        }
        catch(Exception e)
        {
            // Procesa la excepción
            registerError("SummaryPage", e);
        }
        
        // Agrega el elemento a la página
        setElement(summary);
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto en SQL.
     */
    private static String escapeLiteral(String value)
    {
        // Backslashes are doubled before quotes so escaped text cannot break out of the literal.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
