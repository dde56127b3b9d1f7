/*
 * Page whose construction runs the analysis list processing inherited from the adf FormPage, using
 * the incoming request and response.
 */
package com.caldedex.web.pages.reportes.adf.detail;

import com.caldedex.web.pages.reportes.adf.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListPage extends FormPage {

    public ListPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        processAnalisisListPage();
    }

}
