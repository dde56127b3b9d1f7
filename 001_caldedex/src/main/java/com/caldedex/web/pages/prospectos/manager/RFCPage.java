/*
 * Mirrors the two RFC fields: when event is RFCFacturacion, the RFC control takes the
 * RFCFacturacion parameter; any other event, or none, copies RFC into RFCFacturacion.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RFCPage extends CALDEDEXCommonComponents {
    public RFCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if ("RFCFacturacion".equals(getParameter("event"))) {
            getResponseScript().setControlValue("RFC", getParameter("RFCFacturacion"));
        } else {
            getResponseScript().setControlValue("RFCFacturacion", getParameter("RFC"));
        }
    }
}
