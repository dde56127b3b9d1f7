// Replaces the missing Assurant warranty client library (com.seekop.assurant): sends the checklist answers of a certification (POST <url>/checklist/answers).
package com.seekop.assurant.connections;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssurantRespuestasConn extends AssurantConn {

    /** checklistData: the answers as [{"name": idQuestion, "value": idAnswer}], its quotes escaped as the caller writes them. */
    public AssurantRespuestasConn(String token, String id, String idUser, String idCertification, String checklistData, String active, String action, String url) {
        JSONArray answers;
        try {
            answers = new JSONArray(checklistData.replace("\\\"", "\""));
        } catch (Exception e) {
            answers = new JSONArray();
        }
        call(url, "/checklist/answers", token, null, new JSONObject().put("id", id).put("idUser", idUser).put("idCertification", idCertification)
            .put("checklistData", answers).put("active", active).put("action", action).toString());
    }
}
