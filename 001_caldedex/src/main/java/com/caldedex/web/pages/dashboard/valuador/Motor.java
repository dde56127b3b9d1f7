package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de motor de la ficha de valuación. */
public class Motor extends RenglonValuacion {

    public Motor(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
