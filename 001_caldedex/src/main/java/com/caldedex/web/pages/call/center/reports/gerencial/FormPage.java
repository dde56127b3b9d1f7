/*
 * Base page for the management report: it hands a fixed icon path and title to the shared
 * CALDEDEXCommonPage constructor, which the report's subclasses then inherit through this
 * constructor.
 */
package com.caldedex.web.pages.call.center.reports.gerencial;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte Demostraciones";
    protected static final String appName = "ReporteGerencial";

    public FormPage(HttpServletRequest rq, HttpServletResponse rs) {
        super(rq, rs, appImage, appTitle);
    }

}
