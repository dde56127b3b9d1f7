package com.caldedex.Objetos;

import java.io.Serializable;

/**
 * A service order of a car in the master data (MDM) service. Its fields carry the names of the service's JSON.
 */
public class GR_OrdenServicios_Obj implements Serializable {

	private String vin = "";
	private String numeroordenservicio = "";
	private String detalleordenservicio = "";

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin == null ? "" : vin;
	}

	public String getNumeroordenservicio() {
		return numeroordenservicio;
	}

	public void setNumeroordenservicio(String numeroordenservicio) {
		this.numeroordenservicio = numeroordenservicio == null ? "" : numeroordenservicio;
	}

	public String getDetalleordenservicio() {
		return detalleordenservicio;
	}

	public void setDetalleordenservicio(String detalleordenservicio) {
		this.detalleordenservicio = detalleordenservicio == null ? "" : detalleordenservicio;
	}
}
