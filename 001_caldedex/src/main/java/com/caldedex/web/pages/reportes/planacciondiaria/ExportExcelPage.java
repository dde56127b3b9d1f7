/*
 * Opens the daily action plan export form in update mode by calling the inherited export
 * initializer as soon as the page is built.
 */
package com.caldedex.web.pages.reportes.planacciondiaria;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportExcelPage extends FormPage {

    public ExportExcelPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initFormExport(CommonConstants.TransactionType.Update);
    }

}
