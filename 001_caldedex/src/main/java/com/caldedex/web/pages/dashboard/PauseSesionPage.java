/*
 * Pauses an executive's current monitoring session. It finds today's newest session with Status 0
 * and records appointment and contact detail for the span since that session's last pause. It then
 * updates the row with counts for the same span, the new pause time and the pause flags, updates
 * the pause log, and refreshes either the session list for profile 1 or the BDC summary for
 * others. One timestamp taken at the start is both the span end and the stored Pausa, so the next
 * pause measures from exactly this point.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PauseSesionPage extends FormPage {

    /**
     * Filled by the lookup; both stay empty when no matching session exists today, and processing
     * continues with those empty values.
     */
    String IdSesion = "";
    String inicioSession = "";

    public PauseSesionPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse, " ");
        processPauseSesion();
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    protected void processPauseSesion() {
        // The executive comes from IdEjecutivoSesion when present, and otherwise from the session
        // user.
        String IdEjecutivo = isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario");

        String pausa = getCurrentSQLDateTime();
        ///Valida que exista SesionBDC
        try {
            ConnectionManager DataManagerSesion = new ConnectionManager(getServerPoolName());
            // Ordering by Inicio descending with limit 1 picks the newest one when several
            // sessions with Status 0 exist today.
            String Consulta = "Select *"
                    + "  From " + getDealerDatabase() + ".sesionesbdcgm "
                    + " Where IdEjecutivo='" + escapeSql(IdEjecutivo) + "'"
                    + " and year(inicio)=year(now())\n"
                    + " and month(inicio)=month(now())\n"
                    + " and day(inicio)= day(now()) "
                    + " and Status=0 "
                    + " order by Inicio desc limit 1";
            try {
                if (DataManagerSesion.executeQuery(Consulta)) {
                    if (DataManagerSesion.next()) {
                        IdSesion = DataManagerSesion.getString("IdSesion");
                        // The span starts at the session's Pausa column, not Inicio;
                        // InsertSesionPage sets Pausa equal to Inicio, so the first pause counts
                        // from the session start.
                        inicioSession = DataManagerSesion.getString("Pausa");
                    }
                }
            } catch (Exception e) {
                // Query failures, like connection failures in the outer catch, are recorded with
                // registerError and do not stop the pause.
                registerError("processPauseSesion.ConnectionManager", e);
            }

            DataManagerSesion.close();
        } catch (Exception e) {
            registerError("processPauseSesion", e);
        }
        //// Fin Valida SesionBDC
        setDetalleSesionCitas(IdEjecutivo, IdSesion, inicioSession, pausa);
        setDetalleSesionContactos(IdEjecutivo, IdSesion, inicioSession, pausa);
        SesionesBDCGM oSesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        // The table is prepared for an update before the search selects the row by IdSesion.
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{oSesion});
        oSesion.search("IdSesion='" + IdSesion + "'");
        // Counts use the same inicioSession to pausa window as the detail calls above, so the
        // stored totals cover the same span as the recorded detail.
        oSesion.setValue("Citas", getCitasRealizadas(IdSesion, inicioSession, pausa));
        oSesion.setValue("Contactos", getContactosRealizados(IdSesion, inicioSession, pausa));
        oSesion.setValue("Pausa", pausa);
        oSesion.setValue("statusPausa", "1");
        oSesion.setValue("statusPausaAdmin", 1);
        oSesion.getUpdateSentences();
        oSesion.update(false);
        // Se inserta el log de la sessión
        processUpdateSesionesBDCGMpausas(IdEjecutivo, false, true, false);
        // Profile 1 refreshes InicioSesionListContainer from FormPageCitasGeneradas; other
        // profiles refresh SummarySBDCContainer from getSummaryMonitorBDCContainer(true, false).
        if (getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
            FormPageCitasGeneradas oFormPage = new FormPageCitasGeneradas(request, response);
            getResponseScript().cleanContainer("InicioSesionListContainer");
            getResponseScript().setContainerContent("InicioSesionListContainer", oFormPage.getInicioSesionListContainer().getContent());
        } else {
            getResponseScript().cleanContainer("SummarySBDCContainer");
            getResponseScript().setContainerContent("SummarySBDCContainer", getSummaryMonitorBDCContainer(true, false).getContent());
        }
    }
}
