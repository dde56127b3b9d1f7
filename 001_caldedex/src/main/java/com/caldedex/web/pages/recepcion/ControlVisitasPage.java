/*
 * Lists each active department in the brand database, ordered by name, one per row of a full-size
 * layout, and places that layout in the VisitasDiv1Display container. Each row is a tile that
 * shows the department's current visit count, links to recepcion/edit/control-visitas.html and
 * takes its colors from the Recepcion system parameters.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ControlVisitasPage extends FormPageRecepcion {

	public ControlVisitasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		getResponseScript().cleanContainer("VisitasDiv1Display");
		getResponseScript().setContainerContent("VisitasDiv1Display", initForm().getContent());
	}
	
	public Layout initForm() {
		Layout layout = new Layout("100%", "100%");
		ConnectionManager controlVisita = new ConnectionManager(getServerPoolName());
		String s = "Select IdDepartamento, Nombre From " + getBrandDatabase() + ".Departamentos WHERE Activo = 1 Order By Nombre";
		int i = 1;
		// If the query fails, the layout is returned with no rows, and the connection is still
		// closed below.
		if(controlVisita.executeQuery(s)) {
			while(controlVisita.next()) {
				layout.addRow();
				layout.addCol();
				layout.add(getProspectosEnAtencionCopia(controlVisita.getString("IdDepartamento"), false, "", controlVisita.getString("Nombre"), "Dar Click para incrementar el número de visitas", "processcontrol", String.valueOf(getDepartmentVisitCount(controlVisita.getString("IdDepartamento"))), "Número de visitas al departamento", "recepcion/edit/control-visitas.html", getParametroDeSistema("Recepcion", "StatusColor0"), getParametroDeSistema("Recepcion", "StatusColor00")));
				i ++;
			}
		}
		controlVisita.close();
		return layout;
	}
	
}
