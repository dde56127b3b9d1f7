/*
 * Marks one follow-up of a prospect as fulfilled as soon as the page is constructed. It reads the
 * prospect and follow-up ids from the request and looks up the row matching both. It stamps that
 * row's completion time and success flag, saves it, and tells the client to close the page and
 * show a confirmation. When no row matches, nothing is written and no message is shown.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Proposito: Cumplimiento de un Seguimiento.
 */
public class cumplirSeguimientoPage extends FormPageNewSeguimientos{
	/**
	 * Field initializers run right after the superclass constructor returns, so these request
	 * reads are done before the constructor body calls cumplirSegumiento.
	 */
	String Idprospecto    = getParameter("IdProspecto");
	String IdSegumiento   = getParameter("IdSeguimiento");
        
	public cumplirSeguimientoPage(HttpServletRequest request, HttpServletResponse response) {
		super( request, response );
		cumplirSegumiento(Idprospecto,IdSegumiento);
	}

	private void cumplirSegumiento(String IdProspecto,String IdSegumiento) {
		ConnectionManager  connection = new  ConnectionManager(getServerPoolName());
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Both ids must match; escapeSql doubles quotes, so a value such as O'X is searched as
		// O''X.
		seguimiento.search("IdProspecto='" + escapeSql(IdProspecto) + "' AND IdSeguimiento = '"+escapeSql(IdSegumiento)+"'");
		if(!seguimiento.isEmpty()){
			seguimiento.setValue("Cumplida",getCurrentSQLDateTime());
			seguimiento.setValue("Exitosa","1");
                        seguimiento.update();
                        seguimiento.getUpdateSentences();
                 	getResponseScript().closeRequestDesktopPage();
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Seguimientos");
			getResponseScript().addInfo("Seguimiento Cumplido exitosamente");
			getResponseScript().showMessage();
		}
		// The connection is closed whether or not a row was found.
		connection.close();
	}

	// Duplica las comillas simples para usar el valor dentro de un literal SQL.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
