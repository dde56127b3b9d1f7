// Replaces the missing middleware client library (com.seekop.mw): reads the dealer's executives from the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiEjecutivos;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiSearchEjecutivos {
    private ApiEjecutivos[] ejecutivos;

    /** GETs url?idEjecutivo=... (empty: every executive); the answer is {"ejecutivos": [...]} or the bare array. */
    public ApiSearchEjecutivos(String token, String idEjecutivo, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("idEjecutivo", idEjecutivo);
        String body = ApiMiddleware.get(url, token, parameters);
        if (body == null) {
            return;
        }
        try {
            JSONArray list = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("ejecutivos");
            ejecutivos = new ApiEjecutivos[list == null ? 0 : list.length()];
            for (int i = 0; i < ejecutivos.length; i++) {
                ejecutivos[i] = new ApiEjecutivos(list.getJSONObject(i));
            }
        } catch (Exception e) {
            ejecutivos = null;
        }
    }

    /** The executives, or null when the middleware could not be read. */
    public ApiEjecutivos[] getEjecutivos() {
        return ejecutivos;
    }
}
