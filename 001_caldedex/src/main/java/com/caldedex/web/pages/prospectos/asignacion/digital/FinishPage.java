/*
 * Ends the assignment dialog by reloading the parent desktop page and then closing this request
 * desktop page, so the parent shows the result.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Finalizes the Web page
 *
 */
public class FinishPage extends CALDEDEXCommonCodeUnified {
    public FinishPage(HttpServletRequest request,
                      HttpServletResponse response) {
        super(request, response);
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();
    }
}
