/*
 * Supplies the mechanical checklist rows of a valuation to a JasperReports report. Items are
 * appended with addCheckListMecanico. The engine then calls next to advance a shared index and
 * getFieldValue to read, by field name, one value of the current item: its group, title, value,
 * penalty value, bonus value, observations or one of ten photo fields.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 *
 * @description Datasource para obtener los checklist mecanico de la valuación
 */
public class CheckListMecanicoDatasource implements JRDataSource {

    private List<CheckListMecanico> listaCheckListMecanico = new ArrayList<>();

    /**
     * Cursor starting at -1, so the first next call moves it to index 0. For an empty list the
     * first next call already returns false and no row is printed.
     */
    private int indiceCheckListMecanico = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceCheckListMecanico < listaCheckListMecanico.size();
    }

    /**
     * Reads from the item at the cursor, so the engine must first have had a true result from
     * next. At index -1 or past the end, the lookup throws IndexOutOfBoundsException. Unknown
     * names give null.
     */
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // Guards the switch, which would throw NullPointerException on a null name.
        if (null != jrf.getName()) {
            switch (jrf.getName()) {
                case "grupo":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getGrupo();
                    break;
                case "titulo":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getTitulo();
                    break;
                case "valor":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getValor();
                    break;
                // valorPenalizacion and valorBonificacion are separate getters of the item, and a
                // report field must use these exact spellings to match.
                case "valorPenalizacion":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getValorPenalizacion();
                    break;
                case "valorBonificacion":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getValorBonificacion();
                    break;
                case "observaciones":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getObservaciones();
                    break;
                case "foto1":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto1();
                    break;
                case "foto2":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto2();
                    break;
                case "foto3":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto3();
                    break;
                case "foto4":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto4();
                    break;
                case "foto5":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto5();
                    break;
                case "foto6":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto6();
                    break;
                case "foto7":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto7();
                    break;
                case "foto8":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto8();
                    break;
                case "foto9":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto9();
                    break;
                case "foto10":
                    valor = listaCheckListMecanico.get(indiceCheckListMecanico).getFoto10();
                    break;
            }
        }

        return valor;
    }

    /**
     * Appends in call order, which becomes the report row order. The cursor is never reset, so
     * items belong in the list before the report starts reading the source.
     */
    public void addCheckListMecanico(CheckListMecanico checklistmecanico) {
        this.listaCheckListMecanico.add(checklistmecanico);
    }
}
