/*
 * Shared base for the survey catalog pages. initGrid lists every survey with its type name and an
 * Activo value of Si or No. initForm builds the survey form, and its record loading and buttons
 * depend on the transaction type. Update and Delete load the survey named by the IdEncuesta
 * parameter and submit to update.html or delete.html. Other types show an unsearched form that
 * submits to insert.html.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage
{
	/**
	 * Used only by initGrid here; the button URLs in initForm spell out the same path literally.
	 */
	protected static final String appURL = "call/center/catalogs/encuestas/";
	
	/**
	 * Wraps the value in single quotes after doubling each backslash and each quote, so O'Brien
	 * becomes 'O''Brien'. A null value becomes the text null through String.valueOf.
	 */
	private static String toSqlLiteral( Object value )
	{
		return "'" + String.valueOf( value ).replace( "\\", "\\\\" ).replace( "'", "''" ) + "'";
	}
	
	public Grid initGrid()
	{		
		// The fourth argument is the string "tree" rather than a buttons type.
		Grid grid = initGrid( "Listado de encuestas", appURL, "tree" );

		// Columnas
		grid.addColumn("IdEncuesta", "Clave" , 160.0 );
		grid.addColumn("Nombre"	   , "Nombre", 280.0 );
		grid.addColumn("TipoEncuesta"  , "Tipo"  , 280.0 );
		grid.addColumn("Activo"     , "Activo"	 ,  80.0 );

		try 
		{
			// Reads through the source pool and source database name, not the BDC names used by
			// the distributor pages.
			ConnectionManager connectionManager = getConnectionManager( getPoolNameSource() );

			try 
			{
				String sqlSentence = "Select ";
				sqlSentence += "  a.IdEncuesta, a.Titulo, b.Nombre As TipoEncuesta, ";
				sqlSentence += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo "; 
				sqlSentence += "From ";
				sqlSentence += "  " + getDataBaseNameSource() + ".Encuestas a, ";
				sqlSentence += "  " + getDataBaseNameSource() + ".TiposDeEncuesta b ";
				sqlSentence += "Where ";
				sqlSentence += "  a.IdTipoEncuesta = b.IdTipoEncuesta ";
				sqlSentence += "Order By ";
				sqlSentence += "  a.Titulo";
				
				// If executeQuery returns false, the grid keeps its columns but has no rows.
				if( connectionManager.executeQuery( sqlSentence ) )
				{
					while ( connectionManager.next() )
					{
						// The four setValue calls follow the addColumn order above, with Titulo
						// filling the Nombre column.
						grid.addRow();
						grid.setValue( connectionManager.getString("IdEncuesta") );
						grid.setValue( connectionManager.getString("Titulo") );
			    		grid.setValue( connectionManager.getString("TipoEncuesta") );
			    		grid.setValue( connectionManager.getString("Activo") );
			    	}				
				}
			}
			catch( Exception e ) { this.registerError("initGrid.ConnectionManager", e); }
			
			// Placed after the inner catch so the connection closes even when the query throws. If
			// getConnectionManager throws, the outer catch logs it and the grid is returned empty.
			connectionManager.close();
	    } 
	    catch( Exception e ) { this.registerError( "initGrid", e); }
		
		return grid;
	}

	/**
	 * Sets the application and transaction first. For Update and Delete the frame is built with
	 * initApplicationFrame(title, false, false); other types use the one-argument overload.
	 */
	protected void initForm( CommonConstants.TransactionType transactionType )
	{
		setAplicacion( "Encuestas" );	
		setTransaction( transactionType );
		
		Encuestas encuestas = getEncuestas();
		
		switch ( transactionType )
        {
                case Update :
                	initApplicationFrame( "Encuesta", false, false );
                	// Backslashes and quotes are escaped so the parameter stays inside the string literal.
                	encuestas.search("IdEncuesta = " + toSqlLiteral( getParameter("IdEncuesta") ));
                	break;
                case Delete :
                	initApplicationFrame( "Encuesta", false, false );
                	// Same lookup as Update. For example, IdEncuesta=12 searches with IdEncuesta =
                	// '12'.
                	encuestas.search("IdEncuesta = " + toSqlLiteral( getParameter("IdEncuesta") ));
                	break;
                default	    :
                	// No search is run here, so the fields show whatever getEncuestas returned.
                	initApplicationFrame( "Encuesta" );
                	break;
        }
		
		addForm();
		form.addFrame ("Datos Principales");

		form.addRow();
		form.addCol( "160px" );
		// The key is a Viewer built from the raw value, while the other fields use helpers bound
		// to encuestas.
		form.add( new Viewer( "IdEncuesta", "Clave", encuestas.getValue("IdEncuesta") ) );
		
		form.addCol();
		form.add(  getInputText( "Titulo", "Título", 50, encuestas ) );
		
		form.addRow();
		form.addCol();
		form.add(  getInputTextArea( "Descripcion", "Descripción", 1000, encuestas ) );

		form.addRow();
		form.addCol();
		form.add(  getInputTextArea( "Bienvenida", "Bienvenida", 1000, encuestas ) );

		form.addRow();
		form.addCol();
		form.add(  getInputTextArea( "Despedida", "Despedida", 1000, encuestas ) );

		form.addRow();
		form.addCol("50%");
		form.add(  getInputSelectIdTipoEncuesta( encuestas ) );
		
		form.addCol("10%");
		form.add(  getInputText(  "Intentos",	"Intentos", 2, encuestas ) );


		// This 40% column is left empty, completing the row after the 50% and 10% columns.
		form.addCol("40%");
		//Habilitar Botones	
		if (!isCallCenter())
		{
			// The six Habilitar option controls appear only outside the call center and only when
			// parameter HabilitarBotonesEncuesta of MonitorBDC equals "1". They are laid out in a
			// new row of six 20% columns.
			if (getParametroDeSistema("MonitorBDC","HabilitarBotonesEncuesta").equals("1"))
			{
				form.addRow();
				
				form.addCol("20%");
				form.add(  getInputOptionsHabilitarBoton( "HabilitarShow", encuestas ) );
				
				form.addCol("20%");
				form.add(  getInputOptionsHabilitarBoton( "HabilitarNoShow", encuestas ) );
				
				form.addCol("20%");
				form.add(  getInputOptionsHabilitarBoton( "HabilitarCierre", encuestas ) );
				
				form.addCol("20%");
				form.add(  getInputOptionsHabilitarBoton( "HabilitarVenta", encuestas ) );

				form.addCol("20%");
				form.add(  getInputOptionsHabilitarBoton( "HabilitarSeguimiento", encuestas ) );				

				form.addCol("20%");
				form.add(  getInputOptionsHabilitarBoton( "HabilitarInstalacion", encuestas ) );				
			}
		}
		
		// The form goes into the frame before any buttons are added, and the frame reaches the
		// page inside each branch below.
		frame.add( form );
		// Every branch adds the same Regresar button back to index.html. They differ in the second
		// button's label and in its target: update.html, delete.html or insert.html.
		switch ( transactionType )
        {
                case Update :
		        	frame.addLeftButton( getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior" )
		        	.navigateTo( "onclick", getURL("call/center/catalogs/encuestas/index.html"), false );
		        	
		        	frame.addButton( getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual", CommonConstants.ButtonsType.Default )
					.submit( "onclick", getURL("call/center/catalogs/encuestas/update.html") );
		        	super.add( frame );
        			break;
                case Delete	:
                	
		        	frame.addLeftButton( getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior" )
		        	.navigateTo( "onclick", getURL("call/center/catalogs/encuestas/index.html"), false );
		        	
		        	frame.addButton( getSystemImage("actions/save.png"), "Desactivar", "Desactiva los cambios hechos al registro actual", CommonConstants.ButtonsType.Default )
					.submit( "onclick", getURL("call/center/catalogs/encuestas/delete.html") );
		        	super.add( frame );
                	break;
                default:
                	frame.addLeftButton( getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior" )
		        	.navigateTo( "onclick", getURL("call/center/catalogs/encuestas/index.html"), false );
		        	
					frame.addButton( getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual", CommonConstants.ButtonsType.Default )
					.submit( "onclick", getURL("call/center/catalogs/encuestas/insert.html") );
					super.add  (frame);
					
		}
	}
	
	protected void initTree() 
	{
		
	}
	
	/**
	 * Unlike the four-argument constructor, this one adds no script reference.
	 */
	public FormPage( HttpServletRequest Request, HttpServletResponse Response )
	{
		super( Request, Response );
	}
	
	/**
	 * AddPage, EditPage, ErasePage and IndexPage all use this constructor, so each of them gets
	 * Variables.js.
	 */
	public FormPage( HttpServletRequest Request, HttpServletResponse Response, String imagen, String titulo )
	{
		super( Request, Response, imagen, titulo );
		addScriptReference( getScript( "Variables.js" ) );
		
	}	
}
