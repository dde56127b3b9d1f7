// Replaces the missing middleware client library (com.seekop.mw): reads the categories of an auto from the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiCategorias;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnectionCategorias {
    private final String token;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final String url;

    public ApiConnectionCategorias(String token, String nombre, String idAuto, String activo, String idCategoria, String url) {
        this.token = token;
        this.url = url;
        parameters.put("nombre", nombre);
        parameters.put("idAuto", idAuto);
        parameters.put("activo", activo);
        parameters.put("idCategoria", idCategoria);
    }

    /** The categories that match (an answer {"categorias": [{"idCategoria", "nombre", "activo"}]} or the bare array). */
    public ApiCategorias[] getCategorias() {
        if (url == null || url.isEmpty()) {
            return new ApiCategorias[0];
        }
        String body = ApiMiddleware.get(url, token, parameters);
        try {
            JSONArray list = body == null ? new JSONArray() : body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("categorias");
            ApiCategorias[] categorias = new ApiCategorias[list == null ? 0 : list.length()];
            for (int i = 0; i < categorias.length; i++) {
                JSONObject categoria = list.getJSONObject(i);
                categorias[i] = new ApiCategorias(categoria.optString("idCategoria"), categoria.optString("nombre"), categoria.optString("activo"));
            }
            return categorias;
        } catch (Exception e) {
            return new ApiCategorias[0];
        }
    }
}
