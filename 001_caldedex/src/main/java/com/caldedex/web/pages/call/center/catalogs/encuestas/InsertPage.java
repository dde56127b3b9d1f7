/*
 * Creates a survey from the submitted form. After the session check, it fills the Encuestas table
 * from the request in Insert mode, calls getInsertSentences and then insert(false). On success it
 * writes IdEncuesta into the form control, shows a confirmation and redirects to the list. On
 * failure it shows an error and leaves the user on the form. Exceptions go to registerError.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends CALDEDEXCallCenterResponse
{
	public InsertPage( HttpServletRequest Request, HttpServletResponse Response )
	{
		super( Request, Response );

		if ( isValidSession() )
		{			
			Encuestas Encuestas = getEncuestas();
		
			try
			{
				try
				{
					initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[]{ Encuestas } );
					
					Encuestas.getInsertSentences();

					if ( Encuestas.insert( false ) )
					{
						// IdEncuesta is read only after insert(false) has returned true.
						getResponseScript().setControlValue("IdEncuesta", Encuestas.getValue("IdEncuesta"));
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle( "Listado de Encuestas" );
						getResponseScript().addMessage( "Registro insertado correctamente." );
						getResponseScript().showMessage();
		        		getResponseScript().redirect( "call/center/catalogs/encuestas/index.html" );
					}
					else
					{
						getResponseScript().addError( "Error al procesar la petición, el registro no fue agregado." );
						getResponseScript().showMessage();						
					}
				}
				catch (Exception e) { this.registerError( "InsertPage.ConnectionManager", e); }
			}
			catch (Exception e) { this.registerError( "InsertPage", e); }
		}
	}
}
