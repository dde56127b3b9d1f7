package com.caldedex.web.pages.ventas.inactivos;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page base for the inactive-sales forms; it adds nothing beyond passing the request and response
 * to CALDEDEXCommonPage.
 */
public class FormPage extends CALDEDEXCommonPage {
	public FormPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
	}
}
