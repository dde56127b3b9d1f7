/*
 * Holds one appointment's date, time, client, car, confirmation and source as text. The values are
 * set once by the constructor and read back unchanged by the getters; there are no setters.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

/**
 * One appointment of the daily activity report: a row of ListaCitasDatasource.
 */
public class DatosCitas {
    private String fecha;
    private String hora;
    private String cliente;
    private String auto;
    private String confirmacion;
    private String fuente;

    /**
     * Values, null included, are stored as given with no parsing, so fecha and hora keep whatever
     * format the caller built them in.
     */
    public DatosCitas(String fecha, String hora, String cliente, String auto, String confirmacion, String fuente) {
        this.fecha = fecha;
        this.hora = hora;
        this.cliente = cliente;
        this.auto = auto;
        this.confirmacion = confirmacion;
        this.fuente = fuente;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getCliente() {
        return cliente;
    }

    public String getAuto() {
        return auto;
    }

    public String getConfirmacion() {
        return confirmacion;
    }

    public String getFuente() {
        return fuente;
    }
}
