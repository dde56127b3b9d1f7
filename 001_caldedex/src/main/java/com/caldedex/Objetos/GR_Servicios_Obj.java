/*
 * Carries one service visit's car, customer, dealer and invoice data, with accessors only. The
 * eleven String fields start as "" and their setters store "" for null, so the String getters
 * return "" rather than null for values set through them. The invoice list starts empty; its
 * setter keeps whatever reference it gets, null included, and the getter returns that same list,
 * not a copy.
 */
package com.caldedex.Objetos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A service of a car in the master data (MDM) service. Its fields carry the names of the service's JSON.
 */
public class GR_Servicios_Obj implements Serializable {

	private String vin = "";
	private String marca = "";
	private String modelo = "";
	private String placas = "";
	private String km = "";
	/**
	 * The order's opening date is raw text with no format enforced, so comparisons must parse it
	 * first.
	 */
	private String fechaaperturaorden = "";
	/**
	 * The amount is text: "1500.50" is not parsed, so any arithmetic needs a conversion by the
	 * reader.
	 */
	private String montodefactura = "";
	private String nombrecompletocliente = "";
	private String nombredistribuidor = "";
	private String numerocliente = "";
	private String telefonoprincipal = "";
	/**
	 * Elements are typed Object; this class fixes no element type.
	 */
	private ArrayList<Object> facturacliente = new ArrayList<Object>();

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

	public String getFechaaperturaorden() {
		return fechaaperturaorden;
	}

	public void setFechaaperturaorden(String fechaaperturaorden) {
		this.fechaaperturaorden = fechaaperturaorden == null ? "" : fechaaperturaorden;
	}

	public String getMontodefactura() {
		return montodefactura;
	}

	public void setMontodefactura(String montodefactura) {
		this.montodefactura = montodefactura == null ? "" : montodefactura;
	}

	public String getNombrecompletocliente() {
		return nombrecompletocliente;
	}

	public void setNombrecompletocliente(String nombrecompletocliente) {
		this.nombrecompletocliente = nombrecompletocliente == null ? "" : nombrecompletocliente;
	}

	public String getNombredistribuidor() {
		return nombredistribuidor;
	}

	public void setNombredistribuidor(String nombredistribuidor) {
		this.nombredistribuidor = nombredistribuidor == null ? "" : nombredistribuidor;
	}

	public String getNumerocliente() {
		return numerocliente;
	}

	public void setNumerocliente(String numerocliente) {
		this.numerocliente = numerocliente == null ? "" : numerocliente;
	}

	public String getTelefonoprincipal() {
		return telefonoprincipal;
	}

	public void setTelefonoprincipal(String telefonoprincipal) {
		this.telefonoprincipal = telefonoprincipal == null ? "" : telefonoprincipal;
	}

	public ArrayList<Object> getFacturacliente() {
		return facturacliente;
	}

	public void setFacturacliente(ArrayList<Object> facturacliente) {
		// There is no null guard here, unlike the String setters: after setFacturacliente(null),
		// getFacturacliente returns null.
		this.facturacliente = facturacliente;
	}
}
