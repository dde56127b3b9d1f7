// Replaces the missing middleware client library (com.seekop.mw): sends one inventory car (VIN first, then its data in the caller's order) to the middleware.
package com.seekop.mw.connections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnInventario {
    private String message = "";

    public ApiConnInventario(String token, String url, String... campos) {
        if (url == null || url.isEmpty()) {
            message = "Sin URL del middleware";
            return;
        }
        JSONArray datos = new JSONArray();
        for (String campo : campos) {
            datos.put(campo == null ? "" : campo);
        }
        String body = ApiMiddleware.post(url, token, new JSONObject().put("vin", campos.length > 0 && campos[0] != null ? campos[0] : "")
            .put("datos", datos).toString());
        message = ApiConnInventario.message(body);
    }

    /** The message of the middleware's answer ({"message"} or {"mensaje"}), its raw text, or an error text when there is none. */
    static String message(String body) {
        if (body == null) {
            return "Sin respuesta del middleware";
        }
        try {
            JSONObject answer = new JSONObject(body);
            return answer.optString("message", answer.optString("mensaje", body));
        } catch (Exception e) {
            return body;
        }
    }

    public String getMessage() {
        return message;
    }
}
