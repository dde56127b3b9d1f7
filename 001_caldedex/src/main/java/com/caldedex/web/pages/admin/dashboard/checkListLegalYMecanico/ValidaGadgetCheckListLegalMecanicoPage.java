/*
 * Checks a selected valuation before opening its checklist detail. It loads the valuation whose
 * IdValuacion matches the request, then shows an error when IdChecklist is empty or a notice when
 * the valuation's status is 6. Otherwise it opens the detail page in a 1200 by 600 modal dialog.
 */
package com.caldedex.web.pages.admin.dashboard.checkListLegalYMecanico;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGadgetCheckListLegalMecanicoPage extends CALDEDEXCommonComponents {

    public ValidaGadgetCheckListLegalMecanicoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        // Escape the request value before placing it inside the SQL literal
        String idValuacion = getParameter("IdValuacion");
        // A missing parameter stays null, so the search condition then holds the text null inside
        // the quotes.
        if (idValuacion != null) {
            idValuacion = idValuacion.replace("\\", "\\\\").replace("'", "''");
        }
        valuacion.search("IdValuacion='" + idValuacion + "'");

        // Only an empty string triggers the error; a missing IdChecklist is not equal to the empty
        // string and falls through to the checks below.
        if ("".equals(getParameter("IdChecklist"))) {

            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Detalle Valuaciones");
            getResponseScript().addError("Es necesario seleccionar un Check List");
            getResponseScript().showMessage();

        } else {

            // The status is read from the valuation loaded above, so the search must run first.
            if (valuacion.getInt("IdStatus") == 6) {

                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Detalle Valuaciones");
                getResponseScript().addInfo("La valuacion ha sido cancelada.");
                getResponseScript().showMessage();

            } else {

                // The dialog URL forwards the request parameters as received and adds
                // isModalDialog read as a boolean.
                getResponseScript().openModalDialog("Valuaciones",
                        getURL("admin/dashboard/checklistlegal/DetalleCheckListLegalMecanico.html?IdChecklist=" + getParameter("IdChecklist") + "&IdStatus=" + getParameter("IdStatus") + "&"
                                + "IdProspecto=" + getParameter("IdProspecto") + "&IdValuacion=" + getParameter("IdValuacion") + "&isModalDialog=" + getParameterBoolean("isModalDialog") + "&"
                                + "HistorialValuacion=" + getParameter("HistorialValuacion") + ""), 1200, 600);
            }
        }
    }
}
