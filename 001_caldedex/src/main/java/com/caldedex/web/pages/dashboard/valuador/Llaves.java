package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de llaves de la ficha de valuación. */
public class Llaves extends RenglonValuacion {

    public Llaves(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
