// Replaces the missing middleware client library (com.seekop.mw): reads the autos of a brand from the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiAutos;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnectionAutos {
    private final String token;
    private final String marca;
    private final String url;

    public ApiConnectionAutos(String token, String marca, String url) {
        this.token = token;
        this.marca = marca;
        this.url = url;
    }

    /** The autos of the brand (an answer {"autos": [{"idAuto", "nombreAuto"}]} or the bare array); none when the call fails. */
    public ApiAutos[] getAutos() {
        if (url == null || url.isEmpty()) {
            return new ApiAutos[0];
        }
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("marca", marca);
        String body = ApiMiddleware.get(url, token, parameters);
        try {
            JSONArray list = body == null ? new JSONArray() : body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("autos");
            ApiAutos[] autos = new ApiAutos[list == null ? 0 : list.length()];
            for (int i = 0; i < autos.length; i++) {
                JSONObject auto = list.getJSONObject(i);
                autos[i] = new ApiAutos(auto.optString("idAuto"), auto.optString("nombreAuto"));
            }
            return autos;
        } catch (Exception e) {
            return new ApiAutos[0];
        }
    }
}
