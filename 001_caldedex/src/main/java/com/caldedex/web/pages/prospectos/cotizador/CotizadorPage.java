/*
 * Minimal quoter page that only passes the request and response to CALDEDEXCommonPage and adds no
 * content of its own.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CotizadorPage extends CALDEDEXCommonPage {

    public CotizadorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
}
