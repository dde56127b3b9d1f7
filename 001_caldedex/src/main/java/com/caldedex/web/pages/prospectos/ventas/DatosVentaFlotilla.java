/*
 * Carries one fleet sale line: process, prospect, car, model, product and color identifiers with
 * their display names, plus quantity, price and discount, all kept as strings. Two flags, venta
 * and perfilamiento, start false and change only through their setters. The class does no
 * validation or parsing; whatever a caller stores is returned unchanged.
 */
package com.caldedex.web.pages.prospectos.ventas;

/**
 * Datos de Venta en Flotilla.
 *
 */
public class DatosVentaFlotilla {
    private String IdProceso = "";
    private String IdProspecto = "";
    private String IdAuto = "";
    private String Auto = "";
    private String Modelo = "";
    private String IdProducto = "";
    private String Producto = "";
    private String IdColor = "";
    private String Color = "";
    /**
     * Amounts are text. Their default is "0" rather than "", so a default-constructed object reads
     * as zero quantity, price and discount to any caller that parses them.
     */
    private String Cantidad = "0";
    private String Precio = "0";
    private String Descuento = "0";
    // Declaramos los valores para la Venta
    private boolean venta = false;
    private boolean perfilamiento = false;

    /**
     * Leaves every field at its declared default: empty identifiers and names, "0" amounts, both
     * flags false.
     */
    public DatosVentaFlotilla() {
    }

    /**
     * Stores each argument as given, so a null argument replaces the declared default; venta and
     * perfilamiento are set to false explicitly, matching their initializers.
     */
    public DatosVentaFlotilla(String IdProceso, String IdProspecto, String IdAuto, String Auto, String Modelo, String IdProducto, String Producto, String IdColor, String Color, String Cantidad, String Precio, String Descuento) {
        this.IdProceso = IdProceso;
        this.IdProspecto = IdProspecto;
        this.IdAuto = IdAuto;
        this.Auto = Auto;
        this.Modelo = Modelo;
        this.IdProducto = IdProducto;
        this.Producto = Producto;
        this.IdColor = IdColor;
        this.Color = Color;
        this.Cantidad = Cantidad;
        this.Precio = Precio;
        this.Descuento = Descuento;
        venta = false;
        perfilamiento = false;
    }

    public String getIdProceso() {
        return IdProceso;
    }

    public void setIdProceso(String IdProceso) {
        this.IdProceso = IdProceso;
    }

    public String getIdProspecto() {
        return IdProspecto;
    }

    public void setIdProspecto(String IdProspecto) {
        this.IdProspecto = IdProspecto;
    }

    public String getIdAuto() {
        return IdAuto;
    }

    public void setIdAuto(String IdAuto) {
        this.IdAuto = IdAuto;
    }

    public String getAuto() {
        return Auto;
    }

    public void setAuto(String Auto) {
        this.Auto = Auto;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String Modelo) {
        this.Modelo = Modelo;
    }

    public String getIdProducto() {
        return IdProducto;
    }

    public void setIdProducto(String IdProducto) {
        this.IdProducto = IdProducto;
    }

    public String getProducto() {
        return Producto;
    }

    public void setProducto(String Producto) {
        this.Producto = Producto;
    }

    public String getIdColor() {
        return IdColor;
    }

    public void setIdColor(String IdColor) {
        this.IdColor = IdColor;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getCantidad() {
        return Cantidad;
    }

    /**
     * Any string is accepted and kept, including one that is not a number.
     */
    public void setCantidad(String Cantidad) {
        this.Cantidad = Cantidad;
    }

    public String getPrecio() {
        return Precio;
    }

    public void setPrecio(String Precio) {
        this.Precio = Precio;
    }

    public String getDescuento() {
        return Descuento;
    }

    public void setDescuento(String Descuento) {
        this.Descuento = Descuento;
    }

    public boolean isVenta() {
        return venta;
    }

    public void setVenta(boolean venta) {
        this.venta = venta;
    }

    public boolean isPerfilamiento() {
        return perfilamiento;
    }

    public void setPerfilamiento(boolean perfilamiento) {
        this.perfilamiento = perfilamiento;
    }

}
