/*
 * Creates a new subcampaign from the submitted form and links it to the selected
 * information-source types. Under a valid session, the constructor fills a fresh record from the
 * request and overlays fields and audit data in getDatos. It then inserts the record and, only
 * after a successful insert, calls saveFuentes to rewrite the link rows in fuentessubcampanas.
 * Results are reported through the response script, with a redirect to the index on success.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.FuentesSubcampanas;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	Subcampanas sub = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	if (isValidSession()) {
	    // Runs before getDatos, so the values getDatos sets are the last ones written for the
	    // columns it touches.
	    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{sub});
	    getDatos(sub);
	    sub.getInsertSentences();
	    // Insert result reflects only the subcampaign row; source inserts run after it succeeds
	    // and are not checked.
	    if (sub.insert(false)) {
		saveFuentes(sub);
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Subcampaña");
		getResponseScript().addMessage("Se ha añadido correctamente.");
		getResponseScript().showMessage();
		getResponseScript().redirect(appURL + "index.html");
	    } else {
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Subcampaña");
		getResponseScript().addError("Error al añadir la subcampaña.");
		getResponseScript().showMessage();
	    }
	}
    }

    /**
     * Fills the new record before the record itself is inserted.
     */
    private void getDatos(Subcampanas sub) {
	// Text fields are trimmed while the dates and Activo are copied as sent; a parameter that
	// fails isValidParameter leaves that column as it was.
	if (isValidParameter("Nombre")) {
	    sub.setValue("Nombre", getParameter("Nombre").trim());
	}
	if (isValidParameter("Descripcion")) {
	    sub.setValue("Descripcion", getParameter("Descripcion").trim());
	}
	if (isValidParameter("Mensaje")) {
	    sub.setValue("Mensaje", getParameter("Mensaje").trim());
	}
	if (isValidParameter("Inicio")) {
	    sub.setValue("Inicio", getParameter("Inicio"));
	}
	if (isValidParameter("Fin")) {
	    sub.setValue("Fin", getParameter("Fin"));
	}
	if (isValidParameter("Activo")) {
	    sub.setValue("Activo", getParameter("Activo"));
	}
	// Audit columns come from the server clock and the session, not the request: the creator,
	// brand and dealer ids are those of the logged-in user.
	sub.setValue("Registro", getCurrentSQLDateTime());
	sub.setValue("IdCreado", getSessionValue("IdUsuario"));
	sub.setValue("IdMarca", getSessionValue("IdMarca"));
	sub.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
	// Clave mirrors whatever IdSubcampana holds at this point, before the insert runs.
	sub.setValue("Clave", sub.getValue("IdSubcampana"));
	sub.setValue("Seleccionable", 1);
	sub.setValue("Editable", "1");
    }

    /**
     * Replaces the source links of the record once it has been inserted.
     */
    private void saveFuentes(Subcampanas sub) {
	FuentesSubcampanas fuente = new FuentesSubcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
	initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{fuente});
	String[] idTiposDeFuentes = getParameterValues("IdTTiposDeFuentes");
	try {
	    ConnectionManager connection = getConnectionManager(getServerPoolName());
	    // Existing links for this id are removed first, so afterwards the table holds exactly the
	    // selected set; with IdTTiposDeFuentes = {3, 7}, two rows result, one per source, each
	    // carrying this subcampaign's id.
	    if (connection.execute("Delete From " + getDealerDatabase() + ".fuentessubcampanas Where IdSubcampana = '" + escapeSql(sub.getValue("IdSubcampana")) + "' ")) {
		//Sin fuentes seleccionadas no se asocia ninguna
		if (idTiposDeFuentes != null) {
		    for (int i = 0; i < idTiposDeFuentes.length; i++) {
			fuente.setValue("IdFuente", idTiposDeFuentes[i]);
			fuente.setValue("IdSubcampana", sub.getValue("idSubcampana"));
			fuente.insert(false);
		    }
		}
		connection.close();
	    }
	} catch (Exception e) {
	    // Exceptions here are only logged and saveFuentes returns normally, so the constructor
	    // still shows the success message.
	    registerError("InsertPage.ConnectionManager", e);
	}
    }
}
