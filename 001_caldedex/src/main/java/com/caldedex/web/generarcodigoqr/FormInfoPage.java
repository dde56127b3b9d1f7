package com.caldedex.web.generarcodigoqr;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Base of the visit pass's answer pages: they record the answer and reply with a message script. */
public class FormInfoPage extends CALDEDEXCommonComponents {

    protected static final String appURL = "generarcodigoqr/";

    public FormInfoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
}
