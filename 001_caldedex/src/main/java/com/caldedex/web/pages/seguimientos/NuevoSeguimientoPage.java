/*
 * Builds the new follow-up form at construction time by calling the inherited two-argument
 * initForm with TransactionType.Update and false, so callers need no separate setup call.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.pages.coaching.FormPageNuevoSeguimiento;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NuevoSeguimientoPage extends FormPageNuevoSeguimiento {

    public NuevoSeguimientoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Update, false);

    }
}
