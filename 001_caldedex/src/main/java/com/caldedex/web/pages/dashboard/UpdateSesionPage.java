/*
 * Closes today's BDC session for an executive and refreshes the dashboard panels. Profile "1"
 * chooses an executive from a list, and the constructor first checks that this executive has a
 * session started today that is not yet finished. Other profiles go straight to
 * processInsertSesion for their own user. processInsertSesion reads the latest session of today,
 * records the appointment and contact detail based on the pause state, then writes the end time,
 * counts and status. Finally it updates the pause records and redraws the containers that match
 * the profile.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateSesionPage
        extends CALDEDEXCommonCodeUnified
{
    public UpdateSesionPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        // Profile "1" acts on another executive chosen through IdEjecutivoSesion; any other
        // profile skips these checks.
        if (getSessionValue("IdPerfil").equals("1")) {
            if (isValidParameter("IdEjecutivoSesion")) {
                SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
                // This matches a session whose inicio falls on the database's current day. The
                // executive id is escaped before it is concatenated into the filter.
                boolean existe = sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now())   and IdEjecutivo='" + escapeSql(getParameter("IdEjecutivoSesion")) + "'");
                if (existe) {
                    // A true Status means the session is already finished, because
                    // processInsertSesion sets Status to 1 when it closes one. Closing the same
                    // session twice therefore shows an error.
                    if (sesion.getBoolean("Status")) {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Sesión");
                        getResponseScript().addError("Sesión finalizada anteriormente");
                        getResponseScript().showMessage();
                    } else {
                        processInsertSesion();
                    }
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Sesión");
                    getResponseScript().addError("No existe una sesión activa");
                    getResponseScript().showMessage();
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

    /**
     * Closes the executive's most recent session of today by updating its row rather than
     * inserting one, and then refreshes the visible containers.
     */
    protected void processInsertSesion() {
        String IdSesion = "";
        String inicioSession = "";
        String inicioalpausar = "0";
        String inicio = "";
        // This one timestamp serves as the end of the counted range and as the value stored in
        // Fin.
        String fin = getCurrentSQLDateTime();
        // For profile "1", the executive chosen in the list wins over the logged-in user.
        String IdEjecutivo = getSessionValue("IdPerfil").equals("1") && isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario");
        boolean statusPausa = false;
        try {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());

            // "order by Inicio desc limit 1" picks the latest session when several started today.
            String sentence = "Select *  From " + getDealerDatabase() + ".sesionesbdcgm  Where IdEjecutivo='" + escapeSql(IdEjecutivo) + "' and year(inicio)=year(now())\n and month(inicio)=month(now())\n and day(inicio)= day(now())  order by Inicio desc limit 1";
            try {
                if (connection.executeQuery(sentence)) {
                    if (connection.next()) {
                        IdSesion = connection.getString("IdSesion");
                        statusPausa = connection.getBoolean("statusPausa");
                        // The counted range starts at the pausa column, not at inicio.
                        inicioSession = connection.getString("pausa");
                        inicioalpausar = connection.getString("inicioalpausar");
                        inicio = connection.getString("inicio");
                    }
                }
            } catch (Exception e) {
                registerError("processInsertSesion.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("processInsertSesion", e);
        }
        // A paused session records its detail as outside the session for today's date. Otherwise
        // the detail covers inicioSession through fin.
        if (statusPausa) {
            setDetalleSesionCitasFueraDeSesion(IdSesion, getCurrentSQLDate());
            setDetalleSesionContactosFueraDeSesion(IdSesion, getCurrentSQLDate());
        } else {
            setDetalleSesionCitas(IdEjecutivo, IdSesion, inicioSession, fin);
            setDetalleSesionContactos(IdEjecutivo, IdSesion, inicioSession, fin);
        }
        SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{sesion});
        sesion.search("IdSesion='" + IdSesion + "'");
        sesion.setValue("Fin", fin);
        // Citas and Contactos are counted over the same inicioSession-to-fin range used for the
        // detail above.
        sesion.setValue("Citas",getCitasRealizadas(IdSesion, inicioSession, fin));
        sesion.setValue("Contactos",getContactosRealizados(IdSesion, inicioSession, fin));
        // Both branches set Status to 1. They differ only in statusPausaAdmin: 2 when profile "1"
        // closes the session, 3 otherwise.
        if (getSessionValue("IdPerfil").equals("1")) {
            sesion.setValue("statusPausaAdmin", "2");
            sesion.setValue("Status", "1");
        } else {
            sesion.setValue("Status", "1");
            sesion.setValue("statusPausaAdmin", "3");
        }
        sesion.update(false);
        processUpdateSesionesBDCGMpausas(IdEjecutivo, false, false, true);
        // Profile "1" gets its session list redrawn; everyone else gets the summary monitor and
        // their own session list.
        if (getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
            FormPageCitasGeneradas citasGeneradas = new FormPageCitasGeneradas(request, response);
            getResponseScript().cleanContainer("InicioSesionListContainer");
            getResponseScript().setContainerContent("InicioSesionListContainer", citasGeneradas.getInicioSesionListContainer().getContent());
        } else {
            getResponseScript().cleanContainer("SummarySBDCContainer");
            getResponseScript().setContainerContent("SummarySBDCContainer", getSummaryMonitorBDCContainer(true, true).getContent());
            getResponseScript().cleanContainer("ListSesionesContainer");
            getResponseScript().setContainerContent("ListSesionesContainer", getListSesionesContainer().getContent());
        }
    }

    // Escapes a value placed inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b. A null input returns null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
