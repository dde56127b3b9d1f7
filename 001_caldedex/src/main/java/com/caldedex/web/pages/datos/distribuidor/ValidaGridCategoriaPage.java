/*
 * Routes a category grid action. With a valid IdCategoria, it opens the edit dialog when
 * editOption is also valid; otherwise it submits to the status-update page. Without a valid
 * IdCategoria, it shows a validation message asking the user to select an item.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridCategoriaPage extends FormPage{
	
	public ValidaGridCategoriaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if ( this.isValidParameter("IdCategoria") ) {
			 // Only the validity of editOption matters, not its value. Both target URLs carry
			 // IdCategoria exactly as received.
			 if ( this.isValidParameter("editOption") )
				 getResponseScript().openModalDialog( "Categorias" , this.getURL("datos/distribuidor/editcategoria.html?IdCategoria="+getParameter("IdCategoria") ) );
			 else
				 getResponseScript().submit(this.getURL("datos/distribuidor/actualizastatuscategoria.html?IdCategoria="+getParameter("IdCategoria") ) );
             
			}else {
				 // Without a selected row, one notice and two errors are collected and shown
				 // together by showMessage.
				 getResponseScript().cleanMessage();
				 getResponseScript().setMessageTitle( "Categorias" );
				 getResponseScript().addMessage( "Validacion de Datos Requeridos." );
				 getResponseScript().addError( " Favor de seleccionar un elemento de la lista." );
				 getResponseScript().addError( "Faltan datos requeridos, favor de verificar." );
				 getResponseScript().showMessage(); 
			   }
		
	}

}
