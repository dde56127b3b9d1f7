package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de diversos de la ficha de valuación. */
public class Diversos extends RenglonValuacion {

    public Diversos(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
