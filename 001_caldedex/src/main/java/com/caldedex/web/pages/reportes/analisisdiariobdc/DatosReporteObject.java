package com.caldedex.web.pages.reportes.analisisdiariobdc;

/**
 * One slice of the results graphic: a name, how many prospects fall under it and their ids
 * separated by commas.
 */
public class DatosReporteObject {

	private String nombre;
	private int total;
	private String prospectos;

	/** The first prospect found under the name. */
	public DatosReporteObject(String nombre, String prospecto) {
		this.nombre = nombre;
		this.total = 1;
		this.prospectos = prospecto;
	}

	public String getNombre() {
		return nombre;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getProspectos() {
		return prospectos;
	}

	public void setProspectos(String prospectos) {
		this.prospectos = prospectos;
	}
}
