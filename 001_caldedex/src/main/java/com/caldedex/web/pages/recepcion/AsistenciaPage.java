/*
 * Builds the attendance list on the reception scheduler. The constructor clears the
 * SchedulerTabs1Display container and fills it with the layout from initForm. initForm lists each
 * active executive who has no RolAsignacion row for today, limited to the session's group when one
 * is set. Each executive is shown with the Si or No returned by getExecutiveAttendence.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsistenciaPage extends FormPageRecepcion {
	public AsistenciaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		getResponseScript().cleanContainer("SchedulerTabs1Display");
		getResponseScript().setContainerContent("SchedulerTabs1Display", initForm().getContent());
	}

	public Layout initForm(){
		Layout form = new Layout("100%", "100%");
		String idGrupo = getSessionValue("IdGrupo");

		ConnectionManager sql = new ConnectionManager(getServerPoolName());
		String select = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Nombre From " + getDealerDatabase() + ".Ejecutivos Where ";

		// A null, empty or 0000000000 group id lists executives of every group.
		if(idGrupo!=null && idGrupo.length()!=0 && !idGrupo.equalsIgnoreCase("0000000000")){
			select += "IdGrupo = '" + idGrupo + "' And ";
		}

		select += "Activo = 1 And Not IdEjecutivo In (Select  IdEjecutivo From " + getDealerDatabase() + ".RolAsignacion Where Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "') Order By Nombre";

		int no=1;
		if(sql.executeQuery(select)){
			while(sql.next()){

				form.addRow();
				form.addCol();
				// Each entry carries the executive's id and name, their Si or No attendance, the
				// two Recepcion status colours and recepcion/edit/asistencia.html.
				form.add(getProspectosEnAtencionCopia(sql.getString("IdEjecutivo"), false, "", sql.getString("Nombre"), "Dar click para incluir/excluir al ejecutivo en la lista de asistencia", "wait0", getExecutiveAttendence(sql.getString("IdEjecutivo")), "Indica si el ejecutivo asistio a la agencia", "recepcion/edit/asistencia.html", getParametroDeSistema("Recepcion", "StatusColor0"), getParametroDeSistema("Recepcion", "StatusColor00")));
				
				no++;
			}
		}
		sql.close();
		return form;
	}

	/**
	 * Returns Si only when today's EjecutivosAsistencia row for the executive exists with Asistio
	 * true. A missing row, a false value or any error gives No. The date in the query is not
	 * zero-padded.
	 */
	protected String getExecutiveAttendence(String IdEjecutivo) {
		String asistio = "No";
		try {
			ConnectionManager command = new ConnectionManager(getServerPoolName());
			try {
				if (command.executeQuery("Select Asistio From " + getDealerDatabase() + ".EjecutivosAsistencia Where Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' And IdEjecutivo = '" + IdEjecutivo + "'"))
					if(command.next())
						if(command.getBoolean("Asistio"))
							asistio = "Si";
			} catch (Exception e) {
				registerError("getExecutiveAttendence.CommandManager", e);
				}
			command.close();
		} catch (Exception e) {
			registerError("getExecutiveAttendence", e);
			}
		return asistio;
	}
}
