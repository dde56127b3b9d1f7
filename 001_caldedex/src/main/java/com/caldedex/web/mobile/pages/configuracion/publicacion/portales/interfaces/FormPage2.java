/*
 * Builds a mobile configuration page for a dealer. The constructor loads jQuery, Materialize, an
 * Ajax plugin, the page script, the stylesheets and a viewport meta tag. initForm runs the base
 * form setup. It then assembles a body div with a logo header and a block of numbered steps for
 * enabling ADF API lead delivery on an external portal, placed between blue bars. mercadolibre()
 * builds a separate container of label/value grid rows. Every lookup in the class is keyed on the
 * session value IdBaseDeDatos.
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

public class FormPage2 extends CALDEDEXCommonComponents {

    /**
     * appImage, appTitle and appFocusControl go to the base constructor, and appTitle with appName
     * (the same string) go to the base initForm overload.
     */
    protected static final String appImage = "actions/logo.png";
    protected static final String appTitle = "Configuracion Portales";
    protected static final String appName = appTitle;
    protected static final String appURL = "notificacion/oferta";
    protected static final String appListTitle = "Notificacion";
    protected static final String appFocusControl = "IdNotificacion";
    String ColorLetrasTitulo;
    String imgLogo;
    
    /**
     * jQuery is registered before the Materialize and Ajax plugin scripts that build on it, and
     * the page script comes last; keep that order when adding scripts.
     */
    public FormPage2(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        this.setValidateSession(false);
        this.addScriptReference(getScript("jquery.js"));
        this.addScriptReference(getScript("materialize.min.js"));
        this.addScriptReference(getScript("jquery.ajax-cross-origin.min.js"));
        this.addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
        this.addLink(getStyle("Iconsmaterialize.css"));
        this.addLink(getStyle("materialize.min.css"));
        // Font Awesome is linked straight from the public cdnjs host rather than through getStyle,
        // so the browser must reach that host for the icons.
        this.addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        // The viewport content sets the width to the device width and adds maximum-scale=1.0 with
        // user-scalable=no, which turns off pinch zoom in mobile browsers; the attribute text is
        // passed raw as the third argument.
        this.document.getHead().add(new HTMLMeta(null,null,"  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
    }

    public void initForm(CommonConstants.TransactionType transaction) {
        // Looks up the contact settings row of the distributor whose id is the session value
        // IdBaseDeDatos, quoted as a string in the search condition.
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos= new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        
        distribuidoresInterfacesContactos.search("IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'");
        
        // The base form setup runs before any body content is built, and receives this page's
        // title and name.
        this.initForm(transaction, appTitle, appName, false, false);

        HTMLDiv body=new HTMLDiv("body");
        HTMLDiv nav=new HTMLDiv("","","","");
        // The logo path is resolved through getURL so it points inside the application rather than
        // at the site root.
        nav.addContent("<img src='"+getURL("/styles/images/actions/caldedex.png")+"'"+"width=\"50px\" height=\"50px\">");
        nav.addContent("<span style=\"color: black; font-size: 30px; margin-left: 30px;\" >"
                    + "Configuración para descarga de Leads</span>");
        
        HTMLDiv separador = new HTMLDiv("fila", "row");

        // A 20-pixel bar in dark blue #022986 that separates the blocks of the page.
        HTMLDiv separadorAzul = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #022986; height: 20px;");
        
        // Children render in the order they are added to body: header, blue bar, ADF steps, blue
        // bar.
        body.add(nav);
        
        HTMLDiv caldedex = new HTMLDiv("", "row", "");
        caldedex.addContent("<h5 style=\"text-align: center;\">&nbsp;Caldedex</h5>");
        caldedex.addContent("<p>&nbsp;&nbsp;&nbsp;1.-Ingresar  al portal de autocosmos.com que se abrió e ingresa con "
                    + "tu usuario y contraseña.</p>");
        caldedex.addContent("<p>&nbsp;&nbsp;&nbsp;2.-Dar clic en el icono de \"Configuración\" (Engrane).</p>");
        caldedex.addContent("<p>&nbsp;&nbsp;&nbsp;3.-Dar clic en la opción \"Conexiones externas\".</p>");
        caldedex.addContent("<p>&nbsp;&nbsp;&nbsp;4.-Dar clic en el switch \"ADF\" y habilita la opción \"SI\".</p>");
        caldedex.addContent("<p>&nbsp;&nbsp;&nbsp;5.-Copiar los datos de la parte inferior en los campos correspondientes "
                    + "del portal de autocosmos.com</p>");
        caldedex.addContent("<p>&nbsp;&nbsp;&nbsp;6.-Da clic en el botón \"Guardar\" (Botón azul) y cierra todas las ventanas.</p>");
        
        // The ADF API steps; step five gives the fixed URL the portal must send prospects to.
        HTMLDiv adf = new HTMLDiv("", "row", "");
        adf.addContent("<h5 style=\"text-align: center;\"><strong>ADF API</strong></h5>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;1.-Ingresar  al portal de autocosmos.com que se abrió "
                    + "e ingresa con tu usuario y contraseña.</p>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;2.-Dar Clic en el botón de <strong>\"Mi Cuenta\"</strong>.</p>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;2.-Dar Clic en la opcion <strong>\"Configuración\"</strong>"
                    + " que se encuentra en la barra superior.</p>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;3.-Dar Clic en la opción <strong>\"Notificaciones\"</strong>.</p>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;4.-Deslizar hacia abajo hasta encontrar <strong>\"ADF Api\"</strong> y da Clic.</p>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;5. Habilita la opciónes y en el campo Url recepción coloca: "
                    + "http://www.leads.example/interface/adf/add/prospect.xml</p>");
        adf.addContent("<p>&nbsp;&nbsp;&nbsp;6.-Da Clic en el botón"
                    + " <strong>\"Crear\"</strong> (Botón azul) y cierra todas las ventanas.</p>");
        
        // The same separadorAzul instance is added both before and after the ADF block.
        body.add(separadorAzul);
        body.add(adf);
        
        body.add(separadorAzul);
        // The body is handed to the base class only after all of its children are in place.
        super.add(body);
    }

    /**
     * Builds label/value rows for the distributor in session, reading its license from the
     * distributores table.
     */
    protected HTMLDiv mercadolibre(){
        PortalInterfazMercadoLibre portalInterfazMercadoLibre = 
                new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        
        portalInterfazMercadoLibre.search("IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'");
        // IdMarca is the first three characters of IdBaseDeDatos, so "ABC123" gives "ABC"; a value
        // shorter than three characters makes substring throw StringIndexOutOfBoundsException.
        String IdMarca = getSessionValue("IdBaseDeDatos").substring(0,3);
        // Uses its own ConnectionManager: next() moves to the first result row before getString
        // reads licencia, and close() releases the connection once the value has been copied out.
        ConnectionManager licencias=new ConnectionManager(getServerPoolName());
        licencias.executeQuery("Select licencia from sicopdb.distribuidores where IdDistribuidor='"+
                getSessionValue("IdBaseDeDatos")+"';");
        licencias.next();
        String licencia=licencias.getString("licencia");
        licencias.close();
        
        // Each row below is a Materialize grid row of three col l4 m4 s4 cells, a third of the
        // 12-column width at every screen size: label in the first, value in the second, the third
        // empty.
        HTMLDiv contenedorTotal = new HTMLDiv("", "row");
        
        HTMLDiv contenedorUrl = new HTMLDiv("", "row");
        HTMLDiv columna1contenedorUrl = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna2contenedorUrl = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna3contenedorUrl = new HTMLDiv("", "col l4 m4 s4");
        columna1contenedorUrl.addContent("<span style=\"color: black; font-size: 15px;\">Url: </span>");
        // The Url value is fixed text, not read from the database.
        columna2contenedorUrl.addContent("<span style=\"color: black; font-size: 15px;\">https://www.leads.example/xml/servicios/prospectos/write.xml</span>");
        contenedorUrl.add(columna1contenedorUrl);
        contenedorUrl.add(columna2contenedorUrl);
        contenedorUrl.add(columna3contenedorUrl);
        
        HTMLDiv contenedorIdentificadorDeMarca = new HTMLDiv("", "row");
        HTMLDiv columna1IdentificadorDeMarca = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna2IdentificadorDeMarca = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna3IdentificadorDeMarca = new HTMLDiv("", "col l4 m4 s4");
        columna1IdentificadorDeMarca.addContent("<span style=\"color: black; font-size: 15px;\">Identificador de Marca: </span>");
        columna2IdentificadorDeMarca.addContent("<span style=\"color: black; font-size: 15px;\">"+IdMarca+"</span>");
        contenedorIdentificadorDeMarca.add(columna1IdentificadorDeMarca);
        contenedorIdentificadorDeMarca.add(columna2IdentificadorDeMarca);
        contenedorIdentificadorDeMarca.add(columna3IdentificadorDeMarca);
        
        HTMLDiv contenedorIdentificadorDeDistribuidor = new HTMLDiv("", "row");
        HTMLDiv columna1IdentificadorDeDistribuidor = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna2IdentificadorDeDistribuidor = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna3IdentificadorDeDistribuidor = new HTMLDiv("", "col l4 m4 s4");
        columna1IdentificadorDeDistribuidor.addContent("<span style=\"color: black; "
                + "font-size: 15px;\">Identificador de Distribuidor: </span>");
        // The distributor identifier shown is the raw session value, not a database field.
        columna2IdentificadorDeDistribuidor.addContent("<span style=\"color: black; font-size: 15px;\">"
                +getSessionValue("IdBaseDeDatos")+
                "</span>");
        contenedorIdentificadorDeDistribuidor.add(columna1IdentificadorDeDistribuidor);
        contenedorIdentificadorDeDistribuidor.add(columna2IdentificadorDeDistribuidor);
        contenedorIdentificadorDeDistribuidor.add(columna3IdentificadorDeDistribuidor);
        
        HTMLDiv contenedorIdentificadorDeCALDEDEX = new HTMLDiv("", "row");
        HTMLDiv columna1IdentificadorDeCALDEDEX = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna2IdentificadorDeCALDEDEX = new HTMLDiv("", "col l4 m4 s4");
        HTMLDiv columna3IdentificadorDeCALDEDEX = new HTMLDiv("", "col l4 m4 s4");
        columna1IdentificadorDeCALDEDEX.addContent("<span style=\"color: black; font-size: 15px;\">"
                + "Identificador CALDEDEX: </span>");
        columna2IdentificadorDeCALDEDEX.addContent("<span style=\"color: black; font-size: 15px;\">"
                +licencia+
                "</span>");
        contenedorIdentificadorDeCALDEDEX.add(columna1IdentificadorDeCALDEDEX);
        contenedorIdentificadorDeCALDEDEX.add(columna2IdentificadorDeCALDEDEX);
        contenedorIdentificadorDeCALDEDEX.add(columna3IdentificadorDeCALDEDEX);
        
        // The returned container holds the Url row.
        contenedorTotal.add(contenedorUrl);
        
        return contenedorTotal;
    }

}
