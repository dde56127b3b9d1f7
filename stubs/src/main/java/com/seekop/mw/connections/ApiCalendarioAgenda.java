// Replaces the missing middleware client library (com.seekop.mw): asks the middleware for the appointments per day of an adviser between two dates.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiAgendaCalendario;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiCalendarioAgenda {
    private final ApiAgendaCalendario[] agenda;

    public ApiCalendarioAgenda(String token, String startDate, String endDate, String idEjecutivo, String url) {
        ApiAgendaCalendario[] dias = new ApiAgendaCalendario[0];
        if (url != null && !url.isEmpty()) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("startDate", startDate);
            parameters.put("endDate", endDate);
            parameters.put("idEjecutivo", idEjecutivo);
            String body = ApiMiddleware.get(url, token, parameters);
            try {
                JSONArray array = body == null ? new JSONArray() : body.trim().startsWith("[") ? new JSONArray(body)
                    : new JSONObject(body).optJSONArray("calendario");
                if (array != null) {
                    dias = new ApiAgendaCalendario[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dia = array.getJSONObject(i);
                        dias[i] = new ApiAgendaCalendario(dia.optString("fecha", ""), String.valueOf(dia.optInt("citas", 0)));
                    }
                }
            } catch (Exception e) {
                dias = new ApiAgendaCalendario[0];
            }
        }
        agenda = dias;
    }

    /** The days of the range with their appointments (none when the middleware gives nothing). */
    public ApiAgendaCalendario[] getApiAgendaCalendario() {
        return agenda;
    }
}
