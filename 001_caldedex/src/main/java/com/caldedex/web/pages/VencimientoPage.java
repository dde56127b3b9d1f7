/*
 * Builds the expired-password renewal page with session validation turned off. Three password
 * fields (current, new and confirmation) sit in a control grid inside the "divrenovar" frame. An
 * outer layout centres the frame, and the Renovar button submits the form to changepassword.html.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.pages.Page;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputPassword;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VencimientoPage extends Page
{
	public VencimientoPage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response, "Renovación de Conraseña", "eMail" );
		
		document.getBody().addStyle( "zoom", "90%" );
		addLink( getStyle( "controles.css" ) );
		addLink( getStyle( "" ) );
		
		// With validation off, the page renders without an active session.
		setValidateSession(false);
		
		Layout layout = new Layout("100%", "100%");
		Layout controls = new Layout();
		controls.addRow( "" );
		
		controls.addRow( "" );
		controls.addRow( "" );
		controls.addRow( "" );
		controls.addRow( "" );
		controls.addRow( "" );
		controls.addRow( "" );
		controls.addRow( "" );
		
		HTMLDiv frame = new HTMLDiv( "MainFrame", "divrenovar", null, null, null, "Renovar Contraseña" );
		
        //Password actual
		controls.addCol();
	
	    // Each of the three password rows adds its own hidden input named Login, so the form
	    // carries three fields with that name.
	    controls.add( new HTMLInput("Login",null,"type='hidden'") );
	
	    // PasswordActual, Password and Confirmacion are the field names the form submits for
	    // current, new and confirmation.
	    InputPassword password = new InputPassword( "PasswordActual", "Password actual", 20 );
	    password.addAttribute( "placeholder", "*******************" );
																	   
		controls.add( password );
		
		controls.addCol();
		controls.addCol();
		controls.addCol();
		controls.addCol();
		
		controls.addRow();
		
		//Pasword nuevo
		controls.addCol();
		
		controls.add( new HTMLInput("Login",null,"type='hidden'") );
		
		InputPassword passwordnuevo = new InputPassword( "Password", "Password nuevo", 20 );
		passwordnuevo.addAttribute( "placeholder", "********************" );
		controls.add( passwordnuevo );
		
		controls.addCol();
		controls.addCol();
		controls.addCol();
		controls.addCol();
		
		controls.addRow();
		//confirmacion de password
		controls.addCol();
		controls.add( new HTMLInput("Login",null,"type='hidden'") );
		
		InputPassword confirmarpassword = new InputPassword( "Confirmacion", "Confirmación de pasword", 20 );
		confirmarpassword.addAttribute( "placeholder", "********************" );
		controls.add( confirmarpassword );
		
		controls.addCol();
		controls.addCol();
		controls.addCol();
		controls.addCol();
		controls.addCol();
		controls.addCol();
		controls.addRow();
		
		Button buttonren =  new Button( "ButtonRen", null, "Renovar", "Permite renovar la ontraseña" );
		// The page itself does not check that the new and confirmation passwords match before
		// submitting.
		buttonren.submit( "onclick", getURL( "changepassword.html" ) );
		
		controls.add( buttonren );
		
		frame.add( controls );
		// The outer layout places a 30% row above the frame row and a 70% row below it. Two 50%
		// columns on either side centre the frame cell horizontally.
		layout.addRow( "30%" );
		layout.addRow( "" );
		layout.addCol( "50%" );
		
		layout.addCol( "" );
		layout.add( frame );
		layout.addCol( "50%" );
		layout.addRow( "70%" );
		
		super.add( layout );
    }
}
