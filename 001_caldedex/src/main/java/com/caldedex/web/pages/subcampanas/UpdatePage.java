/*
 * Saves edits to an existing subcampaign. The constructor loads the record by IdSubcampana and,
 * under a valid session, calls getDatos, which copies form fields onto the record and rewrites its
 * source links. It then updates the row, reporting success with a redirect to the index or showing
 * an error message.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.FuentesSubcampanas;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	Subcampanas subUpdate = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	subUpdate.search("IdSubcampana = '" + escapeSql(getParameter("IdSubcampana")) + "'");

	if (isValidSession()) {
	    getDatos(subUpdate);
	    subUpdate.getUpdateSentences();
	    // Source links were already replaced inside getDatos, so they change even when this update
	    // returns false.
	    if (subUpdate.update(false)) {
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Subcampañas");
		getResponseScript().addMessage("Se ha actualizado correctamente.");
		getResponseScript().showMessage();
		getResponseScript().redirect(appURL + "index.html");
	    } else {
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Subcampañas");
		getResponseScript().addError("Error al actualizar.");
		getResponseScript().showMessage();
	    }
	}
    }

    private void getDatos(Subcampanas subUpdate) {
	FuentesSubcampanas fuente = new FuentesSubcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	if (isValidParameter("Nombre")) {
	    subUpdate.setValue("Nombre", getParameter("Nombre").trim());
	}
	if (isValidParameter("Descripcion")) {
	    subUpdate.setValue("Descripcion", getParameter("Descripcion").trim());
	}
	if (isValidParameter("Mensaje")) {
	    subUpdate.setValue("Mensaje", getParameter("Mensaje").trim());
	}
	// Dates arrive as separate year, month and day fields and are joined into a midnight
	// timestamp: year Y, month M and day D become "Y-M-D 00:00:00". Only the year parameter is
	// checked, so month and day are used as sent.
	if (isValidParameter("InicioYear")) {
	    subUpdate.setValue("Inicio", getParameter("InicioYear") + "-" + getParameter("InicioMonth") + "-" + getParameter("InicioDay") + " 00:00:00");
	}
	if (isValidParameter("FinYear")) {
	    subUpdate.setValue("Fin", getParameter("FinYear") + "-" + getParameter("FinMonth") + "-" + getParameter("FinDay") + " 00:00:00");
	}
	if (isValidParameter("Activo")) {
	    subUpdate.setValue("Activo", getParameter("Activo"));
	}
	// Editable is forced to "1" on every save, regardless of the request.
	subUpdate.setValue("Editable", "1");
	initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{fuente});
	String[] idTiposDeFuentes = getParameterValues("IdTTiposDeFuentes");
	try {
	    ConnectionManager connection = getConnectionManager(getServerPoolName());
	    // Delete-then-insert: all links for this id are dropped and one row is inserted per
	    // selected source, so when nothing is selected the subcampaign ends with no links.
	    if (connection.execute("Delete From " + getDealerDatabase() + ".fuentessubcampanas Where IdSubcampana = '" + escapeSql(subUpdate.getValue("IdSubcampana")) + "' ")) {
		//Sin fuentes seleccionadas no se asocia ninguna
		if (idTiposDeFuentes != null) {
		    for (int i = 0; i < idTiposDeFuentes.length; i++) {
			fuente.setValue("IdFuente", idTiposDeFuentes[i]);
			fuente.setValue("IdSubcampana", subUpdate.getValue("idSubcampana"));
			fuente.insert(false);
		    }
		}
		connection.close();
	    }
	} catch (Exception e) {
	    registerError("UpdatePage.ConnectionManager", e);
	}
    }
}
