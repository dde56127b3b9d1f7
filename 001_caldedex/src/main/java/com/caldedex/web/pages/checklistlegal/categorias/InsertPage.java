/*
 * Creates a category from the submitted form and reports whether the insert succeeded. Nothing is
 * written unless the session is valid. A new category always starts active, and on success the
 * user is sent back to the index.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	// AVISO CODIGO FIJO **********************************************************
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		CheckListLegalCategorias checklistlegalcategorias = new CheckListLegalCategorias(getDatasource(getServerPoolName()), getDealerDatabase());
		if ( isValidSession() ) {
			// Fills the record from the request before the explicit values below, which then
			// overwrite Activo and Titulo.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { checklistlegalcategorias });
			 
			// Activo is forced to 1, so any submitted value is ignored.
			checklistlegalcategorias.setValue("Activo","1");
			checklistlegalcategorias.setValue("Titulo",getParameter("Titulo"));
			checklistlegalcategorias.getInsertSentences();

			// On failure no redirect is issued, so the user stays on the form with the error
			// message.
			if ( checklistlegalcategorias.insert(false) ) {
				// Mensaje de agregar
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Categoria Check List Legal");
				getResponseScript().addMessage("Se ha insertado correctamente.");
				// AVISO CODIGO FIJO ******************************************
				getResponseScript().showMessage();
				getResponseScript().redirect("checklistlegal/categorias/index.html");
			}
			else {
				// Mensaje de falla
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Categoria Check List Legal");
				getResponseScript().addError("Error al insertar.");
				getResponseScript().showMessage();
			}
		}
	}

}
