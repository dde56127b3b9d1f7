// Replaces the missing Ecuador distributor client library (com.seekop.susukiecuador): a province or canton of its catalog.
package com.seekop.susukiecuador.common;

import org.json.JSONObject;

public class SusukiEcuLugar {
    private final JSONObject data;

    public SusukiEcuLugar(JSONObject data) {
        this.data = data;
    }

    public String getIdProvincia() { return data.optString("idProvincia"); }
    public String getIdCanton() { return data.optString("idCanton"); }
    public String getNombre() { return data.optString("nombre"); }
    public String getActivo() { return String.valueOf(data.opt("activo")); }
}
