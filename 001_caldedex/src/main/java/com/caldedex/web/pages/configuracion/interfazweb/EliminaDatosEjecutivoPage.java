/*
 * Rebuilds the executive schedule list from indexed form fields, leaving out the row whose index
 * equals EliminarDato. It then redraws the EjecutivosResponsablesDisplay container from the
 * remaining rows.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EliminaDatosEjecutivoPage extends FormPage {
	
	public EliminaDatosEjecutivoPage(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);
		int totalDatos = Math.min(Integer.parseInt(getParameter("totalDatos")), request.getParameterMap().size());
		// A non-numeric EliminarDato makes parseInt throw. An index outside 0..totalDatos-1
		// matches no row, so nothing is removed.
		int eliminarDato = Integer.parseInt(getParameter("EliminarDato"));
		ArrayList<DatosEjecutivosResponsables> arrEjecutivos = new ArrayList<>();

		// Skipping the removed index shifts later rows down. With totalDatos 3 and EliminarDato 1,
		// form rows 0 and 2 become list entries 0 and 1.
		for (int i = 0; i < totalDatos; i++ )
			if (eliminarDato != i) {
			// Row parsing matches the add page: a day counts only when its value is exactly "1",
			// and times are built as hour:minute:00.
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

		// Removing the only row would leave nothing to show, so a default blank row keeps at least
		// one entry in the display.
		if (arrEjecutivos.size() == 0) {
			arrEjecutivos.add(new DatosEjecutivosResponsables());
		}
		
		getResponseScript().cleanContainer("EjecutivosResponsablesDisplay");
		getResponseScript().setContainerContent("EjecutivosResponsablesDisplay", getCargaDatosEjecutivo(arrEjecutivos).getContent());
	}
}
