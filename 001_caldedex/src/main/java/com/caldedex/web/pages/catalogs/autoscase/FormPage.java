/*
 * Shared base for the case-auto catalog pages. It renders a filter grid of products for a chosen
 * brand, auto and Modelo, and an edit form with eight text parameters plus one picture per
 * product. The grid and the form both read parameter rows through DocumentacionCaseParametros,
 * keyed by IdProducto and a parameter name. Request parameters go through escapeSql before being
 * joined into SQL literals, and through escapeHtml before being joined into hidden-field values. A
 * per-page temporal id links the form's gallery to the upload subfolder that the removal and
 * update pages rebuild from the posted TemporalId.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.DocumentacionCaseParametros;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
	/**
	 * Constants handed to the common page base and used for titles. appURL is the prefix for the
	 * index, edit, update and ValidaGrid links of this catalog.
	 */
	protected static final String appImage = "actions/app.png";
	protected static final String appTitle = "Catalogo de Autos Case";
	protected static final String appName = "CatalogoAutosCase";
	protected static final String appURL = "catalogs/autoscase/";
	protected static final String appListTitle = "Listado de Autos Case";
	protected static final String appFocusControl = "Titulo";	
	
	/**
	 * Every page of this catalog attaches validaCaracteres.js, because the text areas below call
	 * validaCaracter on each key release.
	 */
	public FormPage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response, appImage, appTitle, appFocusControl );
		
		addScriptReference( getScript("validaCaracteres.js") );
	}

	// Escapes a value to be placed inside a quoted SQL literal
	protected static String escapeSql( String value )
	{
		// Backslashes are doubled before quotes are doubled. For example, O'Brien\ becomes
		// O''Brien\\, and null stays null.
		return value == null ? null : value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}

	// Escapes a value to be placed inside a quoted HTML attribute
	private static String escapeHtml( String value )
	{
		// The & is replaced first so that the entities produced by the later steps are not escaped
		// a second time. For example, a<b" becomes a&lt;b&quot;.
		return value == null ? null : value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" ).replace( "'", "&#39;" );
	}

	/**
	 * Lists each product joined to ModelosProductos for the requested IdAuto and Modelo, sorted by
	 * name. Both tables come from the brand database unless the session enables multibrand or
	 * seminuevos, in which case both come from the corporate seminuevos catalog.
	 */
	@Override
	public String getSummarySentence( boolean applyFilters ) 
	{		
		
		return "Select a.IdProducto, a.Nombre from " + ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))?getBrandDatabase():getCorporateCatalogsSeminuevos()) + ".Productos a, "+ ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))?getBrandDatabase():getCorporateCatalogsSeminuevos()) +".ModelosProductos b Where a.IdProducto = b.IdProducto And a.IdAuto = '"+escapeSql(getParameter("IdAuto"))+"' And b.Modelo = '"+escapeSql(getParameter("Modelo"))+"' Order By a.Nombre";
	}

	/**
	 * Builds the edit form. Hidden fields carry the filters and product id through to update.html,
	 * each text area is preloaded from the stored parameter row of the same name, and the picture
	 * gallery follows in its own row.
	 */
	@Override
	public void initForm( CommonConstants.TransactionType transaction ) 
	{
		initForm( transaction, appName, appTitle, false, false );
		
		// The page object's hash code serves as the temporal id. It is written to a hidden field
		// and given to the gallery, so the later remove and update requests can rebuild the same
		// temporary upload subfolder from it.
		final String temporalId = String.valueOf(hashCode());
		
		// A single lookup object is reused for every field, and each getValue reads the result of
		// the search call just before it.
		final DocumentacionCaseParametros datos=new DocumentacionCaseParametros( getDatasource(getServerPoolName()), getBrandDatabase() );
		HTMLInput inputElement;
		InputTextArea textArea;
		
		addForm();		
		
		this.form.addRow();
		this.form.addCol();
			// These hidden fields keep IdMarca, IdAuto, Modelo and IdProducto in the posted form.
			// update.html can then store rows for the right product and redirect back to the same
			// grid filters.
			inputElement = new HTMLInput( "IdMarca", null, "type='hidden' value='"+escapeHtml(getParameter("IdMarca"))+"'" );
			form.add( inputElement );
			
			inputElement = new HTMLInput( "IdAuto", null, "type='hidden' value='"+escapeHtml(getParameter("IdAuto"))+"'" );
			form.add( inputElement );
			
			inputElement = new HTMLInput( "Modelo", null, "type='hidden' value='"+escapeHtml(getParameter("Modelo"))+"'" );
			form.add( inputElement );
		
			inputElement = new HTMLInput( "IdProducto", null, "type='hidden' value='"+escapeHtml(getParameter("IdProducto"))+"'" );
			form.add( inputElement );
		
			form.addRow();
			form.addCol();
			
				// Each text area's name matches the Parametro it is loaded from and the request
				// parameter that UpdatePage stores and checks for blanks. Renaming one therefore
				// means changing all three places.
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'CondicionesComerciales'");
				textArea= getInputTextArea("CondicionesComerciales", "CondicionesComerciales", 5000, datos.getValue("Valor"));
				textArea.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textArea);
				
			form.addCol();
			
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'Consideraciones'");
				final InputTextArea textAreaConsideraciones= getInputTextArea("Consideraciones", "Consideraciones", 10000, datos.getValue("Valor"));
				textAreaConsideraciones.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaConsideraciones);
				
			form.addCol();
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'Datos'");
				final InputTextArea textAreaDatos= getInputTextArea("Datos", "Datos", 5000, datos.getValue("Valor"));
				textAreaDatos.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaDatos);
				
			form.addCol();
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'Documento'");
				final InputTextArea textAreaDocumento= getInputTextArea("Documento", "Documento", 100, datos.getValue("Valor"));
				textAreaDocumento.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaDocumento);
				
			// The second row holds the remaining four text parameters.
			form.addRow();
			form.addCol();
			
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'Motor'");
				final InputTextArea textAreaMotor= getInputTextArea("Motor", "Motor", 10000, datos.getValue("Valor"));
				textAreaMotor.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaMotor);
				
			form.addCol();
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'NombreFirms'");
				final InputTextArea textAreaFirma= getInputTextArea("NombreFirms", "NombreFirms", 1000, datos.getValue("Valor"));
				textAreaFirma.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaFirma);
				
			form.addCol();
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'Performance'");
				final InputTextArea textAreaPerformance= getInputTextArea("Performance", "Performance", 1000, datos.getValue("Valor"));
				textAreaPerformance.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaPerformance);
				
			form.addCol();
				datos.search("IdProducto = '"+escapeSql(getParameter("IdProducto"))+"' AND Parametro = 'Procedencia'");
				final InputTextArea textAreaProcedencia= getInputTextArea("Procedencia", "Procendencia", 100, datos.getValue("Valor"));
				textAreaProcedencia.addEvent("onkeyup", "validaCaracter(this.name)");
				form.add(textAreaProcedencia);
				
			
			form.addRow();
			form.addCol();
			
			// TemporalId is posted with the form so UpdatePage can locate the pictures uploaded
			// during this edit.
			inputElement = new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'");
			form.add( inputElement );
			
			// The gallery is placed in a fixed table cell 350 pixels wide and 450 pixels high.
			final HTMLTable galeriaImagenes = new HTMLTable( null, null, null, "width: 350px;");
			galeriaImagenes.addRow();
			galeriaImagenes.addCol( null, null, null, "height: 450px;");
			galeriaImagenes.add( getImagesGallery( "ImagenAuto", "Arrastrar 1 imagen al recuadro en blanco", transaction, getParameter("IdProducto"), temporalId ) );
			
			
			form.add( galeriaImagenes );
		
			// Back returns to the grid with the same IdMarca, IdAuto and Modelo filters. Save
			// posts the whole form to update.html.
			frame.addLeftButton( getSystemImage("actions/back.png"), "Regresar", "Regresa a la p\u00e1gina anterior" ).redirect("onclick", getURL(appURL + "index.html?IdMarca=" + getParameter("IdMarca") + "&IdAuto=" + getParameter("IdAuto") + "&Modelo=" + getParameter("Modelo")) );
			frame.addButton( getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual" ).submit( "onclick", getURL(appURL + "update.html") );
		
		frame.add( form );
		
		super.add( frame );
	}

	/**
	 * Builds the listing. Three toolbar selects (brand, auto, Modelo) are preselected from the
	 * request. Below them, one row is added per product from getSummarySentence, with a third
	 * column telling whether any parameter row exists for that product. Database errors are
	 * recorded and the grid is still returned, possibly with no rows.
	 */
	@Override
	public Grid initGrid() 
	{
		final Grid grid = initGrid( appListTitle, appURL, CommonConstants.GridButtonsType.None, false );
		InputSelect select;
		
		grid.setRequired( false );
		
		// Brands are limited to active ones linked to the session's distributor. Changing the
		// brand submits to the autos dependency URL.
		select = getInputSelect( "IdMarca", "Marca", getParameter("IdMarca"), getServerPoolName(), "Select a.IdMarca, a.Nombre From " + getCorporateDatabase() + ".Marcas a, " + getCorporateDatabase() + ".DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre" );
		select.submitDependency( "onchange", getURL("dependencies/directorio/autos.html") );
		select.setRequired( false );		
		grid.addToToolbar( select, "200" );
		
		select = getInputSelect( "IdAuto", "Auto", getParameter("IdAuto") );
		// The empty option lets the auto filter stay unselected. The list itself holds only active
		// autos of the requested brand.
		select.addOption( "", "(SELECCIONAR)" );
		select.addOptions( getServerPoolName(), "Select IdAuto, Nombre from " + getCorporateDatabase() + ".Autos Where IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And Activo <> 0 Order By Nombre" );
		select.submitDependency( "onchange", getURL("dependencies/directorio/modelosproductos.html") );
		select.setRequired( false );	
		grid.addToToolbar( select, "200" );
		
		select = getInputSelect( "Modelo", "Modelo", getParameter("Modelo") );
		select.addOption( "", "(SELECCIONAR)" );
		// Distinct gives one option per Modelo value even when several products share it, and the
		// options are sorted in descending order.
		select.addOptions( getServerPoolName(), "Select Distinct Modelo As IdModelo, Modelo from " + getCorporateDatabase() + ".ModelosProductos Where IdAuto = '" + escapeSql(getParameter("IdAuto")) + "' Order By Modelo Desc" );
		select.setRequired( false );		
		grid.addToToolbar( select, "200" );
		
		
		grid.addButton( getSystemImage("actions/filters.png"), "Permite filtrar los resultados" ).submit( "onclick", getURL(appURL + "index.html") );
		// Edit goes through ValidaGrid.html with tipo=edit, which checks that a row's IdProducto
		// was selected before it navigates to the edit form.
		grid.addButton( getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado" ).submit( "onclick", getURL(appURL +"ValidaGrid.html?tipo=edit"));				
		
		// The column order must match the three setValue calls made for each row below.
		grid.addColumn( "IdProducto", "Clave", 100.0 );
		grid.addColumn( "Nombre", "Nombre", 320.0 );
		grid.addColumn( "Datos", "Detalles", 320.0 );
		
		try{
			ConnectionManager connection = getConnectionManager( getServerPoolName() );
			
			try
			{
				// When executeQuery returns false, no rows are added and the grid keeps only its
				// toolbar and columns.
				if( connection.executeQuery(getSummarySentence(false)) )
				{
					while ( connection.next() ) 
					{
						grid.addRow();
						grid.setValue( connection.getString("IdProducto") );
						grid.setValue( connection.getString("Nombre") );
						
						// A new lookup is made for each product row. A product with no stored
						// parameter rows shows Sin Datos; otherwise it shows Con Datos.
						final DocumentacionCaseParametros datos2=new DocumentacionCaseParametros( getDatasource(getServerPoolName()), getBrandDatabase() );
						datos2.search("IdProducto = '"+connection.getString("IdProducto")+"'"  );
						
						if(datos2.isEmpty())
							grid.setValue( "Sin Datos" );
						else
							grid.setValue( "Con Datos" );
					}
				}
			}
			catch (Exception e) {
				// The inner catch keeps the close call below reachable after a query failure. The
				// outer catch covers failures in getting or closing the connection.
				registerError( "initGrid.ConnectionManager", e );
			}
			
			connection.close();
		}
		catch (Exception e) {
			registerError( "initGrid", e );
		}
		
		return grid;
	}

	/**
	 * This method is required by the grid page interface, and this catalog adds no summary
	 * content.
	 */
	@Override
	public void initSummary() {
		
		
	}
	
	/**
	 * Creates the gallery wired to the upload page (photos.html) and the removal page
	 * (photo/remove.html), tagged with the temporal id. For Update or Delete it shows the
	 * product's stored picture when WebFiles\Pictures\DocumentacionCase\<idProducto>.jpg exists
	 * under the files root. Every other transaction type starts with an empty gallery.
	 */
	protected ImagesGallery getImagesGallery( final String id, final String title, final CommonConstants.TransactionType transactionType, String idProducto, String temporalId )
	{
		final ImagesGallery gallery = new ImagesGallery( id, title, getSystemImage("actions/add.png"), getSystemImage("actions/delete.png"), getURL("catalogs/autoscase/photos.html"), getURL("catalogs/autoscase/photo/remove.html"), null );
		gallery.setTemporalId( temporalId );
		switch ( transactionType ) 
		{
			case Update:
			case Delete:
				final File file = new File( getRutaArchivos() + "WebFiles\\Pictures\\DocumentacionCase\\"  + idProducto + ".jpg"  );
				
				if ( file.exists() )
				{
					// Only the file name is passed. ImagePage maps the image/ URL back to the same
					// pictures folder.
					gallery.addImage( "", getURL("catalogs/autoscase/image/"), idProducto + ".jpg" );
				}
				
				break;
			default:
				break;
		}
		
		return gallery;
	}
	

}
