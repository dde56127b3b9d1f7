/*
 * Wraps a list of EjecutivosExport rows as a JasperReports data source. addEjecutivosExport
 * appends rows, next moves a cursor starting at -1 and returns false once it passes the last row,
 * and getFieldValue reads the current row.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class EjecutivosExportDatasource implements JRDataSource{
    private List<EjecutivosExport> listaEjecutivosExport = new ArrayList<>();    
    private int indiceEjecutivosExport = -1;    
    @Override    
    public boolean next() throws JRException {        
        return ++indiceEjecutivosExport < listaEjecutivosExport.size();    
    }  
    
    @Override    
    public Object getFieldValue(JRField jrf) throws JRException {        
        Object valor = null;                
        // Only Ejecutivo, Indicador and Porcentaje are mapped; IdEjecutivo stays out of the report
        // and other names return null. When getEjecutivos skips its query the list is empty, so
        // the first next returns false.
        if("Ejecutivo".equals(jrf.getName())){            
            valor = listaEjecutivosExport.get(indiceEjecutivosExport).getEjecutivo();        
        }            
        else if("Indicador".equals(jrf.getName())){            
            valor = listaEjecutivosExport.get(indiceEjecutivosExport).getIndicador();        
        } 
        else if("Porcentaje".equals(jrf.getName())){            
            valor = listaEjecutivosExport.get(indiceEjecutivosExport).getPorcentaje();        
        }             
        return valor;    
    } 
    
    public void addEjecutivosExport(EjecutivosExport ejecutivo){
        listaEjecutivosExport.add(ejecutivo);    
    }
}
