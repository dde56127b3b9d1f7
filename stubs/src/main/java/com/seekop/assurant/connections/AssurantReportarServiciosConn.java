// Replaces the missing Assurant warranty client library (com.seekop.assurant): reports a service of a certified car (POST <url>/services).
package com.seekop.assurant.connections;

import java.util.List;

import org.json.JSONObject;

public class AssurantReportarServiciosConn extends AssurantConn {

    /** servicio: id, odometer, date, order, type and active, in that order. */
    public AssurantReportarServiciosConn(String token, String idCertification, List<?> servicio, String action, String url) {
        String[] names = {"id", "odometer", "date", "order", "type", "active"};
        JSONObject data = new JSONObject().put("idCertification", idCertification).put("action", action);
        for (int i = 0; i < names.length && i < servicio.size(); i++) {
            data.put(names[i], String.valueOf(servicio.get(i)));
        }
        call(url, "/services", token, null, data.toString());
    }
}
