/*
 * Renders a page where a customer enters a payment operation number, after first logging the
 * customer in from a single-use token in the request. The constructor resolves the "A" parameter
 * against the tokens table. That sets the distributor id and the folio, opens a session for the
 * token's user, and then derives the dealer database, connection pool and brand from the
 * distributor. The caller then picks one of three renderers: the entry form, a thank-you screen
 * for a finished prospect, or an invalid-token message. The entry form and the configuration
 * lookup read the pool, dealer and brand fields, so the constructor must have set them first.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.ServiceManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.dialogs.ModalDialog;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormAnticipoPage extends CALDEDEXCommonCodeUnified{
    
    protected static final String appImage                  = "actions/logo.png";    
    protected static final String appTitle                  = "Número de operación mercado pago";
    protected String appName                = "Seguimientos";
    protected static final String appURL                    = "solicitud/precalificacion";
    protected static final String appListTitle              = "Número de operación mercado pago";
    protected static final String appFocusControl           = "IdNotificacion";   
    /**
     * Connection pool name for the dealer. It is resolved in the constructor from the dealer name,
     * and it stays empty when the token gives no distributor, which disables configuration
     * lookups.
     */
    private String poolServer = "";
    private   String                brandName = "";
    private String dealerName = "";
    /**
     * Filled by verifyToken from the token row; the constructor only resolves dealer, pool and
     * brand when this is non-empty.
     */
    private String idDistribuidor = "";
     /**
      * Holds the token row's Id as returned by verifyToken, or null when the token matched no row.
      */
     private String folio = "";
    /**
     * Nothing in this class assigns this except through the setter, so the entry form's URL
     * carries an empty IdProspecto unless a caller sets it before initForm.
     */
    private String idProspecto = "";
    
    public FormAnticipoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);  
        // Must run before the distributor check below, because verifyToken is what fills
        // idDistribuidor as a side effect.
        setFolio(verifyToken("Token", getParameter("A")));
        this.add(new AJAXRequest(false));
        this.add(new Application());
        this.add(new CommonScripts(getSystemImage("")));
        this.add(new MessageDialog("MessageDialog"));
        this.add(new ModalDialog("ModalDialog"));
        // With an unknown token idDistribuidor stays "", so dealer, pool and brand remain empty
        // strings and later lookups that depend on the pool are skipped.
        if(!idDistribuidor.isEmpty()){
            setDealerName(getBaseDeDatos(idDistribuidor));  
            setPoolServer(getPoolName(getDealerName()));
            setBrandName(getMarca(idDistribuidor));
        }
        this.addScriptReference(getScript("jquery.js"));
        this.addScriptReference(getScript("materialize.min.js"));
        this.addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
        this.addLink(getStyle("Iconsmaterialize.css"));
        this.addLink(getStyle("materialize.min.css"));
        this.addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        this.addScriptReference("https://unpkg.com/sweetalert/dist/sweetalert.min.js");
        // The viewport meta fixes the scale at 1.0 and disables user zoom so the form fits mobile
        // screens.
        document.getHead().add(new HTMLMeta(null, null, "  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
    }
    
    /**
     * Looks up the token in the column named by campo and returns that row's Id, or null if no row
     * matches. As side effects it stores the row's IdDistribuidor and tries to log in the token's
     * user, up to 50 times.
     */
    private String verifyToken(String campo, String token) {
        ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());
        if(connectionManager.executeQuery("SELECT IdUsuario, Id, IdDistribuidor FROM sicopbdc.tokens where " + campo + "='" + escapeSql(token) + "'")){
            if(connectionManager.next()) {
                this.setIdDistribuidor(connectionManager.getString("IdDistribuidor"));
                
                ConnectionManager connection = new ConnectionManager(getBDCPoolName());
                // Retry the login for the token's user, waiting between attempts
                for(int i = 0; i < 50; i++){
                    if(connection.executeQuery("Select eMail, Password From sicopbdc.Usuarios Where IdUsuario = '" + escapeSql(connectionManager.getString("IdUsuario")) + "'")){
                        if(connection.next()){      
                            // The web login call receives the client's remote address and the
                            // firewall IP header along with the stored credentials. The session
                            // values below are only added when this validation succeeds.
                            if(validateSessionManager("Call " + getBDCDatabaseName() + ".VerifyLoginDeAccesoWeb('" + escapeSql(connection.getString("eMail")) + "', '" + escapeSql(connection.getString("Password")) + "','" + escapeSql(request.getRemoteAddr()) + "','" + escapeSql(request.getHeader("CALDEDEX-IP-FIREWALL")) + "');")){
                                getSessionManager().addValues(getServerPoolName(), "session", "Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + escapeSql(connection.getString("eMail")) + "', '" + escapeSql(connection.getString("Password")) + "');");
                                // Both DatosDeSesion queries embed whatever IdUsuario the session
                                // holds when this line runs, so they come after the corporate
                                // login value is added.
                                getSessionManager().addValues(getServerPoolName(), "session", "Select a.IdGrupo, a.AplicarCoaching From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
                                getSessionManager().addValues(getServerPoolName(), "session", "Select * From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
                                break;
                            }                             
                        }
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        // An interrupt is only logged, and the loop carries on with the next
                        // attempt.
                        Logger.getLogger(FormPerfilamientoPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                connection.close();
                // The outer cursor is still on the token row, because the retries used a separate
                // connection, so Id can be read here before closing.
                String id = connectionManager.getString("Id");
                connectionManager.close();
                return id;
            }
         }    
        connectionManager.close();
        return null;
    }

    /**
     * Doubles backslashes, then single quotes, for values placed inside single-quoted SQL
     * literals. For example O'Neil becomes O''Neil and a\b becomes a\\b. Null is returned as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Replaces the ampersand first so the entities added by the later replacements are not escaped
     * again. For example <a&b> becomes &lt;a&amp;b&gt;.
     */
    private static String escapeHtml(String value) {
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Shows a red "Invalido" token message with no input fields. It is meant for requests whose
     * token did not resolve.
     */
    public void initFormSinToken() {
        
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);    
         HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
            String propuestaAcepDecli = "Invalido";
            String colorAceptDecli = "red";
            divmaestromensaje.addContent("\n"
            + "       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n" 
            + "         <h4 class=\"\"><center>Token </br> <h7 class=\"" + colorAceptDecli + "-text\">"+ propuestaAcepDecli + "</h7></center></h4>\n" 
            + "    </div>\n" 
            + "     </div>"             
            + "       <div class='row'>\n"
            + "         <div class='row'>\n" 
            + "         <div class='input-field col s12 m12 l12'>\n" 
            + "          <h1 class='center'>Favor de Verificar token</<h1>\n"  
            + "          </div>"
            + "         <div class='input-field col s12 m12 l12'>\n" 
            + "        </div>\n" 
            + "      </div>    \n"
            + "  </div> " );
        super.add(divmaestromensaje);
    }
    /**
     * Shows a green "ENVIADO" confirmation thanking the prospect by HTML-escaped name. It depends
     * on the pool and dealer fields set in the constructor.
     */
    public void initFormFinalizada(Prospectos prospectos) {
        
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);    
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getPoolServer()), getDealerName());
        // Loads the executive who owns the prospect, via IdPropietario, so that their full name
        // can fill the contact text below.
        ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
         HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
            String propuestaAcepDecli = "ENVIADO";
            String colorAceptDecli = "green";
            divmaestromensaje.addContent("\n"
            + "       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n" 
            + "         <h4 class=\"\"><center>Número de operación mercado pago </br> <h7 class=\"" + colorAceptDecli + "-text\">"+ propuestaAcepDecli + "</h7></center></h4>\n" 
            + "    </div>\n" 
            + "     </div>"             
            + "       <div class='row'>\n"
            + "         <div class='row'>\n" 
            + "         <div class='input-field col s12 m12 l12'>\n" 
            + "          <h1 class='center'>GRACIAS " + escapeHtml(prospectos.getValue("Nombre")) + "</<h1>\n"  
            + "          </div>"
            + "         <div class='input-field col s12 m12 l12'>\n" 
            + "          <center> <h4> " + getParametroDeSistema(getPoolServer(),getDealerName(), getBrandName(),  "Solicitud", "Contacto").replace("[Ejecutivo.NombreCompleto]", ejecutivos.getNombreCompleto()) + " </h4></center>\n" 
            + "        </div>\n" 
            + "      </div>    \n"
            + "  </div> " );
        super.add(divmaestromensaje);
    }
    /**
     * Builds the entry screen: a prompt banner, one text input named ClaveApartadoCliente, a blank
     * separator bar, and a fixed footer with the submit button. All of these are placed inside a
     * single body div.
     */
    public void initForm() {        
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);
        Layout layout = new Layout();  
            HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
            divmaestromensaje.addContent("\n"
            + "       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n" 
            + "         <h4 class=\"\"><center>Favor de ingresar Número de operación mercado pago. </br> <h7></h7></center></h4>\n" 
            + "    </div>\n" 
            + "     </div>"             
            + "       <div class='row'>\n"
            + "         <div class='row'>\n" 
            + "         <div class='input-field col s12 m12 l12'>\n" 
            + "          <h1 class='center'></<h1>\n"  
            + "          </div>"
            + "         <div class='input-field col s12 m12 l12'>\n" 
            + "          <center> <h4> </h4></center>\n" 
            + "        </div>\n" 
            + "      </div>    \n"
            + "  </div> " );
        layout.addRow();
        layout.addCol();        
        // The label text passed here is also the fallback label and the value stored if the
        // configuration row has to be created.
        layout.add(getInputTextMaterialize("ClaveApartadoCliente", "Número de operación mercado pago", ""));  
        layout.addRow();
        layout.addCol(); 
         HTMLDiv separador  = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; text-align: right;");                                      
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:30px; padding: 1px 1px 1px 1px; font-weight: bold;", null, ""));
        layout.add(separador); 
         HTMLDiv modalFooter = new HTMLDiv("", "footer",null,  "position: fixed; left: 0; bottom: 0; border-radius:0 0 2px 2px;background-color:#fafafa;padding:4px 6px;height:56px;width:100%; border-top: 1px solid rgba(0,0,0,0.1); border-top-width: 1px; border-top-style: solid; border-top-color: rgba(0, 0, 0, 0.1);");
        HTMLButton botonAceptar = new HTMLButton("ButtonGuardar", "btn waves-effect waves-light green right", "", "", "", "Guardar y Enviar");
         // The submit target carries the brand, pool, dealer, folio, the raw token and the
         // prospect id, with process type GANTI, so the processing page can work without its own
         // token lookup.
         String url = "multi/seguimiento/accion/process.html?TipoProceso=GANTI&brand=" + getBrandName() + "&pool=" + getPoolServer() + "&dealer=" + getDealerName() + "&FolioApartado=" + getFolio()+ "&Token=" + getParameter("A")+ "&IdProspecto="+getIdProspecto();  
        modalFooter.add(botonAceptar.submit("onclick", getURL(url), false));
        
        HTMLDiv body = new HTMLDiv("body");
       
        
         body.add(divmaestromensaje);
        body.add(layout); 
         body.add(modalFooter);
        super.add(  body);     
         
    } 
     /**
      * Shortcut for a plain text input with no extra attributes.
      */
     private HTMLDiv getInputTextMaterialize(String id, String label, String value){
        return getInputTextMaterialize(id, label, value, "text", "");
    }
    /**
     * Builds a labelled input whose label, required flag and default value come from the
     * application configuration. Required inputs start with the class "valid" when a value is
     * given and "invalid" when it is empty. Optional inputs get "active validate". An empty or
     * null value falls back to the configured default. Date inputs get an active label so it does
     * not overlap the picker's text. Required fields get an asterisk after the label.
     */
    private HTMLDiv getInputTextMaterialize(String id, String label, String value, String type, String attributes){
        ServiceManager.ConfigurationValues values = getConfiguracionAplicacion(Aplicacion, label, id, true);
        HTMLDiv div =new HTMLDiv("", "input-field col l5 m5 s12");        
        String required = values.isRequired() ? " required " : "";
        String classRequered =  values.isRequired() ? (null != value && !value.isEmpty() ? " active validate valid ": " active validate invalid ") : "active validate";
         HTMLInput input = new HTMLInput(id, classRequered, "type='" + type + "' " + required + attributes);
        input.addAttribute("value", ( null != value && value.length() != 0) ? value : values.getDefaultValue());
        div.add(input);
        div.addContent("<label " + (( "date".equals(type)) ?  "class=\"active\"" : "" ) + ">" + values.getLabel() + ( values.isRequired() ? "*" : "" )  + "</label>");
        return div;
    }
     /**
      * Resolves field configuration from the dealer schema first and then from the brand schema.
      * If neither has a row and insert is true, it inserts a brand row with Requerido=1, Visible=1
      * and an empty default. The values returned on that call are still the defaults built from
      * the label alone, so the inserted settings only take effect on later renders. With an empty
      * pool it returns those defaults without querying.
      */
     private ServiceManager.ConfigurationValues getConfiguracionAplicacion(String Aplicacion, String etiqueta, String campo, boolean insert){
        ServiceManager.ConfigurationValues values = new ServiceManager.ConfigurationValues(this, etiqueta);
        if(getPoolServer() != null && getPoolServer().length() != 0){
            ConnectionManager connection = getConnectionManager(getPoolServer());
            try{
                if(connection.executeQuery("Select * From " + this.getDealerName() + ".ConfiguracionAplicacion a Where a.Aplicacion = '" + Aplicacion + "' And a.Campo = '" + campo + "'") && connection.next()){
                    values = new ServiceManager.ConfigurationValues(this, connection.getString("Etiqueta"), connection.getBoolean("Requerido"), connection.getBoolean("Visible"), connection.getString("ValorPorDefecto"));
                }else if(connection.executeQuery("Select * From " + getBrandName() + ".ConfiguracionAplicacion a Where a.Aplicacion = '" + Aplicacion + "' And a.Campo = '" + campo + "'") && connection.next()){
                    values = new ServiceManager.ConfigurationValues(this, connection.getString("Etiqueta"), connection.getBoolean("Requerido"), connection.getBoolean("Visible"), connection.getString("ValorPorDefecto"));
                }else if(insert){
                    connection.execute("Insert Into " + getBrandName() + ".ConfiguracionAplicacion(Aplicacion, Campo, Etiqueta, Requerido, Visible, ValorPorDefecto) Values('" + Aplicacion + "', '" + campo + "', '" + etiqueta + "', 1, 1, '')", false);
                }
            }catch (Exception e) {
                // Query failures are recorded and the defaults are returned. The connection is
                // still closed afterwards because the close follows the catch block.
                registerError("isRequired.ConnectionManager", e);
            }
            connection.close();
        }      
        return values;  
    }      

    /**
     * @return the poolServer
     */
    public String getPoolServer() {
        return poolServer;
    }

    /**
     * @param poolServer the poolServer to set
     */
    public void setPoolServer(String poolServer) {
        this.poolServer = poolServer;
    }

    /**
     * @return the brandName
     */
    public String getBrandName()
    {
        return brandName;
    }

    /**
     * @param brandName the brandName to set
     */
    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    /**
     * @return the dealerName
     */
    public String getDealerName() {
        return dealerName;
    }

    /**
     * @param dealerName the dealerName to set
     */
    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    /**
     * @return the idDistribuidor
     */
    public String getIdDistribuidor() {
        return idDistribuidor;
    }

    /**
     * @param idDistribuidor the idDistribuidor to set
     */
    public void setIdDistribuidor(String idDistribuidor) {
        this.idDistribuidor = idDistribuidor;
    }

    /**
     * @return the folio
     */
    public String getFolio() {
        return folio;
    }

    /**
     * @param folio the folio to set
     */
    public void setFolio(String folio) {
        this.folio = folio;
    }

    /**
     * @return the idProspecto
     */
    public String getIdProspecto() {
        return idProspecto;
    }

    /**
     * @param idProspecto the idProspecto to set
     */
    public void setIdProspecto(String idProspecto) {
        this.idProspecto = idProspecto;
    }
}
