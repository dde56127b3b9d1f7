/*
 * Rebuilds the DatosDefectosMecanicos rows from indexed request parameters and appends one empty
 * row. The rendered list then replaces the CotizacionAddFormFrame10Display container.
 */
package com.caldedex.web.valuacion.camionesusados;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgregarDatosDefectosMecanicosPage extends FormPageValuacion{

	public AgregarDatosDefectosMecanicosPage(HttpServletRequest oRequest,
			HttpServletResponse oResponse)
	{
		super(oRequest, oResponse);
		
		// The posted count is capped by the number of request parameters, so
		// totalDatosDefectosMecanicos=50 with 12 parameters gives 12 rows. A non-numeric count
		// makes parseInt throw.
		int totalDatosDefectosMecanicos = Math.min(Integer.parseInt(getParameter("totalDatosDefectosMecanicos")),
				oRequest.getParameterMap().size());
		DatosDefectosMecanicos DatosEjecutivo;
		ArrayList<DatosDefectosMecanicos> arrEjecutivos = new ArrayList<DatosDefectosMecanicos>();
		
		for(int i = 0; i<totalDatosDefectosMecanicos; i++)
		{
			// Row i reads the five fields whose names end in i, so the fields are numbered from 0.
			DatosEjecutivo = new DatosDefectosMecanicos(getParameter("IdProspectoDefectosMecanicos"+i),
										     getParameter("IdCondicionDefectosMecanicos"+i),
										     getParameter("CondicionDefectosMecanicos"+i),
										     getParameter("NumFotoDefectosMecanicos"+i),
										     getParameter("EstimadoDefectosMecanicos"+i));
		arrEjecutivos.add(DatosEjecutivo);
		}
		// The blank entry leaves the rendered list with one row after the posted ones.
		arrEjecutivos.add(new DatosDefectosMecanicos());
		
		getResponseScript().cleanContainer("CotizacionAddFormFrame10Display");
		getResponseScript().setContainerContent("CotizacionAddFormFrame10Display",getCargaDatosDefectosMecanicos(arrEjecutivos).getContent());
	}
	
}
