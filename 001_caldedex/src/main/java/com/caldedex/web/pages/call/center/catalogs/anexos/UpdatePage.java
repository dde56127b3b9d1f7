/*
 * Saves edits to an existing anexo. The Anexos row is located by id, overwritten with the request
 * values in update mode and saved. Success redirects to the index, and an error is shown when the
 * update reports failure.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Anexos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	public UpdatePage( HttpServletRequest request, HttpServletResponse response ) {
		super( request, response );

		if ( isValidSession() ) {
			Anexos table = new Anexos( getDatasource( getPoolNameSource() ), getDataBaseNameSource() );
			// Locates the row before initTableWithRequest copies the posted fields onto it.
			table.searchById();

			try {
				try {
					initTableWithRequest( CommonConstants.TransactionType.Update, new Table[] { table } );

					if ( table.update( false ) ) {
						getResponseScript().redirect( FormPage.appURL + "index.html" );
					} else {
						getResponseScript().addError( "Error al procesar la petición, el registro no fue actualizado." );
						getResponseScript().showMessage();
					}
				} catch ( Exception e ) {
					registerError( "UpdatePage.ConnectionManager", e );
				}
			} catch ( Exception e ) {
				registerError( "UpdatePage", e );
			}
		}
	}
}
