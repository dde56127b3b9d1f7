/*
 * Runs the inherited processResponseTelefoniaSearch once the base page is constructed; that method
 * alone decides the response.
 */
package com.caldedex.web.pages.dashboard;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TelefoniaDetailPage extends CALDEDEXCommonCodeUnified {
	public TelefoniaDetailPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processResponseTelefoniaSearch();
	}
}
