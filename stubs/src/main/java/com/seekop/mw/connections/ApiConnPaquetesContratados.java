// Replaces the missing middleware client library (com.seekop.mw): registers a service package contracted with a sale.
package com.seekop.mw.connections;

import org.json.JSONObject;

public class ApiConnPaquetesContratados {
    /** "OK" when the middleware took the contract, else the reason. */
    public String mensaje = "";

    public ApiConnPaquetesContratados(String token, String folio, String vin, String idPaquete, String serviciosContratados, String serviciosDisponibles,
            String fechaContratacion, String idDistribuidor, String nombre, String segundoNombre, String paterno, String materno,
            String fechaInicio, String fechaRegistro, String activo, String url) {
        if (url == null || url.isEmpty()) {
            mensaje = "Sin URL del middleware";
            return;
        }
        JSONObject contrato = new JSONObject().put("folio", folio).put("vin", vin).put("idPaquete", idPaquete)
            .put("serviciosContratados", serviciosContratados).put("serviciosDisponibles", serviciosDisponibles)
            .put("fechaContratacion", fechaContratacion).put("idDistribuidor", idDistribuidor).put("nombre", nombre)
            .put("segundoNombre", segundoNombre).put("paterno", paterno).put("materno", materno)
            .put("fechaInicio", fechaInicio).put("fechaRegistro", fechaRegistro).put("activo", activo);
        String body = ApiMiddleware.post(url, token, contrato.toString());
        mensaje = body == null ? "Sin respuesta del middleware" : "OK";
    }
}
