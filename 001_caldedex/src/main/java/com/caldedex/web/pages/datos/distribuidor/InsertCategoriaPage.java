/*
 * Inserts a valuation category from the request values for the session's brand, then refreshes the
 * subcategory data and the category grid, or shows an error.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertCategoriaPage extends FormPage {
	
		public InsertCategoriaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		//Validamos la sesion
		if (isValidSession()) {
			ValuacionCategorias categoria = new ValuacionCategorias(getDatasource(getServerPoolName()), getDataBaseConfiguracion());
			
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { categoria });
			
			// Set after initTableWithRequest, so the session brand is the value inserted.
			categoria.setValue("IdMarca", getSessionValue("IdMarca"));
			
			if (categoria.insert(false)) {
			
				// Runs only after a successful insert, with the IdCategoria value the record holds
				// at that point.
				getActualizarSubcategoria(categoria.getValue("IdCategoria"));
				
				getResponseScript().hideModalDialog();
				setActualizarGridCategorias();								
				
			} else {
				
				// Si no se pudó insertar el registro mostramos un mensaje
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Categorias");
				getResponseScript().addMessage("Error al intentar agregar la Categoria");
				getResponseScript().showMessage();
				
			}
		}		
	}
}
