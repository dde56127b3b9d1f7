/*
 * Skips call verification and sends the browser straight to the follow-up page for the session's
 * IdSeguimiento and IdProspectoTelefonia.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyGotoPage extends CALDEDEXCommonPage 
{
	public VerifyGotoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		String idSeguimiento = "", idProspecto = "";
		
				
		ConnectionManager cmBDC = this.getConnectionManager(this.getBDCPoolName());//detectar nombre de BDC
		
		try 
		{
			// Missing attributes become the text "null" and go into the URLs as such.
			idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimiento"));
			idProspecto = String.valueOf(request.getSession().getAttribute("IdProspectoTelefonia"));
			
			// Any session version other than 7 sets the two reload flags and submits the
			// modal-dialog page; otherwise the compatibility follow-up page is opened by redirect.
			if(this.getSessionInteger("VersionProductiva") != 7 && null != this.getSessionValue("VersionProductiva"))
			{
				
				  request.getSession().setAttribute("openDesktopPageRequest", "1");
				  request.getSession().setAttribute("reloadCallPage", "1");
				  
				  this.getResponseScript().submit(this.getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + idSeguimiento + "&UrlReturnS=M&IdProspecto=" + idProspecto +"&CumplimientoDesdeLlamada=1"));
			}
			else
			{
				this.getResponseScript().redirect(this.getCompatibilityURL("seguimientos/callseguimiento.html?IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + "&HiddenReturn=true"));
			}
			
		}
		catch(Exception ex)
		{
			cmBDC.close();
			this.registerError("VerifyGotoPage", ex);
		}
	}
}
