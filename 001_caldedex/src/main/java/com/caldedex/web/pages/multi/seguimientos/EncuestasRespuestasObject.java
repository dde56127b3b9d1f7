/*
 * Mutable bean of five string fields, each with a plain getter and setter. No setter validates or
 * converts its value, so any field may be null until it is set.
 */
package com.caldedex.web.pages.multi.seguimientos;

public class EncuestasRespuestasObject {

    private String idPreguntaSiguiente;

    private String titulo;

    private String idRespuesta;

    /**
     * Held as text, so a reader must parse it and handle null or non-numeric values before using
     * it in arithmetic.
     */
    private String puntos;

    private String idPregunta;

    public String getIdPreguntaSiguiente() {
        return idPreguntaSiguiente;
    }

    public void setIdPreguntaSiguiente(String idPreguntaSiguiente) {
        this.idPreguntaSiguiente = idPreguntaSiguiente;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getIdRespuesta() {
        return idRespuesta;
    }

    public void setIdRespuesta(String idRespuesta) {
        this.idRespuesta = idRespuesta;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public String getIdPregunta() {
        return idPregunta;
    }

    public void setIdPregunta(String idPregunta) {
        this.idPregunta = idPregunta;
    }
}
