// Replaces the missing middleware client library (com.seekop.mw): a promotion that the middleware seeded for a lead (customer).
package com.seekop.mw.common;

import org.json.JSONObject;

public class ApiPromocionesSembrado {
    private final JSONObject values;

    public ApiPromocionesSembrado(JSONObject values) {
        this.values = values == null ? new JSONObject() : values;
    }

    private String get(String name) {
        return values.optString(name, "");
    }

    public String getIdLead() {
        return get("idLead");
    }

    public String getIdCampana() {
        return get("idCampana");
    }

    public String getCampana() {
        return get("campana");
    }

    public String getDescripcion() {
        return get("descripcion");
    }

    public String getVigencia() {
        return get("vigencia");
    }

    public String getStatus() {
        return get("status");
    }

    public String getNombre() {
        return get("nombre");
    }

    public String getSegundoNombre() {
        return get("segundoNombre");
    }

    public String getPaterno() {
        return get("paterno");
    }

    public String getMaterno() {
        return get("materno");
    }

    public String getTelefono() {
        return get("telefono");
    }

    public String getEmail() {
        return get("email");
    }

    public String getContrato() {
        return get("contrato");
    }

    public String getModelo() {
        return get("modelo");
    }

    public String getVin() {
        return get("vin");
    }
}
