/*
 * Shows a login form for the external quoter, or redirects to it. The constructor reads the newest
 * UrlCALDEDEX from accesoconsumocotizadorfc, then asks the Methods helper whether the session user
 * has stored credentials with a non-empty uid. If so, it redirects the browser there with uid and
 * IdProspecto. It then builds a user and password form whose button submits to verificar.html with
 * the same IdProspecto.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents{
	
    protected static final String appImage = "actions/sales.png";
    protected static final String appTitle = "Cotizador" ;
    protected static final String appName = "Cotizador";
    protected static final String appURL = "/prospectos/cotizador/";
    protected static final String appListTitle = "Cotizador" ;
    protected static final String appFocusControl = "IdStatus";
    /**
     * Field initializers run after super(...) returns, so request and response here are the
     * inherited fields as the superclass constructor left them.
     */
    Methods mt = new Methods(request,response);
    String UrlCALDEDEX;
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) throws MalformedURLException, UnsupportedEncodingException, IOException, IOException {
        super(request, response, appImage, appName, appFocusControl);
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // Takes the newest access row by id; UrlCALDEDEX stays null when no row exists.
        String q = "Select UrlCALDEDEX FROM "+getDealerDatabase()+".accesoconsumocotizadorfc order by id desc limit 1;";
        if(connection.executeQuery(q)) {

            if(connection.next()) {
               UrlCALDEDEX = connection.getString(1);
            }

        }
        connection.close();
        // An absent or invalid IdProspecto becomes an empty string, so the URLs below still carry
        // the key with no value.
        String idProspecto = isValidParameter("IdProspecto") ? getParameter("IdProspecto") : "";

            // Example: uid abc and IdProspecto 17 redirect to UrlCALDEDEX +
            // "?uid=abc&IdProspecto=17". sendRedirect does not end the constructor, so the form
            // below is still built.
            if(mt.HasCredentials(getSessionValue("IdUsuario")) && !mt.isValidCredential(getSessionValue("IdUsuario")).equals("")) {
                String uid = mt.isValidCredential(getSessionValue("IdUsuario"));
                
                response.sendRedirect(UrlCALDEDEX+"?uid="+uid+"&IdProspecto="+idProspecto+"");
            }

            try {
                initApplicationFrame("Acceso Cotizador FC" , false, false);
                DisplayContainer display = new DisplayContainer("webDisplay");

                setValidateSession(false);
                setIsMobile(true);

                Layout layout = new Layout("100%", "100%");
                Layout controls = new Layout();
                Frame MainFrame = new Frame("MainFrame",getSystemImage("actions/security.png"),"Datos de acceso para cotizador FC");

                controls.addRow();
                controls.addCol();
                InputText inputEmail = new InputText("User", "Nombre de Usuario", 100);
                controls.add(inputEmail);

                controls.addRow();
                controls.addCol();
                InputPassword inputPass = new InputPassword("Password", "Contraseña", 20);
                controls.add(inputPass);

                // The Ingresar button submits to verificar.html with IdProspecto in the query
                // string.
                MainFrame.addButton(getSystemImage("actions/ok.png"), "Ingresar","Permite ingresar al sistema validando los datos proporcionados",CommonConstants.ButtonsType.Default).submit("onclick",getURL("prospectos/cotizador/verificar.html?IdProspecto="+idProspecto));
                MainFrame.add(controls);


                // Rows and columns are declared in order: MainFrame is added after the 320px
                // column, between two 50% columns, in the 200px row, with 30% and 70% rows around
                // it.
                layout.addRow("30%");
                layout.addRow("200px");
                layout.addCol("50%");
                layout.addCol("320px");
                layout.add(MainFrame);
                layout.addCol("50%");
                layout.addRow("70%");

                display.add(layout);

                this.frame.add(display);

                super.add(this.frame);
            } catch (Exception e) {
                // Any failure while building the form is printed and swallowed, and the
                // constructor returns normally.
                System.out.println("Error "+e);
            }
    }
   
    
    
    /**
     * Returns true when accesocotizadorcf holds at least one row for the given IdUsuario; the
     * constructor calls the Methods helper's HasCredentials, not this one.
     */
    public boolean HasCredentials(String userId) {
        Boolean b = false;
        String q = "SELECT user,password FROM "+getDealerDatabase()+".accesocotizadorcf WHERE IdUsuario = '" + userId + "';";
        
        ConnectionManager connection = new ConnectionManager(this.getServerPoolName());
        if(connection.executeQuery(q)) {
            if(connection.next()) {
               b = true;
            }
        }
        connection.close();
        return b;
    }
}
