/*
 * Saves an edited distributor. It loads the record with searchById, passes it to
 * initTableWithRequest in Update mode, then calls update(false). On success the response script
 * redirects to the list page. Otherwise it adds an error and shows the message, leaving the user
 * on the form.
 */
package com.caldedex.web.pages.call.center.catalogs.distribuidores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
	public UpdatePage( HttpServletRequest Request,
					   HttpServletResponse Response )
	{
		super( Request, Response );
		
		Distribuidores distribuidores = new Distribuidores( getDatasource( getBDCPoolName() ), getBDCDatabaseName() );
		distribuidores.searchById();
		initTableWithRequest( CommonConstants.TransactionType.Update, new Table[]{ distribuidores } );
		
		if( distribuidores.update( false ) )
			getResponseScript().redirect(appURL + "index.html");
		else
		{
			getResponseScript().addError( "Error al procesar la petición, el registro no fue editado." );
			getResponseScript().showMessage();
		}
	}
}
