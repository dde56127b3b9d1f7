/*
 * Entry page of the contact-matrix report: after the FormPage setup it builds the filter form and
 * results frame.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest rq, HttpServletResponse rs) {
        super(rq, rs);
        initFormFilters();
    }

}
