package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarOtroPage extends CALDEDEXCommonCodeUnified {

    public ReprogramarOtroPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("Validacion")) {
            getResponseScript().cleanContainer("ContainerReprogramar");

            if ("Otro".equals(getParameter("ReprogramarOptions"))) {

                Layout layoutDate = new Layout();
                layoutDate.addRow();
                layoutDate.addCol();
                layoutDate.add(getFechaReprogramacion("Fecha de reprogramacion"));

                layoutDate.addCol();
                layoutDate.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));

                layoutDate.addCol();
                layoutDate.add(getHoraReprogramacion("Hora de reprogramacion", "Hora"));

                getResponseScript().setContainerContent("ContainerReprogramar", layoutDate.getContent());
            }

        } else {
            if ("Otro".equals(getParameter("ReprogramarOptions"))) {
                getResponseScript().setAttributeTo("ContainerReprogramar", "style", "display: true");
            } else {
                getResponseScript().setAttributeTo("ContainerReprogramar", "style", "display: none");
            }

            if(!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))){
                getResponseHorarioDisponible();
            }
        }
    }
}
