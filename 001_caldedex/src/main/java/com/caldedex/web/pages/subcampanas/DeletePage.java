/*
 * Toggles a subcampaign between active and blocked instead of removing its row. The constructor
 * requires an IdSubcampana parameter, loads that record, flips its Activo flag and writes it back.
 * It then reports the result through the response script and, on success, redirects to the
 * subcampaign index. Without the parameter it only shows an error message, and with an invalid
 * session it does nothing at all.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.FuentesSubcampanas;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	if (isValidParameter("IdSubcampana")) {
	    Subcampanas sub = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	    // The id is passed through escapeSql, which doubles single quotes and backslashes, so an
	    // id such as a'b becomes a''b inside the quoted filter.
	    sub.search("IdSubcampana = '" + escapeSql(getParameter("IdSubcampana")) + "'");
	    if (isValidSession()) {
		String opc = "";
		// Only the exact string "1" counts as active; any other value, including "0", takes the
		// else branch, so a record holding "0" becomes "1" and is reported as Desbloqueada.
		if (sub.getValue("Activo").equals("1")) {
		    sub.setValue("Activo", "0");
		    opc = "Bloqueada";
		} else {
		    sub.setValue("Activo", "1");
		    opc = "Desbloqueada";
		}

		sub.getUpdateSentences();
		// The word in opc was chosen above, so success reads for example "La Subcampaña fue
		// Bloqueada correctamente." before the page returns to the index.
		if (sub.update(false)) {
		    getResponseScript().cleanMessage();
		    getResponseScript().setMessageTitle("Subcampañas");
		    getResponseScript().addMessage("La Subcampaña fue " + opc + " correctamente.");
		    getResponseScript().showMessage();
		    getResponseScript().redirect(appURL + "index.html");
		} else {
		    getResponseScript().cleanMessage();
		    getResponseScript().setMessageTitle("Subcampañas");
		    getResponseScript().addError("Error al actualizar.");
		    getResponseScript().showMessage();
		}
	    }
	} else {
	    // Reached when IdSubcampana is absent or fails isValidParameter; no record is read or
	    // changed.
	    getResponseScript().cleanMessage();
	    getResponseScript().setMessageTitle("Subcampañas");
	    getResponseScript().addError("Se debe de seleccionar una Subcampaña.");
	    getResponseScript().showMessage();
	}
    }

    private void getDatos(Subcampanas sub) {
	FuentesSubcampanas fuente = new FuentesSubcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	if (isValidParameter("Nombre")) {
	    sub.setValue("Nombre", getParameter("Nombre"));
	}
	if (isValidParameter("Descripcion")) {
	    sub.setValue("Descripcion", getParameter("Descripcion"));
	}
	if (isValidParameter("Mensaje")) {
	    sub.setValue("Mensaje", getParameter("Mensaje"));
	}
	if (isValidParameter("Inicio")) {
	    sub.setValue("Inicio", getParameter("Inicio"));
	}
	if (isValidParameter("Fin")) {
	    sub.setValue("Fin", getParameter("Fin"));
	}
	if (sub.getValue("Activo").equals("0")) {
	    sub.setValue("Activo", 1);
	} else {
	    sub.setValue("Activo", 0);
	}

	initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{fuente});
	String[] idTiposDeFuentes = getParameterValues("IdTTiposDeFuentes");
	try {
	    ConnectionManager connection = getConnectionManager(getServerPoolName());
	    if (connection.execute("Delete From " + getDealerDatabase() + ".fuentessubcampanas Where IdSubcampana = '" + escapeSql(sub.getValue("IdSubcampana")) + "' ")) {
		for (int i = 0; i < idTiposDeFuentes.length; i++) {
		    fuente.setValue("IdFuente", idTiposDeFuentes[i]);
		    fuente.setValue("IdSubcampana", sub.getValue("idSubcampana"));
		    fuente.insert(false);
		}
		connection.close();
	    }
	} catch (Exception e) {
	    registerError("UpdatePage.ConnectionManager", e);
	}
    }
}
