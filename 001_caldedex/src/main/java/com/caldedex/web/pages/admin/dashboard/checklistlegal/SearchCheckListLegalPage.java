/*
 * Rebuilds the legal checklist gadget's list from one request: it picks a start date, an end date
 * and a status, creates a new CheckListLegalesGadget with them, and puts its rendered layout into
 * the gadget's display container. When the request carries a modal parameter, the modal dialog is
 * hidden before the list is redrawn.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.ui.gadgets.CheckListLegalesGadget;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/checklistlegal/searchchecklistlegal.html: the legal checklists gadget's search, clear (borrar) and advanced
 * filters (modal): redraws the gadget's list for the dates (the gadget's Inicio/Fin or the filters' InicioValuacionServicio /
 * FinValuacionServicio) and the status chosen.
 */
public class SearchCheckListLegalPage extends CALDEDEXCommonCodeUnified {

    public SearchCheckListLegalPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        boolean borrar = getParameterBoolean("borrar");
        // The gadget's own date field wins whenever it holds a valid date; only otherwise is the
        // advanced filter's date read. With borrar set, both dates become empty strings and
        // neither parameter is read.
        String inicio = borrar ? "" : isValidDateParameter("idFrameCheckListLegalInicio") ? getParameterDate("idFrameCheckListLegalInicio") : getParameterDate("InicioValuacionServicio");
        String fin = borrar ? "" : isValidDateParameter("idFrameCheckListLegalFin") ? getParameterDate("idFrameCheckListLegalFin") : getParameterDate("FinValuacionServicio");
        // The status is an empty string when clearing or when IdStatusSearch is not valid, so
        // borrar=true gives "", "" and "".
        CheckListLegalesGadget checkListLegal = new CheckListLegalesGadget("idFrameCheckListLegal", "Check List Legales", "", request, inicio, fin,
                borrar || !isValidParameter("IdStatusSearch") ? "" : getParameter("IdStatusSearch"));

        if (isValidParameter("modal")) {
            getResponseScript().hideModalDialog();
        }
        // The container is emptied before the new content is set.
        getResponseScript().cleanContainer("idFrameCheckListLegalFrameDisplay");
        getResponseScript().setContainerContent("idFrameCheckListLegalFrameDisplay", checkListLegal.getLayout().getContent());
    }
}
