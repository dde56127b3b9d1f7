/*
 * Carries a car's data and its list of service records, with accessors only. The eleven text
 * fields start as "" and their setters store "" for null. The service list starts empty, but its
 * setter stores any reference, null included, and its getter returns that same list rather than a
 * copy, so callers that modify it change this object.
 */
package com.caldedex.Objetos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A car (VIN) of the master data (MDM) service with its service history. Its fields carry the names of the service's JSON.
 */
public class GR_Find_Vin_Master_Obj implements Serializable {

	private String vin = "";
	private String marca = "";
	private String modelo = "";
	private String aniomodelo = "";
	private String version = "";
	private String placas = "";
	private String km = "";
	/**
	 * The next-service date is kept as raw text, with no format enforced.
	 */
	private String fechaproximoservicio = "";
	/**
	 * Both band values are opaque text; nothing here limits them to a set of allowed values.
	 */
	private String franjadesercion = "";
	private String franjalealtad = "";
	/**
	 * Expected services is a count held as text; "3" must be parsed by the reader, and "" means
	 * unset.
	 */
	private String serviciosesperados = "";
	/**
	 * Typed as Object, so the element type is not fixed here; readers must cast each entry.
	 */
	private ArrayList<Object> mdmservicio = new ArrayList<Object>();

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

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km == null ? "" : km;
	}

	public String getFechaproximoservicio() {
		return fechaproximoservicio;
	}

	public void setFechaproximoservicio(String fechaproximoservicio) {
		this.fechaproximoservicio = fechaproximoservicio == null ? "" : fechaproximoservicio;
	}

	public String getFranjadesercion() {
		return franjadesercion;
	}

	public void setFranjadesercion(String franjadesercion) {
		this.franjadesercion = franjadesercion == null ? "" : franjadesercion;
	}

	public String getFranjalealtad() {
		return franjalealtad;
	}

	public void setFranjalealtad(String franjalealtad) {
		this.franjalealtad = franjalealtad == null ? "" : franjalealtad;
	}

	public String getServiciosesperados() {
		return serviciosesperados;
	}

	public void setServiciosesperados(String serviciosesperados) {
		this.serviciosesperados = serviciosesperados == null ? "" : serviciosesperados;
	}

	public ArrayList<Object> getMdmservicio() {
		return mdmservicio;
	}

	public void setMdmservicio(ArrayList<Object> mdmservicio) {
		this.mdmservicio = mdmservicio;
	}
}
