/*
 * Toggles the Activo flag of the category named by IdCategoria and saves it, reporting the result
 * through the response script. The record is looked up before the session check, but it is only
 * changed and written when the session is valid. On success the user is sent back to the category
 * index.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	// AVISO CODIGO FIJO **********************************************************
	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		CheckListLegalCategorias checklistlegalcategorias = new CheckListLegalCategorias(getDatasource(getServerPoolName()), getDealerDatabase());
		checklistlegalcategorias.search("IdCategoria = '"+escapeSql(getParameter("IdCategoria"))+"'");
		if ( isValidSession() ) {
			// A stored 1 becomes 0 and any other value becomes 1, so the same page both blocks and
			// unblocks; a category with Activo 0 is reactivated.
			if ( checklistlegalcategorias.getValue("Activo").equals("1")) {
				checklistlegalcategorias.setValue("Activo","0");
			}else {
				checklistlegalcategorias.setValue("Activo","1");
			}
				checklistlegalcategorias.getUpdateSentences();
				// On failure no redirect is issued, so the user stays where they are with the
				// error shown.
				if ( checklistlegalcategorias.update(false) ) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Check List Legal Categorias");
					getResponseScript().addMessage("Se ha bloqueado/desbloqueado correctamente.");
					getResponseScript().showMessage();
					// AVISO CODIGO FIJO ******************************************
					getResponseScript().redirect("checklistlegal/categorias/index.html");
				}else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Check List Legal Categorias");
					getResponseScript().addError("Error al bloquear/desbloquear.");
					getResponseScript().showMessage();
				}
		}
	}
	
	private void getDatos(CheckListLegalCategorias checklistlegalcategorias) {
		// AVISO CODIGO FIJO **********************************************************
		if ( isValidParameter("Titulo") ) { checklistlegalcategorias.setValue("Titulo", getParameter("Titulo")); }
		if(checklistlegalcategorias.getValue("Activo").equals("0")) {
			checklistlegalcategorias.setValue("Activo", "1");
		}else {checklistlegalcategorias.setValue("Activo", "0");}
	}

}
