package com.caldedex.web.pages.catalogs.modulos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Modulos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del evento Eliminar Modulo
 *
 */
public class DeletePage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>DeletePage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
	public DeletePage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response );
		
		/* Ejecuta las sentencias para eliminar este modulo. */
		Modulos modulos = new Modulos( getDatasource( getBDCPoolName() ) , getBDCDatabaseName() );
		deleteRequest( new Table[] { modulos } );
	}
}
