package com.caldedex.web.pages.dashboard.valuador;

/**
 * Renglón de una sección (motor, pintura, transmisión...) de la ficha de valuación: título del punto revisado, su estado
 * (Bueno, Regular, Malo, Sin Evaluar), la penalización y las observaciones.
 */
public class RenglonValuacion {

    private final String titulo;
    private final String valor;
    private final double valorPenalizacion;
    private final String observaciones;

    public RenglonValuacion(String titulo, String valor, double valorPenalizacion, String observaciones) {
        this.titulo = titulo;
        this.valor = valor;
        this.valorPenalizacion = valorPenalizacion;
        this.observaciones = observaciones;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getValor() {
        return valor;
    }

    public double getValorPenalizacion() {
        return valorPenalizacion;
    }

    public String getObservaciones() {
        return observaciones;
    }
}
