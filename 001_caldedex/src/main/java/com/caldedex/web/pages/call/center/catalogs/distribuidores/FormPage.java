/*
 * Shared base for the distributor catalog pages. getSummarySentence builds one join query over
 * Distribuidores, Marcas, Paises and Localidades. initGrid uses that query unfiltered to fill the
 * list, and initSummary uses it filtered by IdDistribuidor to show one record. initForm builds the
 * edit form, loading the record for Update and Delete, and wires the default buttons to appURL.
 * Subclasses construct the page first and then call initGrid (through initGridIndex), initForm or
 * initSummary.
 */
package com.caldedex.web.pages.call.center.catalogs.distribuidores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface
{
	/**
	 * appImage, appName and appFocusControl go to the superclass constructor, and appTitle and
	 * appName go to initForm. appURL goes to the grid, the default buttons and UpdatePage's
	 * redirect, and appListTitle titles the grid.
	 */
	protected static final String appImage    = "actions/office.png";
	protected static final String appTitle    = "Distribuidores";
	protected static final String appName     = "Distribuidores";
	protected static final String appURL      = "call/center/catalogs/distribuidores/";
	protected static final String appListTitle = "Listado de Distribuidores";
	/**
	 * Names the RazonComercial input that initForm builds, which is the first editable field.
	 */
	protected static final String appFocusControl = "RazonComercial";
	
	/**
	 * Wraps the value in single quotes after doubling each backslash and each quote, so O'Brien
	 * becomes 'O''Brien'. A null value becomes the text null through String.valueOf.
	 */
	private static String toSqlLiteral( Object value )
	{
		return "'" + String.valueOf( value ).replace( "\\", "\\\\" ).replace( "'", "''" ) + "'";
	}
	
	/**
	 * The Where keyword is always emitted because the three join conditions always follow it. Case
	 * expressions turn the ServicioCallCenter and Activo flags into Si or No text.
	 */
	public String getSummarySentence( boolean applyFilters )
	{
		String sqlSentence = "Select ";
		
		sqlSentence += "  a.IdDistribuidor, a.Nombre, a.RazonComercial, a.RazonSocial, a.IdMarca, b.Nombre As Marca, ";
		sqlSentence += "  c.IdPais, c.Nombre As Pais, d.IdLocalidad, d.Nombre As Localidad, ";
		sqlSentence += "  Case When a.ServicioCallCenter = 0 Then 'No' Else 'Si' End As ServicioCallCenter, ";
		sqlSentence += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";

		sqlSentence += "From ";
		sqlSentence += "  " + getBDCDatabaseName() + ".Distribuidores a, ";
		sqlSentence += "  " + getBDCDatabaseName() + ".Marcas b, ";
		sqlSentence += "  " + getBDCDatabaseName() + ".Paises c, ";
		sqlSentence += "  " + getBDCDatabaseName() + ".Localidades d ";
		
		sqlSentence += "Where ";
		// With applyFilters false, only the join conditions remain, so every distributor that has
		// matching brand, country and locality rows is returned.
		if( applyFilters )
		{
			// The filter is placed before the joins so its trailing And links to them. For
			// example, IdDistribuidor=7 gives Where a.IdDistribuidor = '7' And a.IdMarca =
			// b.IdMarca And ...
			if( isValidParameter("IdDistribuidor") )
			{
				// Backslashes and quotes are escaped so the parameter stays inside the string literal.
				sqlSentence += "  a.IdDistribuidor = " + toSqlLiteral( getParameter("IdDistribuidor") ) + " And ";
			}
		}
		
		sqlSentence += "  a.IdMarca = b.IdMarca And ";
		sqlSentence += "  a.IdPais = c.IdPais And ";
		sqlSentence += "  a.IdLocalidad = d.IdLocalidad ";
		
		// Rows are sorted by brand name, then by distributor name.
		sqlSentence += "Order By ";
		sqlSentence += "  b.Nombre, a.Nombre";
		
		return sqlSentence;
	}

	public Grid initGrid()
	{
		// Column keys match the select aliases. IdMarca, IdPais, IdLocalidad and
		// ServicioCallCenter are selected but not shown.
		Grid grid = initGrid( appListTitle, appURL, CommonConstants.GridButtonsType.EditOnly );
	
		// Colums properties
		grid.addColumn( "IdDistribuidor"   , "Clave"           , 80.0  );
		grid.addColumn( "Nombre"           , "Nombre"          , 320.0 );
		grid.addColumn( "RazonComercial"   , "Razón Comercial" , 320.0 );
		grid.addColumn( "RazonSocial"      , "Razón Social"    , 320.0 );
		grid.addColumn( "Marca"            , "Marca"           , 240.0 );
		grid.addColumn( "Pais"             , "País"            , 240.0 );
		grid.addColumn( "Localidad"        , "Localidad"       , 240.0 );
		grid.addColumn( "Activo"           , "Activo"          , 120.0 );

		// Data loading.
		grid.loadData( getBDCReadOnlyPoolName(), getSummarySentence( false ) );

		return grid;
	}

	/**
	 * The inherited three-argument overload runs first. The Distribuidores table is opened on the
	 * writable pool, unlike the read-only pool used for the grid and the summary.
	 */
	public void initForm( CommonConstants.TransactionType transactionType )
	{
		initForm( transactionType, appTitle, appName );

		Distribuidores distribuidores = new Distribuidores( getDatasource( getBDCPoolName() ), getBDCDatabaseName() );

		// Only Delete and Update search the table by the request's primary keys. Other types build
		// the form from a table that had no search.
		switch( transactionType )
		{
			case Delete :
			case Update :
				initTableSearchWithRequest( CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{ distribuidores } );
				break;
			default :
				break;
		}

		// Fields definition.
		addForm();

		form.addFrame( "Datos Principales" );
		
		form.addRow();
		form.addCol( "160px" );
		// Key and name are shown through getViewer, while RazonComercial, RazonSocial, IdLocalidad
		// and ServicioCallCenter get input controls.
		form.add( getViewer( "IdDistribuidor", "Clave", distribuidores ) );
		
		form.addCol();
		form.add( getViewer( "Nombre", "Nombre", distribuidores ) );
		
		form.addRow();
		form.addCol( "50%" );
		form.add( getInputText( "RazonComercial", "Razón Comercial", 100, distribuidores ) );
		form.addCol( "50%" );
		form.add( getInputText( "RazonSocial", "Razón Social", 100, distribuidores ) );

		form.addRow();
		form.addCol( "60%" );
		// Shows the label resolved for the IdMarca foreign key rather than the raw key.
		form.add( getViewer( "Marca", "Marca", distribuidores.getForeignLabel( "IdMarca" ) ) );

		form.addCol( "40%" );
		// The control is named EstaActivo, not Activo. Its boolean is turned into the same Si or
		// No text that the summary query produces.
		form.add( getViewer( "EstaActivo", "Activo", distribuidores.getBoolean("Activo") ? "Si" : "No" ) );
				
		form.addFrame( "Call Center" );

		form.addRow();
		form.addCol( "40%" );
		form.add( getViewer( "Pais", "País", distribuidores.getForeignLabel( "IdPais" ) ) );
		
		form.addCol( "60%" );
		// The options come from every locality, ordered by name, with IdLocalidad first and Nombre
		// second in the select.
		form.add( getInputSelect( "IdLocalidad", "Localidad", distribuidores, getBDCReadOnlyPoolName(), "Select a.IdLocalidad, a.Nombre From " + getBDCDatabaseName() + ".Localidades a Order By a.Nombre" ) );

		form.addRow();
		form.addCol( "40%" );
		form.add( getInputOptionsSiNo( "ServicioCallCenter", "Call Center Activo", 2, distribuidores ) );
		
		// This 60% column is left empty, filling the row next to the 40% column.
		form.addCol( "60%" );
		
		// The form goes into the frame before the buttons are added, and the frame is added to the
		// page last.
		frame.add( form );
        initDefaultButtons( appURL );
        
		super.add( frame );
	}

	/**
	 * Reads the first row of the filtered summary query and fills a SummaryView with name,
	 * business names, brand, country, locality and the two Si/No flags.
	 */
	public void initSummary()
	{
		// Displays the Record using SummaryView.
		SummaryView summaryView = null;

		try 
		{
			ConnectionManager connectionManager = getConnectionManager( getBDCReadOnlyPoolName() );

			try 
			{
				// executeQuery must succeed and next must find a row. Otherwise the "no existe"
				// view is shown.
				if ( connectionManager.executeQuery( getSummarySentence( true ) ) && connectionManager.next() )
				{
					summaryView = new SummaryView( "SummaryView", "Distribuidor: " + connectionManager.getString("Nombre") );
					summaryView.addPropertyValue( "Razón Comercial:"   , connectionManager.getString("RazonComercial") );
					summaryView.addPropertyValue( "Razón Social:"      , connectionManager.getString("RazonSocial") );
					summaryView.addPropertyValue( "Marca:"             , connectionManager.getString("Marca") );
					summaryView.addPropertyValue( "Pais:"              , connectionManager.getString("Pais") );
					summaryView.addPropertyValue( "Localidad:"         , connectionManager.getString("Localidad") );
					summaryView.addPropertyValue( "Call Center Activo:", connectionManager.getString("ServicioCallCenter") );
					summaryView.addPropertyValue( "Activo:"            , connectionManager.getString("Activo") );
				}
				else
				{
					summaryView = new SummaryView( "SummaryView", "Distribuidores: No existe un registro asociado." );
				}
			}
			catch( Exception e ) { this.registerError("SummaryPage", e); }

			// Placed after the inner catch so the connection closes even when the query or the row
			// reading throws.
			connectionManager.close();
		} 
		catch (Exception e) { this.registerError( "SummaryPage", e ); }

		// If getConnectionManager itself throws, summaryView is still null when it is handed to
		// setElement.
		setElement( summaryView );
	}	

    /**
     * Passes the image, the name and the RazonComercial focus control to the common page.
     */
    public FormPage( HttpServletRequest Request,
			         HttpServletResponse Response )
	{
		super( Request, Response, FormPage.appImage, FormPage.appName, FormPage.appFocusControl );
	}
}
