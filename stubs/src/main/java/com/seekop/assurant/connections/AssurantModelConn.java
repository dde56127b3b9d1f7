// Replaces the missing Assurant warranty client library (com.seekop.assurant): the models of a brand and year (GET <url>/models?brand=&year=).
package com.seekop.assurant.connections;

import com.seekop.assurant.common.AssurantModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssurantModelConn extends AssurantConn {
    private final List<AssurantModel> models = new ArrayList<>();

    public AssurantModelConn(String url, String idBrand, String idYear) {
        String body = call(url, "/models", null, query("brand", idBrand, "year", idYear), null);
        JSONArray list = array(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            models.add(new AssurantModel(m.optString("id"), m.optString("description")));
        }
    }

    public List<AssurantModel> getModel() {
        return models;
    }
}
