// Replaces the missing middleware client library (com.seekop.mw): looks up the prospects of the analytics (OLAP) service by telephone, mobile or office number.
package com.seekop.mw.connections;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConnAyasaProspectos {
    private Prospecto[] prospectos = new Prospecto[0];

    /** The prospects with the telephone, the mobile or the office number given (the empty ones are not asked for). */
    public ApiConnAyasaProspectos(String token, String telefono, String celular, String oficina, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Map<String, String> parameters = new LinkedHashMap<>();
        put(parameters, "telefono", telefono);
        put(parameters, "celular", celular);
        put(parameters, "oficina", oficina);
        String body = ApiMiddleware.get(url + "/api/prospectos", token, parameters);
        if (body == null) {
            return;
        }
        try {
            String text = body.trim();
            JSONArray list = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("prospectos");
            if (list == null) {
                return;
            }
            prospectos = new Prospecto[list.length()];
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                prospectos[i] = new Prospecto(p.optString("nombre", ""), p.optString("segundoNombre", ""), p.optString("paterno", ""), p.optString("materno", ""));
            }
        } catch (Exception e) {
            prospectos = new Prospecto[0];
        }
    }

    private static void put(Map<String, String> parameters, String name, String value) {
        if (value != null && !value.isEmpty()) {
            parameters.put(name, value);
        }
    }

    public Prospecto[] getProspectos() {
        return prospectos;
    }

    /** One prospect of the answer: its names. */
    public static class Prospecto {
        private final String nombre;
        private final String segundoNombre;
        private final String paterno;
        private final String materno;

        Prospecto(String nombre, String segundoNombre, String paterno, String materno) {
            this.nombre = nombre;
            this.segundoNombre = segundoNombre;
            this.paterno = paterno;
            this.materno = materno;
        }

        public String getNombre() {
            return nombre;
        }

        public String getSegundoNombre() {
            return segundoNombre;
        }

        public String getPaterno() {
            return paterno;
        }

        public String getMaterno() {
            return materno;
        }
    }
}
