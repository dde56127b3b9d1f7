/*
 * Runs deleteDuplicados for two prospect keys and then sends the client to the next page. The keys
 * come from IdPrimerProspecto and IdProspectoSegundo when those are valid, else from Clave and
 * ClaveSegundoProspecto. One ConnectionManager is shared by deleteDuplicados and both update
 * calls, and the updates run only when deleteDuplicados returns true. The next page is decided by
 * GridDuplicados first, then a mobile session, then openDesktopPage.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UnLockPage extends FormPage {

	public UnLockPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		String idProspectoSegundo = isValidParameter("IdProspectoSegundo") ? getParameter("IdProspectoSegundo") : getParameter("ClaveSegundoProspecto");
		String idProspectoPrimer = isValidParameter("IdPrimerProspecto") ? getParameter("IdPrimerProspecto") : getParameter("Clave"); 
		// If either key equals "", only an error message is shown.
		if (!"".equals(idProspectoSegundo) && !"".equals(idProspectoPrimer)) {
			ConnectionManager cm = new ConnectionManager(getServerPoolName());
			boolean update = deleteDuplicados(idProspectoPrimer, idProspectoSegundo, cm);
			if (update) { 
				update(idProspectoSegundo, cm);
				update(idProspectoPrimer, cm);
			}
				// Closed whether or not the updates ran.
				cm.close();
			
			if(isValidParameter("GridDuplicados")) {
				int countProspectos = getTotalDuplicados(idProspectoPrimer);
				// If no duplicates remain for the first key, the parent is reloaded and this page
				// closed. Otherwise the grid is rebuilt and getClear receives the count.
				if (countProspectos == 0) {
					getResponseScript().reloadRequestDesktopParentPage();
					getResponseScript().closeRequestDesktopPage();
				} else {
					getGridProspectosDuplicados(idProspectoPrimer);
					getClear(idProspectoPrimer, countProspectos);
				}
				
			}else if ("1".equals(getIsMobile())) {
				String returnUrl = String.valueOf(request.getSession().getAttribute("ReturnUrl"));
				getResponseScript().navigateTo(getURL(returnUrl));
			}else if(!getParameterBoolean("openDesktopPage")) {
				String returnToPage = "";
				// UrlReturn "C" returns to the messages list; any other value returns to the
				// manager.
				if("C".equals(getParameter("UrlReturn"))) {
					returnToPage = "prospectos/mensajes/listado/index.html";
				} else {
					returnToPage = "prospectos/manager/index.html";
				}
				
				getResponseScript().navigateTo(this.getURL(returnToPage));
			} else {
				request.getSession().setAttribute("ReloadRequestDesktop", "1");
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();	
			}
		} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Prospectos Duplicados");
				getResponseScript().addError("Debe seleccionar un prospecto.");
				getResponseScript().showMessage();
		}
	}
}
