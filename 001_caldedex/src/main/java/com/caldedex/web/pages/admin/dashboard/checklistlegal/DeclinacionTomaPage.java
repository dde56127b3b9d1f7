package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/checklistlegal/DeclinacionToma.html: "Rechazar Propuesta" of the checklist's detail asks to confirm;
 * Aceptar sends the detail's form to AgregarCheckListDetalle.html with GuardarPropuesta=Declinar, which marks the proposal rejected.
 */
public class DeclinacionTomaPage extends CALDEDEXCommonCodeUnified {

    public DeclinacionTomaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Rechazar Propuesta");
        getResponseScript().addMessage("¿Confirma que desea rechazar la propuesta?");
        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar",
                getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html?GuardarPropuesta=Declinar"), false, "");
        getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
        getResponseScript().showMessage();
    }
}
