/*
 * Decides after a call what the user sees next. It rebuilds the pool through
 * verifyProspectoAutoCall and clears the response message when no prospect comes back. Otherwise,
 * depending on the CallManager Preview setting, it opens either the call page or the pool's modal
 * on IndexPage, passing the chosen prospect, its index, the pool total and the assignment type.
 */
package com.caldedex.web.pages.call.manager.auto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class VerifyPage extends FormPage{

	public VerifyPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) {
		super(httpservletrequest, httpservletresponse);
		
		String idProspectoAutoCall = verifyProspectoAutoCall();
		
		// The text values "NULL" and "null" are treated the same as no prospect.
		if(idProspectoAutoCall == null  || idProspectoAutoCall.equals("NULL") || idProspectoAutoCall.equals("null") || idProspectoAutoCall.length() <= 0)
		this.getResponseScript().cleanMessage();
		else{
			// Preview "0" opens the call page directly with no prospect in its URL; any other
			// value opens the modal. For example, with one lead and two unanswered calls the modal
			// opens with indexProspecto=3, totalNC=3 and tipoAsignacion=2.
			if("0".equalsIgnoreCase(getParametroDeSistema("CallManager", "Preview"))){
				this.getResponseScript().openDesktopPage("'Llamada a: Prospecto'", "'/8.0/workspace/mobile/prospecto/call.html'", true );
			}else{
				this.getResponseScript().openModalDialog("Pool de llamadas", getURL("call/manager/auto/index.html?IdProspecto="+idProspectoAutoCall+"&indexProspecto="+indexProspecto+"&totalNC="+totalNC+
						"&tipoAsignacion="+tipoAsignacion+""));
			}
		}
	}

}
