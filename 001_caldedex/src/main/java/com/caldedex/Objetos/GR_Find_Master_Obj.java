/*
 * Carries a person's identity and contact data as eight text values, with accessors only. Each
 * field starts as "" and each setter replaces null with "", so the getters give "" and never null
 * for values set through them.
 */
package com.caldedex.Objetos;

import java.io.Serializable;

/**
 * A person of the master data (MDM) service found by its master record. Its fields carry the names of the service's JSON.
 */
public class GR_Find_Master_Obj implements Serializable {

	/**
	 * The record id is kept as text; an id that was never set and one set to null both read as "".
	 */
	private String idmdm = "";
	private String nombre = "";
	private String segundonombre = "";
	private String paterno = "";
	private String materno = "";
	/**
	 * Personal and work e-mail are separate fields, and neither is checked for format.
	 */
	private String email = "";
	private String emailtrabajo = "";
	private String telefonoprincipal = "";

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
}
