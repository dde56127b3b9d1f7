package com.caldedex.web.pages.call.center.catalogs.preguntas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página con el resumen de la información de una pregunta.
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
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            // The identifier is escaped once here and reused in every query below, so all three
            // statements see the same quoted value; a null parameter stays null and ends up as the
            // text 'null' inside the literal.
            String idPregunta = escapeLiteral(getParameter("IdPregunta"));
            try
            {
                // Obtiene lod datos del registro, cuando exista el registro
                if(connection.executeQuery("Select Titulo, Activo, Pregunta  From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdPregunta = '" + idPregunta + "' And Activo <> 0") && connection.next())
                {
                    // Inicia la clase
                    summary = new SummaryView("SummaryView", "Pregunta: " + connection.getString("Titulo"));
                    
                    // Agrega la información del identifidador
                    summary.addPropertyValue("Activo:", (connection.getBoolean("Activo") ? "Si" : "No"));
                    // Only active questions reach this branch, because the lookup filters on
                    // Activo <> 0; an inactive or unknown id falls to the "no record" view
                    // instead.
                    summary.addComment("Pregunta:", connection.getString("Pregunta"));
                    
                    // Obtiene el total de respuestas activas
                    if(connection.executeQuery("Select Count(IdRespuesta) As Total From " + getDataBaseNameSource() + ".EncuestasRespuestas Where IdPregunta = '" + idPregunta + "' And Activo <> 0") && connection.next())
                    {
                        // Declara las variables a utilizar
                        String sql = "Select ";

                        // Integra la sentencia de las respuestas
                        sql += "a.Titulo, a.Puntos, a.Activo, a.IdPreguntaSiguiente ";
                        // Unlike the count above, this listing has no Activo filter, so inactive
                        // answers appear as groups even though they are not counted in
                        // "Respuestas:".
                        sql += "From " + getDataBaseNameSource() + ".EncuestasRespuestas a ";
                        sql += "Where ";
                        sql += "a.IdPregunta = '" + idPregunta + "'";
                        
                        // Agrega el total de respuestas
                        summary.addPropertyValue("Respuestas:", connection.getString("Total"));
                        // Each executeQuery replaces the current result on the same connection, so
                        // the count must be read before this call; reading "Total" afterwards
                        // would see the answer rows.
                        if(connection.executeQuery(sql))
                        {
                            // Procesa todos los registros
                            while(connection.next())
                            {
                                // Agrega los datos de la respuesta
                                summary.addGroup(connection.getString("Titulo"));
                                summary.addPropertyValue("Puntos:", connection.getString("Puntos"));
                                summary.addPropertyValue("Activo:", (connection.getBoolean("Activo") ? "Si" : "No"));
                                // getPregunta runs while the answer result is being iterated; this
                                // relies on it not reusing this connection's current result.
                                summary.addPropertyValue("Pregunta siguiente: ", getPregunta(connection.getString("IdPreguntaSiguiente")));
                            }
                        }
                        
                        // Integra la sentencia de los campos que la pregunta permite actualizar
                        sql = "Select ";
                        sql += "  a.IdCampo, a.Titulo As Campo, a.Descripcion, a.Nombre As Variable ";
                        sql += "From ";
                        sql += "  " + getDataBaseNameSource() + ".EncuestasCampos a, " + getDataBaseNameSource() + ".EncuestasPreguntasCampos b ";
                        sql += "Where ";
                        sql += "  a.IdCampo = b.IdCampo And ";
                        sql += "  b.IdPregunta = '" + idPregunta + "'";
                        
                        // Agrega el grupo de elementos
                        if(connection.executeQuery(sql))
                        {
                            // Cuando existe el registro
                            if(connection.next())
                            {
                                // Agrega el grupo de campos
                                summary.addGroup("Permite actualizar");
                                // The first row was already consumed by the if above, so do/while
                                // is needed to render it; a plain while would drop the first
                                // field.
                                do
                                {
                                    // Fields are listed by their title and description; the
                                    // Variable and IdCampo columns selected above are not
                                    // displayed.
                                    summary.addPropertyValue(connection.getString("Campo"), connection.getString("Descripcion"));
                                }
                                while(connection.next());
                            }
                        }
                    }
                }
                else
                {
                    // A null parameter, an unknown id or an inactive question all end here.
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
        // Doubling backslashes first matters: doing quotes first would leave a backslash able to
        // escape the added quote. Example: a\'b becomes a\\''b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
