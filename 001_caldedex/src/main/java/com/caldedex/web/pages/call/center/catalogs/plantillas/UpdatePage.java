package com.caldedex.web.pages.call.center.catalogs.plantillas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasDeNoContacto;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @class UpdatePage
 * @extends FormPage class
 * @description Clase para la página de actualización de Plantillas de email.
 */
public class UpdatePage extends FormPage {
    
    /**
     * @constructor
     * @param request HttpServletRequest con la información HTTP enviada por el cliente
     * @param response HttpServletResponse para enviar información HTTP al cliente
     * @description Realiza la actualización del registro en la clase PlantillaseMail mediante los datos enviados por el formulario.
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
            if(isValidSession()){
                boolean b = false;
                /* Se declara un objeto(clase) de tipo PlantillaseMail, del modelo de datos */
                PlantillaseMail plantillaseMail = new PlantillaseMail(getDatasource(getServerPoolName()), getDealerDatabase());
                    plantillaseMail.addRow();
                        plantillaseMail.setValue("IdPlantilla",  getParameter("IdPlantilla"));
                // The record is loaded by IdPlantilla before the request values are applied, so
                // the update runs over the stored row; the result in b is not checked afterwards.
                b = plantillaseMail.searchById();
                
                    try{
                        try{
                            // Request values are copied into the table first; the explicit
                            // setValue calls below then override Contenido, IdMarca and
                            // IdDistribuidor.
                            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {plantillaseMail});

                            /* Se asocian los parametros al la clase PlantillaseMail */                            

                            plantillaseMail.setValue("Contenido", getParameterBase64("Descripcion"));          
                            // The brand and dealer come from the catalog selector fields, not from
                            // request parameters named after the columns.
                            plantillaseMail.setValue("IdMarca", getParameter("CatalogoMarcasDiv"));
                            plantillaseMail.setValue("IdDistribuidor", getParameter("CatalogoDistribuidorDiv"));                                                   

                            /* Se ejecuta el metodo update para la actualización de los valores */ 
                                if(plantillaseMail.update(false)){
                                /*Actualiza las plantillas de No contacto correspondientes */
                                setInsertPlantillaNoContacto();

                                    // The redirect happens only after the update and the
                                    // no-contact rebuild have both run.
                                    getResponseScript().redirect("call/center/catalogs/plantillas/index.html");
                                }else
                            getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
                        }catch(Exception e){
                            // The inner and outer handlers log under different keys, so the log
                            // shows whether the failure came from the update block or from further
                            // out.
                            registerError("UpdatePage.ConnectionManager", e);
                        }
                    }catch(Exception e){
                        registerError("UpdatePage", e);
                    }
            }
    }
    
    /**
     * Rebuilds the no-contact rows for this template: every existing row for IdPlantilla is
     * deleted, then at most one row is inserted. The delete and the insert are not in one
     * transaction.
     */
    private void setInsertPlantillaNoContacto(){
        /* Se obtiene la conexión con la dealer */
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        /* Se realiza el query para borrar el registro */
        connection.execute("Delete From " + getDealerDatabase() + ".plantillasdenocontacto Where IdPlantilla = '" + escapeSqlLiteral(getParameter("IdPlantilla")) + "' ");
        /* Se cierra la conexión con la dealer */
        connection.close();
        // An empty or "0" value for dias leaves the template with no no-contact row at all,
        // because the delete above has already run.
        if (!getParameter("dias").equals("") && !getParameter("dias").equals("0")) {
            PlantillasDeNoContacto plantillasDeNoContacto;
            plantillasDeNoContacto = new PlantillasDeNoContacto(getDatasource(getServerPoolName()), getDealerDatabase());
                /* Se inicializan las tablas con los valores enviados via request */
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{plantillasDeNoContacto});
                /* Se asocian los parametros al la clase PlantillasDeNoContacto */
                plantillasDeNoContacto.setValue("Titulo",  getParameter("Titulo"));
                // The new row points back to the template being updated, so the next update's
                // delete will find it again.
                plantillasDeNoContacto.setValue("IdPlantilla", getParameter("IdPlantilla"));
                plantillasDeNoContacto.setValue("Dias",  getParameter("dias"));
                
                /* Se ejecuta el metodo insert para la insercion de valores */
                plantillasDeNoContacto.insert(false);
        }
    }

    /**
     * Doubles single quotes and backslashes so the value stays inside a quoted SQL literal; for
     * example, O'Brien becomes O''Brien. Null input returns null.
     */
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
