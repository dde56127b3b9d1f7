/*
 * Carries a person's identity, contact, rating and postal address as eighteen text values, with
 * accessors only. Each field starts as "" and each setter stores "" for null. The eight address
 * getters, from getCp to getMunicipio, also map null to "" on read, so they return "" even if a
 * field was filled without its setter. The other getters return the field as it stands.
 */
package com.caldedex.Objetos;

import java.io.Serializable;

/**
 * A person found in the master data (MDM) service. Its fields carry the names of the service's JSON.
 */
public class GR_Find_Obj implements Serializable {

	/**
	 * Empty until set; passing null to setIdmdm also leaves it "", so "" means no id.
	 */
	private String idmdm = "";
	private String nombre = "";
	private String segundonombre = "";
	private String paterno = "";
	private String materno = "";
	private String email = "";
	private String emailtrabajo = "";
	private String telefonoprincipal = "";
	/**
	 * The rating is kept as text; no scale or allowed values are enforced here.
	 */
	private String calificacioncliente = "";
	private String segmentoprospecto = "";
	/**
	 * The postal code is text, so leading zeros as in "01000" are preserved; no length check is
	 * made.
	 */
	private String cp = "";
	/**
	 * Street numbers are text, so values such as "12-B" are kept as given; "" is the default for
	 * either number.
	 */
	private String numexterior = "";
	private String numinterior = "";
	private String calle = "";
	private String estado = "";
	private String ciudad = "";
	private String colonia = "";
	private String municipio = "";

	public String getIdmdm() {
		return idmdm;
	}

	public void setIdmdm(String idmdm) {
		this.idmdm = idmdm == null ? "" : idmdm;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre == null ? "" : nombre;
	}

	public String getSegundonombre() {
		return segundonombre;
	}

	public void setSegundonombre(String segundonombre) {
		this.segundonombre = segundonombre == null ? "" : segundonombre;
	}

	public String getPaterno() {
		return paterno;
	}

	public void setPaterno(String paterno) {
		this.paterno = paterno == null ? "" : paterno;
	}

	public String getMaterno() {
		return materno;
	}

	public void setMaterno(String materno) {
		this.materno = materno == null ? "" : materno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email == null ? "" : email;
	}

	public String getEmailtrabajo() {
		return emailtrabajo;
	}

	public void setEmailtrabajo(String emailtrabajo) {
		this.emailtrabajo = emailtrabajo == null ? "" : emailtrabajo;
	}

	public String getTelefonoprincipal() {
		return telefonoprincipal;
	}

	public void setTelefonoprincipal(String telefonoprincipal) {
		this.telefonoprincipal = telefonoprincipal == null ? "" : telefonoprincipal;
	}

	public String getCalificacioncliente() {
		return calificacioncliente;
	}

	public void setCalificacioncliente(String calificacioncliente) {
		this.calificacioncliente = calificacioncliente == null ? "" : calificacioncliente;
	}

	public String getSegmentoprospecto() {
		return segmentoprospecto;
	}

	public void setSegmentoprospecto(String segmentoprospecto) {
		this.segmentoprospecto = segmentoprospecto == null ? "" : segmentoprospecto;
	}
	/**
	 * Guarding null on read as well as on write means this getter returns "" even when the field
	 * was filled by means other than setCp.
	 */
	public String getCp() {
		return cp == null ? "" : cp;
	}

	public void setCp(String cp) {
		this.cp = cp == null ? "" : cp;
	}

	public String getNumexterior() {
		return numexterior == null ? "" : numexterior;
	}

	public void setNumexterior(String numexterior) {
		this.numexterior = numexterior == null ? "" : numexterior;
	}

	public String getNuminterior() {
		return numinterior == null ? "" : numinterior;
	}

	public void setNuminterior(String numinterior) {
		this.numinterior = numinterior == null ? "" : numinterior;
	}

	public String getCalle() {
		return calle == null ? "" : calle;
	}

	public void setCalle(String calle) {
		this.calle = calle == null ? "" : calle;
	}

	public String getEstado() {
		return estado == null ? "" : estado;
	}

	public void setEstado(String estado) {
		this.estado = estado == null ? "" : estado;
	}

	public String getCiudad() {
		return ciudad == null ? "" : ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad == null ? "" : ciudad;
	}

	public String getColonia() {
		return colonia == null ? "" : colonia;
	}

	public void setColonia(String colonia) {
		this.colonia = colonia == null ? "" : colonia;
	}

	public String getMunicipio() {
		return municipio == null ? "" : municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio == null ? "" : municipio;
	}
}
