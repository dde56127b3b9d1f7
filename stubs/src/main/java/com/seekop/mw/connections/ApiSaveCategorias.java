// Replaces the missing middleware client library (com.seekop.mw): saves (adds, renames or blocks) a category in the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiSaveResult;

import org.json.JSONObject;

public class ApiSaveCategorias {
    private final ApiSaveResult result;

    /** POSTs {"idCategoria", "nombre", "activo"} to url. */
    public ApiSaveCategorias(String token, String idCategoria, String nombre, String activo, String url) {
        if (url == null || url.isEmpty()) {
            result = new ApiSaveResult("false", "Sin URL del middleware");
            return;
        }
        JSONObject json = new JSONObject().put("idCategoria", ApiSaveEjecutivos.text(idCategoria)).put("nombre", ApiSaveEjecutivos.text(nombre))
            .put("activo", "1".equals(activo) || "true".equals(activo));
        result = ApiSaveResult.of(ApiMiddleware.post(url, token, json.toString()));
    }

    public ApiSaveResult getResult() {
        return result;
    }
}
