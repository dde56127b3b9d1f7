/*
 * Entry page for group activities. It builds the shared form in insert mode as soon as it is
 * constructed.
 */
package com.caldedex.web.pages.prospectos.actividades.grupales;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request,HttpServletResponse response) {
        super(request, response);

        this.initForm(CommonConstants.TransactionType.Insert);
    }
}
