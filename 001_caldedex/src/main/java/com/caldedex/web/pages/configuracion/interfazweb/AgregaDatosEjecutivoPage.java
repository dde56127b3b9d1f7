/*
 * Rebuilds a list of executive schedule rows from indexed form fields, appends one blank row, and
 * replaces the contents of the EjecutivosResponsablesDisplay container with markup built from that
 * list. All the work runs in the constructor, after the FormPage superclass is set up with the
 * request and response.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgregaDatosEjecutivoPage extends FormPage {
	
	public AgregaDatosEjecutivoPage(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);
		// The row count comes from totalDatos but is capped by the number of request parameters; a
		// non-numeric totalDatos makes Integer.parseInt throw NumberFormatException.
		int totalDatos = Math.min(Integer.parseInt(getParameter("totalDatos")), request.getParameterMap().size());
		ArrayList<DatosEjecutivosResponsables> arrEjecutivos = new ArrayList<>();

		for (int i = 0; i < totalDatos; i++ ) {

			// Each row i reads the fields suffixed with i. A day counts as 1 only when its value
			// is exactly "1". Times are joined from the Hour and Minute fields without padding, so
			// Hour "9" and Minute "5" give "9:5:00".
			DatosEjecutivosResponsables DatosEjecutivo = new DatosEjecutivosResponsables(
					getParameter("IdEjecutivo"+i),
					(getParameter("Lunes"+i).equals("1") ? 1 : 0),
					(getParameter("Martes"+i).equals("1") ? 1 : 0),
					(getParameter("Miercoles"+i).equals("1") ? 1 : 0),
					(getParameter("Jueves"+i).equals("1") ? 1 : 0),
					(getParameter("Viernes"+i).equals("1") ? 1 : 0),
					(getParameter("Sabado"+i).equals("1") ? 1 : 0),
					(getParameter("Domingo"+i).equals("1") ? 1 : 0),
					getParameter("IdReemplazo"+i),
					getParameter("IdTipoNegocio"+i),
					getParameter("HorarioInicioMatutino"+i+"Hour") + ":" + getParameter("HorarioInicioMatutino"+i+"Minute") + ":00",
					getParameter("HorarioFinMatutino"+i+"Hour") + ":" + getParameter("HorarioFinMatutino"+i+"Minute") + ":00",
					getParameter("HorarioInicioVespertino"+i+"Hour") + ":" + getParameter("HorarioInicioVespertino"+i+"Minute") + ":00",
					getParameter("HorarioFinVespertino"+i+"Hour") + ":" + getParameter("HorarioFinVespertino"+i+"Minute") + ":00",
					getParameter("Asignacion"+i),
					getParameter("Registro"+i),
					getParameter("IdRegistro"+i),
					getParameter("Modificado"+i),
					getParameter("IdModificado"+i)
					 );
			
			arrEjecutivos.add(DatosEjecutivo);
		}

		// This extra default row has no days and runs 09:00:00–14:00:00 and 15:00:00–18:00:00. It
		// gives the redrawn list one new empty row.
		arrEjecutivos.add(new DatosEjecutivosResponsables());
		
		getResponseScript().cleanContainer("EjecutivosResponsablesDisplay");
		getResponseScript().setContainerContent("EjecutivosResponsablesDisplay", getCargaDatosEjecutivo(arrEjecutivos).getContent());
	}
}
