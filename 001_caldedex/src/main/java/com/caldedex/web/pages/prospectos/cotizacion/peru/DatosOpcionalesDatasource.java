/*
 * Serves DatosOpcionales rows to a JasperReports fill. Rows are appended with addDatos, then next
 * advances a cursor from -1 and getFieldValue maps report field names onto the current row's
 * getters.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosOpcionalesDatasource implements JRDataSource {

    private List<DatosOpcionales> lista;
    private int indiceDatos;

    public DatosOpcionalesDatasource() {
        lista = new ArrayList<DatosOpcionales>();
        indiceDatos = -1;
    }

    public boolean next() throws JRException {
        return ++indiceDatos < lista.size();
    }

    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // The report field is called nombre, but it is filled from the description, not from a
        // separate name.
        if ("nombre".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getDescripcion();
        } else if ("precioUSD".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getPrecioUSD();
        } else if ("precioS".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getPrecioS();
        } else if ("titulo".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getTitulo();
        } else if ("destino".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getDestino();
        } else if ("symbol".equals(jrf.getName())) {
            valor = lista.get(indiceDatos).getSymbol();
        }
        return valor;
    }

    public void addDatos(DatosOpcionales datos) {
        lista.add(datos);
    }
}
