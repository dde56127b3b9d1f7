/*
 * Saves an edited category. It loads the ValuacionCategorias row for the requested IdCategoria
 * from the configuration database and overwrites Titulo, Observaciones and Activo from the
 * request. On success it refreshes subcategories and the categories grid and closes the modal; on
 * failure it shows an error message. Either way, the IdCategoria control on the client is cleared.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateCategoriaPage extends FormPage
{

	public UpdateCategoriaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		ValuacionCategorias objValuacionCategorias = new ValuacionCategorias( this.getDatasource(getServerPoolName()),this.getDataBaseConfiguracion() );
		String idCategoria = getParameter("IdCategoria");
		// When IdCategoria is absent, the ternary yields null, and concatenation turns it into the
		// text null, giving the filter IdCategoria = 'null'.
		objValuacionCategorias.search( "IdCategoria = '" + ( idCategoria == null ? null : idCategoria.replace( "\\", "\\\\" ).replace( "'", "''" ) ) + "'" );
		
		// These three columns are assigned from the request as received, with no isValidParameter
		// check before each one.
		objValuacionCategorias.setValue("Titulo", getParameter("Titulo"));
		objValuacionCategorias.setValue("Observaciones", getParameter("Observaciones"));
		objValuacionCategorias.setValue("Activo", getParameter("Activo"));

		if ( objValuacionCategorias.update(false) ){
			// Receives the raw request parameter, not the escaped form used in the search filter.
			getActualizarSubcategoria(getParameter("IdCategoria"));
			getResponseScript().hideModalDialog();
			setActualizarGridCategorias();
		}else {
    		getResponseScript().cleanMessage();
    		getResponseScript().setMessageTitle( "Categorias" );
    		getResponseScript().addMessage( "Error al intentar modificar la Categoria" );
    		getResponseScript().showMessage(); 
    	}   
		// Runs after both branches, so the client field is emptied on success and on failure.
		getResponseScript().setControlValue("IdCategoria", "");
		
	}

}
