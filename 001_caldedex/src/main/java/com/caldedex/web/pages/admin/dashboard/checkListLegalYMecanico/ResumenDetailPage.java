/*
 * A page type that passes the request and response to its base class and adds no behaviour of its
 * own.
 */
package com.caldedex.web.pages.admin.dashboard.checkListLegalYMecanico;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResumenDetailPage extends CALDEDEXCommonCodeUnified {

    public ResumenDetailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
}
