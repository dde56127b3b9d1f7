// Replaces the missing middleware client library (com.seekop.mw): saves (adds or changes) an executive in the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiSaveResult;

import org.json.JSONObject;

public class ApiSaveEjecutivos {
    private final ApiSaveResult result;

    /** POSTs {"idEjecutivo", "nombre", "segundoNombre", "paterno", "materno", "activo"} to url. */
    public ApiSaveEjecutivos(String token, String url, String idEjecutivo, String nombre, String segundoNombre, String paterno, String materno, String activo) {
        if (url == null || url.isEmpty()) {
            result = new ApiSaveResult("false", "Sin URL del middleware");
            return;
        }
        JSONObject json = new JSONObject().put("idEjecutivo", text(idEjecutivo)).put("nombre", text(nombre)).put("segundoNombre", text(segundoNombre))
            .put("paterno", text(paterno)).put("materno", text(materno)).put("activo", "1".equals(activo) || "true".equals(activo));
        result = ApiSaveResult.of(ApiMiddleware.post(url, token, json.toString()));
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    public ApiSaveResult getResult() {
        return result;
    }
}
