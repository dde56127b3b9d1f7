/*
 * Saves an SMS configuration change for a distributor, either by updating the packages of an
 * existing configuration or by inserting a new one. It reads the form fields and, when every
 * required one is present, opens two connections on the main BDC pool, each with its own
 * transaction. It then runs the shared update or insert routines. Depending on their results it
 * commits both or rolls both back. Each result maps to a fixed user message, and success returns
 * to the index page.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // An invalid session goes straight to the final else, which only shows a message.
        if (isValidSession()) {
            String IdDistribuidor = "";
            String IdTipoDePaquete = "";
            String IdPaquete = "";
            String IdActivo = "";
            String IdMarca = "";
            boolean transaccion = false;
            // Starts true and is replaced only in the insert path, by the result of the
            // configuration insert; in the update path it stays true.
            boolean error = true;
            boolean existeparametros = true;
            // Result code of the package routines: 0 is success and each other handled value
            // selects one message below.
            int errorInt = 0;

            //Lee los datos ingresados
            if (isValidParameter("IdDistribuidor")) IdDistribuidor = getParameter("IdDistribuidor");
            else existeparametros = false;
            if (isValidParameter("IdTipoDePaquete")) IdTipoDePaquete = getParameter("IdTipoDePaquete");
            else existeparametros = false;
            // IdPaquete is optional: without it the value stays empty and the request still goes
            // ahead.
            if (isValidParameter("IdPaquete")) IdPaquete = getParameter("IdPaquete");
            if (isValidParameter("IdActivo")) IdActivo = getParameter("IdActivo");
            else existeparametros = false;
            if (isValidParameter("IdMarca2")) {
                IdMarca = getParameter("IdMarca2");
                // adddistribuidor is read only when IdMarca2 is present, and only the exact value
                // 1 selects the insert path.
                transaccion = getParameter("adddistribuidor").equals("1") ? true : false;
            }else existeparametros = false;

            // If any of IdDistribuidor, IdTipoDePaquete, IdActivo or IdMarca2 is missing, the
            // database is skipped entirely and the generic error is shown.
            if(existeparametros){
                if(!transaccion) {
                    try {
                        ConnectionManager connection = getConnectionManager(getBDCPoolName());
                        // Both connections come from the same pool but are separate, so their
                        // transactions commit or roll back independently; each result branch below
                        // acts on both together.
                        ConnectionManager connection2 = getConnectionManager(getBDCPoolName());
                        connection.beginTransaction();
                        connection2.beginTransaction();
                        try {
                            // Only connection2 is passed to the update routine; connection is
                            // opened and then committed or rolled back along with it.
                            errorInt = UpdateDistribuidoresPaquetesSMS(IdDistribuidor, IdTipoDePaquete, IdPaquete, IdActivo, connection2);
                            // With error fixed at true here, errorInt alone picks the branch: 0
                            // commits, while 1, 2, 10, 20 and 30 roll back with their own message.
                            if (error && errorInt == 0) {
                                connection.commit();
                                connection2.commit();
                                getResponseScript().redirect("SMS/index.html");
                            }
                            else if (error && errorInt == 1) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Aún tiene saldo Vigente, para realizar esté tramite se debe de Inactivar el Servicio de SMS");
                                getResponseScript().showMessage();
                            }
                            else if (error && errorInt == 2) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Se eligierón los mismos paquetes que tiene el Distribuidor, favor de escoger otros.");
                                getResponseScript().showMessage();
                            }
                            else if (error && errorInt == 10) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Ocurrio un error, favor de reintentar mas tarde");
                                getResponseScript().showMessage();
                            }
                            else if (error && errorInt == 20) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Para realizar el cambio de Paquete, favor de Inactivar el Servicio de SMS");
                                getResponseScript().showMessage();
                            }
                            else if (error && errorInt == 30) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Para realizar el cambio de Paquete, se debe de liquidar el Saldo Extra");
                                getResponseScript().showMessage();
                            }
                            else if (!error) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Ocurrio un error, favor de reintentar mas tarde");
                                getResponseScript().showMessage();
                            }
                        } catch (Exception e) {
                            // An exception is logged under UpdatePage; the finally block then
                            // closes both connections without a further commit or rollback.
                            registerError("UpdatePage", e);
                        } finally {
                            // Runs on every path through the inner try, so both connections are
                            // closed whether a branch matched, no branch matched, or an exception
                            // was thrown.
                            connection.close();
                            connection2.close();
                        }
                    } catch (Exception e) {
                        // Catches failures to obtain a connection or begin a transaction, which
                        // happen outside the inner try.
                        registerError("UpdatePage", e);
                    }
                }
                else{
                    try {
                        ConnectionManager connection = getConnectionManager(getBDCPoolName());
                        ConnectionManager connection2 = getConnectionManager(getBDCPoolName());
                        connection.beginTransaction();
                        connection2.beginTransaction();
                        try {
                            // The configuration insert goes through connection and the package
                            // insert through connection2; both run before any result is checked.
                            error = InsertDistribuidoresConfiguracionSMS(IdDistribuidor, IdTipoDePaquete,IdPaquete, IdActivo, connection);
                            errorInt = InsertDistribuidoresPaquetesSMS(IdDistribuidor, IdTipoDePaquete, IdPaquete, IdActivo, connection2);
                            // Success needs both results: error true from the configuration insert
                            // and errorInt 0 from the package insert. For example, error true with
                            // errorInt 2 rolls back both and shows the same-packages message.
                            if (error && errorInt == 0) {
                                connection.commit();
                                connection2.commit();
                                getResponseScript().redirect("SMS/index.html");
                            }
                            else if (error && errorInt == 1) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Aún tiene saldo Vigente, realizar esté tramite se debe de Inactivar el Servicio de SMS");
                                getResponseScript().showMessage();
                            }
                            else if (error && errorInt == 2) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Se eligierón los mismos paquetes que tiene el Distribuidor, favor de escoger otros.");
                                getResponseScript().showMessage();
                            }
                            else if (error && errorInt == 10) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Ocurrio un error, favor de reintentar mas tarde");
                                getResponseScript().showMessage();
                            }
                            else if (!error) {
                                connection.rollback();
                                connection2.rollback();
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Configuración de SMS");
                                getResponseScript().addError("Ocurrio un error, favor de reintentar mas tarde");
                                getResponseScript().showMessage();
                            }
                        } catch (Exception e) {
                            // Logged under a separate tag, UpdatePageInsert, so insert failures
                            // can be told apart from update failures in the error log.
                            registerError("UpdatePageInsert", e);
                        } finally {
                            connection.close();
                            connection2.close();
                        }
                    } catch (Exception e) {
                        registerError("UpdatePageInsert", e);
                    }
                }
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Configuración de SMS");
                getResponseScript().addError("Ocurrio un error");
                getResponseScript().showMessage();
            }
        }
        else{
            // Reached only when the session is not valid.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Configuración de SMS");
            getResponseScript().addError("Favor de llenar toda la información.");
            getResponseScript().showMessage();
        }

    }
}
