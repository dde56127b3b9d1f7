/*
 * Deactivates a survey rather than deleting its row. After the session check, it loads the record
 * with searchById, applies the request in Update mode, forces Activo to 0 and calls update(false).
 * The response script then shows a success or error message titled "Listado de Encuestas" and
 * redirects to the survey list.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends CALDEDEXCallCenterResponse
{
	public DeletePage( HttpServletRequest Request, HttpServletResponse Response )
	{
		super( Request, Response );

		// Without a valid session, nothing is loaded or written.
		if ( isValidSession() )
		{		
	        Encuestas encuestas = getEncuestas();
	        encuestas.searchById();
			
			try
			{
				initTableWithRequest( CommonConstants.TransactionType.Update, new Table[]{ encuestas } );
				// Activo is set after initTableWithRequest so that a request value cannot override
				// the 0.
				encuestas.setValue("Activo", 0);
				
	            try 
	            {
	                if( encuestas.update( false ) )
	                {
	                	// The message is cleared and retitled before the new text is added.
	                	this.script.cleanMessage();
	                	this.script.setMessageTitle( "Listado de Encuestas" );
	                	this.script.addMessage( "Registro bloqueado correctamente." );
		                this.script.showMessage();

						this.script.redirect("call/center/catalogs/encuestas/index.html");
	                }
	                else
	                {
	                	this.script.cleanMessage();
	                	this.script.setMessageTitle( "Listado de Encuestas" );
	                	this.script.redirect("call/center/catalogs/encuestas/index.html");
						this.script.addError( "Error al procesar la petición, el registro no fue bloqueado." );
		                this.script.showMessage();
	                }	                	
	            } 
	            catch (Exception e) { this.registerError( "InsertPage.ConnectionManager", e); }
			} 
			catch (Exception e) { this.registerError( "InsertPage", e); }
		}
	}
}
