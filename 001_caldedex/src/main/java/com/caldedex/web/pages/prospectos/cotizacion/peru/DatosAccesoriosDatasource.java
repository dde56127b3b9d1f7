/*
 * Feeds a JasperReports report from an in-memory list of DatosAccesorios rows. Rows are appended
 * with addDatos. The engine then calls next to advance a cursor and getFieldValue to read the
 * current row by field name.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosAccesoriosDatasource implements JRDataSource
{

	private List<DatosAccesorios> listaAccesorios = new ArrayList<DatosAccesorios>();
	/**
	 * Starts before the first row, so the first next() moves to index 0, and an empty list makes
	 * that first call return false. Nothing resets the cursor, so an instance can be walked only
	 * once.
	 */
	private int indiceDatos = -1;

	//------------------------------------------------------------------------------
	//--------------------------Metodos de la interface-----------------------------
	//------------------------------------------------------------------------------
	public boolean next() throws JRException
	{
		return ++indiceDatos < listaAccesorios.size();
	}

	public Object getFieldValue(JRField jrf) throws JRException
	{
		Object valor = null;

        // Field names other than the four handled return null. This method is only valid after
        // next() has returned true.
        if("nombre".equals(jrf.getName()))
        {
        	valor = listaAccesorios.get(indiceDatos).getDescripcion();
        }
        else if ("cantidad".equals(jrf.getName()))
        {
        	valor = listaAccesorios.get(indiceDatos).getCantidad();
        }
        else if ("precioUSD".equals(jrf.getName()))
        {
        	valor = listaAccesorios.get(indiceDatos).getPrecioUSD();
        }
        else if ("precioS".equals(jrf.getName()))
        {
        	valor = listaAccesorios.get(indiceDatos).getPrecioS();
        }

        return valor;
	}

	//------------------------------------------------------------------------------
	//--------------------------Metodos Publicos------------------------------------
	//------------------------------------------------------------------------------
	public void addDatos(DatosAccesorios datosReport)
	{
		listaAccesorios.add(datosReport);
	}

}
