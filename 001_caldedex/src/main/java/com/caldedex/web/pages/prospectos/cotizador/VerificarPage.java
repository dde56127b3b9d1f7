/*
 * Handles a credentials form post for the quoting service. The constructor reads User, Password
 * and IdProspecto and asks a Methods instance for a Guid. When one comes back, it stores the
 * credentials for the session's IdUsuario and redirects to the quoting login page with uid and
 * IdProspecto; an empty Guid shows an access-restricted error. The class also carries its own
 * lookup, XML request, parsing and SQL helpers, which share the usuarioc, contra and urlServicio
 * fields as Methods does, plus two builders for embedded-content panels.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Frame;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VerificarPage extends FormPageCotizador {
    /**
     * Field initializers run after the superclass constructor returns, so this.request and
     * this.response hold whatever that constructor stored.
     */
    Methods mt = new Methods(this.request, this.response);
    /**
     * Written by this class's verificaDatos and read by its generateXMLresponseFC; they stay null
     * until that query finds a row.
     */
    String usuarioc;
    String contra; 
    String urlServicio;
    
    public VerificarPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
      super(request, response);
      String usuario=getParameter("User");
      String contrasena=getParameter("Password");
      String idProspecto=getParameter("IdProspecto");
      String Guid=mt.verificaDatos(usuario,contrasena);
      // An empty Guid means the service returned none or the call failed. When storing fails,
      // neither a redirect nor a message is produced.
      if(!Guid.equals("")){
          if(mt.InsertaDatosAccesoCotizadorCF(usuario,contrasena,getSessionValue("IdUsuario"),Guid)){
            // The query names uid and IdProspecto match the ones LoginPage reads.
            redirect("prospectos/cotizador/login.html?uid="+Guid+"&IdProspecto="+idProspecto+"");
          }
      }else{
        // Clears any earlier message before setting the title and error, then shows it.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Acceso Restringido.");
        getResponseScript().addError("Los datos proporcionados no son validos, favor de verificar.");
        getResponseScript().showMessage();
      }
    }
    
    
/**
 * Loads the newest service account row into the fields, then posts an XML request built from them
 * and the given user and password through the two-argument generateXMLresponseFC. When no row is
 * found, the fields keep their previous values and null ones are written as the text null.
 */
