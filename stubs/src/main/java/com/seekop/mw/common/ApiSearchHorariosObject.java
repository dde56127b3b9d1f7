// Replaces the missing middleware client library (com.seekop.mw): one day's schedule of an executive in the middleware.
package com.seekop.mw.common;

import org.json.JSONObject;

public class ApiSearchHorariosObject {
    private final String idEjecutivo;
    private final String dia;
    private final String matutinoInicio;
    private final String matutinoFin;
    private final String vespertinoInicio;
    private final String vespertinoFin;
    private final String intervalo;
    private final String activo;

    /** From one item of the middleware's answer; dia is 1 (Monday) to 7 (Sunday), the times HH:mm:ss. */
    public ApiSearchHorariosObject(JSONObject horario) {
        idEjecutivo = horario.optString("idEjecutivo");
        dia = horario.optString("dia");
        matutinoInicio = horario.optString("matutinoInicio", "08:00:00");
        matutinoFin = horario.optString("matutinoFin", "14:00:00");
        vespertinoInicio = horario.optString("vespertinoInicio", "15:00:00");
        vespertinoFin = horario.optString("vespertinoFin", "18:00:00");
        intervalo = horario.optString("intervalo");
        activo = ApiSaveResult.flag(horario.opt("activo"));
    }

    public String getIdEjecutivo() {
        return idEjecutivo;
    }

    public String getDia() {
        return dia;
    }

    public String getMatutinoInicio() {
        return matutinoInicio;
    }

    public String getMatutinoFin() {
        return matutinoFin;
    }

    public String getVespertinoInicio() {
        return vespertinoInicio;
    }

    public String getVespertinoFin() {
        return vespertinoFin;
    }

    public String getIntervalo() {
        return intervalo;
    }

    /** "true" or "false". */
    public String getActivo() {
        return activo;
    }
}
