// Replaces the missing middleware client library (com.seekop.mw): searches the middleware's service packages.
package com.seekop.mw.connections;

import com.seekop.mw.common.ObjetosPaqueteServicios;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnPaquetesServiciosBuscar {
    /** "OK" when the middleware answered, else the reason. */
    public String mensaje = "";
    private final List<ObjetosPaqueteServicios> apiPaqueteS = new ArrayList<>();

    /**
     * Asks the middleware for the packages (one package by idPaquete, or by name, or all of them); an answer
     * {"paquetes": [{"idPaquete", "nombre", "servicios"}]} or the bare array.
     */
    public ApiConnPaquetesServiciosBuscar(String token, String idPaquete, String nombre, String url) {
        if (url == null || url.isEmpty()) {
            mensaje = "Sin URL del middleware";
            return;
        }
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("idPaquete", idPaquete);
        parameters.put("nombre", nombre);
        String body = ApiMiddleware.get(url, token, parameters);
        if (body == null) {
            mensaje = "Sin respuesta del middleware";
            return;
        }
        try {
            JSONArray list = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("paquetes");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject paquete = list.getJSONObject(i);
                apiPaqueteS.add(new ObjetosPaqueteServicios(paquete.optString("idPaquete"), paquete.optString("nombre"), paquete.optString("servicios")));
            }
            mensaje = "OK";
        } catch (Exception e) {
            mensaje = e.getMessage();
        }
    }

    public List<ObjetosPaqueteServicios> getApiPaqueteS() {
        return apiPaqueteS;
    }
}
