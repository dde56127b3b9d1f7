/*
 * Holds one sale's six text values, set once through the constructor and read back by the getters.
 * There are no setters.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

public class DatosVentas {
    private String vin;
    private String factura;
    private String entrega;
    private String auto;
    private String version;
    private String color;

    /**
     * All six parameters are Strings, so swapped arguments still compile. Each value, null
     * included, is stored exactly as given.
     */
    public DatosVentas(String vin,String factura,String entrega,String auto,String version,String color) {
        this.vin = vin;
        this.factura = factura;
        this.entrega = entrega;
        this.auto = auto;
        this.version = version;
        this.color = color;
    }

    public String getVin() {
        return vin;
    }

    public String getFactura() {
        return factura;
    }

    public String getEntrega() {
        return entrega;
    }

    public String getAuto() {
        return auto;
    }

    public String getVersion() {
        return version;
    }

    public String getColor() {
        return color;
    }
}
