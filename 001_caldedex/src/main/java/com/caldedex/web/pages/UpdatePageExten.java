/*
 * Saves the Sigueme flag, and through updateRequest the submitted fields, to the user's
 * EjecutivosTelefonia row in the BDC pool. It then shows the outcome in an application frame with
 * a close button. On success it stores the extension in a one-year cookie and reports whether
 * Sigueme is on and which mobile number calls go to. On failure it shows the table's error
 * message.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLParagraph;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePageExten extends CALDEDEXCommonComponents
{			
	public UpdatePageExten( HttpServletRequest request, HttpServletResponse response )
	{					
		super( request, response, "actions/phone.png", "Extensión Telefónica" );
					
		setAplicacion( "UpdateExtensionTelefonica" );
		initApplicationFrame( "Extensión Telefónica", false, false );

		EjecutivosTelefonia telefonia = new EjecutivosTelefonia( getDatasource( getBDCPoolName() ), "sicopbdc" );
		
		telefonia.search( "IdEjecutivo='" + getSessionValue( "IdUsuario" ) + "'" );
		
		String sigueme = "0";
		
	    // Sigueme may arrive with several values. Any value equal to 1 sets the flag, so ["0","1"]
	    // gives "1", and an absent parameter gives "0". A non-numeric value makes Integer.parseInt
	    // throw NumberFormatException.
	    String[] parameters = request.getParameterValues( "Sigueme" );
	    
	    if ( parameters != null )
	    {		    	
	    	for ( int i = 0; i <= parameters.length - 1; i++ )
	    	{
	    		switch ( Integer.parseInt( parameters[ i ] ) )
	    		{
	    			case 1:
	    				sigueme = "1";
	    				break;
	    		}
	    	}
	    }
		
		telefonia.setValue( "Sigueme", sigueme );
		
		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		
		// The telefonia row, carrying the Sigueme value set above, is passed to updateRequest. Its
		// result chooses between the success branch and the error branch.
		if ( updateRequest( false, new Table[] { telefonia } ) )
		{
			setResponseScript( null );
			
			if ( isValidParameter( "Extension" ) )
			{
				Cookie cookie = new Cookie( "Telefonia.Extension", getParameter( "Extension" ) );
				
				cookie.setPath( "/" + getPath() );
				// 31536000 seconds is 365 days. The cookie path is limited to the application's
				// path.
				cookie.setMaxAge( 31536000 );
				cookie.setComment( "Establece la extensión telefónica asociada a la computadora." );
				
				response.addCookie( cookie );
			}
			
			layout.add( new HTMLParagraph( null, "comment", null, null, null, "La extensión telefónica ha sido establecida a: " + getParameter( "Extension" ) + ".  Esta extensión permanecerá constante en esta computadora. Puede ser actualizada desde la ventana de sesión." ) );
			layout.addRow();
			layout.addCol();
			if ( "1".equals( sigueme ) )
			{
				Ejecutivos ejecutivos = new Ejecutivos( getDatasource( getServerPoolName() ), getDealerDatabase() );
				
				ejecutivos.search( "IdEjecutivo='" + getSessionValue( "IdUsuario" ) + "'" );
				
				// The number is shown only if Celular has at least 10 characters. A shorter or
				// empty value gets the message asking the administrator to add one.
				if ( ejecutivos.getValue( "Celular" ).length() >= 10 )
				{
					layout.add( new HTMLParagraph( null, "comment", null, null, null, "La función de sigueme esta activa, la llamadas serán enviadas al: " + ejecutivos.getValue( "Celular" ) + "." ) );
				}
				else
				{
					layout.add( new HTMLParagraph( null, "comment", null, null, null, "La función de sigueme esta activa, pero no ha registrado ningún celular. Favor de pedir al administrador agregarlo en el modulo de usuarios." ) );
				}
				
			}
			else
			{
				layout.add( new HTMLParagraph( null, "comment", null, null, null, "La función de sigueme no esta activa." ) );
			}
		}
		else
		{
			setResponseScript( null );
			layout.add( new HTMLParagraph( null, "comment", null, null, null, "Error al procesar la petición, detalle del error: " + telefonia.getErrorMessage() + "." ) );
			
			// On failure the submitted extension is put back into the telefonia row.
			telefonia.setValue( "Extension", getParameter( "Extension" ) );
		}
		
		frame.add( layout );
				
		frame.addButton( getSystemImage( "actions/save.png" ), "Cerrar", "Cierra la ventana actual" ).submit( "onclick", getURL( "extensiones/close.html" ) );

		super.add( frame );
	}
}
