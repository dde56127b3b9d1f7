/*
 * Plain holder for one car option: its display name and its id, both kept as strings with no
 * checks.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

public class DatosCarrosMarca{
    private String nombre;
    private String id_auto;
    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public String getId_auto() {
        return id_auto;
    }
    public void setId_auto(String id_auto) {
        this.id_auto = id_auto;
    }
}
