/*
 * Saves edits to one Encuestas record. The row identified by IdEncuesta is loaded with searchById,
 * initTableWithRequest fills it from the request as an Update transaction, and update(false)
 * writes it. Whatever update returns, the response script redirects to the encuestas index.
 * Exceptions are only registered, and then no redirect is issued.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: 		UpdatePage.java</p>
 * <p>Description: 	Actualización de registro(s). 
 *                  <br/>
 *                  <br/>
 * </p>
 */
public class UpdatePage extends CALDEDEXCallCenterResponse {
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Without a valid session nothing is read, written or redirected.
		if (isValidSession()) {
			Encuestas encuestas = getEncuestas();
			encuestas.addRow();
			encuestas.setValue("Idencuesta", getParameter("IdEncuesta"));
			encuestas.searchById();
			try {
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { encuestas });
				try {
					if (encuestas.update(false)) getResponseScript().redirect("call/center/catalogs/encuestas/index.html");
					else getResponseScript().redirect("call/center/catalogs/encuestas/index.html");
				}
				catch (Exception exception) { registerError("InsertPage.ConnectionManager", exception); }
			}
			catch (Exception exception) { registerError("InsertPage", exception);}
		}
	}
}
