/*
 * Exposes a list of Transmision rows to JasperReports as a data source. Callers add rows with
 * addTransmision before the fill. next() then moves a cursor through the list, and getFieldValue
 * reads four fields from the current row.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class TransmisionDatasource implements JRDataSource {

    private List<Transmision> listaTransmision = new ArrayList<Transmision>();
    /**
     * Starts before the first row so the first next() lands on index 0; it is never reset, so the
     * rows can be read only once.
     */
    private int indiceTransmision = -1;

    public boolean next() throws JRException {
        // Returns false at once for an empty list, so the report gets no rows.
        return ++indiceTransmision < listaTransmision.size();
    }

    /**
     * Any field name other than the four listed yields null instead of an error.
     */
    public Object getFieldValue(JRField jrf) throws JRException {

        Object valor = null;

        if ("titulo".equals(jrf.getName())) {
            valor = listaTransmision.get(indiceTransmision).getTitulo();
        } else if ("valor".equals(jrf.getName())) {
            valor = listaTransmision.get(indiceTransmision).getValor();
        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaTransmision.get(indiceTransmision)
                    .getValorPenalizacion();
        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaTransmision.get(indiceTransmision)
                    .getObservaciones();
        }

        return valor;
    }

    public void addTransmision(Transmision transmision) {
        listaTransmision.add(transmision);
    }
}
