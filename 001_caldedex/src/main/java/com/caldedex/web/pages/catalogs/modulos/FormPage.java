package com.caldedex.web.pages.catalogs.modulos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Modulos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Formato para el cat\u00e1logo Modulo.
 *
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
	/**
	 * Imagen para este catalogo.
	 */
	protected static final String appImage = "actions/module.png";

	/**
	 * Título para este catalogo.
	 */
	protected static final String appTitle = "M\u00f3dulo";
	
	/**
	 * Identificador unico para este catalogo.
	 */
	protected static final String appName = "Modulo";
	
	/**
	 * Ruta base para los comandos presentes en este catalogo.
	 */
	protected static final String appURL = "catalogs/modulos/";
	
	/**
	 * Título en el listado de todos los modulos en la aplicación.
	 */
	protected static final String appListTitle = "Listado de M\u00f3dulos";
	
	/**
	 * Componente de la p\u00e1gina al cual se le asigna el enfoque inicial.
	 */
	protected static final String appFocusControl = "Nombre";
	
	/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>FormPage</code>.
	 *
	 * @param  request  Informaci\u00f3n sobre la petici\u00f3n html.
	 * Lista de par\u00e1metros enviados desde el cliente.
	 *
	 * @param  response  Informaci\u00f3n sobre la respuesta del html.
	 * Par\u00e1metros devueltos desde el servidor.
	 **/
	public FormPage( HttpServletRequest request , HttpServletResponse response )
	{
		super( request , response , appImage, appTitle  , appFocusControl );
	}
	
	/**
	 * Devuelve la sentencia SQL para obtener información de este elemento.
	 * @param applyFilters Indica si es necesario aplicar los filtros requeridos.
	 * @return Sentencia SQL para obtener la información de este elemento.
	 **/
	public String getSummarySentence( boolean applyFilters )
	{
		return getModulosSentence( applyFilters );
	}
	
	/**
	 * Inicializa el formato para este catalogo.
	 *
	 * @param  transaction  Tipo de transaccion a ejecutar.
	 **/
	public void initForm( CommonConstants.TransactionType transaction )
	{
		/* Inicializa los valores principales para este formato. */
		initForm( transaction , appName , appTitle );
		
		/* Asigna el resultado de las operaciones de llenado de formato de acuerdo a su transaccion. */
		Modulos modulos	=  new Modulos( getDatasource( getBDCPoolName() ), getBDCDatabaseName() );
		switch( transaction )
		{
			case Delete:
			case Update:
				initTableSearchWithRequest( CommonConstants.SearchType.UsingPrimaryKeys , new Table[] { modulos } );
				break;
				
			case Insert:
				break;
		}
		
		/* Crea el formato para el capturista o desplegado final. */
		addForm();
		
		/* Crea el panel con información general. */
		form.addFrame( "Datos Principales" );

		/* Clave en el sistema de este modulo. */
		form.addRow();
		form.addCol( "160px" );
		form.add( getViewer( "IdModulo" , "Clave", modulos ) );
		form.add( new HTMLInput( "IdSistema" , null , "type='hidden' value='" + escapeAttribute( getParameter( "IdSistema" ) ) + "'" ) );
		
		/* Nombre de este modulo. */
		form.addCol();
		form.add( getInputText( "Nombre" , "Nombre" , 50, modulos ) );
		
		/* Indica si este modulo estara habilitado para el uso normal de la aplicacion. */
		form.addRow();
		form.addCol( "40%" );
		{
			InputOptions options = new InputOptions( "Activo" , "Activo" , 2 , modulos.getValue( "Activo" ) );
			
			options.addOption( "1" , "Si" );
			options.addOption( "0" , "No" );
			form.add( options );
		}
		form.addCol( "60%" );
		
		/* Selector del sistema al cual pertenecera este modulo. */
		if( !getParameterBoolean( "IsTree" ) )
		{
			form.addRow();
			form.addCol( "40%" );
			form.add( getInputSelect( "IdSistema" , "Sistemas", modulos, getBDCReadOnlyPoolName() ,
					  "Select IdSistema, Nombre From " + getBDCDatabaseName() + ".sistemas Order By Nombre" ) );
			form.addCol( "60%" );
		}
		
		/* Agrega el formato en la pagina. */
		frame.add( form );
		
		/* Crea los comandos generales de la pagina. */
		initDefaultButtons( appURL );
		
		/* Despliega el marco como elemento del arbol o dentro de la pagina. */
		if( getParameterBoolean( "IsTree" ) )
			setElement( frame );
		else
			super.add( frame );
	}
	
	/**
	 * Inicializa el listado de elementos para este modulo en particular.
	 *
	 * @return Listado de todos los elementos de este modulo.
	 **/

	public Grid	initGrid()
	{
		Grid grid = initGrid( appListTitle , appURL );
		
		/* Configuracion de columnas de la rejilla actual. */
		grid.addColumn( "IdModulo" , "Clave" , 80 );
		grid.addColumn( "Nombre" , "Nombre" , 320 );
		grid.addColumn( "Activo" , "Activo" , 120 );
		
		/* Carga de la informacion en la pagina. */
		grid.loadData( getBDCReadOnlyPoolName() , getSummarySentence( false ) );
		
		/* Devuelve el contenido generado */
		return( grid );
	}
	
	/**
	 * Genera el resumen de información para este elemento y lo asigna a la página.
	**/
	public void initSummary()
	{
		SummaryView summary = null;
		
		try
		{
			ConnectionManager connection = getConnectionManager( getBDCReadOnlyPoolName() );
			
			try
			{
				if( ( connection.executeQuery( getSummarySentence( true ) ) ) && ( connection.next() ) )
				{
					summary = new SummaryView( "SummaryView" , "M\u00f3dulo: " + connection.getString( "Nombre" ) );
					
					summary.addComment( "Descripci\u00f3n" , connection.getString( "Descripcion" ) );
					summary.addPropertyValue( "Activo:" , connection.getString( "Activo" ) );
				}
				else
					summary = new SummaryView( "SummaryView" , "M\u00f3dulo: No existe un registro asociado." );
			}
			catch( Exception e )
			{
				registerError( "SummaryPage" , e );
			}
			
			connection.close();
		}
		catch( Exception e )
		{
			registerError( "SummaryPage" , e );
		}
		
		setElement( summary );
	}
	
	/**
	 * Convierte los caracteres especiales de un valor para usarlo dentro de un atributo html.
	 *
	 * @param  value  Valor a convertir.
	 * @return Valor con los caracteres especiales convertidos.
	 **/
	private static String escapeAttribute( String value )
	{
		return String.valueOf( value ).replace( "&" , "&amp;" ).replace( "<" , "&lt;" ).replace( ">" , "&gt;" )
				.replace( "\"" , "&quot;" ).replace( "'" , "&#39;" );
	}
}
