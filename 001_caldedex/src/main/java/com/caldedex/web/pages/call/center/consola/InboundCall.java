/*
 * A call-center page whose constructor only passes the request and response to its base page. Its
 * four string fields are static, so all instances share one value each.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InboundCall extends CALDEDEXCallCenterCommonPage{
	
	private static String telefono;
	private static String cp;
    private static String estado;
    private static String telephone;
    
    public InboundCall(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);               
    }
}
