/*
 * send reads six SMSGateway system parameters on every call and builds a gateway client with them.
 * It then sends the text, stores the returned id through setBitacoraSMS and turns that id into a
 * status text with getMessageCode. escapeSql guards the phone and message values inside that log
 * insert.
 */
package com.caldedex.web.common.sms;

import com.aire.common.utilities.database.ConnectionManager;
import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase para mandar SMS a traves del gateway configurado en los parametros
 * del sistema y registrar cada envio en la bitacora.
 */
public class SMS extends CALDEDEXCommonPage{
    
    public SMS(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
    }
    
    public String send(String telephone, String message) {
        String idClient;
        String encpwd;
        String email;
        String protocol;
        String host;
        int port;
        int id=0;

        try {
            // Lee los datos de la configuracion
            idClient = getParametroDeSistema("SMSGateway", "idClient");
            encpwd = getParametroDeSistema("SMSGateway", "encpwd");
            email = getParametroDeSistema("SMSGateway", "email");
            protocol = getParametroDeSistema("SMSGateway", "protocol");
            host = getParametroDeSistema("SMSGateway", "host");
            // A non-numeric port throws NumberFormatException, which is not caught here and
            // reaches the caller.
            port = Integer.parseInt(getParametroDeSistema("SMSGateway", "port"));
 
            SMSGateway smsGateway = new SMSGateway(idClient, encpwd, email, protocol,
                    host, port);

            //Envia el SMS y recibe un id de confirmacion de SMS
            id = smsGateway.sendMessageOL(telephone, message);

            // Guarda en Historial
            setBitacoraSMS(telephone, message, id);
        } catch (GatewayException ex) {
            // On a gateway failure id stays 0 and no row is written to bitacorasms.
            registerError("send", ex);
        }

        return getMessageCode(id);
    }

    /**
     * Inserts distributor, executive, phone, message and gateway id into bitacorasms of the
     * database named by the session value BaseDeDatos; result is never set, so this returns false
     * whatever the insert does.
     */
    public boolean setBitacoraSMS(String telefono, String msj, int idEnvio) {
        boolean result = false;
        ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));

        connection.execute("Insert Into "+getSessionValue("BaseDeDatos")+".bitacorasms values "
                + "('"+getSessionValue("Iddistribuidor")+"','"+getSessionValue("IdEjecutivo")+"','"+escapeSql(telefono)+"','"+escapeSql(msj)+"',"+idEnvio+");");
        connection.close();
        return result;
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, then quotes: a'b becomes a''b and a\b becomes a\\b. A
        // null value comes back null and ends up as the text null inside the quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Only ids 3, 6, 10, -1 and 101 have a text; any other id, including the 0 left by a failed
     * send, maps to an empty string.
     */
    private String getMessageCode(int id) {
        String message = "";

        switch (id) {
            case 3:
                message = "Enviado";
                break;
            case 6:
                message = "No móvil";
                break;
            case 10:
                message = "Inválido";
                break;
            case -1:
                message = "Error general";
                break;
            case 101:
                message = "Falta de saldo";
                break;
        }
        return message;
    }
}
