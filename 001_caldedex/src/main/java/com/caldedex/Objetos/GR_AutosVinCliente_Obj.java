package com.caldedex.Objetos;

import java.io.Serializable;

/**
 * A car of a customer found by its VIN in the master data (MDM) service. Its fields carry the names of the service's JSON.
 */
public class GR_AutosVinCliente_Obj implements Serializable {

	private String vin = "";
	private String marca = "";
	private String modelo = "";
	private String aniomodelo = "";
	private String version = "";
	private String placas = "";

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin == null ? "" : vin;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca == null ? "" : marca;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo == null ? "" : modelo;
	}

	public String getAniomodelo() {
		return aniomodelo;
	}

	public void setAniomodelo(String aniomodelo) {
		this.aniomodelo = aniomodelo == null ? "" : aniomodelo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version == null ? "" : version;
	}

	public String getPlacas() {
		return placas;
	}

	public void setPlacas(String placas) {
		this.placas = placas == null ? "" : placas;
	}
}
