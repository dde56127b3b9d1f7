/*
 * Refreshes the BDC monitor for the current user. Profile 1 gets the generated-appointments list
 * rebuilt through FormPageCitasGeneradas. Every other profile has today's session row for the
 * executive looked up. When sessions start by "A", the client-side timer is driven through w.*
 * JavaScript calls chosen from that row's status flags. Those users then get the summary container
 * redrawn, and the priority container too when the Prioridades parameter is "1".
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RefreshMonitorBDCPage extends CALDEDEXCommonCodeUnified {
	public RefreshMonitorBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processResponseSummarySesion();
	}

	protected void processResponseSummarySesion() {
		int limitA = 0;
		int limitB = 0;
		String colorA = getParametroDeSistema("MonitorBDC", "ColorA");
		String colorB = getParametroDeSistema("MonitorBDC", "ColorB");
		String colorC = getParametroDeSistema("MonitorBDC", "ColorC");
		if (getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
			FormPageCitasGeneradas citasGeneradas = new FormPageCitasGeneradas(request, response);
			getResponseScript().cleanContainer("InicioSesionListContainer");
			getResponseScript().setContainerContent("InicioSesionListContainer", citasGeneradas.getInicioSesionListContainer().getContent());
		} else {
			SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
			// Matches a row whose inicio falls on today's year, month and day. The executive is
			// taken from IdEjecutivoSesion when that parameter is valid, otherwise from the
			// logged-in IdUsuario. The id is escaped because it sits inside a quoted literal. A
			// true result means sesion holds that row for the getValue and getBoolean reads below.
			boolean sesionencurso = sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now())  and IdEjecutivo='" + escapeSql(isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario")) + "'");
			if (sesionencurso) {
				String limitAFormat = getMinutesToElapsedTime(limitA);
				// getMinutesToElapsedTime output without an "h" gets "0 h, " prepended, so the
				// client always receives an hours part.
				if (!limitAFormat.contains("h")) {
					limitAFormat = "0 h, " + limitAFormat;
				}
				String limitBFormat = getMinutesToElapsedTime(limitB);
				if (!limitBFormat.contains("h")) {
					limitBFormat = "0 h, " + limitBFormat;
				}
				if (getParametroDeSistema("MonitorBDC", "IniciarSesionPor").equalsIgnoreCase("A")) {
					if (sesion.getBoolean("status")) {
						// A statusPausaAdmin of 2 makes the client finish the session, and
						// updateStatusAdmin then stores 3. The next refresh therefore no longer
						// matches, so w.finalizarSesion is sent once per flag.
						if (sesion.getValue("statusPausaAdmin").equalsIgnoreCase("2")) {
							getResponseScript().executeJavaScript("w.finalizarSesion('" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "','" + getDuracionFormatParaCrono(getDuracionMilliFormat(sesion.getValue("inicioalpausar"))) + "'," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ");");
							updateStatusAdmin(sesion.getValue("IdSesion"));
						}
					} else {
						if (sesion.getBoolean("statusPausa")) {
							getResponseScript().executeJavaScript("w.pausar('" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "', 1,'" + getDuracionFormatParaCrono(getDuracionMilliFormat(sesion.getValue("inicioalpausar"))) + "'," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ");");
						} else {
							// Resume point in milliseconds is inicioalpausar plus a fixed 15000
							// plus the pause duration from getDuracionMilli. For example, 60000 +
							// 15000 + 30000 = 105000, which is sent both raw and formatted for the
							// chronometer.
							int ms = sesion.getInt("inicioalpausar") + 15000 + Integer.parseInt(getDuracionMilli(sesion.getValue("pausa")));
							getResponseScript().executeJavaScript("w.empezarDetener(" + getDuracionMilli(sesion.getValue("Inicio")) + ", 1, '" + limitAFormat + "', '" + limitBFormat + "', '" + colorA + "', '" + colorB + "', '" + colorC + "', '" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "'," + sesion.getValue("statusPausa") + "," + ms + ",'" + getDuracionFormatParaCrono(getDuracionMilliFormat(String.valueOf(ms))) + "'," + sesion.getValue("statusPausaAdmin") + "," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ");");
						}
					}
				}
			}

			getResponseScript().cleanContainer("SummarySBDCContainer");
			getResponseScript().setContainerContent("SummarySBDCContainer", getSummaryMonitorBDCContainer(true, false).getContent());
			if (getParametroDeSistema("MonitorBDC", "Prioridades").equalsIgnoreCase("1")) {
				getResponseScript().cleanContainer("PrioridadProspectoContainer");
				getResponseScript().setContainerContent("PrioridadProspectoContainer", getPrioridadProspectoContainer().getContent());
			}
		}
	}

	/**
	 * Loads the session row by IdSesion, sets statusPausaAdmin to 3 and writes it back with
	 * update(false). It is called right after w.finalizarSesion is queued.
	 */
	protected void updateStatusAdmin(String IdSesion) {
		SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { sesion });
		sesion.search("IdSesion='" + IdSesion + "'");
		sesion.setValue("statusPausaAdmin", "3");
		sesion.update(false);
	}

	// Escapes a value placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example, a\b'c becomes a\\b''c, and null comes back as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
