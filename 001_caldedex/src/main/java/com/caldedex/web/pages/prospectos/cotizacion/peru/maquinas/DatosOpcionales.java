/*
 * Bean for one optional-item row of a printed quote: a description, dollar and soles prices and a
 * symbol, plus an optional title and destination, all held as strings. DatosOpcionalesDatasource
 * exposes each property to the report as a field.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

public class DatosOpcionales
{
    private String descripcion;
    private String precioUSD;
    private String precioS;
    private String titulo;
    private String destino;
    private String symbol;
    
    /**
     * This shorter constructor leaves titulo and destino null, so the report receives null for
     * those fields.
     */
    public DatosOpcionales(String descripcion, String precioUSD, String precioS, String symbol)
    {
        this.descripcion= descripcion;
        this.precioUSD=  precioUSD;
        this.precioS = precioS;
        this.symbol=symbol;
    }

    /**
     * The full constructor takes the title and destination between the soles price and the symbol,
     * so swapping arguments silently puts values in the wrong report columns.
     */
    public DatosOpcionales(String descripcion, String precioUSD, String precioS, String titulo, String destino, String symbol)
    {
        this.descripcion= descripcion;
        this.precioUSD=  precioUSD;
        this.precioS = precioS;
        this.titulo = titulo;
        this.destino = destino;
        this.symbol=symbol;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    public String getPrecioUSD()
    {
        return precioUSD;
    }

    public void setPrecioUSD(String precioUSD)
    {
        this.precioUSD = precioUSD;
    }

    public String getPrecioS()
    {
        return precioS;
    }

    public void setPrecioS(String precioS)
    {
        this.precioS = precioS;
    }

    public String getTitulo()
    {
        return titulo;
    }

    public void setTitulo(String titulo)
    {
        this.titulo = titulo;
    }

    public String getDestino()
    {
        return destino;
    }

    public void setDestino(String destino)
    {
        this.destino = destino;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }
    
    
}
