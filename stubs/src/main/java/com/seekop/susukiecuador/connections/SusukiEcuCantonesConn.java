// Replaces the missing Ecuador distributor client library (com.seekop.susukiecuador): reads the cantones catalog from its service.
package com.seekop.susukiecuador.connections;

import com.seekop.susukiecuador.common.SusukiEcuLugar;
import com.seekop.susukiecuador.common.SusukiEcuSources;

import org.json.JSONArray;

public class SusukiEcuCantonesConn {
    private final SusukiEcuSources sources;

    public SusukiEcuCantonesConn(String token, String idProvincia, String url) {
        this.sources = read(SusukiEcuConn.list(url, "cantones", token, "idProvincia=" + SusukiEcuConn.encode(idProvincia), "cantones"));
    }

    private static SusukiEcuSources read(JSONArray list) {
        SusukiEcuLugar[] lugares = new SusukiEcuLugar[list.length()];
        for (int i = 0; i < lugares.length; i++) {
            lugares[i] = new SusukiEcuLugar(list.getJSONObject(i));
        }
        return new SusukiEcuSources(lugares);
    }

    public SusukiEcuSources getSources() {
        return sources;
    }
}
