// Replaces the missing Assurant warranty client library (com.seekop.assurant): the versions of a model (GET <url>/versions?brand=&year=&model=).
package com.seekop.assurant.connections;

import com.seekop.assurant.common.AssurantVersiones;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssurantVersionesConn extends AssurantConn {
    private final List<AssurantVersiones> versions = new ArrayList<>();

    public AssurantVersionesConn(String url, String idBrand, String idYear, String idModel) {
        String body = call(url, "/versions", null, query("brand", idBrand, "year", idYear, "model", idModel), null);
        JSONArray list = array(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.getJSONObject(i);
            versions.add(new AssurantVersiones(v.optString("id"), v.optString("description")));
        }
    }

    public List<AssurantVersiones> getVersion() {
        return versions;
    }
}
