/*
 * Serves the miscellaneous items of a valuation to a JasperReports report. addDiversos fills the
 * list, and next advances an index that starts at -1. getFieldValue returns the title, value,
 * penalty value or observations of the current item.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 *
 * @description Datasource para leer los datos de tipo diversos en la valuación
 */
public class DiversosDatasource implements JRDataSource {

    private List<Diversos> listaDiversos = new ArrayList<>();

    private int indiceDiversos = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceDiversos < listaDiversos.size();
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;

        // equals is called on the literal, so a field with a null name matches no branch and
        // yields null, as do unknown names.
        if ("titulo".equals(jrf.getName())) {
            valor = listaDiversos.get(indiceDiversos).getTitulo();
        } else if ("valor".equals(jrf.getName())) {
            valor = listaDiversos.get(indiceDiversos).getValor();
        } else if ("valorPenalizacion".equals(jrf.getName())) {
            valor = listaDiversos.get(indiceDiversos).getValorPenalizacion();
        } else if ("observaciones".equals(jrf.getName())) {
            valor = listaDiversos.get(indiceDiversos).getObservaciones();
        }

        return valor;
    }

    public void addDiversos(Diversos diversos) {
        this.listaDiversos.add(diversos);
    }
}
