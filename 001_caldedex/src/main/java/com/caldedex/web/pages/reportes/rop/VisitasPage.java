/*
 * Opens the ROP grid form in update mode with the fixed report type "visitas", passing no request
 * values to initForm.
 */
package com.caldedex.web.pages.reportes.rop;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VisitasPage extends GridROPpage {

    public VisitasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Update, "visitas");
    }

}
