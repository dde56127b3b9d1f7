/*
 * Places an Asterisk ChanSpy call so the logged-in user's own extension can listen to the
 * extension in the extensionMonitorear parameter. The user's telephony row supplies the server,
 * credentials, agent and own extension, and system parameters supply the port, dial prefix and
 * flags. After a successful AMI login the call is placed, a monitoring log row is written and an
 * evaluation dialog may open. Nothing happens when the session is invalid, the user has no
 * telephony row or the login fails.
 */
package com.caldedex.web.pages.call.monitor;

import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.call.AsteriskManager;
import com.caldedex.web.common.database.sicopbdc.BitacoraMonitorTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MonitoringPage extends CALDEDEXCommonPage {

    public MonitoringPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Monitoreo de llamada");

        String extensionMonitorear = getParameter("extensionMonitorear");

        if (isValidSession()) {

            EjecutivosTelefonia telefonia = new EjecutivosTelefonia(
                    getDatasource(getBDCPoolName()), getBDCDatabaseName());
            BitacoraMonitorTelefonia bitacora = new BitacoraMonitorTelefonia(
                    getDatasource(getBDCPoolName()), getBDCDatabaseName());

            telefonia.addRow();
            // The executive row is found by the session's IdUsuario, and its Servidor, User,
            // Password, Agente and Extension columns drive every later step.
            telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));

            if (telefonia.searchById()) {
                // Puerto must hold a decimal integer, because parseInt throws on anything else.
                AsteriskManager ami = new AsteriskManager(
                        telefonia.getValue("Servidor"), Integer.parseInt(getParametroDeSistema(
                                        "Telefonia", "Puerto")), telefonia.getValue("User"),
                        telefonia.getValue("Password"), telefonia.getValue("Agente"), true);
                if (ami.login()) {

                    // When the session's ProveedorTelefonico equals 2, the configured
                    // ChannelChanSpy value is passed first. Both branches dial NumeroChanSpy
                    // followed by the target, so prefix *9 and extension 1004 dial *91004. The
                    // isAmiAndrade flag is true only for the exact text 1.
                    if (getSessionInteger("ProveedorTelefonico") == 2) {
                        ami.call(
                                getParametroDeSistema("Telefonia", "ChannelChanSpy"), getParametroDeSistema(
                                        "Telefonia", "NumeroChanSpy") + extensionMonitorear,
                                telefonia.getValue("Extension"), "Extesion_Monitoreada:"
                                        + extensionMonitorear, getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                    } else {
                        ami.call(getParametroDeSistema("Telefonia", "NumeroChanSpy") + extensionMonitorear,
                                telefonia.getValue("Extension"), "Extesion_Monitoreada:"
                                        + extensionMonitorear, getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                    }

                    ami.getErrorMessage();
                    ami.getResponseMessage();

                    bitacora.addRow();
                    bitacora.setValue("IdUsuario", getSessionValue("IdUsuario"));
                    bitacora.setValue("Extension", extensionMonitorear);

                    // The log row is inserted only when searchById finds no match for the user and
                    // extension just set. It is written once login succeeds, whatever the call's
                    // outcome.
                    if (!bitacora.searchById()) {
                        bitacora.insert();
                    }

                    // The dialog URL carries the monitored extension as its extensionMonitorear
                    // parameter.
                    if ("1".equals(getParametroDeSistema("Habilitar", "EvaluacionesLlamadas"))) {
                        getResponseScript().openModalDialog(
                                "Evaluación", getURL("call/monitor/valuacione.html?extensionMonitorear=" + extensionMonitorear + ""), 500, 600);
                    }

                }
            }
        }
    }
}
