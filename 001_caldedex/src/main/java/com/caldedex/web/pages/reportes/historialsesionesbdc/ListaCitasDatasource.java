/*
 * Feeds a list of DatosCitas to a JasperReports report one row at a time: callers add rows with
 * addDatosCitas, then the engine calls next to advance and getFieldValue to read the fecha, hora,
 * cliente, auto, confirmada and fuente fields of the current row.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ListaCitasDatasource implements JRDataSource {

    private List<DatosCitas> listaCitas = new ArrayList<>();;
    /**
     * Starts at -1 so the first next moves to row 0; with an empty list that first call already
     * returns false.
     */
    private int indiceDatosSeguimientos = -1;

    @Override
    public boolean next() throws JRException {
        return ++indiceDatosSeguimientos < listaCitas.size();
    } 
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // A null or unknown field name yields null; reading before next has returned true fails
        // with an index out of range.
        if (null != jrf.getName()) {
            switch (jrf.getName()) {
                case "fecha":
                    valor = listaCitas.get( indiceDatosSeguimientos ).getFecha();
                break;
                case "hora":
                    valor = listaCitas.get( indiceDatosSeguimientos ).getHora();
                break;
                case "cliente":
                    valor = listaCitas.get( indiceDatosSeguimientos ).getCliente();
                break;
                case "auto":
                    valor = listaCitas.get( indiceDatosSeguimientos ).getAuto();
                break;
                case "confirmada":
                    valor = listaCitas.get( indiceDatosSeguimientos ).getConfirmacion();
                break;
                case "fuente":
                    valor = listaCitas.get( indiceDatosSeguimientos ).getFuente();
                break;
            }
        }
        return valor;
    }
    
    public void addDatosCitas(DatosCitas citas) {
        listaCitas.add(citas);
    }

}
