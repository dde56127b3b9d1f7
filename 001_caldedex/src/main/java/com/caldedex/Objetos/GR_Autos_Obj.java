/*
 * Carries one car's descriptive data as fourteen text values, with accessors and nothing else.
 * Each field starts as "" and each setter stores "" in place of null, so callers that go through
 * the accessors never see null and can test for a missing value with isEmpty(). Nothing is
 * validated or converted: numbers, dates and identifiers stay exactly as set.
 */
package com.caldedex.Objetos;

import java.io.Serializable;

/**
 * A car of a customer in the master data (MDM) service. Its fields carry the names of the service's JSON.
 */
public class GR_Autos_Obj implements Serializable {

	private String vin = "";
	private String marca = "";
	private String modelo = "";
	/**
	 * The model year is text, not an int; a value such as "2021" must be parsed by the reader, and
	 * "" stands for unset.
	 */
	private String aniomodelo = "";
	private String version = "";
	private String placas = "";
	/**
	 * Mileage is held as unparsed text; it is "" when unset or when null was passed to setKm.
	 */
	private String km = "";
	private String colorexterior = "";
	private String colorinterior = "";
	private String conductor = "";
	private String contactopostventa = "";
	private String contactoventas = "";
	private String estadovehiculo = "";
	/**
	 * The delivery date is kept as the raw string given, with no date format enforced, so two
	 * records may hold different formats.
	 */
	private String fechaentregaventa = "";

	public String getVin() {
		return vin;
	}

	/**
	 * The VIN is stored unchecked: no length, case or character rule is applied, and null becomes
	 * "".
	 */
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

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km == null ? "" : km;
	}

	public String getColorexterior() {
		return colorexterior;
	}

	public void setColorexterior(String colorexterior) {
		this.colorexterior = colorexterior == null ? "" : colorexterior;
	}

	public String getColorinterior() {
		return colorinterior;
	}

	public void setColorinterior(String colorinterior) {
		this.colorinterior = colorinterior == null ? "" : colorinterior;
	}

	public String getConductor() {
		return conductor;
	}

	public void setConductor(String conductor) {
		this.conductor = conductor == null ? "" : conductor;
	}

	public String getContactopostventa() {
		return contactopostventa;
	}

	public void setContactopostventa(String contactopostventa) {
		this.contactopostventa = contactopostventa == null ? "" : contactopostventa;
	}

	public String getContactoventas() {
		return contactoventas;
	}

	public void setContactoventas(String contactoventas) {
		this.contactoventas = contactoventas == null ? "" : contactoventas;
	}

	public String getEstadovehiculo() {
		return estadovehiculo;
	}

	public void setEstadovehiculo(String estadovehiculo) {
		this.estadovehiculo = estadovehiculo == null ? "" : estadovehiculo;
	}

	public String getFechaentregaventa() {
		return fechaentregaventa;
	}

	public void setFechaentregaventa(String fechaentregaventa) {
		this.fechaentregaventa = fechaentregaventa == null ? "" : fechaentregaventa;
	}
}
