package com.caldedex.web.pages.catalogs.modulos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Modulos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del evento Actualizar Modulo.
 *
 */
public class UpdatePage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>UpdatePage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
	public UpdatePage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response );
		
		/* Ejecuta las sentencias para actualizar este elemento. */
		Modulos modulos = new Modulos( getDatasource( getBDCPoolName() ) , getBDCDatabaseName() );
		updateRequest( true , new Table[] { modulos } );
		
		/* Actualiza el titulo de este elemento en el arbol. */
		setTreeItemTitle( modulos.getValue( "IdModulo" ) , modulos.getValue( "Nombre" ) );
	}
}
