/*
 * Feeds DatosCotizacion rows to a JasperReports fill as a forward-only cursor: rows are queued
 * with addDatosCotizacion, the engine advances with next, and getFieldValue then reads each field
 * of the current row by name.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosCotizacionDatasource implements JRDataSource {
    
    private final List<DatosCotizacion> listaCotizacion = new ArrayList<DatosCotizacion>();
    /**
     * Starts before the first row, so the first next moves it to 0. It never moves back, so one
     * instance serves only one pass.
     */
    private int indiceDatosCotizacion = -1;

    public boolean next() throws JRException {
        return ++indiceDatosCotizacion < listaCotizacion.size();
    }

    /**
     * Field names are matched exactly and case-sensitively, and any other name yields null. A call
     * made before next fails, because index -1 is out of range.
     */
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        if ("idCotizacion".equals(jrf.getName())) {
            valor = listaCotizacion.get(indiceDatosCotizacion).getIdCotizacion();
        } else if("producto".equals(jrf.getName())){
            valor = listaCotizacion.get(indiceDatosCotizacion).getProducto();
        } else if ("fecha".equals(jrf.getName())) {
            valor = listaCotizacion.get(indiceDatosCotizacion).getFecha();
        } else if ("observacion".equals(jrf.getName())) {
            valor = listaCotizacion.get(indiceDatosCotizacion).getObservacion();
        } 
        return valor;
    }

    public void addDatosCotizacion(DatosCotizacion datosCotizacion) {
        listaCotizacion.add(datosCotizacion);
    }
    
}
