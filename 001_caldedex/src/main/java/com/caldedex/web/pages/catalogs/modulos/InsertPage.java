package com.caldedex.web.pages.catalogs.modulos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Modulos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del evento Insertar Modulo.
 *
 */
public class InsertPage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>InsertPage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
	public InsertPage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response );
		
		/* Ejecuta las sentencias para insertar este elemento. */
		Modulos modulos = new Modulos( getDatasource( getBDCPoolName() ) , getBDCDatabaseName() );
		insertRequest( "Nombre" , false , new Table[] { modulos } );
		
		/* Devuelve el resultado de la insercion al arbol */
		getResponseScript().setActiveObject( "MainTree" );

		getResponseScript().addTreeItem(
			modulos.getValue( "IdModulo" ),
			getSystemImage( appImage ),
			modulos.getValue( "Nombre" ),
			modulos.getValue( "Descripcion" ),
			modulos.getValue( "IdSistema" ) + "MDLS" );
		
		getResponseScript().addParameter( "IdModulo" , modulos.getValue( "IdModulo" ) );
		
		/* Envia el resultado de la actualizacion de la descripcion a la pagina. */
		getResponseScript().setTreeInformationURL( getURL( appURL + "summary.html" ) );
	}
}
