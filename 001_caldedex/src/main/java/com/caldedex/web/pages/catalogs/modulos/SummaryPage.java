package com.caldedex.web.pages.catalogs.modulos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del resumen para este Modulo.
 *
 */
public class SummaryPage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>SummaryPage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
	public SummaryPage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response );
		
		/* Despliega el resumen para este modulo. */
		initSummary();
	}
}
