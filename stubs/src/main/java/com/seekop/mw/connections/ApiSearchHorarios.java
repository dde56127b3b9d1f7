// Replaces the missing middleware client library (com.seekop.mw): reads the executives' schedules from the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiSearchHorariosObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiSearchHorarios {
    private ApiSearchHorariosObject[] result = new ApiSearchHorariosObject[0];

    /** GETs url?idEjecutivo=... (empty: every executive); the answer is {"horarios": [...]} or the bare array. */
    public ApiSearchHorarios(String token, String url, String idEjecutivo) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("idEjecutivo", idEjecutivo);
        String body = ApiMiddleware.get(url, token, parameters);
        try {
            JSONArray list = body == null ? null : body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("horarios");
            ApiSearchHorariosObject[] horarios = new ApiSearchHorariosObject[list == null ? 0 : list.length()];
            for (int i = 0; i < horarios.length; i++) {
                horarios[i] = new ApiSearchHorariosObject(list.getJSONObject(i));
            }
            result = horarios;
        } catch (Exception e) {
            result = new ApiSearchHorariosObject[0];
        }
    }

    /** The schedules found (empty when none or when the middleware could not be read). */
    public ApiSearchHorariosObject[] getResult() {
        return result;
    }
}
