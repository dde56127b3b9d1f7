// Replaces the missing middleware client library (com.seekop.mw): looks up the booked slots of one appointment.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiAgendaOcupado;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnAgendaSearch {
    private final ApiAgendaOcupado[] ocupado;

    public ApiConnAgendaSearch(String token, String apiKey, String apiSecret, String idCita, String url) {
        ApiAgendaOcupado[] result = new ApiAgendaOcupado[0];
        if (url != null && !url.isEmpty()) {
            Map<String, String> parameters = new LinkedHashMap<>();
            parameters.put("apiKey", apiKey);
            parameters.put("apiSecret", apiSecret);
            parameters.put("idCita", idCita);
            String body = ApiMiddleware.get(url, token, parameters);
            try {
                JSONArray list = body == null ? new JSONArray() : body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("agenda");
                result = new ApiAgendaOcupado[list == null ? 0 : list.length()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = new ApiAgendaOcupado(list.getJSONObject(i));
                }
            } catch (Exception e) {
                result = new ApiAgendaOcupado[0];
            }
        }
        ocupado = result;
    }

    /** The booked slots of the appointment (none when the middleware gives none). */
    public ApiAgendaOcupado[] getApiAgendaOcupado() {
        return ocupado;
    }
}
