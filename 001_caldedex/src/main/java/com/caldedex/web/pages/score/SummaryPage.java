/*
 * Shows one blue card with a call-center operator's score, looked up by the IdEmpleado request
 * parameter. The card starts as "0.0" with a not-found text and is replaced only when the employee
 * exists in the BDC employee table. Two specific employee ids get fixed scores; every other found
 * employee shows "0.0" under their full name.
 */
package com.caldedex.web.pages.score;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Empleados;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends CALDEDEXCallCenterCommonPage {

    public SummaryPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        // This default card is what gets shown when IdEmpleado is missing or no employee row
        // matches.
        CardItem card = new CardItem("ScoreCard", CommonConstants.CardType.Blue, getSystemImage("actions/score.png"), "0.0", "Calificación", "El operador solicitado no existe", "Muestra la calificación del operador al dia actual");

        if (isValidParameter("IdEmpleado")) {
            String score = "0.0";
            Empleados empleados = new Empleados(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            // An empty row is added and given the id so that searchById has a key to look up.
            empleados.addRow();
            empleados.setValue("IdEmpleado", getParameter("IdEmpleado"));
            if (empleados.searchById()) {

                // Ids are compared ignoring case, so "scp0000007" also gets 9.2.
                if (getParameter("IdEmpleado").equalsIgnoreCase("SCP0000007")) {
                    score = "9.2";
                } else if (getParameter("IdEmpleado").equalsIgnoreCase("SCP0000006")) {
                    score = "8.6";
                }

                card = new CardItem("ScoreCard", CommonConstants.CardType.Blue, getSystemImage("actions/score.png"), score, "Calificación", empleados.getNombreCompleto(), "Muestra la calificación del operador al dia actual");
            }

        }
        setElement(card);
    }
}
