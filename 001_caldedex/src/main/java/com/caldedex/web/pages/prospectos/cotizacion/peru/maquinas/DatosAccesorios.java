/*
 * Plain bean for one accessory row of a printed quote, holding the description, quantity, dollar
 * price and soles price. Every value is a String, so numbers must be formatted before
 * construction. DatosAccesoriosDatasource serves these values to the report as the fields nombre,
 * cantidad, precioUSD and precioS.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

public class DatosAccesorios {
    private String descripcion;
    private String cantidad;
    private String precioUSD;
    private String precioS;

    public DatosAccesorios(String descripcion, String cantidad, String precioUSD, String precioS) 
    {
        this.descripcion = descripcion;
        this.cantidad = cantidad;
        this.precioUSD = precioUSD;
        this.precioS = precioS;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getPrecioUSD() {
        return precioUSD;
    }

    public void setPrecioUSD(String precioUSD) {
        this.precioUSD = precioUSD;
    }

    public String getPrecioS() {
        return precioS;
    }

    public void setPrecioS(String precioS) {
        this.precioS = precioS;
    }    
}
