package com.caldedex.web.pages.multi.seguimientos;

/**
 * Serial data of a telephone number: its lada (area code), the number, its type (M: mobile) and
 * whether it is a correct number of the numbering plan.
 */
public class SerialTelefonico {

	private String lada = "";
	private String telefono = "";
	private String tipo = "";
	private boolean correcto;

	public String getLada() {
		return lada;
	}

	public void setLada(String lada) {
		this.lada = lada == null ? "" : lada;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono == null ? "" : telefono;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo == null ? "" : tipo;
	}

	public boolean isCorrecto() {
		return correcto;
	}

	public void setCorrecto(boolean correcto) {
		this.correcto = correcto;
	}
}
