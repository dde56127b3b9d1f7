// Replaces the missing Assurant warranty client library (com.seekop.assurant): the certification checklist of a brand (GET <url>/checklist?brand=).
package com.seekop.assurant.connections;

import com.seekop.assurant.common.AssurantCheckListJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssurantQuestionsConn extends AssurantConn {
    private final List<AssurantCheckListJSON> questions = new ArrayList<>();

    public AssurantQuestionsConn(String url, String idBrand) {
        String body = call(url, "/checklist", null, query("brand", idBrand), null);
        JSONArray list = array(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject q = list.getJSONObject(i);
            Object answers = q.opt("answers");
            questions.add(new AssurantCheckListJSON(q.optString("id"), q.optString("category"), q.optString("question"),
                String.valueOf(q.optBoolean("imgRequired")), q.optString("imgMax", "0"), q.optString("imgMin", "0"), q.optString("errorMessage"),
                answers == null ? "[]" : answers.toString()));
        }
    }

    public List<AssurantCheckListJSON> getJSON() {
        return questions;
    }
}
