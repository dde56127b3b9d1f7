package com.caldedex.web.pages.catalogs.modulos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del evento Agregar Modulo.
 *
 */
public class AddPage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>AddPage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
	public AddPage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response );
		
		/* Inicializa la página actual para esta transacción. */
		initForm( CommonConstants.TransactionType.Insert );
	}
}
