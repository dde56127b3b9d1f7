// Replaces the missing Assurant warranty client library (com.seekop.assurant): creates (action C) or updates (action U) a certification (POST <url>/certifications).
package com.seekop.assurant.connections;

import com.seekop.assurant.common.AssurantCertificacion;

import org.json.JSONObject;

public class AssurantCertificacionConn extends AssurantConn {
    private AssurantCertificacion certificado;

    public AssurantCertificacionConn(String token, String id, String idUser, String active, String folioCert, String vin, String invoiceDate, String status,
            String agency, String agencyCode, String idBrand, String brand, String idType, String type, String model, String idYear, String yearId,
            String year, String odometer, String color, String comments, String takenDate, String idModel, String version, String idVersion,
            String action, String factoryWarranty, String url) {
        JSONObject data = new JSONObject().put("id", id).put("idUser", idUser).put("active", active).put("folioCert", folioCert).put("vin", vin)
            .put("invoiceDate", invoiceDate).put("status", status).put("agency", agency).put("agencyCode", agencyCode).put("idBrand", idBrand)
            .put("brand", brand).put("idType", idType).put("type", type).put("model", model).put("idYear", idYear).put("yearId", yearId)
            .put("year", year).put("odometer", odometer).put("color", color).put("comments", comments).put("takenDate", takenDate)
            .put("idModel", idModel).put("version", version).put("idVersion", idVersion).put("action", action).put("factoryWarranty", factoryWarranty);
        String body = call(url, "/certifications", token, null, data.toString());
        if (body != null) {
            try {
                JSONObject answer = new JSONObject(body);
                certificado = new AssurantCertificacion(answer.optString("id", id), answer.optString("status", status));
            } catch (Exception e) {
                mensaje = "Respuesta no valida de Assurant";
            }
        }
    }

    public AssurantCertificacion getCertificado() {
        return certificado;
    }
}
