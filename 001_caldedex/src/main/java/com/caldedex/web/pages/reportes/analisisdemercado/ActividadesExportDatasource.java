/*
 * Feeds ActividadesExport rows to JasperReports one at a time: rows are added through
 * addActividadesExport, then the engine alternates next() and getFieldValue(). The cursor never
 * resets, so an instance is read through once.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ActividadesExportDatasource implements JRDataSource{
    private List<ActividadesExport> listaActividadesExport = new ArrayList<ActividadesExport>();
    private int indiceActividadesExport = -1;

    @Override
    public boolean next() throws JRException {
    // Raising the index before the check puts the first call on row 0; two rows give true, true,
    // false, and an empty list gives false at once.
    return ++indiceActividadesExport < this.listaActividadesExport.size();
    }
    
     @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // Report field names map to getters here; a name not listed yields null.
        if("Numero".equals(jrf.getName())){
            valor = listaActividadesExport.get(indiceActividadesExport).getContador();
        }else if("Actividad".equals(jrf.getName())){
            valor = listaActividadesExport.get(indiceActividadesExport).getActividad();
        }else if("ActividadDetalle".equals(jrf.getName())){
            valor = listaActividadesExport.get(indiceActividadesExport).getActividaddetalle();
        }else if("Programada".equals(jrf.getName())){
            valor = listaActividadesExport.get(indiceActividadesExport).getProgramada();
        }else if("Observaciones".equals(jrf.getName())){
            valor = listaActividadesExport.get(indiceActividadesExport).getObservaciones();
        }
        return valor;
    }
    
    public void addActividadesExport(ActividadesExport Actividad){
    this.listaActividadesExport.add(Actividad);
    } 
}
