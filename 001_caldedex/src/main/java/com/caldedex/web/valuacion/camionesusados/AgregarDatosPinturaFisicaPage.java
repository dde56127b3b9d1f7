/*
 * Builds DatosPinturaFisica rows from request fields suffixed 0 to n-1 and appends a blank row.
 * The rendered list replaces the CotizacionAddFormFrame9Display container.
 */
package com.caldedex.web.valuacion.camionesusados;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgregarDatosPinturaFisicaPage extends FormPageValuacion{

	public AgregarDatosPinturaFisicaPage(HttpServletRequest oRequest, HttpServletResponse oResponse)
	{
		super(oRequest, oResponse);
		// The row count is the smaller of totalDatos and the parameter count, so totalDatos=3 with
		// 20 parameters reads rows 0, 1 and 2.
		int totalDatos = Math.min(Integer.parseInt(getParameter("totalDatos")),
				oRequest.getParameterMap().size());
		DatosPinturaFisica DatosEjecutivo;
		ArrayList<DatosPinturaFisica> arrEjecutivos = new ArrayList<DatosPinturaFisica>();
		for(int i = 0; i<totalDatos; i++)
		{
			DatosEjecutivo = new DatosPinturaFisica(getParameter("IdProspecto"+i),
										     getParameter("IdCondicion"+i),
										     getParameter("Condicion"+i),
										     getParameter("NumFoto"+i),
										     getParameter("Estimado"+i));
		      arrEjecutivos.add(DatosEjecutivo);
		}
		// Appended after the loop, so the blank row always comes last, even when no rows were
		// posted.
		arrEjecutivos.add(new DatosPinturaFisica());
		getResponseScript().cleanContainer("CotizacionAddFormFrame9Display");
		getResponseScript().setContainerContent("CotizacionAddFormFrame9Display",getCargaDatosEjecutivo(arrEjecutivos).getContent());
	}
}
