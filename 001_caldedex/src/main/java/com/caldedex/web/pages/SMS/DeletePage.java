/*
 * Deletes one distributor's SMS packages inside a single transaction. It checks IdDistribuidor and
 * Observaciones and calls the shared delete routine. On success it commits and returns to the
 * index; for the known error codes it rolls back and shows a message.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            String IdDistribuidor = "";
            String IdObservaciones = "";
            int errorInt = 0;

            //Lee los datos ingresados
            if (isValidParameter("IdDistribuidor")) IdDistribuidor = getParameter("IdDistribuidor");
            else errorInt = 1;
            // Checked after IdDistribuidor, so when both are missing the code ends as 2 and only
            // the observation message is shown.
            if (isValidParameter("Observaciones")) IdObservaciones = getParameter("Observaciones");
            else errorInt = 2;

            try {
                ConnectionManager connection = getConnectionManager(getBDCPoolName());
                try {
                    // The transaction is opened even on a failed check; the matching branch below
                    // then rolls it back.
                    connection.beginTransaction();
                    if(errorInt == 0){
                        // Only called when both inputs are present; a return of 0 commits, and 10
                        // maps to the generic retry message.
                        errorInt = DeleteDistribuidoresPaquetesSMS(IdDistribuidor, IdObservaciones, connection);
                    }

                    if(errorInt == 0){
                        connection.commit();
                        getResponseScript().hideModalDialog();
                        getResponseScript().redirect("SMS/index.html");
                    }
                    else if(errorInt == 1){
                        connection.rollback();
                        getResponseScript().addError("Favor de Seleccionar un Distribuidor");
                        getResponseScript().showMessage();
                    }
                    else if(errorInt == 2){
                        connection.rollback();
                        getResponseScript().addError("Favor de Ingresar la Observación");
                        getResponseScript().showMessage();
                    }
                    else if(errorInt == 10){
                        connection.rollback();
                        getResponseScript().addError("Ocurrio un error, favor de reintentar mas tarde");
                        getResponseScript().showMessage();
                    }
                } catch (Exception e) {
                    registerError("UpdatePage", e);
                    connection.rollback();
                } finally {
                    // The connection is closed on every path, including when an exception is thrown.
                    connection.close();
                }
            } catch (Exception e) {
                registerError("UpdatePage", e);
            }
        }
    }
}
