/*
 * Removes a survey. It deletes its encuestasmobile row and then its encuestaspreguntasmobile rows,
 * each through its own connection. It then reports the result of update(false) on the
 * EncuestasMobile record that was looked up before the deletes. On success it shows a message and
 * redirects to the survey index.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasMobile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);
        
        EncuestasMobile encuestasmobile = new EncuestasMobile(
                getDatasource(getServerPoolName()), getDealerDatabase());
        // The record is loaded before the deletes, while its row still exists.
        encuestasmobile.search("IdEncuestas = '" + escapeSql(getParameter("IdEncuestas")) + "'");
        
        // Without a valid session, nothing is deleted and no message is sent.
        if (isValidSession()) {
            String deleteEncuesta = "Delete from " + getDealerDatabase() + ".encuestasmobile where IdEncuestas='"+ escapeSql(getParameter("IdEncuestas")) +"'";
            ConnectionManager connectionDelete = new ConnectionManager(getServerPoolName());
            // The survey row goes first and its questions second, and each connection is closed
            // right after its single statement.
            connectionDelete.execute(deleteEncuesta);
            connectionDelete.close();
            
            String deletePreguntas = "Delete from " + getDealerDatabase() + ".encuestaspreguntasmobile where IdEncuestas='"+ escapeSql(getParameter("IdEncuestas")) +"'";
            ConnectionManager connectionDeleteP = new ConnectionManager(getServerPoolName());
            connectionDeleteP.execute(deletePreguntas);
            connectionDeleteP.close();

            // The message shown depends only on update(false) returning true, not on the outcome
            // of the two delete statements.
            if (encuestasmobile.update(false)) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuesta Mobile");
                getResponseScript().addMessage("Se ha actualizado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect(
                        "mobile/catalogs/configuracion/encuestas/index.html");
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuesta Mobile");
                getResponseScript().addError("Error al actualizar.");
                getResponseScript().showMessage();
            }
        }
    }
}
