// Replaces the missing middleware client library (com.seekop.mw): a service package of the middleware's catalog.
package com.seekop.mw.common;

public class ObjetosPaqueteServicios {
    private final String idPaquete;
    private final String nombre;
    private final String servicios;

    public ObjetosPaqueteServicios(String idPaquete, String nombre, String servicios) {
        this.idPaquete = idPaquete;
        this.nombre = nombre;
        this.servicios = servicios;
    }

    public String getIdPaquete() {
        return idPaquete;
    }

    public String getNombre() {
        return nombre;
    }

    public String getServicios() {
        return servicios;
    }
}
