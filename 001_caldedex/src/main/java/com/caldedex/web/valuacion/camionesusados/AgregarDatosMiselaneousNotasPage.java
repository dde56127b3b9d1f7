/*
 * Turns indexed MiselaneousNotas request parameters into DatosMiselaneousNotas rows and adds one
 * blank row. The result is rendered into the CotizacionAddFormFrame11Display container in place of
 * its old content.
 */
package com.caldedex.web.valuacion.camionesusados;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgregarDatosMiselaneousNotasPage extends FormPageValuacion{

	public AgregarDatosMiselaneousNotasPage(HttpServletRequest oRequest,
			HttpServletResponse oResponse)
	{
		super(oRequest, oResponse);
		
		// Capping at the parameter map size bounds the loop even when the posted total is large;
		// 1000 with 8 parameters yields 8 iterations. An unparsable total throws before any row is
		// built.
		int totalDatosMiselaneousNotas = Math.min(Integer.parseInt(getParameter("totalDatosMiselaneousNotas")),
				oRequest.getParameterMap().size());
		DatosMiselaneousNotas DatosEjecutivo;
		ArrayList<DatosMiselaneousNotas> arrEjecutivos = new ArrayList<DatosMiselaneousNotas>();
		
		for(int i = 0; i<totalDatosMiselaneousNotas; i++)
		{
			DatosEjecutivo = new DatosMiselaneousNotas(getParameter("IdProspectoMiselaneousNotas"+i),
										     getParameter("IdCondicionMiselaneousNotas"+i),
										     getParameter("CondicionMiselaneousNotas"+i),
										     getParameter("NumFotoMiselaneousNotas"+i),
										     getParameter("EstimadoMiselaneousNotas"+i));
		arrEjecutivos.add(DatosEjecutivo);
		}
		// The trailing blank DatosMiselaneousNotas gives the rendered list one row beyond those
		// posted.
		arrEjecutivos.add(new DatosMiselaneousNotas());
		
		getResponseScript().cleanContainer("CotizacionAddFormFrame11Display");
		getResponseScript().setContainerContent("CotizacionAddFormFrame11Display",getCargaDatosCondicionMiselaneousNotas(arrEjecutivos).getContent());
	}
	
}
