package com.caldedex.web.pages.dashboard.valuador;

/**
 * Adicional de Autométrica de una valuación: la opción y la cantidad que suma (o resta) al precio.
 */
public class Adicinales {

    private final String opciones;
    private final double cantidad;

    public Adicinales(String opciones, double cantidad) {
        this.opciones = opciones;
        this.cantidad = cantidad;
    }

    public String getOpciones() {
        return opciones;
    }

    public double getCantidad() {
        return cantidad;
    }
}
