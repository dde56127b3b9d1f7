package com.caldedex.web.pages.catalogs.modulos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del evento Listado de Modulo.
 *
 */
public class IndexPage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>IndexPage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
	public IndexPage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response );
		
		/* Despliega el listado de todos los elementos para este modulo. */
		initGridIndex( appName , appTitle );
	}
}
