/*
 * Holds one service record as plain text values plus a list of invoice entries, with no logic
 * beyond the accessors. Every String field starts as "" and every String setter stores "" in place
 * of null, so the String getters return "" rather than null for values set through them. The
 * invoice list is the one exception: its setter keeps whatever reference it receives, null
 * included, and its getter hands back that same list.
 */
package com.caldedex.Objetos.Arr.Vin_Master;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A service of a car (VIN) of the master data: customer, order and invoice. Its fields carry the names of the service's JSON.
 */
public class VM_Servicios implements Serializable {

	private String nombrecompletocliente = "";
	private String telefonoprincipal = "";
	private String fechaaperturaorden = "";
	/**
	 * Mileage stays text; nothing here parses or checks it, so "12,000" and "12000" are both kept
	 * exactly as given.
	 */
	private String km = "";
	private String numerocliente = "";
	private String tipoordenservicio = "";
	/**
	 * The invoice amount is text too, so any sum or comparison must parse it first; "" means no
	 * value was set.
	 */
	private String montodefactura = "";
	private String nombredistribuidor = "";
	private String titulo = "";
	private String observaciones = "";
	/**
	 * Elements are typed Object, so this class fixes no element type; readers must check or cast
	 * each entry.
	 */
	private ArrayList<Object> facturacliente = new ArrayList<Object>();

	public String getNombrecompletocliente() {
		return nombrecompletocliente;
	}

	public void setNombrecompletocliente(String nombrecompletocliente) {
		this.nombrecompletocliente = nombrecompletocliente == null ? "" : nombrecompletocliente;
	}

	public String getTelefonoprincipal() {
		return telefonoprincipal;
	}

	public void setTelefonoprincipal(String telefonoprincipal) {
		this.telefonoprincipal = telefonoprincipal == null ? "" : telefonoprincipal;
	}

	public String getFechaaperturaorden() {
		return fechaaperturaorden;
	}

	public void setFechaaperturaorden(String fechaaperturaorden) {
		this.fechaaperturaorden = fechaaperturaorden == null ? "" : fechaaperturaorden;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km == null ? "" : km;
	}

	public String getNumerocliente() {
		return numerocliente;
	}

	public void setNumerocliente(String numerocliente) {
		this.numerocliente = numerocliente == null ? "" : numerocliente;
	}

	public String getTipoordenservicio() {
		return tipoordenservicio;
	}

	public void setTipoordenservicio(String tipoordenservicio) {
		this.tipoordenservicio = tipoordenservicio == null ? "" : tipoordenservicio;
	}

	public String getMontodefactura() {
		return montodefactura;
	}

	public void setMontodefactura(String montodefactura) {
		this.montodefactura = montodefactura == null ? "" : montodefactura;
	}

	public String getNombredistribuidor() {
		return nombredistribuidor;
	}

	public void setNombredistribuidor(String nombredistribuidor) {
		this.nombredistribuidor = nombredistribuidor == null ? "" : nombredistribuidor;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo == null ? "" : titulo;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones == null ? "" : observaciones;
	}

	public ArrayList<Object> getFacturacliente() {
		return facturacliente;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and accepts null, after which
	 * getFacturacliente returns null.
	 */
	public void setFacturacliente(ArrayList<Object> facturacliente) {
		this.facturacliente = facturacliente;
	}
}
