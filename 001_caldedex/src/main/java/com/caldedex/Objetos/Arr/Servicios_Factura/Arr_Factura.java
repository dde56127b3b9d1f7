package com.caldedex.Objetos.Arr.Servicios_Factura;

import java.io.Serializable;

/**
 * A line of the invoice of a service order. Its fields carry the names of the service's JSON.
 */
public class Arr_Factura implements Serializable {

	private String numeroordenservicio = "";
	private String titulo = "";
	private String detalleordenservicio = "";

	public String getNumeroordenservicio() {
		return numeroordenservicio;
	}

	public void setNumeroordenservicio(String numeroordenservicio) {
		this.numeroordenservicio = numeroordenservicio == null ? "" : numeroordenservicio;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo == null ? "" : titulo;
	}

	public String getDetalleordenservicio() {
		return detalleordenservicio;
	}

	public void setDetalleordenservicio(String detalleordenservicio) {
		this.detalleordenservicio = detalleordenservicio == null ? "" : detalleordenservicio;
	}
}
