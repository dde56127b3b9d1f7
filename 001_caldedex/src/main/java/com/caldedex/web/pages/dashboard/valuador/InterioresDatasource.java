/*
 * Feeds a JasperReports report from an in-memory list of Interiores rows: callers fill it through
 * addInteriores, then the engine alternates next(), which moves a cursor, and getFieldValue(),
 * which reads one of four named fields from the current row.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class InterioresDatasource implements JRDataSource {
    
    private List<Interiores> listaInteriores = new ArrayList<Interiores>();
    /**
     * Starts before the first row, so the first next() lands on index 0.
     */
    private int indiceInteriores = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceInteriores < listaInteriores.size();
    }
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {                
        Object valor = null;

        // Names other than the four handled here yield null; calling this before next() has
        // returned true uses index -1 and get throws.
        if ("titulo".equals(jrf.getName())) {
            valor = listaInteriores.get(indiceInteriores).getTitulo();

        } else if ("valor".equals(jrf.getName())) {
            valor = listaInteriores.get(indiceInteriores).getValor();

        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaInteriores.get(indiceInteriores).getValorPenalizacion();

        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaInteriores.get(indiceInteriores).getObservaciones();
            
        }
        return valor;
        
    }
    
    
    public void addInteriores(Interiores interiores) {
        listaInteriores.add(interiores);
    }
}
