/*
 * Holds one row of four string fields, set once in the constructor and only read afterwards
 * through the getters. Nothing checks the values, so a null or empty argument is handed back
 * exactly as given.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

/**
 * One sale to deliver of the daily activity report: a row of ListaVentasDatasource.
 */
public class DatosVentas {
    private String entrega;
    private String cliente;
    private String auto;
    private String estatus;

    public DatosVentas(String entrega, String cliente, String auto, String estatus) {
        this.entrega = entrega;
        this.cliente = cliente;
        this.auto = auto;
        this.estatus = estatus;
    }

    public String getEntrega() {
        return entrega;
    }

    public String getCliente() {
        return cliente;
    }

    public String getAuto() {
        return auto;
    }

    public String getEstatus() {
        return estatus;
    }
}
