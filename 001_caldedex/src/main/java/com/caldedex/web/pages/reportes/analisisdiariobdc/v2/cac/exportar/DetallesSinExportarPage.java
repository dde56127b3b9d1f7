/*
 * Shows a message saying the maximum number of records to export was exceeded. No connection or
 * workbook is opened, and export() is not overridden.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallesSinExportarPage extends FormPage {

    public DetallesSinExportarPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        // Cleared first so that earlier messages are not shown together with this one.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Exportacion de Datos");
        getResponseScript().addInfo("Has superado la cantidad m&aacute;xima de registros a exportar.");
        getResponseScript().showMessage();
    }

}
