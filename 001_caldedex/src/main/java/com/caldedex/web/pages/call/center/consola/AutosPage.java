/*
 * Call-center console page that adds nothing of its own: constructing it only runs the
 * CALDEDEXCallCenterCommonPage constructor.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosPage extends CALDEDEXCallCenterCommonPage {
	public AutosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
}
