/*
 * Holds the four texts of one quotation, set once by the constructor and only read afterwards,
 * since the class has no setters.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

public class DatosCotizacion {
    private String idCotizacion;
    private String producto;
    private String fecha;
    private String observacion;

    /**
     * Takes the four values in field order and stores them unchecked, so a null argument is kept
     * as null.
     */
    public DatosCotizacion(String idCotizacion,String producto,String fecha,String observacion) {
        this.idCotizacion = idCotizacion;
        this.producto = producto;
        this.fecha = fecha;
        this.observacion = observacion;
    }

    public String getIdCotizacion() {
        return idCotizacion;
    }

    public String getProducto() {
        return producto;
    }

    public String getFecha() {
        return fecha;
    }

    public String getObservacion() {
        return observacion;
    }
}
