// Replaces the missing Ecuador distributor client library (com.seekop.susukiecuador): reads the provincias catalog from its service.
package com.seekop.susukiecuador.connections;

import com.seekop.susukiecuador.common.SusukiEcuLugar;
import com.seekop.susukiecuador.common.SusukiEcuSources;

import org.json.JSONArray;

public class SusukiEcuProvinciasConn {
    private final SusukiEcuSources sources;

    public SusukiEcuProvinciasConn(String token, String url) {
        this.sources = read(SusukiEcuConn.list(url, "provincias", token, null, "provincias"));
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
