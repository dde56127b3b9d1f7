/*
 * Deactivates an anexo and its detail row instead of removing them. Both tables are located by id
 * and filled from the request as an update. Their Activo flag is then forced to 0 and both are
 * saved. Success redirects to the catalog index, and a failed update shows an error message.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Anexos;
import com.caldedex.web.common.database.sicopbdc.AnexosDetalles;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {
	public DeletePage( HttpServletRequest request, HttpServletResponse response ) {
		super( request, response );

		if ( isValidSession() ) {
			Anexos table = new Anexos( getDatasource( getPoolNameSource() ), getDataBaseNameSource() );
			table.searchById();

			AnexosDetalles detail = new AnexosDetalles( getDatasource( getPoolNameSource() ), getDataBaseNameSource() );
			detail.searchById();

			try {
				try {
					initTableWithRequest( CommonConstants.TransactionType.Update, new Table[] { table, detail } );

					// Set after the request values are copied, so a posted Activo value cannot
					// override the deactivation.
					table.setValue( "Activo", 0 );
					detail.setValue( "Activo", 0 );

					// Short-circuits: if the Anexos update fails, the detail update is not
					// attempted.
					if ( table.update() && detail.update()) {
						getResponseScript().redirect( FormPage.appURL + "index.html" );
					} else {
						getResponseScript().addError( "Error al procesar la petición, el registro no fue borrado." );
						getResponseScript().showMessage();
					}
				} catch ( Exception e ) {
					registerError( "DeletePage.ConnectionManager", e );
				}
			} catch ( Exception e ) {
				registerError( "DeletePage", e );
			}
		}
	}
}
