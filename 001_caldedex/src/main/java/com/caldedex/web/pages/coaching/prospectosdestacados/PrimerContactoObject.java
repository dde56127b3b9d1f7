package com.caldedex.web.pages.coaching.prospectosdestacados;

/**
 * One line of a coaching summary: a first-contact type (or activity type) with how many prospects fall in it.
 */
public class PrimerContactoObject {
    private String id;
    private String nombre;
    private int count;

    public PrimerContactoObject(String id, String nombre, int count) {
        this.id = id;
        this.nombre = nombre;
        this.count = count;
    }
    public String getId() {
        return id;
    }
    public String getNombre() {
        return nombre;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
