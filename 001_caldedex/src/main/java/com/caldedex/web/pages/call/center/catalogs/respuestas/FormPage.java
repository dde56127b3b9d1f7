package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasRespuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet con el formulario usado para agregar o editar los datos de una respuesta.
 * 
 */
public class FormPage extends CALDEDEXCallCenterCommonPage
{
    /**
     * Obtiene una referencia a la tabla a la que pertenecen los datos.
     * 
     * @return Referencia al objeto.
     */
    @Override
    protected EncuestasRespuestas getEncuestasRespuestas()
    {
        // Declara las variables a utilizar
        EncuestasRespuestas tabla = new EncuestasRespuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
    
        // Agrega el script de búsqueda e inserción
        switch(transaction)
        {
            // Only Delete and Update preload the record by primary key; Insert gets an empty table
            // object.
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{tabla});
                break;
        }

        // Regresa la referencia
        return tabla;
    }
    
    /**
     * Inicia la forma de acuerdo a la transacción a ejecutar.
     * 
     * @param action Tipo de transacción a ejecutar por la página.
     */
    protected void initForm(CommonConstants.TransactionType action)
    {
        // Declara las variables a utilizar
        Button button;
        // The current transaction must be set before getEncuestasRespuestas, since that method
        // chooses whether to preload by the value of transaction.
        InputSelect select;
        
        // Asigna los valores a utilizar
        setAplicacion("EncuestasRespuestas");
        setTransaction(action);
        
        // Obtiene la referencia de la respuesta
        EncuestasRespuestas respuestas = getEncuestasRespuestas();
        // On Insert the parameter is normally absent, so the search finds nothing and the inputs
        // start empty.
        respuestas.search("IdRespuesta = '" + escapeLiteral(getParameter("IdRespuesta")) + "'");
        
        // Inicia el objeto a utilizar
        setAplicacion("Respuestas");
        initApplicationFrame("Información de la respuesta", false, false);
        addForm();
        
        // Agrega la sección para la información principal
        form.addFrame("Datos principales de la respuesta");
            
            // Agrega la información de identificación de la respuesta
            form.addRow();
                
                // En caso de que se trate de una actualización
                if(action == CommonConstants.TransactionType.Update)
                {
                    // The key is shown read-only and only on Update, because on Insert it does not
                    // exist yet.
                    form.addCol("160px");
                    form.add(new Viewer("IdRespuesta", "Clave", respuestas.getValue("IdRespuesta")));
                }
            
                // Muestra el título
                form.addCol();
                form.add(getInputText("Titulo", "Título", 50, respuestas));
            
            // Agrega los puntos y la pregunta siguiente
            form.addRow();
                
                // Agrega los puntos de la respuesta en caso de existir
                form.addCol("30%");
                form.add(getInputText("Puntos", "Puntos", 3, respuestas, CommonConstants.InputCaptureType.Integer));
                
                // Agrega una lista con las preguntas siguientes
                form.addCol("70%");
                select = getInputSelectIdPreguntaSiguiente(respuestas, getParameter("IdEncuesta"), getParameter("IdPregunta"));
                // The extra option is the encuesta id followed by five zeros; it is offered
                // besides the real next questions as the end of the survey. Example: encuesta E1
                // gives value E100000.
                select.addOption(getParameter("IdEncuesta") + "00000", "DESPEDIDA");
                form.add(select);
        
        // Add to primary frame
        frame.add(form);
                
            // Agrega el botón para guardar la información
            button = frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro");
            // IdEncuesta and IdPregunta travel with the save so insert and update keep the answer
            // tied to its survey and question.
            button.addParameter("IdEncuesta", getParameter("IdEncuesta"));
            button.addParameter("IdPregunta", getParameter("IdPregunta"));
            
            // Agrega el evento a ejecutar al hacer clic
            switch(action)
            {
                case Update:
                    button.submit("onclick", getURL("call/center/catalogs/respuestas/update.html"), true, getParameter("ResponseContainerId"));
                    break;
                // Any action other than Update, including Delete, posts to the insert page.
                default:
                    button.submit("onclick", getURL("call/center/catalogs/respuestas/insert.html"), true, getParameter("ResponseContainerId"));
                    break;
            }
        
        // Display the choosen object
        setElement(frame);
    }
    
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con las variable de la sesión del usuario.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto en SQL.
     */
    private static String escapeLiteral(String value)
    {
        // Backslashes are doubled first so the quote doubling cannot be undone by a preceding
        // backslash.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
