package com.caldedex.web.pages.catalogs.inventario;

import java.io.Serializable;

/**
 * Clase filtro para devolver los valores de los campos
 * de la página de inventario para el filtro de la misma
 */
public class InventarioFilter implements Serializable {

    private String  activo              = "";
    private String  prospecto           = "";
    private String  vin                 = "";
    private String  mostrar             = "";
    private String  marca               = "";
    private String  modelo              = "";
    private String  auto                = "";
    private String  version             = "";
    private String  color               = "";
    private String  colorInt            = "";
    private String  ubicacion           = "";
    private String  noInventario        = "";
    private String  kilometrajeDesde    = "";
    private String  kilometrajeHasta    = "";
    private String  precioDesde         = "";
    private String  precioHasta         = "";

    public InventarioFilter() {}

    /**
     *
     * @param activo | Valor enviado por el front de campo inventario activo
     * @param prospecto | Valor enviado por el front de campo con prospecto
     * @param vin | Valor enviado por el front de campo vin
     * @param mostrar | Valor enviado por el front de campo mostrar
     * @param marca | Valor enviado por el front de campo marca
     * @param modelo | Valor enviado por el front de campo modelo
     * @param auto | Valor enviado por el front de campo auto
     * @param version | Valor enviado por el front de campo version
     * @param color | Valor enviado por el front de campo color exterior
     * @param colorInt | Valor enviado por el front de campo color interior
     * @param ubicacion | Valor enviado por el front de campo ubicación
     * @param noInventario | Valor enviado por el front de campo número de inventario
     * @param kilometrajeDesde | Valor enviado por el front de campo kilometraje
     * @param kilometrajeHasta | Valor enviado por el front de campo kilometraje
     * @param precioDesde | Valor enviado por el front de campo precio
     * @param precioHasta | Valor enviado por el front de campo precio
     */
    public InventarioFilter(String activo, String prospecto, String vin, String mostrar, String marca, String modelo, String auto, String version,
                            String color, String colorInt, String ubicacion, String noInventario, String kilometrajeDesde, String kilometrajeHasta,
                            String precioDesde, String precioHasta) {
        this.activo = activo;
        this.prospecto = prospecto;
        this.vin = vin;
        this.mostrar = mostrar;
        this.marca = marca;
        this.modelo = modelo;
        this.auto = auto;
        this.version = version;
        this.color = color;
        this.colorInt = colorInt;
        this.ubicacion = ubicacion;
        this.noInventario = noInventario;
        this.kilometrajeDesde = kilometrajeDesde;
        this.kilometrajeHasta = kilometrajeHasta;
        this.precioDesde = precioDesde;
        this.precioHasta = precioHasta;
    }

    public String getActivo() {
        return activo;
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }

    public String getProspecto() {
        return prospecto;
    }

    public void setProspecto(String prospecto) {
        this.prospecto = prospecto;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMostrar() {
        return mostrar;
    }

    public void setMostrar(String mostrar) {
        this.mostrar = mostrar;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorInt() {
        return colorInt;
    }

    public void setColorInt(String colorInt) {
        this.colorInt = colorInt;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getNoInventario() {
        return noInventario;
    }

    public void setNoInventario(String noInventario) {
        this.noInventario = noInventario;
    }

    public String getKilometrajeDesde() {
        return kilometrajeDesde;
    }

    public void setKilometrajeDesde(String kilometrajeDesde) {
        this.kilometrajeDesde = kilometrajeDesde;
    }

    public String getKilometrajeHasta() {
        return kilometrajeHasta;
    }

    public void setKilometrajeHasta(String kilometrajeHasta) {
        this.kilometrajeHasta = kilometrajeHasta;
    }

    public String getPrecioDesde() {
        return precioDesde;
    }

    public void setPrecioDesde(String precioDesde) {
        this.precioDesde = precioDesde;
    }

    public String getPrecioHasta() {
        return precioHasta;
    }

    public void setPrecioHasta(String precioHasta) {
        this.precioHasta = precioHasta;
    }
}
