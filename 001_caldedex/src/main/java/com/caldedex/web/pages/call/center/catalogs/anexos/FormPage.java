/*
 * Serves as the base for the anexos catalog pages, holding the catalog's constants and building
 * the SQL, the form, the list grid and the summary view. Subclasses trigger these builders from
 * their constructors. getSummarySentence feeds both the unfiltered list grid and the summary,
 * which is filtered by the IdAnexo parameter. initForm loads the record for Update and Delete and
 * adds the detail grid only in those modes, while Insert gets a blank form. initForm and
 * initSummary do nothing unless isValidSession holds.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Anexos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {
	protected static final String appImage       = "actions/attachment.png";
	protected static final String appTitle       = "Anexos";
	protected static final String appName        = "Anexos";
	/**
	 * Base path for redirects, grid links and the detail grid, which lives under detalles/.
	 */
	protected static final String appURL         = "call/center/catalogs/anexos/";
	protected static final String appListTitle   = "Listado de Anexos";
	/**
	 * Same name as the Titulo input added in initForm.
	 */
	protected static final String appFocusControl = "Titulo";

	public FormPage( HttpServletRequest request, HttpServletResponse response ) {
		super( request, response, FormPage.appImage, FormPage.appName, FormPage.appFocusControl );
	}

	// Escapes a value placed inside a quoted SQL literal
	private static String sqlValue( String value ) {
		// Doubles backslashes and single quotes, so O'Brien becomes O''Brien and a\b becomes a\\b;
		// null stays null.
		return value == null ? null : value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}

	@Override
	public String getSummarySentence( boolean applyFilters ) {
		String result = "Select ";
		
		result += "  a.IdAnexo, a.Titulo, a.Descripcion, Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
		result += "From ";
		result += "  " + getDataBaseNameSource() + ".Anexos a ";
		result += "Where ";

		// With the filter, the clause ends in And so that it joins the Activo test. For example,
		// IdAnexo=7 gives Where a.IdAnexo = '7' And a.Activo <> 0; without the filter, only the
		// Activo test remains.
		if (applyFilters && isValidParameter("IdAnexo")) {
			result += "  a.IdAnexo = '" + sqlValue( getParameter("IdAnexo") ) + "' And ";
		}

		result += "  a.Activo <> 0 ";
		result += "Order By ";
		result += "  a.Titulo";

		return result;
	}

	@Override
	public void initForm( CommonConstants.TransactionType transaction ) {
		if ( isValidSession() ) {
			boolean valid = true;

			initForm( transaction, FormPage.appName, FormPage.appTitle );

			Anexos control = new Anexos( getDatasource( getPoolNameSource() ), getDataBaseNameSource() );

			// Delete has no break, so it falls into the Update branch, and both load the row whose
			// IdAnexo comes from the request; Insert takes the default and keeps control empty.
			switch ( transaction ) {
				case Delete:
					valid = false;

					initTableSearchWithRequest( CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { control } );
					control.search( "IdAnexo='" + sqlValue( getParameter( "IdAnexo" ) ) + "'" );

				case Update:
					initTableSearchWithRequest( CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { control } );
					control.search( "IdAnexo='" + sqlValue( getParameter( "IdAnexo" ) ) + "'" );

					valid = false;

				default:
					break;
			}

			addForm();
			this.form.addFrame( "Datos Principales" );
			this.form.addRow();
			this.form.addCol( "160px" );
			this.form.add( getViewer( "IdAnexo", "Clave", control ) );
			this.form.addCol();
			this.form.add( getInputText( "Titulo", "Título", 50, control ) );
			this.form.addRow();
			this.form.addCol();
			this.form.add( getInputTextArea( "Descripcion", "Descripción", 1000, control ) );
			this.form.addRow();
			this.form.addCol( "40%" );

			// The options map Activo 1 to Si and 0 to No, matching the Case expression in the
			// summary query.
			InputOptions status = getInputOptions( "Activo", "Activo", 2, control );
			status.addOption( "1", "Si" );
			status.addOption( "0", "No" );

			this.form.add( status );
			this.form.addCol( "60%" );

			// Only Update and Delete, which loaded a record, show its detail grid linked to the
			// detalles pages.
			switch ( transaction ) {
				case Delete:
				case Update:
					this.form.addFrame( "Detalle de anexo" );
					this.form.addRow( "240px" );
					this.form.addCol();

					Grid grid = initGrid( "Listado de Detalle de Anexos", FormPage.appURL + "detalles/" );
					grid.setRequired( valid );

					grid.addColumn( "Detalle", "No.", 80 );
					grid.addColumn( "Titulo", "Título", 320 );
					grid.addColumn( "Activo", "Activo", 80 );
					grid.loadData( getPoolNameSource(), getAnexosDetalleSentence( true ) );

					this.form.add( grid );
					break;

				default:
					break;
			}

			this.frame.add( this.form );
			initDefaultButtons( FormPage.appURL );
			super.add( this.frame );
		}
	}

	@Override
	public Grid initGrid() {
		// Lists all active anexos ordered by título, because filters are off.
		Grid result = initGrid( FormPage.appListTitle, FormPage.appURL );

		result.addColumn( "IdAnexo", "Clave", 160 );
		result.addColumn( "Titulo", "Título", 320 );
		result.addColumn( "Activo", "Activo", 80 );
		result.loadData( getPoolNameSource(), getSummarySentence( false ) );

		return result;
	}

	@Override
	public void initSummary() {
		if ( isValidSession() ) {
			SummaryView result = null;

			try {
				ConnectionManager source = getConnectionManager( getPoolNameSource() );

				try {
					// If the query fails or returns no row, the view states that no record exists.
					if ( source.executeQuery( getSummarySentence(true) ) && source.next() ) {
						result = new SummaryView( "SummaryView", "Anexo: " + source.getString( "Titulo" ) );
						result.addComment( "Descripción:", source.getString( "Descripcion" ) );
						result.addPropertyValue( "Activo:", source.getString( "Activo" ) );
					} else {
						result = new SummaryView( "SummaryView", FormPage.appName + ": No existe un registro asociado." );
					}
				} catch ( Exception err ) {
					registerError( "SummaryPage", err );
				}

				// Runs even when the inner query throws, because the inner catch absorbs the
				// exception.
				source.close();
			}catch ( Exception error ) {
				registerError( "SummaryPage", error );
			}
			// result is still null here if getting the connection or reading the row threw.
			setElement( result );
		}
	}
}
