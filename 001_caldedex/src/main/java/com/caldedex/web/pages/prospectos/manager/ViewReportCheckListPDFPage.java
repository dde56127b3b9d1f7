/*
 * Sends the checklist PDF at a path built from the files root and the session's Marca,
 * IdDistribuidor and IdUsuario. That gives one file name per user inside each brand and dealer
 * folder.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Shows the checklist PDF that CheckListLPDFPage has just written for the user. */
public class ViewReportCheckListPDFPage extends CALDEDEXCommonCodeUnified {

	public ViewReportCheckListPDFPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\CheckList\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\CheckList" + getSessionValue("IdUsuario") + ".pdf");
	}
}
