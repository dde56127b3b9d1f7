/*
 * Walks a list of DatosSeguimientos for JasperReports. addDatosSeguimientos appends rows, next
 * moves one shared index forward, and getFieldValue returns the current row's value for the
 * requested field.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosSeguimientosDatasource implements JRDataSource{
    
    private List<DatosSeguimientos> listaSeguimientos= new ArrayList<DatosSeguimientos>();
    /**
     * -1 means there is no current row, and after the first next the index is 0. Once the list is
     * exhausted the index stays past the end, so no second pass is possible.
     */
    private int indiceDatosSeguimientos=-1;
    
    
    public boolean next() throws JRException {
      return ++indiceDatosSeguimientos < listaSeguimientos.size();
    }

    /**
     * These field names start with an uppercase letter and are compared case-sensitively, so a
     * report field named primerContacto would get null. Rows added during a fill are picked up,
     * because next rechecks the size on each call.
     */
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor=null;
        if("PrimerContacto".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getPrimerContacto();
        } else if("Contacto".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getContacto();
        } else if("ActividadDetalle".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getActividadDetalle();
        } else if("Status".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getStatus();
        } else if("Observaciones".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getObservaciones();
        }else if("ObservacionesCumplimiento".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getObservacionesCumplimiento();
        }else if("Cumplida".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getCumplida();
        }else if("Ejecutivo".equals(jrf.getName())){
            valor=listaSeguimientos.get(indiceDatosSeguimientos).getEjecutivo();
        }
        return valor;
        }

    public void addDatosSeguimientos(DatosSeguimientos seguimientos) {
        listaSeguimientos.add(seguimientos);
    }
}
