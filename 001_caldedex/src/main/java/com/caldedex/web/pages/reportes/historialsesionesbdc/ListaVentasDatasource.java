/*
 * Same cursor pattern as the appointments source, over DatosVentas rows added with addDatosVentas,
 * exposing entrega, auto, cliente and estatus to a JasperReports report.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ListaVentasDatasource implements JRDataSource {

    private List<DatosVentas> listaVentas = new ArrayList<>();;
    /**
     * Starts before the first row; next pre-increments it and returns false once it reaches the
     * list size, at once for an empty list.
     */
    private int indiceDatosVentas = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceDatosVentas < listaVentas.size();
    } 
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // Unmatched or null field names return null; the index must be valid, so read only after
        // next returns true.
        if (null != jrf.getName()) {
            switch (jrf.getName()) {
                case "entrega":
                    valor = listaVentas.get( indiceDatosVentas ).getEntrega();
                break;
                case "auto":
                    valor = listaVentas.get( indiceDatosVentas ).getAuto();
                break;
                case "cliente":
                    valor = listaVentas.get( indiceDatosVentas ).getCliente();
                break;
                case "estatus":
                    valor = listaVentas.get( indiceDatosVentas ).getEstatus();
                break;
            }
        }
        return valor;
    }
    
    public void addDatosVentas(DatosVentas ventas) {
        listaVentas.add(ventas);
    }

}
