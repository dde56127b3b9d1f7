/*
 * Follows the monitoring page's lookup-and-log flow, but makes the spy call through one static
 * AsteriskChanSpyAMI.action call. That call gets the server, credentials, agent, port, own
 * extension, target extension, the constant 2 and the configured Delimiter. It opens no evaluation
 * dialog and needs a valid session and a matching telephony row.
 */
package com.caldedex.web.pages.call.monitor;

import com.caldedex.web.common.call.AsteriskChanSpyAMI;
import com.caldedex.web.common.database.sicopbdc.BitacoraMonitorTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WhisperPage extends FormPage {

    public WhisperPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // An IOException anywhere in this block is logged at SEVERE and swallowed, so the page is
        // still returned. If the exception is thrown before the insert, no log row is written.
        try {

            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Monitoreo de llamada");

            String extensionMonitorear = getParameter("extensionMonitorear");
            new AsteriskChanSpyAMI();

            if (isValidSession()) {
                EjecutivosTelefonia telefonia = new EjecutivosTelefonia(
                        getDatasource(getBDCPoolName()), getBDCDatabaseName());
                BitacoraMonitorTelefonia bitacora = new BitacoraMonitorTelefonia(
                        getDatasource(getBDCPoolName()), getBDCDatabaseName());

                telefonia.addRow();
                telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));

                if (telefonia.searchById()) {
                    AsteriskChanSpyAMI.action(telefonia.getValue("Servidor"), telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto")),
                            telefonia.getValue("Extension"), extensionMonitorear, 2, getParametroDeSistema("Telefonia", "Delimiter"));

                    // As on the monitoring page, the log row is inserted only when searchById
                    // finds none for this user and extension.
                    bitacora.addRow();
                    bitacora.setValue("IdUsuario", getSessionValue("IdUsuario"));
                    bitacora.setValue("Extension", extensionMonitorear);

                    if (!bitacora.searchById()) {
                        bitacora.insert();
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(WhisperPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
