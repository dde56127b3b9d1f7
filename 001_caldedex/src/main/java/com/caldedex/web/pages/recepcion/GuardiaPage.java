/*
 * Renders today's on-duty executives as status cards and places them in the SchedulerTabs0Display
 * container of the response script. Rows come from DisponibilidadDeEjecutivos joined with
 * ejecutivos, filtered by the session's profile, group and user. Each row becomes an available
 * card or a busy card, depending on Status.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;

import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GuardiaPage extends FormPageRecepcion {

    public GuardiaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The container is cleared before new content is set, so a refresh replaces the cards
        // instead of appending to them.
        getResponseScript().cleanContainer("SchedulerTabs0Display");
        getResponseScript().setContainerContent("SchedulerTabs0Display", initForm().getContent());
    }

	public HTMLDiv initForm() {
        String[] dias = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};

        HTMLDiv div = new HTMLDiv("", "rolDeGuardiasRow");
        int count = 0;

        String g = getSessionValue("IdGrupo");
		// The group filter applies only when IdGrupo is non-empty and not "0000000000"; otherwise
		// no group restriction is added.
		String w = (g != null && !g.equalsIgnoreCase("0000000000") && g.length() > 0 ? " And b.IdGrupo In ('" + g + "') " : "");

        GregorianCalendar calendar = new GregorianCalendar();
        String dia = dias[calendar.get(GregorianCalendar.DAY_OF_WEEK) - 1];

        String s = "Select * From " + getDealerDatabase() + ".DisponibilidadDeEjecutivos a, " + getDealerDatabase() + ".ejecutivos b  Where  a.IdEjecutivo = b.IdEjecutivo ";

        // Profile "1" sees every executive, limited only by the group filter. Every other profile
        // sees only rows created by its own user.
        if (getSessionValue("IdPerfil").equalsIgnoreCase("1"))
			s += w;
		else
			s += " And a.IdCreado = '" + getSessionValue("IdUsuario") + "' ";

        s += " And a.Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' ";
        // Sorting by Status puts available executives (0) ahead of busy ones, then orders by
        // Asignado and Orden.
        s += "  Order By a.Status, a.Asignado, a.Orden ";

        String color, color1;
        color = color1 = "";

        try {
            ConnectionManager guardia = new ConnectionManager(getServerPoolName());

            try {
                if (guardia.executeQuery(s)) {
                    while (guardia.next()) {
                        int status     = guardia.getInt("Status");
                        int minutes    = guardia.getInt("Minutos");

                        if (status == 0) {
                            color = getParametroDeSistema("Recepcion", "StatusColor0");
                            color1 = getParametroDeSistema("Recepcion", "StatusColor00");
                            div.add(getProspectosEnAtencionCopia(guardia.getString("IdEjecutivo"), false, "", guardia.getString("Ejecutivo"), "Disponible", "wait0", "", "", "", color, color1));
                        } else {
                            color = getParametroDeSistema("Recepcion", "StatusColor2");
                            color1 = getParametroDeSistema("Recepcion", "StatusColor22");
                            // Busy cards use IdAtendiendo as the key and show the elapsed minutes.
                            // 20 minutes reads "menos de 20" and 21 reads "más de 20".
                            div.add(getProspectosEnAtencionCopia(guardia.getString("IdAtendiendo"), false, "", guardia.getString("Ejecutivo"), "Ocupado - Tiene " + (minutes <= 20 ? "menos" : "más") + " de 20 minutos ocupado", "inactives", String.valueOf(minutes), "Minutos que han transcurrido", "summary/index.html?UrlReturn=D&recepcion=true", color, color1));
                        }

                    }
                }
            } catch(Exception e) {
                // A failed query or row read is logged here and the loop stops, but the connection
                // is still closed below, and the cards built so far are returned.
                registerError("getExecutiveList.CommandManager", e);
            }
			guardia.close();
        } catch(Exception e) {
            registerError("getExecutiveList", e);
        }
        return div;
    }
}
