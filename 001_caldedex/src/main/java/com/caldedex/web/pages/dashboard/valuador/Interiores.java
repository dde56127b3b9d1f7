package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de interiores de la ficha de valuación. */
public class Interiores extends RenglonValuacion {

    public Interiores(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
