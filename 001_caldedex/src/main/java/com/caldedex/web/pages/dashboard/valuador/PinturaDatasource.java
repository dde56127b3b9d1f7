/*
 * Lets a JasperReports report iterate over Pintura rows added with addPintura, mapping four field
 * names to the current row's getters and returning null for any other name.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class PinturaDatasource implements JRDataSource {
    
    private List<Pintura> listaPintura = new ArrayList<Pintura>();
    /**
     * At -1 before iteration; with an empty list the first next() compares 0 with 0 and returns
     * false.
     */
    private int indicePintura = -1;
        
    @Override
    public boolean next() throws JRException {
        return ++indicePintura < listaPintura.size();
    }
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {                
        Object valor = null;

        if ("titulo".equals(jrf.getName())) {
            valor = listaPintura.get(indicePintura).getTitulo();

        } else if ("valor".equals(jrf.getName())) {
            valor = listaPintura.get(indicePintura).getValor();

        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaPintura.get(indicePintura).getValorPenalizacion();

        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaPintura.get(indicePintura).getObservaciones();
         }

        return valor;
        
    }
    
    /**
     * Rows added after next() has returned false are never reached, since the index is already at
     * the old size and only grows.
     */
    public void addPintura(Pintura pintura) {
        listaPintura.add(pintura);
    }
}
