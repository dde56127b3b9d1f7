/*
 * Toggles notification-related blocks on the form. RequestControlId names the control that
 * changed, and the parameter with that same name decides show or hide, where "1" means show. An
 * unmatched RequestControlId sends no display changes.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina ControlNotificacionesPage
 */
public class ControlNotificacionesPage extends FormPage {
    /**
     * Constructor
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public ControlNotificacionesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Each branch reads the parameter named by RequestControlId, so the caller must send both.
        if (this.getParameter("RequestControlId").equals("Notificaciones")) {
            // The display and active blocks are switched in opposite directions, so exactly one of
            // them is visible after this branch.
            if ("1".equals(this.getParameter("Notificaciones"))) {
                this.getResponseScript().setDisplay("ctrlNotificacionesDisplay",true);
                this.getResponseScript().setDisplay("ctrlNotificacionesActivo",false);
            } else {
                this.getResponseScript().setDisplay("ctrlNotificacionesDisplay",false);
                this.getResponseScript().setDisplay("ctrlNotificacionesActivo",true);
            }
        } else if (this.getParameter("RequestControlId").equals("tiposNoti")) {
            // tiposNoti and tiposNotif are separate controls that drive different blocks,
            // ctrlTiposNotiDisplay and ctrlTiposNotifDisplay.
            if ("1".equals(this.getParameter("tiposNoti"))) {
                this.getResponseScript().setDisplay("ctrlTiposNotiDisplay",true);
            } else {
                this.getResponseScript().setDisplay("ctrlTiposNotiDisplay",false);
            }
        }else if (this.getParameter("RequestControlId").equals("tiposNotif")) {
            if ("1".equals(this.getParameter("tiposNotif"))) {
                this.getResponseScript().setDisplay("ctrlTiposNotifDisplay",true);
            } else {
                this.getResponseScript().setDisplay("ctrlTiposNotifDisplay",false);
            }
        }else if (this.getParameter("RequestControlId").equals("RecordatorioCita")) {
            // RecordatorioCita drives only the reminder block.
            if ("1".equals(this.getParameter("RecordatorioCita"))) {
                this.getResponseScript().setDisplay("ctrlRecordatorioDisplay",true);
            } else {
                this.getResponseScript().setDisplay("ctrlRecordatorioDisplay",false);
            }
        }else if (this.getParameter("RequestControlId").equals("notifiAsi")) {
        	// notifiAsi drives only the assignment-notification block.
        	if ("1".equals(this.getParameter("notifiAsi"))) {
        		this.getResponseScript().setDisplay("ctrlnotificacionAsignacionDisplay",true);
        	} else {
        		this.getResponseScript().setDisplay("ctrlnotificacionAsignacionDisplay",false);
        	}
        }
    }
}
