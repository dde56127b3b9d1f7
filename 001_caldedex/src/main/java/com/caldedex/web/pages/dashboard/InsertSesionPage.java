/*
 * Starts a monitoring session row in sesionesbdcgm for an executive, stamping start, end and pause
 * with the same current time and setting the counters to zero. For profile 1 the executive comes
 * from IdEjecutivoSesion, and a second session on the same day is refused with a message. Other
 * profiles insert for themselves without that check. After the insert,
 * processInsertSesionesBDCGMpausas runs, and profile 1 gets its session list container rebuilt.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertSesionPage extends CALDEDEXCommonCodeUnified {

    public InsertSesionPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);

        // Only profile "1" must choose an executive and is checked for a session already started
        // today; the search compares year, month and day of inicio with now.
        if (getSessionValue("IdPerfil").equals("1")) {
            if (isValidParameter("IdEjecutivoSesion")) {
                SesionesBDCGM oSesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
                oSesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now())  and IdEjecutivo='" + escapeSql(getParameter("IdEjecutivoSesion")) + "'");
                if (!oSesion.isEmpty()) {

                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Sesión");
                    getResponseScript().addError("Ya existe una sesión del día.");
                    getResponseScript().showMessage();
                } else {
                    processInsertSesion();
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Sesión");
                getResponseScript().addError("No se ha seleccionado a un elemento de la lista. Favor de seleccionar");
                getResponseScript().showMessage();
            }
        } else {
            processInsertSesion();
        }
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null stays null; each backslash becomes two and O'Brien becomes O''Brien before the
        // value is placed between quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    protected void processInsertSesion() {
        // The request parameter wins when present; otherwise the session user starts a session for
        // themselves.
        String IdEjecutivo = isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario");
        // One timestamp fills Inicio, Fin and Pausa, so a new session starts with zero elapsed
        // time and its pause mark equal to its start.
        String pausa = getCurrentSQLDateTime();
        SesionesBDCGM oSesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{oSesion});
        oSesion.setValue("IdEjecutivo", IdEjecutivo);
        oSesion.setValue("Inicio", pausa);
        oSesion.setValue("Fin", pausa);
        oSesion.setValue("Citas", "0");
        oSesion.setValue("MetaCitas", getMetaCitaMetaContacto(true));
        oSesion.setValue("Contactos", "0");
        oSesion.setValue("MetaContactos", getMetaCitaMetaContacto(false));
        // The time goal is read from the MonitorBDC system parameter MetaTiempo, while the two
        // count goals come from getMetaCitaMetaContacto with true and false.
        oSesion.setValue("MetaTiempo", getParametroDeSistema("MonitorBDC", "MetaTiempo"));
        // Status 0 is the value PauseSesionPage searches for when it looks up today's session to
        // pause.
        oSesion.setValue("Status", "0");
        oSesion.setValue("Pausa", pausa);
        oSesion.insert(false);
        processInsertSesionesBDCGMpausas(IdEjecutivo, true, true);
        // Profile 1 has InicioSesionListContainer cleared and refilled from FormPageCitasGeneradas
        // after the insert.
        if (getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
            FormPageCitasGeneradas oFormPage = new FormPageCitasGeneradas(request, response);
            getResponseScript().cleanContainer("InicioSesionListContainer");
            getResponseScript().setContainerContent("InicioSesionListContainer", oFormPage.getInicioSesionListContainer().getContent());
        } else {
            getResponseScript();
        }
    }
}
