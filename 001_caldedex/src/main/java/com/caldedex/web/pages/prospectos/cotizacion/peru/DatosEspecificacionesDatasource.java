/*
 * Feeds a JasperReports report with rows of DatosEspecificaciones. Callers append rows with
 * addDatos before filling. The engine then calls next to move a cursor that starts before the
 * first row, and calls getFieldValue to read descripcion or tipo from the current row.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosEspecificacionesDatasource implements JRDataSource {

    private List<DatosEspecificaciones> listaEspecificaciones;
    private int indiceDatos;

    public DatosEspecificacionesDatasource() {
        listaEspecificaciones = new ArrayList<DatosEspecificaciones>();
        indiceDatos = -1;
    }

    public boolean next() throws JRException {
        // The pre-increment moves the cursor from -1 to 0 on the first call, so an empty list
        // yields no rows at all.
        return ++indiceDatos < listaEspecificaciones.size();
    }

    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // Any field name other than descripcion or tipo yields null.
        if ("descripcion".equals(jrf.getName())) {
            valor = listaEspecificaciones.get(indiceDatos).getDescripcion();
        } else if ("tipo".equals(jrf.getName())) {
            valor = listaEspecificaciones.get(indiceDatos).getTipo();
        }
        return valor;
    }

    public void addDatos(DatosEspecificaciones especificaciones) {
        listaEspecificaciones.add(especificaciones);
    }
}
