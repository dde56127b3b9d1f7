package com.caldedex.web.pages.call.center.catalogs.preguntas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Soft-deletes a question: it sets Activo to 0 instead of removing the row, so relations and
 * answers stay in place.
 */
public class DeletePage  extends CALDEDEXCallCenterResponse{
    
    public DeletePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        if(isValidSession()){
                EncuestasPreguntas preguntas = getEncuestasPreguntas();
                    /* Se valida la conexion a la base de datos */
                    try{
                        // The connection is obtained before the search so the update can run
                        // inside its own transaction.
                        ConnectionManager connection = getConnectionManager(getPoolNameSource());
                            //Se hace la consulta en la base de datos por el IdPregunta
                            preguntas.search("IdPregunta = '" + escapeSqlLiteral(getParameter("IdPregunta")) + "'");                                
                            //Se actualiza el campo Activo con 0 para bloquear la pregunta consultada
                            preguntas.setValue("Activo", 0);
                            /* Se valida la transaccion */
                            try{
                                /* Se inicializa la transaccion */
                                connection.beginTransaction();
                                /* Se obtiene el query para hacer el update de preguntas(clase de preguntas) */
                                preguntas.getUpdateSentences();
                                // The update statements are rebuilt here; the result of the
                                // previous call is discarded.
                                if(connection.execute(preguntas.getUpdateSentences())){
                                    /* Se realiza el commit de la transaccion en caso de que todo haya sido correcto */
                                    connection.commit();
                                        // On success the summary is reloaded inside the main tree
                                        // container before the message is shown.
                                        getResponseScript().submit(getURL("call/center/catalogs/preguntas/summary.html"), false, "MainTreeContentDisplay");
                                        getResponseScript().addMessage("Registro bloqueado correctamente");
                                        getResponseScript().showMessage();
                                }else{
                                    /* Se despliega el error sucedido */
                                    getResponseScript().addError("Error al procesar la petición, el registro no fue bloqueado.");
                                    // The rollback runs after the error message is queued, so the
                                    // user sees the message even if the rollback fails.
                                    getResponseScript().showMessage();
                                    /* Si ocurre un error se realiza un back en la transaccion */
                                    connection.rollback();
                                }
                            }catch(Exception e){
                                /* Si se genera un error se registra */
                                registerError("InsertPage.ConnectionManager", e);
                            }
                        /* Se cierra la conexion */
                        connection.close();
                    }catch(Exception e){
                        /* registrar el error */
                        registerError("InsertPage", e);
                    }
        }
    }

    /**
     * Doubles single quotes and backslashes for the quoted IdPregunta literal; null returns null.
     */
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
