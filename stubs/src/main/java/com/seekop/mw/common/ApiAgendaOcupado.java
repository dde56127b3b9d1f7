// Replaces the missing middleware client library (com.seekop.mw): one booked slot of a middleware appointment.
package com.seekop.mw.common;

import org.json.JSONObject;

public class ApiAgendaOcupado {
    private final JSONObject data;

    public ApiAgendaOcupado(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public String getIdEjecutivo() { return data.optString("idEjecutivo"); }
    public String getIdProvincia() { return data.optString("idProvincia"); }
    public String getIdCanton() { return data.optString("idCanton"); }
    public String getCalle() { return data.optString("calle"); }
    public String getNoInt() { return data.optString("noInt"); }
}
