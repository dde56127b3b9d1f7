// Replaces the missing middleware client library (com.seekop.mw): an auto (vehicle line) of the middleware's catalog.
package com.seekop.mw.common;

public class ApiAutos {
    private final String idAuto;
    private final String nombreAuto;

    public ApiAutos(String idAuto, String nombreAuto) {
        this.idAuto = idAuto;
        this.nombreAuto = nombreAuto;
    }

    public String getIdAuto() {
        return idAuto;
    }

    public String getNombreAuto() {
        return nombreAuto;
    }
}
