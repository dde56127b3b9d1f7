/*
 * Serves Conceptos rows to JasperReports through a cursor that starts before the first row and
 * only moves forward, so the list must be filled through addConceptos before the report reads it.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ConceptosDatasource implements JRDataSource{
    private List<Conceptos> listaConceptos = new ArrayList<Conceptos>();
    private int indiceConceptos = -1;

    @Override
    public boolean next() throws JRException {
    return ++indiceConceptos < this.listaConceptos.size();
    }
    
     @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // Only Concepto, Indicador and Porcentaje are mapped; the concept id is never returned,
        // and any other field name gets null.
        if("Concepto".equals(jrf.getName())){
            valor = listaConceptos.get(indiceConceptos).getConcepto();
        }else if("Indicador".equals(jrf.getName())){
            valor = listaConceptos.get(indiceConceptos).getIndicador();
        }else if("Porcentaje".equals(jrf.getName())){
            valor = listaConceptos.get(indiceConceptos).getPorcentaje();
        }
        return valor;
    }
    
    public void addConceptos(Conceptos Concepto){
    this.listaConceptos.add(Concepto);
    } 
}
