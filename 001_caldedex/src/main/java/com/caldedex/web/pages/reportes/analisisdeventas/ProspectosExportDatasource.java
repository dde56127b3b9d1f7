/*
 * Feeds a JasperReports fill with ProspectosExport rows. Callers add rows with addProspectosExport
 * first; the engine then calls next() to advance a cursor and getFieldValue to read the current
 * row's columns by field name.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ProspectosExportDatasource implements JRDataSource{
    
    private List<ProspectosExport> listaProspectosExport = new ArrayList<ProspectosExport>();
    /**
     * The cursor starts at -1 so the first next() lands on index 0; calling getFieldValue before
     * any next() that returned true makes get(-1) throw.
     */
    private int indiceProspectosExport = -1;
    
    public boolean next() throws JRException {
        
        // Pre-increments before comparing, so an empty list returns false on the first call.
        return++indiceProspectosExport < listaProspectosExport.size();
    }
    
    /**
     * Matches four field names; any other name, including one for idprospecto, returns null.
     */
    public Object getFieldValue(JRField jrf) throws JRException {
        
        Object valor = null;
			
	if("Numero".equals(jrf.getName())){
            valor = listaProspectosExport.get(indiceProspectosExport).getContador();
	}
        else if("Prospecto".equals(jrf.getName())){
                valor = listaProspectosExport.get(indiceProspectosExport).getProspecto();
        }
        else if("PrimerContacto".equals(jrf.getName())){
                valor = listaProspectosExport.get(indiceProspectosExport).getPrimercontacto();
        }
        else if("Seguimientos".equals(jrf.getName())){
            valor = listaProspectosExport.get(indiceProspectosExport).getSeguimientos();
        }
       
        
		
		
	return valor;
    }
    
    public void addProspectosExport(ProspectosExport prospecto){
        this.listaProspectosExport.add(prospecto);
    }
    
}
