/*
 * Serves a list of Llaves to a JasperReports report, one row per next() call, answering four field
 * names per row from the current element.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class LlavesDatasource implements JRDataSource {
    
    private List<Llaves> listaLlaves = new ArrayList<Llaves>();
    /**
     * Begins at -1 so the pre-increment in next() reaches index 0 first.
     */
    private int indiceLlaves = -1;

    @Override
    public boolean next() throws JRException {
        // With two rows, next() returns true at indices 0 and 1 and false at 2; no method resets
        // the index, so a filled source is read in a single pass.
        return ++indiceLlaves < listaLlaves.size();
    }
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {                
        Object valor = null;

        if ("titulo".equals(jrf.getName())) {
            valor = listaLlaves.get(indiceLlaves).getTitulo();

        } else if ("valor".equals(jrf.getName())) {
            valor = listaLlaves.get(indiceLlaves).getValor();

        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaLlaves.get(indiceLlaves).getValorPenalizacion();

        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaLlaves.get(indiceLlaves).getObservaciones();
        }
        return valor;
        
    }
    
    public void addLlaves(Llaves llaves) {
        listaLlaves.add(llaves);
    }


}
