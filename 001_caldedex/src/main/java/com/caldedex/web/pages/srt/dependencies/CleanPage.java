/*
 * Clears the saved filter and ordering criteria from the session and redirects to the srt index,
 * so the next load starts with no criteria.
 */
package com.caldedex.web.pages.srt.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CleanPage extends CALDEDEXCommonPage{

	public CleanPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

			request.getSession(false).setAttribute("filtrosOrder.criteriosOrder", null);
			request.getSession(false).setAttribute("filtros.criterios", null);
			getResponseScript().redirect("srt/index.html");

	}
	
	
}
