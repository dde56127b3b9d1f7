/*
 * Serves the electrical items of a valuation to a JasperReports report. addElectrico fills the
 * list, and next advances an index that starts at -1. getFieldValue returns the title, value,
 * penalty value or observations of the item at that index.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 *
 * @description Datasource para leer los datos de tipo elécctrico en la valuación
 */
public class ElectricoDatasource implements JRDataSource {

    private List<Electrico> listaElectrico = new ArrayList<>();

    private int indiceElectrico = -1;

    @Override
    public boolean next() throws JRException {
        // Because of the pre-increment, the first call checks index 0. With two items the calls
        // return true, true, then false.
        return ++indiceElectrico < listaElectrico.size();
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;

        if ("titulo".equals(jrf.getName())) {
            valor = listaElectrico.get(indiceElectrico).getTitulo();
        } else if ("valor".equals(jrf.getName())) {
            valor = listaElectrico.get(indiceElectrico).getValor();
        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaElectrico.get(indiceElectrico).getValorPenalizacion();
        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaElectrico.get(indiceElectrico).getObservaciones();
        }

        return valor;
    }

    public void addElectrico(Electrico electrico) {
        this.listaElectrico.add(electrico);
    }
}
