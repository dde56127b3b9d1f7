/*
 * Deletes a follow-up whose fields are bound from the request, then logs its id, the time and the
 * session user into SeguimientosBorrados. It then sends a response script chosen by the UrlReturnS
 * and UrlReturn parameters: reload and close the parent desktop page, hide the modal dialog, or
 * navigate to a prospect listing.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		Seguimientos seguimientos		= new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		Prospectos prospecto			= new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The record has to be bound from the request before delete() can remove it.
		initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{seguimientos});
		prospecto.search(" IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' ");
		seguimientos.delete();
		ConnectionManager connectionManager	= new ConnectionManager(getServerPoolName());
		// The timestamp comes from the database's now(). IdCreado is the session's IdUsuario.
		connectionManager.execute("INSERT INTO "+getDealerDatabase()+".SeguimientosBorrados(IdSeguimientoBorrado, Registro, IdCreado) VALUES('"+escapeSqlLiteral(getParameter("IdSeguimiento"))+"', now(), '"+escapeSqlLiteral(getSessionValue("IdUsuario"))+"');");
		connectionManager.close();
		// A UrlReturnS of "P" is checked first and wins over any UrlReturn value.
		if("P".equals(getParameter("UrlReturnS"))) {
			request.getSession().setAttribute("ReloadRequestDesktop", "1");
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
		else if("".equals(getParameter("UrlReturn"))) {
			getResponseScript().hideModalDialog();
		}
		else {
			String UrlReturnS = "";
			// UrlReturnS is used when valid, otherwise UrlReturn. "D" or "A" reload the desktop,
			// "C" opens the message listing, and anything else opens the prospect manager.
			if(isValidParameter("UrlReturnS")) {
				UrlReturnS = getParameter("UrlReturnS");
			}
			else {
				UrlReturnS = getParameter("UrlReturn");
			}
			if("D".equals(UrlReturnS) || "A".equals(UrlReturnS)) {
				request.getSession().setAttribute("ReloadRequestDesktop", "1");
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
			}
			else {
				String URL = "";
				if("C".equals(UrlReturnS)) {
					URL = "prospectos/mensajes/listado/index.html";					
				}
				else {
					URL = "prospectos/manager/index.html";
				}
				getResponseScript().navigateTo(getURL(URL));
			}
		}
	}

	/**
	 * Same escaping as the form page: backslashes and single quotes are doubled, and null is
	 * passed through.
	 */
	private static String escapeSqlLiteral(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
