/*
 * Concrete detail page: it adds the control-desk stylesheet and then builds the whole view as an
 * Insert transaction while being constructed.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallePage extends DetalleFormPage {
    public DetallePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("stylemesadecontrol.css"));
        initForm(CommonConstants.TransactionType.Insert);
    }
}
