package com.caldedex.web.pages.dashboard.valuador;

/** Renglón de la sección de transmision de la ficha de valuación. */
public class Transmision extends RenglonValuacion {

    public Transmision(String titulo, String valor, double valorPenalizacion, String observaciones) {
        super(titulo, valor, valorPenalizacion, observaciones);
    }
}
