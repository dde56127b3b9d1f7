// Replaces the missing middleware client library (com.seekop.mw): sends a prospect (contact data, privacy consent) to the OLAP catalog service.
package com.seekop.mw.connections;

import java.net.UnknownHostException;
import java.sql.SQLException;

import org.json.JSONObject;

public class ApiConnCatalogosProspectos {
    private final Catalogo catalogo;

    /** POSTs the prospect to the service URL with the token; the answer is read by getCatalogo(). */
    public ApiConnCatalogosProspectos(String token, String idDistribuidor, String idProspecto, String nombre, String eMail, String telefono,
            String privacidad, String url) throws SQLException, ClassNotFoundException, UnknownHostException {
        if (url == null || url.isEmpty()) {
            catalogo = new Catalogo("false", "", "Sin URL del servicio", "");
            return;
        }
        JSONObject prospecto = new JSONObject().put("idDistribuidor", idDistribuidor).put("idProspecto", idProspecto).put("nombre", nombre)
            .put("eMail", eMail).put("telefono", telefono).put("privacidad", privacidad);
        String body = ApiMiddleware.post(url, token, prospecto.toString());
        if (body == null) {
            catalogo = new Catalogo("false", "", "Sin respuesta del servicio", "");
            return;
        }
        JSONObject answer;
        try {
            answer = new JSONObject(body);
        } catch (Exception e) {
            answer = new JSONObject();
        }
        catalogo = new Catalogo(com.seekop.mw.common.ApiSaveResult.flag(answer.opt("success")), answer.optString("status", ""),
            answer.optString("message", ""), answer.optString("idTransaction", ""));
    }

    public Catalogo getCatalogo() {
        return catalogo;
    }

    /** The service's answer: success ("true"/"false"), status, message and the id of the transaction. */
    public static class Catalogo {
        private final String success;
        private final String status;
        private final String message;
        private final String idTransaction;

        Catalogo(String success, String status, String message, String idTransaction) {
            this.success = success;
            this.status = status;
            this.message = message;
            this.idTransaction = idTransaction;
        }

        public String getSuccess() {
            return success;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getIdTransaction() {
            return idTransaction;
        }
    }
}
