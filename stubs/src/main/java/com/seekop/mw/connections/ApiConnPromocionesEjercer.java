// Replaces the missing middleware client library (com.seekop.mw): tells the middleware that a lead used (exercised) a seeded promotion.
package com.seekop.mw.connections;

import org.json.JSONObject;

public class ApiConnPromocionesEjercer {
    private String success = "false";
    private String message = "";

    /** POSTs {"idLead", "idCampana"}; the middleware answers {"success": true|false, "message": ...}. */
    public ApiConnPromocionesEjercer(String token, String idLead, String idCampana, String url) {
        if (url == null || url.isEmpty()) {
            message = "Sin URL del middleware";
            return;
        }
        String body = ApiMiddleware.post(url, token, new JSONObject().put("idLead", idLead == null ? "" : idLead)
            .put("idCampana", idCampana == null ? "" : idCampana).toString());
        if (body == null) {
            message = "Sin respuesta del middleware";
            return;
        }
        try {
            JSONObject answer = new JSONObject(body);
            success = String.valueOf(answer.optBoolean("success", false));
            message = answer.optString("message", "");
        } catch (Exception e) {
            message = e.getMessage();
        }
    }

    /** "true" when the middleware applied the promotion, else "false". */
    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
