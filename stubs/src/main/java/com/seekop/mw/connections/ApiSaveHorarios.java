// Replaces the missing middleware client library (com.seekop.mw): saves one day's schedule of an executive in the middleware.
package com.seekop.mw.connections;

import com.seekop.mw.common.ApiSaveResult;

import org.json.JSONObject;

public class ApiSaveHorarios {
    private final ApiSaveResult result;

    /** POSTs {"idEjecutivo", "dia", "matutinoInicio", "matutinoFin", "vespertinoInicio", "vespertinoFin", "intervalo", "activo"} to url. */
    public ApiSaveHorarios(String token, String url, String idEjecutivo, String dia, String matutinoInicio, String matutinoFin, String vespertinoInicio,
            String vespertinoFin, String intervalo, String activo) {
        if (url == null || url.isEmpty()) {
            result = new ApiSaveResult("false", "Sin URL del middleware");
            return;
        }
        JSONObject json = new JSONObject().put("idEjecutivo", ApiSaveEjecutivos.text(idEjecutivo)).put("dia", ApiSaveEjecutivos.text(dia))
            .put("matutinoInicio", ApiSaveEjecutivos.text(matutinoInicio)).put("matutinoFin", ApiSaveEjecutivos.text(matutinoFin))
            .put("vespertinoInicio", ApiSaveEjecutivos.text(vespertinoInicio)).put("vespertinoFin", ApiSaveEjecutivos.text(vespertinoFin))
            .put("intervalo", ApiSaveEjecutivos.text(intervalo)).put("activo", "1".equals(activo) || "true".equals(activo));
        result = ApiSaveResult.of(ApiMiddleware.post(url, token, json.toString()));
    }

    public ApiSaveResult getResult() {
        return result;
    }
}
