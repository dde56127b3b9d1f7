/*
 * Holds nine texts for one product of interest, where auto, producto and color each have a
 * matching titulo field. All nine are set once by the constructor and afterwards only read through
 * the getters.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

public class DatosProductoDeInteres {
    private String marca;
    private String titulo;
    private String auto;
    private String producto;
    private String color;
    private String status;
    private String tituloAuto;
    private String tituloProducto;
    private String tituloColor;

    /**
     * All nine arguments are Strings taken by position, so the compiler cannot catch two swapped
     * arguments; pass them in the order of the fields, because nothing is checked or converted.
     */
    public DatosProductoDeInteres(String marca,String titulo,String auto,String producto,String color,String status,String tituloAuto,String tituloProducto,String tituloColor) {
        this.marca = marca;
        this.titulo = titulo;
        this.auto = auto;
        this.producto = producto;
        this.color = color;
        this.status = status;
        this.tituloAuto = tituloAuto;
        this.tituloProducto = tituloProducto;
        this.tituloColor = tituloColor;
    }

    public String getMarca() {
        return marca;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getAuto() {
        return auto;
    }

    public String getProducto() {
        return producto;
    }

    public String getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

    public String getTituloAuto() {
        return tituloAuto;
    }

    public String getTituloProducto() {
        return tituloProducto;
    }

    public String getTituloColor() {
        return tituloColor;
    }
}
