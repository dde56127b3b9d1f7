/*
 * Carries one executive row for the export: the id, the name, the indicator as returned by the
 * query, and the percentage FormExportPage computes from it.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

public class EjecutivosExport {
	
	private String idejecutivo;
	private String ejecutivo;
	private String indicador;
	private Double porcentaje;
	
	/**
	 * The fourth argument is stored as porcentaje. FormExportPage passes the indicator times 100
	 * divided by the sum of all executives' indicators.
	 */
	public EjecutivosExport(String idejecutivo, String ejecutivo,
			String indicador, Double porcen) {

		this.idejecutivo = idejecutivo;
		this.ejecutivo = ejecutivo;
		this.indicador = indicador;
		this.porcentaje = porcen;
	}

	public String getIdejecutivo() {
		return idejecutivo;
	}

	public void setIdejecutivo(String idejecutivo) {
		this.idejecutivo = idejecutivo;
	}

	public String getEjecutivo() {
		return ejecutivo;
	}

	public void setEjecutivo(String ejecutivo) {
		this.ejecutivo = ejecutivo;
	}

	public String getIndicador() {
		return indicador;
	}

	public void setIndicador(String indicador) {
		this.indicador = indicador;
	}

	public Double getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(Double porcentaje) {
		this.porcentaje = porcentaje;
	}

}
