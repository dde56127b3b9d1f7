package com.caldedex.web.pages.checklistlegal.categorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Checks that a grid row is selected, then chooses the edit page or the block/unblock page.
 */
public class ValidaGridPage extends FormPage {
	public ValidaGridPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("IdCategoria")) {
			// Any tipo other than "edit", such as "update" from the grid, opens erase.html.
			if (getParameter("tipo").equals("edit")) {
				// Se llama a la ventana para editar
				getResponseScript().navigateTo(appURL + "edit.html");
			} else {
				// Se llama a la ventana para bloquear/desbloquear
				getResponseScript().navigateTo(appURL + "erase.html");
			}
		} else {
			// No selecciona una categoria
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Check List Legal Categorias");
			getResponseScript().addError("Se debe de seleccionar una Categoria.");
			getResponseScript().showMessage();
		}
	}
}
