/*
 * Saves a new anexo from the posted form. The Anexos table is filled from the request in insert
 * mode and inserted. The browser is then redirected to the catalog index, or an error message is
 * shown if the insert reports failure.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Anexos;
import com.caldedex.web.common.database.sicopbdc.AnexosDetalles;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
	public InsertPage( HttpServletRequest request, HttpServletResponse response ) {
		super( request, response );

		if ( isValidSession() ) {
			Anexos table = new Anexos( getDatasource( getPoolNameSource() ), getDataBaseNameSource() );

			new AnexosDetalles( getDatasource( getPoolNameSource() ), getDataBaseNameSource() );

			try {
				try {
					initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] { table } );

					if ( table.insert( false ) ) {
						getResponseScript().redirect( FormPage.appURL + "index.html" );
					} else {
						getResponseScript().addError( "Error al procesar la petición, el registro no fue agregado." );
						getResponseScript().showMessage();
					}
				} catch ( Exception e ) {
					// Reached when filling or inserting throws; both the redirect and the error
					// message above are skipped.
					registerError( "InsertPage.ConnectionManager", e );
				}
			} catch ( Exception e ) {
				registerError( "InsertPage", e );
			}
		}
	}
}
