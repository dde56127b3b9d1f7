// Replaces the missing Assurant warranty client library (com.seekop.assurant): the model years of a brand (GET <url>/years?brand=).
package com.seekop.assurant.connections;

import com.seekop.assurant.common.AssurantYear;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssurantYearConn extends AssurantConn {
    private final List<AssurantYear> years = new ArrayList<>();

    public AssurantYearConn(String url, String idBrand) {
        String body = call(url, "/years", null, query("brand", idBrand), null);
        JSONArray list = array(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject y = list.getJSONObject(i);
            years.add(new AssurantYear(y.optString("id"), y.optString("character"), y.optString("description")));
        }
    }

    public List<AssurantYear> getYear() {
        return years;
    }
}
