package com.caldedex.web.pages.srt;

/**
 * Datos del paquete de SMS contratado por el distribuidor: nombre, cantidad de mensajes,
 * mensajes consumidos y si el paquete esta activo.
 */
public class PackageData {

    private String paquete = "";
    private int cantidad;
    private int consumidos;
    private boolean paqueteActivo;

    public String getPaquete() {
        return paquete;
    }

    public void setPaquete(String paquete) {
        this.paquete = paquete;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getConsumidos() {
        return consumidos;
    }

    public void setConsumidos(int consumidos) {
        this.consumidos = consumidos;
    }

    public boolean isPaqueteActivo() {
        return paqueteActivo;
    }

    public void setPaqueteActivo(boolean paqueteActivo) {
        this.paqueteActivo = paqueteActivo;
    }
}
