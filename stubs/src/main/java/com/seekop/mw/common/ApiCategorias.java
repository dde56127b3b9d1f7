// Replaces the missing middleware client library (com.seekop.mw): a category of an auto in the middleware's catalog.
package com.seekop.mw.common;

public class ApiCategorias {
    private final String idCategoria;
    private final String nombre;
    private final String activo;

    public ApiCategorias(String idCategoria, String nombre, String activo) {
        this.idCategoria = idCategoria;
        this.nombre = nombre;
        this.activo = activo;
    }

    public String getIdCategoria() {
        return idCategoria;
    }

    public String getNombre() {
        return nombre;
    }

    public String getActivo() {
        return activo;
    }
}
