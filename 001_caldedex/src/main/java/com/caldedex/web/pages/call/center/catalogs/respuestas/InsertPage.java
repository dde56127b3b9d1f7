package com.caldedex.web.pages.call.center.catalogs.respuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.sicopbdc.EncuestasRespuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet con la página usada para agregar los datos de un nuevo registro.
 * 
 */
public class InsertPage extends CALDEDEXCommonResponse
{
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con las variable de la sesión del usuario.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public InsertPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response);
        
        // Valida la sesión del usuario
        if(isValidSession())
        {
            // Declara las variables a utilizar
            EncuestasRespuestas respuestas = new EncuestasRespuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
            
            // Insert, unlike Update, does no prior search: all values, including IdRespuesta and
            // IdPregunta, come from the request.
            try
            {
                // Carga la información del registro
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{respuestas});

                // Ejecuta la instrucción e inicia el bloque de codigo monitoreado
                try
                {
                    // Inserta la información del registro
                    if(respuestas.insert(false))
                    {
                        // Activa el arbol de aplicaciones
                        getResponseScript().setActiveObject("MainTree");
                        
                        // Agrega el registro en el arbol de aplicaciones
                        getResponseScript().addTreeItem(respuestas.getValue("IdRespuesta"), getSystemImage("actions/numberlist.png"), respuestas.getValue("Titulo").toUpperCase(), respuestas.getValue("Titulo"), respuestas.getValue("IdPregunta"));
                        // Parameters, information URL and actions added after addTreeItem
                        // configure the item just added.
                        getResponseScript().addParameter("IdRespuesta", respuestas.getValue("IdRespuesta"));
                        getResponseScript().setTreeInformationURL(getURL("call/center/catalogs/respuestas/summary.html"));
                        getResponseScript().addTreeAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar la respuesta", getURL("call/center/catalogs/respuestas/edit.html"));
                        
                        // Limpia el formulario
                        getResponseScript().cleanForm("Titulo");
                    }
                    else
                    {
                        // Muestra el mensaje de error
                        getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                        // On success no message is shown; the cleared form and the new tree item
                        // are the feedback.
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
    
    // [ INICIA ] - MÉTODOS ABSTRACTOS A ESPECIFICAR POR CADA APLICACIÓN
    // =================================================================
    
    /**
     * Obtiene el nombre del pool a utilizar.
     * 
     * @return Nombre del pool de la base de datos.
     */
    @Override
    public String getPoolNameSource()
    {
        // Declara las variables a utilizar
        String name;
        
        // Obtiene el nombre del pool
        if(isCallCenter())
        {
            // Call-center users read from the BDC pool; everybody else uses the server pool.
            name = getBDCPoolName();
        }
        else
        {
            name = getServerPoolName();
        }
        
        // Regresa el valor
        return name;
    }

    /**
     * Obtiene el nombre de la base de datos.
     * 
     * @return Nombre de la base de datos.
     */
    @Override
    public String getDataBaseNameSource()
    {
        // Without a dealer flag a non-call-center user always gets the brand database.
        return getDataBaseNameSource(false);
    }

    /**
     * Obtiene el nombre de la base de datos.
     * 
     * @param isDealer Indica si la consulta es hecha por un dealer.
     * @return Nombre de la base de datos.
     */
    @Override
    public String getDataBaseNameSource(boolean isDealer)
    {
        // Declara las variables a utilizar
        String name;
        
        // Obtiene el nombre de la base de datos
        if(isCallCenter())
        {
            // Call-center users always get the BDC database; isDealer is ignored for them.
            name = getBDCDatabaseName();
        }
        else
        {
            if(isDealer)
            {
                name = getDealerDatabase();
            }
            else
            {
                name = getBrandDatabase();
            }
        }
        
        // Regresa el valor
        return name;
    }

    /**
     * Indica si la consulta esta hecha por un calll center.
     * 
     * @return Verdadero en caso de que la consulta este hecha por un ejecutivo de call center.
     */
    @Override
    public boolean isCallCenter()
    {
        // Declara las variables a utilizar
        boolean callCenter;
        
        // Obtiene el tipo de acceso del usuario
        callCenter = false;        
        // Only these three position codes count as call center, compared without case;
        // getSessionValue must not return null here or this throws.
        if(getSessionValue("IdPuesto").equalsIgnoreCase("PR002") || getSessionValue("IdPuesto").equalsIgnoreCase("PR004") || getSessionValue("IdPuesto").equalsIgnoreCase("PR005"))
        {
            // Activa la variable
            callCenter = true;
        }
        
        // Regresa el valor
        return callCenter;
    }
    
    // =================================================================
    // [ TERMINA ] - MÉTODOS ABSTRACTOS A ESPECIFICAR POR CADA APLICACIÓN
}
