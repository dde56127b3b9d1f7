/*
 * Adapts a list of Motor rows to JasperReports: addMotor appends rows, next() advances the index,
 * and getFieldValue() reads titulo, valor, valorPenalizacion or observaciones from the row under
 * the cursor.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class MotorDatasource implements JRDataSource {
    
    private List<Motor> listaMotor = new ArrayList<Motor>();
    /**
     * Starts at -1; each next() increments it before comparing with the list size.
     */
    private int indiceMotor = -1;
        
    @Override
    public boolean next() throws JRException {
        return ++indiceMotor < listaMotor.size();
    }
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {                
        Object valor = null;

        // Any other field name returns null rather than failing, and a call made after next()
        // returned false would index past the list.
        if ("titulo".equals(jrf.getName())) {
            valor = listaMotor.get(indiceMotor).getTitulo();

        } else if ("valor".equals(jrf.getName())) {
            valor = listaMotor.get(indiceMotor).getValor();

        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaMotor.get(indiceMotor).getValorPenalizacion();

        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaMotor.get(indiceMotor).getObservaciones();
            
        }
        return valor;
        
    }
    
    public void addMotor(Motor motor) {
        listaMotor.add(motor);
    }
}
