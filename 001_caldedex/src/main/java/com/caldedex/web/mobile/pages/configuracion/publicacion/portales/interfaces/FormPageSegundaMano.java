/*
 * Builds the mobile page that gives a dealer the data for second-hand activation. The constructor
 * loads the same scripts, styles and viewport meta tag as the other portal pages. initForm renders
 * a logo header, an instructions block with a contact line, and the block returned by
 * mercadolibre(), separated by blue bars. mercadolibre() reads the activation url for the
 * distributor in session from DISTRIBUIDORESSEGUNDAMANO. It shows that url beside the distributor
 * id in a two-column grid, or a support message when no usable url is found.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLMeta;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageSegundaMano extends CALDEDEXCommonComponents {

    protected static final String appImage = "actions/logo.png";
    protected static final String appTitle = "Configuracion Portales";
    protected static final String appName = appTitle;
    protected static final String appURL = "notificacion/oferta";
    protected static final String appListTitle = "Notificacion";
    protected static final String appFocusControl = "IdNotificacion";
    String ColorLetrasTitulo;
    String imgLogo;
    
    /**
     * jQuery is registered before the Materialize and Ajax plugin scripts that rely on it, and the
     * page script comes last.
     */
    public FormPageSegundaMano(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        this.setValidateSession(false);
        this.addScriptReference(getScript("jquery.js"));
        this.addScriptReference(getScript("materialize.min.js"));
        this.addScriptReference(getScript("jquery.ajax-cross-origin.min.js"));
        this.addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
        this.addLink(getStyle("Iconsmaterialize.css"));
        this.addLink(getStyle("materialize.min.css"));
        this.addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        this.document.getHead().add(new HTMLMeta(null,null,"  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
    }

    public void initForm(CommonConstants.TransactionType transaction) {
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos= new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        
        distribuidoresInterfacesContactos.search("IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'");
        
        // The base form setup runs first; body content is built and attached afterwards.
        this.initForm(transaction, appTitle, appName, false, false);

        HTMLDiv body=new HTMLDiv("body");
        HTMLDiv nav=new HTMLDiv("","","","");
        nav.addContent("<img src='"+getURL("/styles/images/actions/caldedex.png")+"'"+"width=\"50px\" height=\"50px\">");
        nav.addContent("<span style=\"color: black; font-size: 30px; margin-left: 30px;\" >Url para activación Segunda Mano</span>");
        
        // br is an empty Materialize row used as vertical spacing under the blue bar.
        HTMLDiv br = new HTMLDiv("fila", "row");
        HTMLDiv separadorAzul = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #022986; height: 20px;");
        
        body.add(nav);
        body.add(separadorAzul);
        body.add(br);
        
        HTMLDiv instrucciones = new HTMLDiv("", "row", "");
        instrucciones.addContent("<h5>&nbsp;Instrucciones</h5>");
        instrucciones.addContent("<p>&nbsp;&nbsp;&nbsp;Utiliza los siguientes datos para la activación "
                + "de Segunda Mano con CALDEDEX</p><br>");
        instrucciones.addContent("<p>&nbsp;&nbsp;&nbsp;<b>Contacto:<b> 01 800 000 0000 "
                        + "ventas@portal.example<br></p>");
        body.add(instrucciones);
        
        body.add(separadorAzul);
        // mercadolibre() runs its queries here, while the page is built, so any exception from
        // them leaves initForm before super.add(body).
        body.add(mercadolibre());
        body.add(separadorAzul);
        super.add(body);
    }

    protected HTMLDiv mercadolibre(){
        PortalInterfazMercadoLibre portalInterfazMercadoLibre = 
                new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        
        portalInterfazMercadoLibre.search("IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'");
        
        // Reads the url column from the first row returned for the session's distributor, then
        // closes the connection once the value has been copied.
        ConnectionManager urls=new ConnectionManager(getServerPoolName());
        urls.executeQuery("SELECT * FROM SICOPDBSEMINUEVOS.DISTRIBUIDORESSEGUNDAMANO where IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"';");
        urls.next();
        String res=urls.getString("url");
        urls.close();
        if(!res.contains("http"))
            res = "No cuentas con url para activación, por favor consulta a soporte";

        HTMLDiv contenedorTotal = new HTMLDiv("", "row");
        
        HTMLDiv contenedorUrl = new HTMLDiv("", "row");
        HTMLDiv columna1contenedorUrl = new HTMLDiv("", "col l4 m4 s4");
        // An l4 label cell plus an l8 value cell fill the 12-column grid.
        HTMLDiv columna2contenedorUrl = new HTMLDiv("", "col l8 m8 s8");
        columna1contenedorUrl.addContent("<span style=\"color: black; font-size: 15px;\">Url: </span>");
        columna1contenedorUrl.addContent("<br>");
        columna1contenedorUrl.addContent("<span style=\"color: black; font-size: 15px;\">Distribuidor: </span>");
        
        columna2contenedorUrl.addContent("<span style=\"color: black; font-size: 15px;\">"+res+" </span>");
        // Each column keeps its own content order, so this second break follows the Distribuidor
        // label and lines the labels up with the two values.
        columna1contenedorUrl.addContent("<br>");
        columna2contenedorUrl.addContent("<span style=\"color: black; font-size: 15px;\">"
                +getSessionValue("IdBaseDeDatos")+" </span>");
        contenedorUrl.add(columna1contenedorUrl);
        contenedorUrl.add(columna2contenedorUrl);
        
        contenedorTotal.add(contenedorUrl);
        
        return contenedorTotal;
    }

}
