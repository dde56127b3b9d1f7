/*
 * Carries one model price row as plain strings between the database, the request and the row form.
 * EditPrecioPage fills it from productosprecios columns, ActualizaPrecioModelo fills it from
 * indexed request fields, and getDetallePrecioModelo renders it. No value is checked or converted
 * here.
 */
package com.caldedex.web.pages.catalogs.productos;

public class DatosPrecioModelo 
{
	private String IdProducto;
	private String Condicion;
	private String Modelo;
	private String InicioVigencia;
	private String FinVigencia;
	private String Precio;
	private String Moneda;
	private String TipoPrecio;

	/**
	 * Leaves every field null; getDetallePrecioModelo treats a null Modelo like an empty one and
	 * shows the model selector.
	 */
	public DatosPrecioModelo() { }

	/**
	 * Arguments go in column order IdProducto, Condicion, Modelo, InicioVigencia, FinVigencia,
	 * Precio, Moneda, TipoPrecio, and the default-row calls rely on this order.
	 */
	public DatosPrecioModelo(String IdProducto, String Condicion, String Modelo, String InicioVigencia, String FinVigencia, String Precio, String Moneda, String TipoPrecio) 
	{
		this.IdProducto = IdProducto;
		this.Condicion = Condicion;
		this.Modelo = Modelo;
		this.InicioVigencia = InicioVigencia;
		this.FinVigencia = FinVigencia;
		this.Precio = Precio;
		this.Moneda = Moneda;
		this.TipoPrecio = TipoPrecio;
	}
	
	public String getIdProducto() {
		return IdProducto;
	}

	public void setIdProducto(String IdProducto) {
		this.IdProducto = IdProducto;
	}

	public String getCondicion() {
		return Condicion;
	}

	public void setCondicion(String Condicion) {
		this.Condicion = Condicion;
	}

	public String getModelo() {
		return Modelo;
	}

	public void setModelo(String Modelo) {
		this.Modelo = Modelo;
	}

	public String getInicioVigencia() {
		return InicioVigencia;
	}

	public void setInicioVigencia(String InicioVigencia) {
		this.InicioVigencia = InicioVigencia;
	}

	public String getFinVigencia() {
		return FinVigencia;
	}

	public void setFinVigencia(String FinVigencia) {
		this.FinVigencia = FinVigencia;
	}

	public String getPrecio() {
		return Precio;
	}

	public void setPrecio(String Precio) {
		this.Precio = Precio;
	}

	public String getMoneda() {
		return Moneda;
	}

	public void setMoneda(String Moneda) {
		this.Moneda = Moneda;
	}

	public String getTipoPrecio() {
		return TipoPrecio;
	}

	public void setTipoPrecio(String TipoPrecio) {
		this.TipoPrecio = TipoPrecio;
	}
}
