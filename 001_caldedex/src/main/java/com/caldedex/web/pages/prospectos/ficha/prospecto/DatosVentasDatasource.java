/*
 * Serves DatosVentas rows to a JasperReports fill in insertion order. Each value is chosen by the
 * report's field name, for the row that the last next call made current.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosVentasDatasource implements JRDataSource{
    
    private List<DatosVentas> listaVentas=new ArrayList<DatosVentas>();
    /**
     * With two queued sales, next returns true, true, then false as the index goes 0, 1, 2.
     */
    private int indiceDatosVentas=-1;

    public boolean next() throws JRException {
       return ++indiceDatosVentas< listaVentas.size();
    }

    /**
     * Only vin, factura, entrega, auto, version and color are recognised, and any other field
     * yields null. A call made before next fails at index -1.
     */
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor=null;
        if ("vin".equals(jrf.getName())) {
            valor = listaVentas.get(indiceDatosVentas).getVin();
        } else if ("factura".equals(jrf.getName())) {
                valor = listaVentas.get(indiceDatosVentas).getFactura();
        } else if ("entrega".equals(jrf.getName())) {
                valor = listaVentas.get(indiceDatosVentas).getEntrega();
        } else if ("auto".equals(jrf.getName())) {
                valor = listaVentas.get(indiceDatosVentas).getAuto();
        } else if ("version".equals(jrf.getName())) {
                valor = listaVentas.get(indiceDatosVentas).getVersion();
        } else if ("color".equals(jrf.getName())) {
                valor = listaVentas.get(indiceDatosVentas).getColor();
        }
        
        return valor;
    }
    
    public void addDatosVentas(DatosVentas ventas) {
	listaVentas.add(ventas);
    }
}
