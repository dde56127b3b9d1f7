/*
 * Supplies the legal checklist rows of a valuation to a JasperReports report. Items are appended
 * with addCheckListLegal. The engine then walks them with next and, for each row, asks
 * getFieldValue by field name for the title, observations, field name, penalty or one of ten photo
 * fields of the current item.
 */
package com.caldedex.web.pages.dashboard.valuador;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 *
 * @description Datasource para leer la zona de check list legal de la valuación
 */
public class CheckListLegalDatasource implements JRDataSource {

    private List<CheckListLegal> listaCheckListLegal = new ArrayList<>();

    /**
     * Cursor into the list, starting at -1. next pre-increments it, so with three items it returns
     * true at 0, 1 and 2 and false at 3.
     */
    private int indiceCheckListLegal = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceCheckListLegal < listaCheckListLegal.size();
    }

    /**
     * Only valid after next has returned true, because at index -1 the list lookup throws. A field
     * name that matches no case leaves the result null.
     */
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // A switch on a null string throws NullPointerException, so a field without a name gets
        // null here instead.
        if (null != jrf.getName()) {
            switch (jrf.getName()) {
                case "titulo":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getTitulo();
                    break;
                case "observaciones":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getObservaciones();
                    break;
                case "nombreCampo":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getNombreCampo();
                    break;
                case "penalizacion":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getPenalizacion();
                    break;
                case "foto1":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto1();
                    break;
                case "foto2":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto2();
                    break;
                case "foto3":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto3();
                    break;
                case "foto4":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto4();
                    break;
                case "foto5":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto5();
                    break;
                case "foto6":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto6();
                    break;
                case "foto7":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto7();
                    break;
                case "foto8":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto8();
                    break;
                case "foto9":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto9();
                    break;
                case "foto10":
                    valor = listaCheckListLegal.get(indiceCheckListLegal).getFoto10();
                    break;
            }
        }

        return valor;
    }

    /**
     * Items are read in the order they are added, and that order becomes the row order in the
     * report.
     */
    public void addCheckListLegal(CheckListLegal checklistlegal) {
        this.listaCheckListLegal.add(checklistlegal);
    }

}
