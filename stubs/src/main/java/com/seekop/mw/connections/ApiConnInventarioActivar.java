// Replaces the missing middleware client library (com.seekop.mw): enables or disables (by the URL given) one inventory car of the middleware by its VIN.
package com.seekop.mw.connections;

import org.json.JSONObject;

public class ApiConnInventarioActivar {
    private String message = "";

    public ApiConnInventarioActivar(String token, String url, String vin) {
        if (url == null || url.isEmpty()) {
            message = "Sin URL del middleware";
            return;
        }
        message = ApiConnInventario.message(ApiMiddleware.post(url, token, new JSONObject().put("vin", vin == null ? "" : vin).toString()));
    }

    public String getMessage() {
        return message;
    }
}
