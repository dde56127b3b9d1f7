/*
 * Report data source that yields one descripcion field per DatosEspecificaciones entry, in the
 * order the entries were added with addDatos.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosEspecificacionesDatasource implements JRDataSource
{
    private List<DatosEspecificaciones> listaEspecificaciones = new ArrayList<DatosEspecificaciones>();
    private int indiceDatos = -1;
 @Override
    public boolean next() throws JRException 
    {
        // The cursor starts at -1, so the first call lands on index 0, and an empty list makes the
        // first call return false.
        indiceDatos++;
        return indiceDatos  < listaEspecificaciones.size(); 
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        // Any field other than descripcion comes back as null.
        if ("descripcion".equals(jrf.getName())) {
            valor = listaEspecificaciones.get(indiceDatos).getDescripcion();
        }
        return valor;
    }

    public void addDatos(DatosEspecificaciones datos) 
    {
        listaEspecificaciones.add(datos);
    }
}
