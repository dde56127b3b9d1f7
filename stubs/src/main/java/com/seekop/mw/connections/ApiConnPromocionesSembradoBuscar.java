// Replaces the missing middleware client library (com.seekop.mw): searches the promotions that the middleware seeded for a lead or a customer.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiPromocionesSembrado;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnPromocionesSembradoBuscar {
    private String message = "";
    private ApiPromocionesSembrado[] promocionesSembrado;

    /**
     * Asks the middleware for the seeded promotions that match the given values (empty ones are not filters); an
     * answer {"promociones": [{"idLead", "idCampana", "campana", "descripcion", "vigencia", "nombre", ...}]} or the
     * bare array.
     */
    public ApiConnPromocionesSembradoBuscar(String token, String idLead, String idCampana, String idPromocion, String idDistribuidor,
            String nombre, String segundoNombre, String paterno, String materno, String telefono, String email, String vin,
            String placas, String contrato, String url) {
        if (url == null || url.isEmpty()) {
            message = "Sin URL del middleware";
            return;
        }
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("idLead", idLead);
        parameters.put("idCampana", idCampana);
        parameters.put("idPromocion", idPromocion);
        parameters.put("idDistribuidor", idDistribuidor);
        parameters.put("nombre", nombre);
        parameters.put("segundoNombre", segundoNombre);
        parameters.put("paterno", paterno);
        parameters.put("materno", materno);
        parameters.put("telefono", telefono);
        parameters.put("email", email);
        parameters.put("vin", vin);
        parameters.put("placas", placas);
        parameters.put("contrato", contrato);
        parameters.values().removeIf(v -> v == null || v.isEmpty());
        String body = ApiMiddleware.get(url, token, parameters);
        if (body == null) {
            message = "Sin respuesta del middleware";
            return;
        }
        try {
            JSONArray list = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("promociones");
            if (list != null && list.length() > 0) {
                promocionesSembrado = new ApiPromocionesSembrado[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    promocionesSembrado[i] = new ApiPromocionesSembrado(list.getJSONObject(i));
                }
            }
            message = "OK";
        } catch (Exception e) {
            message = e.getMessage();
        }
    }

    /** The promotions found, or null when the middleware found none or could not be asked. */
    public ApiPromocionesSembrado[] getPromocionesSembrado() {
        return promocionesSembrado;
    }

    public String getMessage() {
        return message;
    }
}
