package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de pintura de la ficha de valuación. */
public class Pintura extends RenglonValuacion {

    public Pintura(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
