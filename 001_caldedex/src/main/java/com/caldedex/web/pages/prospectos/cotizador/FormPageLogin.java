/*
 * Quoter login page that only passes the request and response to CALDEDEXCommonComponents and adds
 * nothing else.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageLogin extends CALDEDEXCommonComponents {
    public FormPageLogin(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
}
