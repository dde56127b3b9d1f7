/*
 * Holds one concept row of the sales analysis: its id, its name, the indicator count as text, and
 * the percentage FormExportPage derives from that count over the total of all rows.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

public class Conceptos {
	
	private String idconcepto;
	private String concepto;
	private String indicador;
	/**
	 * Share of the total, from 0 to 100 when the total is positive. For example, indicator 3 out
	 * of a total of 12 gives 25.0.
	 */
	private Double porcentaje;
	
	public Conceptos(String idconcepto, String concepto, String indicador, Double porcentaje) {
		this.idconcepto = idconcepto;
		this.concepto = concepto;
		this.indicador = indicador;
		this.porcentaje = porcentaje;
	}

	public String getIdconcepto() {
		return idconcepto;
	}

	public void setIdconcepto(String idconcepto) {
		this.idconcepto = idconcepto;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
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
