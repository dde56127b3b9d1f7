package com.caldedex.web.pages.call.center.catalogs.preguntas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCampos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Inserts a question together with its requested fields and adds a new node to the main tree.
 */
public class InsertPage extends CALDEDEXCallCenterResponse{
    
    public InsertPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        if(isValidSession()){
            /* se declaran Tablas de Preguntas, Campos, del modelo de datos */
            EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
            // Both tables share the same pool and database, so the fields can be related to the
            // new question.
            EncuestasPreguntasCampos campos = new EncuestasPreguntasCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource());
                try{
                        /* Se envian los valores enviados mediante el formulario */
                        try{
                            // The question values come from the request; the IdCampo list is then
                            // related to that question through campos.
                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{preguntas});
                                /* Se configuran las relaciones entre las Tablas(Clases) */
                            initTableWithRequestParameters(campos, getRequestParameters("IdCampo"), new Table[]{preguntas});
                                /* Se valida la transaccion */
                                if(preguntas.insert(false) && campos.executeRalationSentences()){
                                        // The tree is changed only when both the question insert
                                        // and the field relations succeed. The two steps are not
                                        // in one transaction, so the question can remain even if
                                        // the relations fail.
                                        getResponseScript().setActiveObject("MainTree");
                                        // The node is attached under its survey's "PRGS" branch,
                                        // for example survey 7 goes under "7PRGS", and its title
                                        // is shown in upper case.
                                        getResponseScript().addTreeItem(preguntas.getValue("IdPregunta"), getSystemImage("actions/bulletlist.png"), preguntas.getValue("Titulo").toUpperCase(), preguntas.getValue("Pregunta"), preguntas.getValue("IdEncuesta") + "PRGS");
                                    /* Se recupera el identificador de la pregunta recien insertada para poder asignar las respuestas posteriormente */
                                    getResponseScript().addParameter("IdPregunta", preguntas.getValue("IdPregunta"));
                                    /* Se agregan las acciones del nodo de la pregunta */
                                    getResponseScript().addTreeAction(getSystemImage("actions/add.png"), "Agregar", "Permite agregar una respuesta", getURL("call/center/catalogs/respuestas/add.html"));
                                    // The actions attached to the new node are adding an answer
                                    // and editing the question.
                                    getResponseScript().addTreeAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar la pregunta", getURL("call/center/catalogs/preguntas/edit.html"));
                                    /* Se asignan los comportamientos default al dar click y abrir el evento del nodo */
                                    getResponseScript().setTreeChildrenURL(getURL("call/center/catalogs/respuestas/items.html"));
                                    getResponseScript().setTreeInformationURL(getURL("call/center/catalogs/preguntas/summary.html"));

                                    /* Se limpia el formulario para el proximo registro */
                                    getResponseScript().cleanForm("Titulo");
                                }else{
                                    /* Se despliega el error sucedido */
                                    getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                                    // On failure the form is left untouched, so the user can retry
                                    // without re-entering data.
                                    getResponseScript().showMessage();
                                }
                        }catch(Exception e){
                            /* Si se genera un error se registra */
                            registerError("InsertPage.ConnectionManager", e);
                        }
                }catch(Exception e){
                    /* registrar el error */
                    registerError("InsertPage", e);
                }
        }
    }
}
