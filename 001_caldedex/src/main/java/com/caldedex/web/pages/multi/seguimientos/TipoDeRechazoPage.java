/*
 * Redraws the rejection section of the follow-up form when a rejection type is picked.
 * TipoDeRechazoContiner gets a row with the rejection-reason select, whose options depend on the
 * session brand, the business type and IdTipoDeRechazo, and whose change submits
 * marcarechazo.html. That select is followed either by brand and vehicle selects fed from the
 * prospect named in IdProspecto, or by an empty filler column. ObservacionesContiner gets a 65px
 * text area holding the submitted Observaciones.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoDeRechazoPage extends CALDEDEXCommonCodeUnified {

    public TipoDeRechazoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().cleanContainer("TipoDeRechazoContiner");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

        Layout layout = new Layout();
        // Both flags compare the chosen type with ids stored as MotivosDeRechazo system
        // parameters.
        boolean mismaMarca = getParameter("IdTipoDeRechazo").equals(getParametroDeSistema("MotivosDeRechazo", "MismaMarca"));
        boolean NoVaAComprarAun = getParameter("IdTipoDeRechazo").equals(getParametroDeSistema("MotivosDeRechazo", "NoVaAComprarAun"));

        layout.addRow();
        // Worked widths: for NoVaAComprarAun with Validacion "0", a 40% reason column plus a 60%
        // filler. For MismaMarca with Validacion "0", three 33.3% columns.
        layout.addCol(mismaMarca ? "33.3%" : "40%");

        InputSelect inputSelect = getInputSelect("IdMotivoDeRechazo", "Motivo De Rechazo");
        inputSelect.addOptions(getServerPoolName(), sentences.getSentenceMotivoDeRechazo(getSessionValue("Marca"), getParametroDeSistema("TipoNegocio", "Venta"), getParameter("IdTipoDeRechazo")), "(SELECCIONAR)");
        inputSelect.submitDependency("onchange", getURL("dependencies/marcarechazo.html"));

        layout.add(inputSelect);

        // Validacion "0" hides the brand and vehicle selects only for NoVaAComprarAun; any other
        // Validacion hides them only for MismaMarca.
        if ("0".equals(getParameter("Validacion"))) {
            if (!NoVaAComprarAun) {
                layout.addCol("33.3%");
                layout.add(getInputSelectIdMarcaRechazo(prospecto));

                layout.addCol("33.3%");
                layout.add(getInputSelectIdAutoRechazo(prospecto));
            } else {
                layout.addCol("60%");
            }
        } else {
            if (mismaMarca) {
                layout.addCol("60%");
            } else {
                layout.addCol("33.3%");
                layout.add(getInputSelectIdMarcaRechazo(prospecto));

                layout.addCol("33.3%");
                layout.add(getInputSelectIdAutoRechazo(prospecto));
            }
        }

        // Passing the submitted Observaciones keeps text already typed when the section is
        // rebuilt.
        InputTextArea inputTextArea = getInputTextArea("Observaciones", "Observaciones", 500, getParameter("Observaciones"));
        inputTextArea.addStyle("height", "65px");

        Layout layoutObservaciones = new Layout();
        layoutObservaciones.addRow();
        layoutObservaciones.addCol();
        layoutObservaciones.add(inputTextArea);

        getResponseScript().setContainerContent("ObservacionesContiner", layoutObservaciones.getContent());
        getResponseScript().setContainerContent("TipoDeRechazoContiner", layout.getContent());
    }

    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
