/*
 * Exposes a list of Conceptos to JasperReports. Rows are added with addConceptos, then the engine
 * walks them with next and reads Concepto, Indicador and Porcentaje through getFieldValue.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ConceptosDatasource implements JRDataSource{

	private List<Conceptos> listaConceptos;
	/**
	 * Starts at -1 so the first next() lands on index 0, and an empty list ends traversal at once.
	 */
	private int indiceConceptos = -1;
	
	public ConceptosDatasource() {
		listaConceptos = new ArrayList<Conceptos>();
		
	}
	public boolean next() throws JRException {
		indiceConceptos++;
		if (indiceConceptos < listaConceptos.size()) {
			return true;
		}
		return false;

	}
	/**
	 * idconcepto is never exposed to the report. Names other than the three matched here return
	 * null.
	 */
	public Object getFieldValue(JRField jrf) throws JRException {
		Object valor = null;

		if ("Concepto".equals(jrf.getName()))
			valor = listaConceptos.get(indiceConceptos).getConcepto();
		else if ("Indicador".equals(jrf.getName()))
			valor = listaConceptos.get(indiceConceptos).getIndicador();
		else if ("Porcentaje".equals(jrf.getName()))
			valor = listaConceptos.get(indiceConceptos).getPorcentaje();	
		
		return valor;
	}
	public void addConceptos (Conceptos concepto) {
		listaConceptos.add(concepto);
	}
	

}
