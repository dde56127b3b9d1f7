/*
 * Holds one row of the legal checklist as an immutable value: the constructor sets every field
 * once, in a fixed positional order, and the getters only read them back. Nothing is checked or
 * defaulted, so an unused photo slot holds exactly what the caller passed, null included.
 */
package com.caldedex.web.pages.dashboard.valuador;

/**
 * Renglón del checklist legal de la ficha de valuación: título del documento, observaciones, el
 * nombre del campo de importe (Penalización), la penalización y hasta diez fotos.
 */
public class CheckListLegal {

    private final String titulo;
    private final String observaciones;
    private final String nombreCampo;
    /**
     * A double with no rounding here, so a penalty computed as 0.1 + 0.2 is stored as
     * 0.30000000000000004, and display code must format it.
     */
    private final double penalizacion;
    /**
     * foto1 to foto10 are independent slots; nothing requires them to be filled in order.
     */
    private final String foto1;
    private final String foto2;
    private final String foto3;
    private final String foto4;
    private final String foto5;
    private final String foto6;
    private final String foto7;
    private final String foto8;
    private final String foto9;
    private final String foto10;

    /**
     * Arguments bind by position. titulo, observaciones and nombreCampo are all strings, so
     * swapping two of them still compiles and stores the wrong text.
     */
    public CheckListLegal(String titulo, String observaciones, String nombreCampo, double penalizacion,
                          String foto1, String foto2, String foto3, String foto4, String foto5, String foto6, String foto7, String foto8, String foto9, String foto10) {
        this.titulo = titulo;
        this.observaciones = observaciones;
        this.nombreCampo = nombreCampo;
        this.penalizacion = penalizacion;
        this.foto1 = foto1;
        this.foto2 = foto2;
        this.foto3 = foto3;
        this.foto4 = foto4;
        this.foto5 = foto5;
        this.foto6 = foto6;
        this.foto7 = foto7;
        this.foto8 = foto8;
        this.foto9 = foto9;
        this.foto10 = foto10;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public String getNombreCampo() {
        return nombreCampo;
    }

    public double getPenalizacion() {
        return penalizacion;
    }

    public String getFoto1() {
        return foto1;
    }

    public String getFoto2() {
        return foto2;
    }

    public String getFoto3() {
        return foto3;
    }

    public String getFoto4() {
        return foto4;
    }

    public String getFoto5() {
        return foto5;
    }

    public String getFoto6() {
        return foto6;
    }

    public String getFoto7() {
        return foto7;
    }

    public String getFoto8() {
        return foto8;
    }

    public String getFoto9() {
        return foto9;
    }

    public String getFoto10() {
        return foto10;
    }
}
