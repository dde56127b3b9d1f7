/*
 * Builds a page that hands a prospect's data to an external quoting site. The constructor reads
 * the newest UrlLogin from accesoconsumocotizadorfc into urlLogin. formulario then loads the
 * prospect and the session's distributor, fills defaults for empty fields, and renders a hidden
 * form that posts to urlLogin in a new window; an inline script clicks its hidden submit button on
 * page load. limpiar adds a notice asking the user to close this window and allow pop-ups, since
 * the form opens in one.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CotizadorFCPage extends CALDEDEXCommonPage {

    protected static final String appImage = "actions/sales.png";
    protected static final String appTitle = "Cotizador" ;
    protected static final String appName = "Cotizador";
    protected static final String appURL = "/prospectos/cotizador/";
    protected static final String appListTitle = "Cotizador" ;
    protected static final String appFocusControl = "IdStatus";
    /**
     * Action of the generated form; it stays null when no access row exists, and html then renders
     * it as the text "null".
     */
    String urlLogin ;

    public CotizadorFCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
        
        String idProspecto = getParameter("idProspecto");
        // uid falls back to an empty string when the parameter is not valid; idProspecto is taken
        // without that check.
        String UID = isValidParameter("uid") ? getParameter("uid") : "";
        System.out.println("--------UID----------"+UID);
        initApplicationFrame("Cotizador FC", false, false);
        DisplayContainer display = new DisplayContainer("webDisplay");
        
        
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // Ordering by id descending with limit 1 means only the most recently added access row is
        // used.
        String q = "Select UrlLogin FROM "+getDealerDatabase()+".accesoconsumocotizadorfc order by id desc limit 1;";
        if(connection.executeQuery(q)) {

            if(connection.next()) {
               urlLogin = connection.getString(1);
            }

        }
        connection.close();
        
        // formulario must run after the query above, because it reads urlLogin when building the
        // form action.
        display.add(formulario(UID,idProspecto));
        display.add(limpiar());
                
        this.frame.add(display);
        super.add(this.frame);
        
    }
    
    public  HTMLDiv formulario(String uid, String idProspecto){
		
        HTMLDiv elemento = new HTMLDiv("webPage");
        String Nombre ="" ;
        String PrimerApellido ="" ;
        String SegundoApellido ="" ;
        String email="";
        String cp="";
        String rfc="";
        String estado="";
        String colonia="COLONIA";
        String municipio="MUNICIPIO";
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // When no prospect row matches, the initial values stay in place; colonia and municipio
        // then keep COLONIA and MUNICIPIO, which the empty-value checks below do not replace.
        String q = "Select Nombre,Paterno,Materno,eMail,cp,rfc,Colonia,Municipio FROM "+getDealerDatabase()+".prospectos  WHERE IdProspecto = '" + literal(idProspecto) + "';";
       
        if(connection.executeQuery(q)) {

                  if(connection.next()) {
                     Nombre = connection.getString("Nombre");
                     PrimerApellido = connection.getString("Paterno");
                     SegundoApellido =  connection.getString("Materno");
                     email = connection.getString("eMail");
                     cp = connection.getString("cp");
                     rfc = connection.getString("rfc");
                     colonia = connection.getString("Colonia");
                     municipio= connection.getString("Municipio");
                  }

        }
        
        // Reuses the same connection. The LEFT JOIN keeps the distributor row even without a state
        // mapping; IdEstado is then null and the default below applies.
        q= "SELECT distribuidores.IdDistribuidor,distribuidores.CodigoPostal,distribuidoresestadosequivalencias.IdEstado FROM "+getCorporateDatabase()+".distribuidores\n" +
                "LEFT JOIN "+getCorporateDatabase()+".distribuidoresestadosequivalencias ON "+getCorporateDatabase()+".distribuidoresestadosequivalencias.IdDistribuidor = "+getCorporateDatabase()+".distribuidores.IdDistribuidor\n" +
                "where "+getCorporateDatabase()+".distribuidores.IdDistribuidor = '"+getSessionValue("IdDistribuidor") +"'; ";
        // Thanks to short-circuiting, next runs only if the query succeeded, and a true result
        // leaves the cursor on the distributor row for the reads below.
        boolean hayDistribuidor = connection.executeQuery(q) && connection.next();
        
        // A prospect without a postal code gets 00000. A prospect with one has it replaced by the
        // distributor's CodigoPostal whenever a distributor row exists, e.g. prospect cp 15000 and
        // distributor CodigoPostal 27000 send 27000.
        if(cp==null || cp.equals("")){
            cp="00000";
        }
        else if(hayDistribuidor){
            cp = connection.getString("CodigoPostal");  
        }
        
        // Estado comes only from the distributor mapping, never from the prospect; an empty or
        // missing value becomes "20".
        estado = hayDistribuidor ? connection.getString("IdEstado") : null;
        if(estado==null || estado.equals("")){
            estado = "20";
        }
        
        // Empty RFC, email, colonia and municipio are replaced by fixed default strings so each
        // hidden field has content.
        if(rfc==null || rfc.equals("")){
            rfc = "AAAAAAAAAAAAA";
        }
        
        if(email==null || email.equals("")){
            email = "mail@mail.com";
        }
        
        if(colonia==null || colonia.equals("")){
            colonia = "colonia";
        }
        
        if(municipio==null || municipio.equals("")){
           municipio ="municipio";
        }
        
            // Every value goes through html so quotes cannot end the single-quoted attributes.
            // target _blank opens the post in a new window, and getScript, appended at the end,
            // submits the form once the page is ready.
            elemento.setContent("<form name='ToPage' target='_blank' id='ToPage' method='post' action='"+ html(urlLogin) +"'>" +
            	    "<p><input type='hidden' name='UID' id='UID' value='"+html(uid)+"' /></p>"+
            	    "<p><input type='hidden' name='Prospecto' id='Prospecto' value='"+html(idProspecto)+"' /></p>" +
            	    "<p><input type='hidden' name='Nombre' id='Nombre' value='"+html(Nombre)+"' /></p>" +
                    "<p><input type='hidden' name='PrimerApellido' id='PrimerApellido' value='"+html(PrimerApellido)+"' /></p>" +
                    "<p><input type='hidden' name='SegundoApellido' id='SegundoApellido' value='"+html(SegundoApellido)+"' /></p>" +
                    "<p><input type='hidden' name='Email' id='Email' value='"+html(email)+"' /></p>" +
                    "<p><input type='hidden' name='Estado' id='Estado' value='"+html(estado)+"' /></p>" +
                    "<p><input type='hidden' name='RFC' id='RFC' value='"+html(rfc)+"' /></p>"+
            	    "    <p> \t<input type='hidden' name='CP' id='CP' value='"+html(cp)+"' /></p>"+
            	    "<p><input type='hidden' name='Colonia' id='Colonia' value='"+html(colonia)+"' /></p>" +
            	    "<p> \t<input type='hidden' name='Municipio' id='Municipio' value='"+html(municipio)+"' /></p>"+
          	              "<p><input type='submit' style='visibility: hidden; position: absolute;' name='Cotizador' id='Cotizador' value='Enviar' /></p></form> "+getScript());
            // The one connection serves both queries and is closed only after all reads from it
            // are done.
            connection.close();
        
        return elemento;
    }
    
    public HTMLDiv limpiar(){
    	HTMLDiv elemento = new HTMLDiv("webPage");
        elemento.setContent("<center><h1><label>Se ha abierto el cotizador favor de cerra esta ventana</label><!h1></center><br>"+
                "<center><h2>Permita la opcion de abrir ventanas emergentes</h2></center> ");
        return elemento;
    }
    
    /**
     * Doubles backslashes and single quotes for use inside a single-quoted SQL literal; null stays
     * null.
     */
    private static String literal(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private static String html(String value) {
        // & is replaced first so the entities added by later replacements are not escaped again;
        // String.valueOf turns null into the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    // Envia el formulario automaticamente al cargar la pagina
    private String getScript(){
        // Loads jQuery from its public CDN and, on document ready, clicks the hidden Cotizador
        // button so the form posts without user action.
        return "<script src=\"http://code.jquery.com/jquery-1.10.2.min.js\"></script>\n" +
        "    <script>\n" +
        "        $(document).ready(function(){\n" +
        "                $(\"#Cotizador\").click();\n" +
        "        });\n" +
        "    </script>";
    }
}
