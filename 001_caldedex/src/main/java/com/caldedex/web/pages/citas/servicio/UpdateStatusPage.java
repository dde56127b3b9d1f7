/*
 * Sets the Status of one service appointment found by IdCita and records the session user as
 * service executive. A "cancelacion" request redraws VisitasDiv with the appointment list chosen
 * by profile. Otherwise an SMS is sent when enabled, or for statuses 2 and 6 the demonstration is
 * deleted instead, and then the parent page is reloaded and this page closed. A failed update only
 * shows an error message.
 */
package com.caldedex.web.pages.citas.servicio;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateStatusPage extends CALDEDEXCommonCodeUnified
{
        public UpdateStatusPage(HttpServletRequest request, HttpServletResponse response)
        {
            super(request, response);
            
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            citaServicio.search("IdCita='"+escapeSqlText(getParameter("IdCita"))+"'");
            // The Status is taken from the request, and the executive is always replaced by the
            // current user.
            citaServicio.setValue("Status", getParameter("Status"));
            citaServicio.setValue("IdEjecutivoServicio", getSessionValue("IdUsuario"));
            
            if(citaServicio.update())
            {
                if(isValidParameter("cancelacion")){
                    // Profile "22" gets the Administrador list and "23" the Ventas list; any other
                    // profile gets the default list.
                    if("22".equals(getSessionValue("IdPerfil"))){
                        getResponseScript().setContainerContent("VisitasDiv", getActivitiesCitasServicio("Administrador").getContent());
                    }else if("23".equals(getSessionValue("IdPerfil"))){
                        getResponseScript().setContainerContent("VisitasDiv", getActivitiesCitasServicio("Ventas").getContent());
                    }else{
                        getResponseScript().setContainerContent("VisitasDiv", getActivitiesCitasServicio().getContent());
                    }
                    
                }else{
                    // Status 2 or 6 removes the demonstration for the prospect and scheduled date;
                    // any other status may send an SMS.
                    if(!"2".equals(getParameter("Status")) && !"6".equals(getParameter("Status"))){
                        /********Invocar el metodo de envio de cita SMS**************/
                        if ("1".equals(getParametroDeSistema("Envio", "SMS"))) {
                            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                            prospectos.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "'");

                            String mensaje = getMessageSMS("SMS0000001", prospectos.getValue("IdProspecto"), citaServicio.getValue("IdCita"));
                            String telefono = this.getTelefonoEnvioSMS(prospectos);
                            // The IdCita parameter is passed as the send's last argument.
                            prospectos.send(getSessionValue("Marca"), telefono, mensaje, 0, 11, getParameter("IdCita"));
                        }
                    }else{
                        this.getDeleteDemostracion(getParameter("IdProspecto"), getParameter("Programada"));
                    }
                    // The parent is reloaded and this page closed whether or not an SMS or
                    // deletion happened.
                    getResponseScript().reloadRequestDesktopParentPage();
                    getResponseScript().closeRequestDesktopPage();
                }
            }
            else
            {
                // On failure the page stays open and only an error is shown.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Citas de servicio.");
                getResponseScript().addError("Error al generar la peticion.");
                getResponseScript().showMessage();
            }
        }

        /**
         * Doubles backslashes and single quotes for the quoted SQL literal; null stays null.
         */
        private static String escapeSqlText(String value)
        {
            return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
        }
}
