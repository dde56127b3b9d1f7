package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/checklistlegal/confirmaciontomapage.html: "Iniciar Toma de Auto" of the checklist's detail asks to confirm;
 * Aceptar sends the detail's form to AgregarCheckListDetalle.html with GuardarPropuesta=Toma, which starts the car's intake.
 */
public class ConfirmacionTomaPage extends CALDEDEXCommonCodeUnified {

    public ConfirmacionTomaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Toma de Auto");
        getResponseScript().addMessage("¿Confirma que desea iniciar la toma del auto?");
        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar",
                getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html?GuardarPropuesta=Toma"), false, "");
        getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
        getResponseScript().showMessage();
    }
}
