/*
 * Constructs the form page and initializes its export form with the Update transaction type from
 * CommonConstants.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportMonitorPage extends FormPage
{
    public ExportMonitorPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initFormExport(CommonConstants.TransactionType.Update);
    }
}
