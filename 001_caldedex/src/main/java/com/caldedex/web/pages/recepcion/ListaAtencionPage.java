/*
 * Rebuilds the attention and waiting list shown in VisitasDiv0Display by clearing the container
 * and filling it with the HTML from initForm. initForm reads ListaDeEspera rows with Status 0 or
 * 1. It narrows them to the session's group when one is set and, for profiles other than 1, to
 * rows the current user created. Rows are ordered by executive so each executive's prospects form
 * one group. Each row becomes a card whose colours and label depend on its status and minutes
 * waited.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListaAtencionPage extends FormPageRecepcion {

	public ListaAtencionPage(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);
		getResponseScript().cleanContainer("VisitasDiv0Display");

		getResponseScript().setContainerContent("VisitasDiv0Display", initForm().getContent());
	}

	public HTMLDiv initForm() {
		HTMLDiv div = new HTMLDiv("", "ListaAtencionRow");

		ConnectionManager lista = new ConnectionManager(getServerPoolName());
		int i = 0;
		int mins = 0;
		int state = 0;
		int status =0;
		String IdEj="", ej="", uj="";
		String color = "";
		String color1 = "";
		String idGrupo = getSessionValue("IdGrupo");

		String s = "Select ";
		s = s + "  * ";
		s = s + "From ";
		s = s + "  " + getDealerDatabase() + ".ListaDeEspera ";
		s = s + "Where ";
		s = s + "   Status In (0,1) ";

		// The group filter is added only when IdGrupo is present and differs from the literal
		// compared here.
		if (idGrupo != null && !idGrupo.equalsIgnoreCase("0000000000")) {
			s = s + "And IdEjecutivo In (Select IdEjecutivo From "
					+ getDealerDatabase() + ".Ejecutivos Where IdGrupo = '"
					+ idGrupo + "') ";
		}
		// Only profile 1 sees rows from every creator; any other profile sees only rows whose
		// IdCreado matches the session user.
		if (!getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
			s = s
					+ "  AND  IdCreado = '"
					+ getSessionValue("IdUsuario") + "'  \n";
		}
		s = s + "Order By ";
		// Ordering by executive first lets the loop detect a new group by comparing each row's
		// executive id with the previous one.
		s = s + "  Ejecutivo, Ingreso, Status";
		
		if(lista.executeQuery(s)){
			while(lista.next()){
				ej = lista.getString("IdEjecutivo");
				mins = lista.getInt("Minutos");
				status = lista.getInt("Status");

				// Status 0 rows always use the level-0 colours; waiting rows are graded by
				// Minutos: under 6 is level 0, 6 to 10 is level 1, 11 or more is level 2. For
				// example, 8 minutes gives state 1 and the "more than 5 minutes" suffix.
				if(status == 0){
					state = 0;
					color = getParametroDeSistema("Recepcion","StatusColor0");
					color1 = getParametroDeSistema("Recepcion","StatusColor00");
				}
				else if(mins<6){
					state = 0;
					color = getParametroDeSistema("Recepcion","StatusColor0");
					color1 = getParametroDeSistema("Recepcion","StatusColor00");
				}
				else if(mins<11){
					state = 1;
					color = getParametroDeSistema("Recepcion","StatusColor1");
					color1 = getParametroDeSistema("Recepcion","StatusColor11");
				}
				else{
					color = getParametroDeSistema("Recepcion","StatusColor2");
					color1 = getParametroDeSistema("Recepcion","StatusColor22");
					state = 2;
				}

				// The executive's name is only shown on the first row of each group
				if(ej.compareTo(uj) != 0){
					// Because + binds tighter than ?:, the label is "En atención" for status 0,
					// and otherwise "En espera" plus the suffix for the state; the CSS class
					// becomes wait0 or wait1.
					div.add(getProspectosEnAtencionCopia(
							lista.getString("IdProspecto"), 
							true,
							lista.getString("Ejecutivo"),
							lista.getString("Prospecto"),
							status==0?"En atención":"En espera" + 
									(state>0?(state==1?" - Tiene más de 5 minutos esperando":" - Tiene más de 10 minutos esperando"):""),
							"wait"+status,
							lista.getString("Minutos"),
							"Minutos que han transcurrido",
							"summary/index.html?UrlReturn=D&recepcion=true",
							color,color1));
					// uj starts empty, so the first row always shows the executive's name, and it
					// then tracks the last executive shown.
					uj = ej;
				}else{
					div.add(getProspectosEnAtencionCopia(
							lista.getString("IdProspecto"), 
							false,
							"",
							lista.getString("Prospecto"),
							status==0?"En atención":"En espera" + 
									(state>0?(state==1?" - Tiene más de 5 minutos esperando":" - Tiene más de 10 minutos esperando"):""),
							"wait"+status,
							lista.getString("Minutos"),
							"Minutos que han transcurrido",
							"summary/index.html?UrlReturn=D&recepcion=true",
							color,color1));
				}
				i++;
			}
		}
		lista.close();
		return div; 
	}
}
