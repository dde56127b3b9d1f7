package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de electrico de la ficha de valuación. */
public class Electrico extends RenglonValuacion {

    public Electrico(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
