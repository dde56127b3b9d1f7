// Replaces the missing middleware client library (com.seekop.mw): an executive of the dealer in the middleware.
package com.seekop.mw.common;

import org.json.JSONObject;

public class ApiEjecutivos {
    private final String idEjecutivo;
    private final String nombre;
    private final String segundoNombre;
    private final String paterno;
    private final String materno;
    private final String activo;

    /** From one item of the middleware's answer ({"idEjecutivo", "nombre", "segundoNombre", "paterno", "materno", "activo"}). */
    public ApiEjecutivos(JSONObject ejecutivo) {
        idEjecutivo = ejecutivo.optString("idEjecutivo");
        nombre = ejecutivo.optString("nombre");
        segundoNombre = ejecutivo.optString("segundoNombre");
        paterno = ejecutivo.optString("paterno");
        materno = ejecutivo.optString("materno");
        activo = ApiSaveResult.flag(ejecutivo.opt("activo"));
    }

    public String getIdEjecutivo() {
        return idEjecutivo;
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

    /** "true" or "false". */
    public String getActivo() {
        return activo;
    }
}
