/*
 * Lays out the mobile sign-in screen: an email field and a password field inside a titled frame
 * centred on the page, with two buttons. Recuperar navigates to recover.html, and Ingresar submits
 * the form to mobile/verify.html, where the credentials are checked. Session validation is off
 * because the user has not signed in yet.
 */
package com.caldedex.web.mobile;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginPage extends CALDEDEXMobileCommonPage
{
    public LoginPage( HttpServletRequest request, HttpServletResponse response )
    {
        super( request, response, "Ventana de acceso mobile","eMail" );
        initApplicationFrame( "Ventana de inicio", false, false );
        setValidateSession( false );
        setIsMobile( true );
        Layout layout = new Layout( "100%", "100%" );
        Layout controls = new Layout();
        Frame main = new Frame( "MainFrame", getSystemImage( "actions/security.png" ), "Datos de acceso" );
        controls.addRow();controls.addCol();
        // The field names eMail and Password are the request parameters that VerifyPage reads on
        // submit.
        InputText text = new InputText( "eMail", "Correo electrónico", 100 );
        controls.add( text );
        
        controls.addRow();controls.addCol();
        InputPassword password = new InputPassword( "Password", "Clave de acceso", 20 );
        controls.add( password );
        
        main.addLeftButton( getSystemImage( "actions/key.png" ), "Recuperar", "Permite recuperar el password", CommonConstants.ButtonsType.Default ).
                navigateTo( "onclick", getURL( "recover.html" ), false );
        main.addButton( getSystemImage( "actions/ok.png" ), "Ingresar", "Permite ingresar al sistema validando los datos proporcionados", CommonConstants.ButtonsType.Default ).
                submit( "onclick", getURL( "mobile/verify.html" ) );
        main.add( controls );
        
        // Rows of 30%, 200px and 70% with columns of 50%, 320px and 50% place the 320 by 200 frame
        // in the middle cell of the second row.
        layout.addRow( "30%" );
        layout.addRow( "200px" );
        layout.addCol( "50%" );
        layout.addCol( "320px" );
        layout.add( main );
        layout.addCol( "50%" );
        layout.addRow( "70%" );
        
        // frame is the inherited application frame set up by initApplicationFrame; the layout goes
        // inside it before it is added to the page.
        frame.add( layout );
        super.add( frame );
    }
}
