/*
 * Saves changes to the category named by IdCategoria and reports the result. The record is loaded
 * first so that fields missing from the request keep their stored values; the write happens only
 * with a valid session. On success the user is sent back to the index, on failure an error is
 * shown and no redirect is made.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

	// AVISO CODIGO FIJO **********************************************************
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		CheckListLegalCategorias checklistlegalcategorias = new CheckListLegalCategorias(getDatasource(getServerPoolName()), getDealerDatabase());
		checklistlegalcategorias.search("IdCategoria = '"+escapeSql(getParameter("IdCategoria"))+"'");
		if ( isValidSession() ) {
				// Only the request fields present overwrite the loaded values.
				getDatos(checklistlegalcategorias);
				checklistlegalcategorias.getUpdateSentences();
				if ( checklistlegalcategorias.update(false) ) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Check List Legal Categorias");
					getResponseScript().addMessage("Se ha actualizado correctamente.");
					getResponseScript().showMessage();
					// AVISO CODIGO FIJO ******************************************
					getResponseScript().redirect("checklistlegal/categorias/index.html");
				}else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Check List Legal Categorias");
					getResponseScript().addError("Error al actualizar.");
					getResponseScript().showMessage();
				}
		}
	}
	
	private void getDatos(CheckListLegalCategorias checklistlegalcategorias) {
		// AVISO CODIGO FIJO **********************************************************
		if ( isValidParameter("Titulo") ) { checklistlegalcategorias.setValue("Titulo", getParameter("Titulo")); }
		// The Activo flag changes only when an Estado parameter is sent; otherwise its stored
		// value stays.
		if ( isValidParameter("Estado") ) { checklistlegalcategorias.setValue("Activo", getParameter("Estado")); }
	}

}
