/*
 * Feeds a list of DatosOpcionales to JasperReports, mapping the fields nombre, precioUSD, precioS,
 * titulo, destino and symbol to the bean's getters. The nombre field reads the description.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosOpcionalesDatasource implements JRDataSource
{
    private List<DatosOpcionales> lista = new ArrayList<DatosOpcionales>();
    private int indiceDatos = -1;

    @Override
    public boolean next() throws JRException 
    {
        // The cursor starts at -1 and is pre-incremented, so three added rows give true, true,
        // true, then false.
        return ++indiceDatos  < lista.size();
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        
        // Unmatched field names return null, and a row built with the short constructor also
        // returns null for titulo and destino.
        if ("nombre".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getDescripcion();
        } else if ("precioUSD".equals(jrf.getName()))  {
            valor = lista.get(indiceDatos).getPrecioUSD();
        } else if ("precioS".equals(jrf.getName()))  {
            valor = lista.get(indiceDatos).getPrecioS();
        } else if ("titulo".equals(jrf.getName()))  {
            valor = lista.get(indiceDatos).getTitulo();
        } else if ("destino".equals(jrf.getName()))  {
            valor = lista.get(indiceDatos).getDestino();
        } else if ("symbol".equals(jrf.getName()))  {
            valor = lista.get(indiceDatos).getSymbol();
        }
        
        return valor;
    }
    
    /**
     * Rows must be added before iteration starts; since the cursor is never reset, the source can
     * be walked only once.
     */
    public void addDatos(DatosOpcionales data) 
    {
        lista.add(data);
    }
}
