/*
 * JasperReports data source over a list of DatosAccesorios that is filled through addDatos before
 * the report runs. The engine calls next to advance a cursor that starts at -1, then calls
 * getFieldValue for each field of the current row.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosAccesoriosDatasource implements JRDataSource{
    
    private List<DatosAccesorios> listaAccesorios = new ArrayList<DatosAccesorios>();
    private int indiceDatos = -1;

    public boolean next() throws JRException 
    {
        // The pre-increment moves the cursor to row 0 on the first call, so two rows give true,
        // true, then false.
        return ++indiceDatos < listaAccesorios.size();
    }

    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        
        // Field names match case-sensitively, and an unknown name yields null rather than an
        // error.
        if ("nombre".equals(jrf.getName())) {
            valor = listaAccesorios.get(indiceDatos).getDescripcion();
        } else if ("cantidad".equals(jrf.getName()))  {
            valor = listaAccesorios.get(indiceDatos).getCantidad();
        } else if ("precioUSD".equals(jrf.getName()))  {
            valor = listaAccesorios.get(indiceDatos).getPrecioUSD();
        } else if ("precioS".equals(jrf.getName()))  {
            valor = listaAccesorios.get(indiceDatos).getPrecioS();
        }
        
        return valor;
    }
    
    public void addDatos(DatosAccesorios datos) 
    {
        listaAccesorios.add(datos);
    }
}