public String verificaDatos(String user, String pass) {

    String q, XMLResponseSubastasAsignadas="";
    ConnectionManager connection = new ConnectionManager(getServerPoolName());        
    // The highest id wins because of order by id desc limit 1.
    q = "Select user,password,UrlServicio FROM "+getDealerDatabase()+".accesoconsumocotizadorfc order by id desc limit 1;";

    if (connection.executeQuery(q)) {
        if (connection.next()) {
            usuarioc = connection.getString(1);   
            contra = connection.getString(2);                 
            urlServicio= connection.getString(3); 
                                      
        }
    }  
    connection.close();
    // urlServicio must already be set by the query above, because generateXMLresponseFC builds its
    // address from that field.
    XMLResponseSubastasAsignadas=generateXMLresponseFC(
              "<service>\n" +
                "    <IdDistribuidor>002001</IdDistribuidor>\n" +
                "    <IdInterface>MX00000001</IdInterface>\n" +
                "    <IdMarca>002</IdMarca>\n" +
                "    <Password>SERVICE_PASSWORD</Password>\n" +
                "    <Poolname>MAXIMUSSERVER3308</Poolname>\n" +
                "    <RegistryId>REGISTRY_ID</RegistryId>\n" +
                "    <eMail>admin@dealer.example</eMail>\n" +
                "    <status>\n" +
                "       <message>XML procesado correctamente</message>\n" +
                "       <state>0</state>\n" +
                "       <show>true</show>\n" +
                "    </status>\n" +
                "    <tables>\n" +
                "       <table>\n" +
                "          <status>\n" +
                "             <message>XML procesado correctamente</message>\n" +
                "             <state>0</state>\n" +
                "             <show>true</show>\n" +
                "          </status>\n" +
                "          <name>ObtieneGuid</name>\n" +
                "          <filters>\n" +
                "             <filter>\n" +
                "                <column>username</column>\n" +
                "                <operator>Equal</operator>\n" +
                "                <value>"+xmlEscape(usuarioc)+"</value>\n" +
                "             </filter>\n" +
                "             <filter>\n" +
                "                <column>Password</column>\n" +
                "                <operator>Equal</operator>\n" +
                "                <value>"+xmlEscape(contra)+"</value>\n" +
                "             </filter>\n" +
                "             <filter>\n" +
                "                <column>usuario</column>\n" +
                "                <operator>Equal</operator>\n" +
                "                <value>"+xmlEscape(user)+"</value>\n" +
                "             </filter>\n" +
                "             <filter>\n" +
                "                <column>password</column>\n" +
                "                <operator>Equal</operator>\n" +
                "                <value>"+xmlEscape(pass)+"</value>\n" +
                "             </filter>\n" +
                "          </filters>\n" +
                "          <rows/>\n" +
                "       </table>\n" +
                "    </tables>\n" +
                " </service>",
                "read");

    getProperties(XMLResponseSubastasAsignadas,"Guid");    
    return "";
}

    
    /**
     * Builds a Cotizador frame with a back button whose onclick hides window.parent.dialog, plus
     * an embedded external page 480px high.
     */
    public Frame elements() {
        Frame frame = new Frame("frmCotizador","Cotizador");
        frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresa a la página anterior").addParameter("back","return").addEvent("onclick","window.parent.dialog.hide()");
        frame.setContent("<object type='text/html' data='http://docs.oracle.com/javafx/2/canvas/jfxpub-canvas.htm'  height='480px' style='overflow:auto;border:5px ridge blue;width:100%'></object>");
        return frame;
    }            
    
    /**
     * Uses the same embedding markup as LoginPage.webPage, but with a fixed external address and
     * no query parameters.
     */
    public HTMLDiv webPage() {
        HTMLDiv elemento = new HTMLDiv("webPage");
        elemento.setContent("<object type='text/html' data='http://docs.oracle.com/en/'  height='540px' style='overflow:auto;border:5px ridge gray;width:100%'></object>");        
        return elemento;
    }
    
    /**
     * Returns the text of the last non-empty element named etiqueta. Parse and DOM errors are
     * printed to standard output and give an empty string, so input carrying a DOCTYPE ends in the
     * catch and returns empty.
     */
    private String getProperties(String XML,String etiqueta) {

String name = "";
DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
try {
    // Reject DOCTYPE declarations so no external entities are resolved
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document document = builder.parse(new InputSource(new StringReader(XML)));

    document.getDocumentElement().normalize();

    NodeList propLists = document.getElementsByTagName(etiqueta);

    for (int i = 0; i < propLists.getLength(); i++) {
        Node propList = propLists.item(i);
        if (!propList.getTextContent().equals(""))
        name =  propList.getTextContent();
    }

} catch (IOException | ParserConfigurationException | DOMException | SAXException e) {
System.out.println("Error "+e);    
}

return name;
}
    
    /**
     * True when at least one accesocotizadorcf row exists for userId.
     */
    private boolean HasCredentials(String userId) {

        Boolean b = false;
        String q;
        q = "SELECT user,password FROM "+getDealerDatabase()+".accesocotizadorcf WHERE IdUsuario = '"+sqlEscape(userId)+"';";

        ConnectionManager connection = new ConnectionManager(getServerPoolName());

        if (connection.executeQuery(q) && connection.next()) {
            b = true;
        }
        connection.close();
        return b;
    }
    
    /**
     * Unlike the Methods version, this always issues an INSERT. It returns true only when execute
     * reports success.
     */
    private Boolean InsertaDatosAccesoCotizadorCF(String user, String password,String userId,String guid) {
      
        Boolean b = false;
        String q;    
        q = "INSERT INTO "+getDealerDatabase()+".accesocotizadorcf (user,password,IdUsuario,guid)  VALUES ('"+sqlEscape(user)+"','"+sqlEscape(password)+"','"+sqlEscape(userId)+"','"+sqlEscape(guid)+"')";
          ConnectionManager connection = new ConnectionManager(getServerPoolName());
        if (connection.execute(q)) {
            b = true;
        }
        return b;
    }

    // Escapes a value placed inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // Doubles backslashes and single quotes, so it's becomes it''s. A null value passes
        // through and prints as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Encodes a value placed as text content of an XML element
    private static String xmlEscape(String value) {
        // & goes first so that &lt; and the other new entities are not turned into &amp;lt;.
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
            
       /**
        * Builds its address as urlServicio + Action + ".xml", so verificaDatos must set
        * urlServicio first. A null base gives nullread.xml, whose MalformedURLException is caught
        * below and leaves an empty reply.
        */
       protected String generateXMLresponseFC(String XMLrequest, String Action) {
        String URL_SERVICIOS =urlServicio;
        HttpURLConnection urlConnection = null;
        String responseXML = "";
        try {
            URL url = new URL(URL_SERVICIOS + Action + ".xml");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "text/xml");
            // Send a POST request ------------------------------------------------
            OutputStream output = new BufferedOutputStream(urlConnection.getOutputStream());
            // Request bytes use the platform default charset, while the reply is decoded as UTF-8.
            output.write(XMLrequest.getBytes());
            output.flush();
            // Obtain a response --------------------------------------------------
            try (InputStream responseStream = new BufferedInputStream(urlConnection.getInputStream()); BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
                StringBuilder stringBuilder = new StringBuilder();
                // Reply lines are joined with no separator. XMLrequest is reused to hold each line
                // once its text has been sent.
                while ((XMLrequest = responseStreamReader.readLine()) != null) {
                    stringBuilder.append(XMLrequest).append("");
                }
                responseXML = stringBuilder.toString();
            }
        } catch (IOException e) {
            System.err.println(e.toString());
        }
        return responseXML;
    }
    
    
}
