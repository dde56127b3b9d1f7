/*
 * Feeds a JasperReports report with rows of Adicinales items. Callers fill the list through
 * addAdicionales. The engine then calls next to move a cursor and getFieldValue to read the
 * opciones or cantidad field of the current item.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 *
 * @description Datasource para archivo con los datos de adicioanles
 */
public class AdicionalesDatasource implements JRDataSource{

    private List<Adicinales> listaAdicinales = new ArrayList<>();

    /**
     * Starts before the first item, so the first next call lands on index 0. Nothing rewinds it,
     * so the list is read in a single pass.
     */
    private int indiceAdicionales = -1;

    @Override
    public boolean next() throws JRException {
       return ++indiceAdicionales < listaAdicinales.size();
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
       Object valor = null;

       if (null != jrf.getName())
        switch (jrf.getName()) {
            case "opciones":
                valor = listaAdicinales.get(indiceAdicionales).getOpciones();
                break;
            case "cantidad":
                valor = listaAdicinales.get(indiceAdicionales).getCantidad();
                break;
        }
       return valor;
    }

      public void addAdicionales(Adicinales adicinales) {
        this.listaAdicinales.add(adicinales);

    }

}
