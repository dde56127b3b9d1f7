/*
 * Feeds JasperReports a list of CheckListObjet rows added through addCheckList. The report engine
 * calls next to advance a shared cursor and getFieldValue to read a field of the current row by
 * name.
 */
package com.caldedex.web.pages.prospectos.manager;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class CheckListObjetDatasource implements JRDataSource {

    private final List<CheckListObjet> listaCheckList = new ArrayList<>();
    /**
     * Starts at -1 so the first call to next moves to row 0. With an empty list, the first call to
     * next returns false.
     */
    private int indiceCheckList = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceCheckList < listaCheckList.size();
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;

        if (null != jrf.getName()) {
            // Unknown field names and a null name both yield null.
            switch (jrf.getName()) {
                case "grupo":
                    valor = listaCheckList.get(indiceCheckList).getGrupo();
                    break;
                case "titulo":
                    valor = listaCheckList.get(indiceCheckList).getTitulo();
                    break;
                case "tituloValor":
                    valor = listaCheckList.get(indiceCheckList).getTituloValor();
                    break;
                case "valor1":
                    valor = listaCheckList.get(indiceCheckList).getValor1();
                    break;
                case "valor2":
                    valor = listaCheckList.get(indiceCheckList).getValor2();
                    break;
                case "valor3":
                    valor = listaCheckList.get(indiceCheckList).getValor3();
                    break;
                default:
                    break;
            }
        }
        return valor;
    }

    public void addCheckList(CheckListObjet checkListObjet) {
        listaCheckList.add(checkListObjet);

    }
}
