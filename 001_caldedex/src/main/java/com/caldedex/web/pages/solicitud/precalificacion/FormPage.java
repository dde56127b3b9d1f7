/*
 * Builds the page for a pre-qualification credit application, in one of two modes chosen by the
 * DentroCaldedex request parameter. Inside the dealer system, the dealer, pool and brand come from
 * the session; from an external link, a T or k token is looked up in a tokens table to find the
 * folio and dealer and to open a session. The constructor has to run first, because it fills the
 * fields poolServer, dealerName, brandName, idDistribuidor and folio, which the later queries and
 * button URLs read. A caller then picks one of three public renderers: an invalid-token message, a
 * closing message for a finished request, or the full editable form. The full form is built
 * section by section into one Layout from the prospect and profiling records, with labels,
 * required flags and defaults taken from per-field configuration rows. It ends with a fixed footer
 * of buttons whose process.html URLs carry Tipo and Status codes that depend on the mode and the
 * current status.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.ServiceManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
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
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the shared page base, whose helpers (request parameters, session values, pool and
 * database names, initForm, add, registerError) this class calls throughout.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {
    protected static final String appImage = "actions/logo.png";
    protected static final String appTitle = "Pre-calificacion";
    /**
     * Instance field rather than a constant because the constructor sets it per mode:
     * "Pre-calificacionD" inside the dealer system, "Pre-calificacionF" from a token link. It is
     * passed to initForm and appended as appName to every button URL, so the pages behind those
     * URLs can tell which mode started the request.
     */
    protected String appName = "";
    protected static final String appURL = "solicitud/precalificacion";
    protected static final String appListTitle = "Pre-calificacion";
    /**
     * Handed to the base constructor together with the image and title.
     */
    protected static final String appFocusControl = "IdNotificacion";
    /**
     * Starts as an empty string and stays empty when no dealer can be resolved;
     * getConfiguracionAplicacion checks for that and then returns label-only defaults without
     * touching a database.
     */
    private String poolServer = "";
    private String brandName = "";
    private String dealerName = "";
    /**
     * Filled from the session inside the dealer system, or by verifyToken as a side effect in
     * token mode; the constructor reads it right after the token check to decide whether to
     * resolve dealer, pool and brand.
     */
    private String idDistribuidor = "";
    /**
     * Set only inside the dealer system and only when the request carries IdSeguimiento; the
     * footer URLs take IdSeguimiento from the profiling record instead.
     */
    private String idSeguimiento = "";
    /**
     * Holds the request's Folio parameter inside the dealer system, or the Id column of the
     * matching token row in token mode.
     */
    private String folio = "";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        // Only the presence of DentroCaldedex is checked here, and the same check repeats in
        // initForm, getNotas and the footer, so one parameter switches buttons, BC fields and
        // script setup together.
        if (isValidParameter("DentroCaldedex")) {
            appName = "Pre-calificacionD";
            // The dealer database name comes first because the pool name is derived from it on the
            // next line; swapping the two calls would resolve the pool from an empty dealer name.
            setDealerName(getBaseDeDatos(getSessionValue("IdBaseDeDatos")));
            setPoolServer(getPoolName(getDealerName()));
            setBrandName(getMarca(getSessionValue("IdBaseDeDatos")));
            /* Se recibe el IdSeguimiento, si viene en la peticion */
            if (isValidParameter("IdSeguimiento")) {
                // Optional: without the parameter the field keeps its empty default.
                setIdSeguimiento( getParameter("IdSeguimiento") );
            }
            /* Se recibe el Folio */
            setFolio( getParameter("Folio") );
            
            // The session's IdBaseDeDatos serves both as the key for the dealer, pool and brand
            // lookups above and as the distributor id sent in the Enviar button URL.
            setIdDistribuidor( getSessionValue("IdBaseDeDatos") );
        } 
        else {
            // Token mode: the session is not ready yet, so dealer data can only be resolved after
            // verifyToken has found the distributor.
            appName = "Pre-calificacionF";
            /* Se verifica el token del link (T o k) para cargar el sistema web con la sesion del distribuidor */
            if (isValidParameter("T")) {
                // With T the result is assigned as is, so folio becomes null when no token row
                // matches; the k branch below keeps the empty default in that case.
                setFolio( verifyToken("Token",  getParameter("T")) );
            } 
            else {
                // The k parameter goes through the same lookup against the Token column; the same
                // k value is later forwarded as Token by the Guardar y Enviar button.
                String folioToken = verifyToken("Token",  getParameter("k"));
                if(null != folioToken){
                   setFolio( folioToken ); 
                }
            }
            // These client-side components (AJAX request support, application script, common
            // scripts and the two dialogs) are added only in token mode.
            add( new AJAXRequest(false) );
            add( new Application() );
            add( new CommonScripts(getSystemImage("")) );
            add( new MessageDialog("MessageDialog") );
            add( new ModalDialog("ModalDialog") );
            // Depends on verifyToken above having stored IdDistribuidor as a side effect. When the
            // token did not match, the id stays empty, so dealer, pool and brand stay empty and
            // every field renders with its plain label and no configuration lookup.
            if( ! idDistribuidor.isEmpty() ){
                setDealerName(getBaseDeDatos(idDistribuidor));
                setPoolServer(getPoolName(getDealerName()));
                setBrandName(getMarca(idDistribuidor));
            }
        }
        /* Subir referencias para materialize */
        addScriptReference(getScript("jquery.js"));
        // Script and style references are added in both modes; jQuery is referenced before the
        // scripts that follow it.
        addScriptReference(getScript("materialize.min.js"));
        addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
        addLink(getStyle("Iconsmaterialize.css"));
        addLink(getStyle("materialize.min.css"));
        // External icon stylesheet, loaded from a public CDN rather than from the application's
        // own styles.
        addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        // External alert-dialog script loaded from a public package CDN.
        addScriptReference("https://unpkg.com/sweetalert/dist/sweetalert.min.js");
        // Viewport meta tag placed in the document head: it fixes the width to the device and the
        // scale at 1.0 and turns off user zoom, which the mobile layout variants throughout the
        // form assume.
        document.getHead().add(new HTMLMeta(null, null, "  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
    }

    /**
     * Renders only a fixed "Invalido" token notice inside a message panel; nothing from the
     * records is read, so the page shows the same text for any prospect.
     */
    public void initFormSinToken(Prospectos prospectos) {
        // Same initForm call as the other renderers: insert transaction, mode-specific appName and
        // the shared title, so each variant starts from the same form frame.
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);
        /* MASTER MENSAJE */
        HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
        // Fixed values: the word shown under "Token" and the color prefix that becomes a
        // "red-text" class in the markup.
        String propuestaAcepDecli = "Invalido";
        String colorAceptDecli = "red";
        divmaestromensaje.addContent("\n       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n"
                + "         <h4 class=\"\"><center>Token </br> <h7 class=\"" + colorAceptDecli + "-text\">" + propuestaAcepDecli + "</h7></center></h4>\n"
                + "    </div>\n"
                + "     </div>\n"
                + "       <div class='row'>\n"
                + "         <div class='row'>\n"
                + "         <div class='input-field col s12 m12 l12'>\n"
                + "          <h1 class='center'>Favor de Verificar token</<h1>\n"
                + "          </div>\n"
                + "         <div class='input-field col s12 m12 l12'>\n"
                + "        </div>\n"
                + "      </div>    \n"
                + "  </div> ");
        super.add(divmaestromensaje);
    }

    /**
     * Renders the closing screen for a request: a status word, a thank-you line with the
     * prospect's name and a contact text naming the executive who owns the prospect.
     */
    public void initFormFinalizada(Prospectos prospectos, ProspectosPerfilamiento perfilamiento) {  
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);        
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getPoolServer()), getDealerName());
        // Looks up the executive whose IdEjecutivo equals the prospect's IdPropietario; the full
        // name feeds the placeholder replacement in the contact text below.
        ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
        /* MASTER MENSAJE */
        HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
        // Maps the profiling Status code to a word: "5" gives CADUCADA, "6" gives CANCELADA, "4"
        // gives FINALIZADA, and any other value, including empty, gives ENVIADA. For example,
        // Status "4" shows FINALIZADA.
        String propuestaAcepDecli = "5".equals(perfilamiento.getValue("Status")) ? "CADUCADA" : "6".equals(perfilamiento.getValue("Status")) ? "CANCELADA" : "4".equals(perfilamiento.getValue("Status")) ? "FINALIZADA" : "ENVIADA";
        // Only codes 5 and 6 turn red; 4 and every other code are green, so a status of "4" shows
        // FINALIZADA in green text.
        String colorAceptDecli = "5".equals(perfilamiento.getValue("Status")) || "6".equals(perfilamiento.getValue("Status")) ? "red" : "green";
        // The prospect name goes through escapeHtml before entering the markup. The contact text
        // is the Solicitud/Contacto system parameter for this pool, dealer and brand, with the
        // literal [Ejecutivo.NombreCompleto] replaced by the executive's full name.
        divmaestromensaje.addContent("\n       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n"
                + "         <h4 class=\"\"><center>Solicitud </br> <h7 class=\"" + colorAceptDecli + "-text\">" + propuestaAcepDecli + "</h7></center></h4>\n"
                + "    </div>\n"
                + "     </div>\n"
                + "       <div class='row'>\n"
                + "         <div class='row'>\n"
                + "         <div class='input-field col s12 m12 l12'>\n"
                + "          <h1 class='center'>GRACIAS " + escapeHtml(prospectos.getValue("Nombre")) + "</<h1>\n"
                + "          </div>\n"
                + "         <div class='input-field col s12 m12 l12'>\n"
                + "          <center> <h4> " + getParametroDeSistema(getPoolServer(), getDealerName(), getBrandName(), "Solicitud", "Contacto").replace("[Ejecutivo.NombreCompleto]", ejecutivos.getNombreCompleto()) + " </h4></center>\n"
                + "        </div>\n"
                + "      </div>    \n"
                + "  </div> ");
        // The message panel is added with super.add, straight to the base page, as in the other
        // renderers.
        super.add(divmaestromensaje);
    }

    /**
     * Main renderer: builds the header, the data sections in a fixed order, the footer buttons and
     * then wraps everything in a body div. The sections are appended to one Layout in call order,
     * so changing the order of the helper calls changes the page order.
     */
    public void initForm(Prospectos prospectos, ProspectosPerfilamiento perfilamiento) {  
       /* initForm: Esta instrucción inicia la forma, se genera codigo HTML que es leido por el navegador"*/
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);        
        Layout layout = new Layout();       
        // IdProspecto is attached as a form parameter, apart from the visible inputs.
        addParameter("IdProspecto", prospectos.getValue("IdProspecto"));
        
        // Header row: the title in one 50% column, and folio and date in a second 50% column; on
        // mobile agents a new row is started between them so they stack.
        layout.addRow();
        HTMLDiv modalContent = new HTMLDiv("", "modal-content");
        // Mobile agents get a smaller heading (h5 instead of h4), and the same switch recurs in
        // most sections below.
        String h3 = isMobileAgent() ? "<h5 class=\"left\">SOLICITUD DE PRECALIFICACIÓN</h5>" : "<h4 class=\"left\">SOLICITUD DE PRECALIFICACIÓN</h4>";
        modalContent.addContent(h3);          
        layout.addCol("50%");
        layout.add(modalContent);
        
        // Two formats: dateFormat parses the stored Registro value in yyyy-MM-dd HH:mm:ss form,
        // and format prints it as dd-MM-yyyy. For example a stored "yyyy-MM-dd 10:30:00" value
        // shows as "dd-MM-yyyy" with the same day, month and year.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /* Folio y fecha de registro de solicitud de precalificación */
        if(isMobileAgent()) layout.addRow();
        // Opens the second header column for folio and date; on mobile agents the extra row
        // started just before puts it below the title instead of beside it.
        layout.addCol("50%");
        modalContent = new HTMLDiv("", "modal-content");
        
        try {
            // Both branches show the folio and the reformatted registration date; mobile puts them
            // on two lines, left aligned, while desktop keeps them on one line, right aligned.
            String h4 = isMobileAgent() ? "<h5 class=\"left\">" + perfilamiento.getValue("Folio") + "  </br>  " + "Fecha: " + format.format(dateFormat.parse(perfilamiento.getValue("Registro"))) + "</h5>" : "<h4 class=\"right\">" + perfilamiento.getValue("Folio")+ "    " + "Fecha: " + format.format(dateFormat.parse(perfilamiento.getValue("Registro"))) + "</h4>";
            modalContent.addContent(h4);
        } catch (ParseException ex) {
            // If Registro cannot be parsed, the error is logged and the folio/date markup is
            // skipped, but the empty column is still added below, so the header keeps its shape.
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        layout.add(modalContent);
        /* Tipo de Solicitud */
        layout.addRow();
        modalContent = new HTMLDiv("", "modal-content");
        // TipoDeSolicitud codes: "0" Crédito Simple, "1" Arrendamiento, "2" Credi Taxi, "3"
        // Súbete; any other value leaves the text after the colon empty.
        modalContent.addContent("<h5 class=\"left\">TIPO DE SOLICITUD: " + ("0".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Crédito Simple" :
                                                                            "1".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Arrendamiento" :
                                                                            "2".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Credi Taxi" :
                                                                            "3".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Súbete" : "" )
                + "</h5>");
        // The request type sits in a 50% column of its own row, after the header.
        layout.addCol("50%");
        layout.add(modalContent);
        
        
        /* DATOS DEL ACREDITADO */
        getDatosAcreditado(layout, prospectos, perfilamiento);

        /* DATOS DEL CÓNYUGE O CONcUBINO (A) */
        getDatosConyuge(layout, perfilamiento);

        /* DATOS DEL DOMICILIO DEL ACREDITADO */
        getDatosDomicilio(layout, prospectos, perfilamiento);
        
        /* OCUPACIÓN DEL ACREDITADO */
        getDatosOcupacion(layout, perfilamiento);
        
        /* AVISO DE PRIVACIDAD */
        getAvisoDePrivacidad(layout);
        
        /* AUTORIZACIÓN CONSULTA HISTORIAL CREDITICIO */
        getAutorizacion(layout, perfilamiento);
        
         /* NOTAS */
        getNotas(layout, perfilamiento);
        
        /* LEYENDA DE LA FINANCIERA */
        getImageCredi(layout);
        
        /* FOOTER */
        HTMLDiv modalFooter = new HTMLDiv("", "footer", null, "position: fixed; left: 0; bottom: 0; border-radius:0 0 2px 2px;background-color:#fafafa;padding:4px 6px;height:56px;width:100%; border-top: 1px solid rgba(0,0,0,0.1); border-top-width: 1px; border-top-style: solid; border-top-color: rgba(0, 0, 0, 0.1);");      
        /* Solicitud cancelada, caducada o finalizada */
        if ( 6 == perfilamiento.getInt("Status") || 5 == perfilamiento.getInt("Status") || 4 == perfilamiento.getInt("Status") ) {
            /* Ver PDF se ve solo dentro del Sistema del Distribuidor */
            if (isValidParameter("DentroCaldedex")) {
                // Statuses 4, 5 and 6 (finished, expired, cancelled) are read-only: only the Ver
                // PDF button is offered, and only inside the dealer system, so a token user sees
                // no action buttons for such a request.
                HTMLButton botonPdf = new HTMLButton("ButtonPdf", "btn waves-effect waves-light blue right", "", "", "", "Ver PDF");
                // The PDF URL carries IdSeguimiento, IdProspecto and Folio from the profiling
                // record, plus appName.
                modalFooter.add(botonPdf.submit("onclick", getURL("prospectos/ordenventa/mostrarsolicitud.html?IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Folio=" + perfilamiento.getValue("Folio") + "&appName=" + appName), false));
            }
        } else {
            /* Opciones se ven solo dentro del Sistema del Distribuidor */
            if (isValidParameter("DentroCaldedex")) {
                /* Cancelar */
                HTMLButton botonCancelar = new HTMLButton("ButtonCancelar", "btn waves-effect waves-light red right", "", "", "", "Cancelar solicitud");
                // Cancel request: Tipo=6 with Status=6, the same code that the closing screen
                // shows as CANCELADA.
                String url = "solicitud/precalificacion/process.html?brand=" + getBrandName() + "&pool=" + getPoolServer() + "&dealer=" + getDealerName() + "&Tipo=6&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Status=6&IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&Folio=" + perfilamiento.getValue("Folio") + "&appName=" + appName;
                // Every action button uses submit with the built URL, unlike Regresar below, which
                // uses navigateTo.
                modalFooter.add(botonCancelar.submit("onclick", getURL(url), false));
                /* Ver PDF */
                HTMLButton botonPdf = new HTMLButton("ButtonPdf", "btn waves-effect waves-light blue right", "", "", "", "Ver PDF");
                // The same PDF URL as in the read-only branch, so an open request can also be
                // viewed as PDF from inside.
                modalFooter.add(botonPdf.submit("onclick", getURL("prospectos/ordenventa/mostrarsolicitud.html?IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Folio=" + perfilamiento.getValue("Folio") + "&appName=" + appName), false));
                /* Enviar */
                HTMLButton botonEnviar = new HTMLButton("ButtonEnviar", "btn waves-effect waves-light blue right", "", "", "", "Enviar solicitud");
                // Send request: Tipo=3 with Status=1. It is the only URL that adds IdDistribuidor,
                // which in this mode was read from the session in the constructor.
                url = "solicitud/precalificacion/process.html?brand=" + getBrandName() + "&pool=" + getPoolServer() + "&dealer=" + getDealerName() + "&Tipo=3&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Status=1&IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&IdDistribuidor=" + getIdDistribuidor() + "&Folio=" + perfilamiento.getValue("Folio") + "&appName=" + appName;
                modalFooter.add(botonEnviar.submit("onclick", getURL(url), false));
                /* Finalizar */
                HTMLButton botonGuardarFinalizar = new HTMLButton("ButtonGuardarFinalizar", "btn waves-effect waves-light green right", "", "", "", "Finalizar");
                // Finalize: Tipo=0 with Status=4, the code that later makes the form read-only;
                // the DentroCaldedex value is forwarded so the target keeps the inside mode.
                url = "solicitud/precalificacion/process.html?brand=" + getBrandName() + "&pool=" + getPoolServer() + "&dealer=" + getDealerName() + "&Tipo=0&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Status=4&IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&appName=" + appName + "&Folio=" + perfilamiento.getValue("Folio") + "&DentroCaldedex=" + getParameter("DentroCaldedex");
                modalFooter.add(botonGuardarFinalizar.submit("onclick", getURL(url), false));
            }
            /* Guardar */
            HTMLButton botonAceptar = new HTMLButton("ButtonGuardar", "btn waves-effect waves-light green right", "", "", "", "Guardar");
            // Save is offered in both modes for an open request; only the status differs: Status=3
            // from inside the dealer system, Status=2 from a token link.
            String url = "solicitud/precalificacion/process.html?brand=" + getBrandName() + "&pool=" + getPoolServer() + "&dealer=" + getDealerName() + "&Tipo=1&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Status=" + ( isValidParameter("DentroCaldedex") ? "3" : "2" ) + "&IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&Folio=" + perfilamiento.getValue("Folio") + "&appName=" + appName;
            modalFooter.add(botonAceptar.submit("onclick", getURL(url), false));
            // Token-link users get one more button, Save and Send; the staff-only buttons above
            // are never rendered for them.
            if ( ! isValidParameter("DentroCaldedex") ){
                /* Guardar y Enviar */
                botonAceptar = new HTMLButton("ButtonGuardarEnviar", "btn waves-effect waves-light green right", "", "", "", "Guardar y Enviar");
                // Save and Send: Tipo=2 with Status=2, forwarding the k request parameter as
                // Token; the T parameter is not forwarded.
                url = "solicitud/precalificacion/process.html?brand=" + getBrandName() + "&pool=" + getPoolServer() + "&dealer=" + getDealerName() + "&Tipo=2&IdProspecto=" + perfilamiento.getValue("IdProspecto") + "&Status=2&IdSeguimiento=" + perfilamiento.getValue("IdSeguimiento") + "&appName=" + appName + "&Folio=" + perfilamiento.getValue("Folio") + "&Token=" + getParameter("k");
                modalFooter.add(botonAceptar.submit("onclick", getURL(url), false));
            }            
        }
        /* Regresar */
        if (isValidParameter("DentroCaldedex")) {
            // The return button is rendered only inside the dealer system.
            HTMLButton botonRegresar = new HTMLButton("ButtonRegresar", "btn waves-effect waves-light blue-grey left", "", "", "", "Regresar");
            // Return goes to the request list page for this prospect.
            modalFooter.add(botonRegresar.navigateTo("onclick", getURL("solicitud/precalificacion/index/solicitud.html?IdProspecto=" + perfilamiento.getValue("IdProspecto")), false));
        }

        // Layout and footer are wrapped in one body div, and only that wrapper is handed to the
        // base page.
        HTMLDiv body = new HTMLDiv("body");
        body.add(layout);
        body.add(modalFooter);
        /* se agrega el layout con todos los componentes generados al form*/
        super.add(body);
    }
    
    /**
     * Builds the applicant section: a gray title bar, a row of name, birth date and RFC inputs,
     * the nationality radios, the marital status select and the social network checkboxes.
     */
    private void getDatosAcreditado( Layout layout, Prospectos prospectos, ProspectosPerfilamiento perfilamiento ){
        layout.addRow();
        layout.addCol();
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: gray; height: 30px; color: white; text-align: left;");
        separador.add(new HTMLLabel(null, null, null, "color: white; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "DATOS DEL ACREDITADO"));
        layout.add(separador);
        
        layout.addRow();
        // Six columns of 16.6% each, about 100% together; on mobile agents each is preceded by a
        // new row, so the six inputs stack.
        layout.addCol("16.6%");
        layout.add(getInputTextMaterialize("Nombre", "Nombre", prospectos.getValue("Nombre")));
        if (isMobileAgent()) layout.addRow();
        layout.addCol("16.6%");
        layout.add(getInputTextMaterialize("SegundoNombre", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
        if (isMobileAgent()) layout.addRow();
        layout.addCol("16.6%");
        layout.add(getInputTextMaterialize("Paterno", "Paterno", prospectos.getValue("Paterno")));
        if (isMobileAgent()) layout.addRow();
        layout.addCol("16.6%");
        layout.add(getInputTextMaterialize("Materno", "Materno", prospectos.getValue("Materno")));
        if (isMobileAgent()) layout.addRow();
        layout.addCol("16.6%");
        // A birth date containing "1900", or an empty one, is shown blank; any other value keeps
        // its first 10 characters, the yyyy-MM-dd part, so "yyyy-MM-dd 00:00:00" becomes
        // "yyyy-MM-dd" for the date input.
        layout.add(getInputTextMaterialize("FechaNacimiento", "Fecha de Nacimiento", (prospectos.getValue("FechaNacimiento").contains("1900") || prospectos.isEmpty("FechaNacimiento") ? "" : prospectos.getValue("FechaNacimiento").substring(0, 10)), "date", "title='Fecha de Nacimiento';"));
        if (isMobileAgent()) layout.addRow();
        layout.addCol("16.6%");
        layout.add(getInputTextMaterialize("RFC", "RFC", prospectos.getValue("RFC")));

        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Nacionalidad"));
        HTMLDiv div = new HTMLDiv("", "");
        // Radio ids double as the stored codes: "10" Mexicana, "11" Extranjera, checked when
        // OptionsNacionalidad equals the id. The numeric ids across all radio groups on the page
        // (0–3, 10–11, 20–25, 30–31, 40–41, 50–51, 60–62) do not overlap, so each label's for
        // attribute points at one input.
        div.addContent("<input id=\"10\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " + ("10".equals(perfilamiento.getValue("OptionsNacionalidad")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"10\">Mexicana</label>");
        div.addContent("<input id=\"11\" type=\"radio\" class=\"filled-in\"  name=\"group1\" " + ("11".equals(perfilamiento.getValue("OptionsNacionalidad")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"11\">Extranjera</label>");
        layout.add(div);
        if ( isMobileAgent() ) layout.addRow();
        
        String estadoCivil = "";
        // A separate query fetches only the current marital status name, so the select can show it
        // as its first entry; the full list is loaded afterwards inside getInputSelectMaterialize.
        ConnectionManager cm = new ConnectionManager(getPoolServer());
        // Both conditions must hold: the query succeeds and returns a row. Otherwise estadoCivil
        // stays empty and the select falls back to its "Seleccionar" entry.
        if (cm.executeQuery("Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = 'MX' And IdEstadoCivil='" + prospectos.getValue("IdEstadoCivil") + "' Order By Nombre") && cm.next()) {
            estadoCivil = cm.getString("Nombre");
        }
        // Closed right away, because getInputSelectMaterialize opens its own connection for the
        // list.
        cm.close();
        layout.addCol();
        // The list query must return a column named IdEstadoCivil, because
        // getInputSelectMaterialize reads the option value from the column named after the field
        // id.
        layout.add(getInputSelectMaterialize("IdEstadoCivil", "Estado Civil", prospectos.getValue("IdEstadoCivil"), estadoCivil, "Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = 'MX' Order By Nombre"));
        
        // Mobile agents get a nested Layout with its own rows; desktop appends the checkboxes as
        // extra columns of the current row, beside the marital status select.
        if( isMobileAgent() )
            layout.add(getRedesSocialesMobile(perfilamiento));
        else
            getRedesSocialesWeb(layout, perfilamiento);
    }
    
    /**
     * Returns a separate Layout holding the social network checkboxes, at most two per row; each
     * row ends with a 100% column.
     */
    private Layout getRedesSocialesMobile(ProspectosPerfilamiento perfilamiento ){
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Redes Sociales"));
        
        layout.addRow();
        layout.addCol();
        // RedesSociales is read as a string of letters: F Facebook, T Twitter, I Instagram, L
        // Linkedin, M Myspace. For example "FI" checks Facebook and Instagram, and an empty value
        // leaves all five unchecked.
        layout.add(getInputCheckBoxsMaterialize("Facebook", "Facebook", perfilamiento.getValue("RedesSociales").contains("F") ? "checked":""));
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Twitter", "Twitter", perfilamiento.getValue("RedesSociales").contains("T") ? "checked":"") );
        layout.addCol("100%");
        
        layout.addRow();
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Instagram", "Instagram", perfilamiento.getValue("RedesSociales").contains("I") ? "checked":"") );
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Linkedin", "Linkedin", perfilamiento.getValue("RedesSociales").contains("L") ? "checked":"") );
        layout.addCol("100%");
        
        layout.addRow();
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Myspace", "Myspace", perfilamiento.getValue("RedesSociales").contains("M") ? "checked":"") );
        layout.addCol("100%");        
          
        return layout;
    }
    
    /**
     * Adds the five checkboxes as columns of the caller's current row, placing a label of white
     * text between each pair.
     */
    private void getRedesSocialesWeb(Layout layout, ProspectosPerfilamiento perfilamiento){
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Redes Sociales"));
        layout.addCol();
        // Uses the same letter test as the mobile variant, in a different display order: Facebook,
        // Instagram, Twitter, Linkedin, Myspace.
        layout.add(getInputCheckBoxsMaterialize("Facebook", "Facebook", perfilamiento.getValue("RedesSociales").contains("F") ? "checked":""));
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:white;", null, "."));
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Instagram", "Instagram", perfilamiento.getValue("RedesSociales").contains("I") ? "checked":""));
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:white;", null, "."));
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Twitter", "Twitter", perfilamiento.getValue("RedesSociales").contains("T") ? "checked":"") );
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:white;", null, "."));
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Linkedin", "Linkedin", perfilamiento.getValue("RedesSociales").contains("L") ? "checked":"") );
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:white;", null, "."));
        layout.addCol();
        layout.add(getInputCheckBoxsMaterialize("Myspace", "Myspace", perfilamiento.getValue("RedesSociales").contains("M") ? "checked":"") );
    }
    
    /**
     * Takes any Table and reads only the four spouse name columns; initForm passes the profiling
     * record.
     */
    private void getDatosConyuge( Layout layout, Table table ){
        layout.addRow();
        layout.addCol();
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: gray; height: 30px; color: white; text-align: left;");
        separador.add(new HTMLLabel(null, null, null, "color: white; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "CÓNYUGE O CONCUBINO (A)"));
        
        layout.add(separador);
        
        layout.addRow();
        // Four columns of 25% each fill one row on desktop; on mobile agents each starts a new
        // row.
        layout.addCol("25%");
        layout.add(getInputTextMaterialize("NombreConyuge", "Nombre", table.getValue("NombreConyuge")));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("25%");
        layout.add(getInputTextMaterialize("SegundoNombreConyuge", "Segundo Nombre", table.getValue("SegundoNombreConyuge")));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("25%");
        layout.add(getInputTextMaterialize("PaternoConyuge", "Paterno", table.getValue("PaternoConyuge")));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("25%");
        layout.add(getInputTextMaterialize("MaternoConyuge", "Materno", table.getValue("MaternoConyuge")));
    }
    
    /**
     * Builds the address section. Most address fields show the profiling value and fall back to
     * the matching prospect field only when the profiling field is empty.
     */
    private void getDatosDomicilio( Layout layout, Prospectos prospectos, ProspectosPerfilamiento perfilamiento ){
        layout.addRow();
        layout.addCol();
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: gray; height: 30px; color: white; text-align: left;");
        separador.add(new HTMLLabel(null, null, null, "color: white; font-size:1.35rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "DATOS DEL DOMICILIO DEL ACREDITADO"));
        
        layout.add(separador);
        
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Situación de vivienda"));
        
        HTMLDiv div = new HTMLDiv("", "");
        // Housing codes: "0" Propia, "1" Renta, "2" Hipoteca, "3" Padres/Familiar, checked when
        // OptionsVivienda equals the id.
        div.addContent("<input id=\"0\" type=\"radio\" class=\"filled-in\"  name=\"group2\" " + ("0".equals(perfilamiento.getValue("OptionsVivienda")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"0\">Propia</label>");
        div.addContent("<input id=\"1\" type=\"radio\" class=\"filled-in\"  name=\"group2\" " + ("1".equals(perfilamiento.getValue("OptionsVivienda")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"1\">Renta</label>");
        div.addContent("<input id=\"2\" type=\"radio\" class=\"filled-in\"  name=\"group2\" " + ("2".equals(perfilamiento.getValue("OptionsVivienda")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"2\">Hipoteca</label>");
        div.addContent("<input id=\"3\" type=\"radio\" class=\"filled-in\"  name=\"group2\" " + ("3".equals(perfilamiento.getValue("OptionsVivienda")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"3\">Padres/Familiar</label>");
        layout.add(div);
        if ( isMobileAgent() ) layout.addRow();
        
        layout.addCol();
        // Currency inputs: numeric, minimum 0, step 0.01, and a pattern of digits with at most two
        // decimals, so "1500.5" matches and "1500.555" does not.
        layout.add(getInputTextMaterialize("ValorAproximado", "Valor aproximado", perfilamiento.getValue("ValorAproximado"), "number", "placeholder='0.00' name='price' min='0' step='0.01' title='Currency' pattern='^\\d+(?:\\.\\d{1,2})?$'"));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();        
        layout.add(getInputTextMaterialize("ValorHopoteca", "Valor de Hipoteca o Renta", perfilamiento.getValue("ValorHopoteca"), "number", "placeholder='0.00' name='price' min='0' step='0.01' title='Currency' pattern='^\\d+(?:\\.\\d{1,2})?$'"));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        // Phone fallback: an empty Telefono1Sol shows the prospect's Oficina1, and Telefono2Sol
        // below falls back to Oficina2.
        layout.add(getInputTextMaterialize("Telefono1Sol", "Telefono 1", (perfilamiento.isEmpty("Telefono1Sol") ? prospectos.getValue("Oficina1") : perfilamiento.getValue("Telefono1Sol") ), "tel", ""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("Telefono2Sol", "Telefono 2", (perfilamiento.isEmpty("Telefono2Sol") ? prospectos.getValue("Oficina2") : perfilamiento.getValue("Telefono2Sol")), "tel", ""));
        
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("Calle", "Domicilio Particular. Calle, Av. o Vía", (perfilamiento.isEmpty("Calle") ? prospectos.getValue("Calle") : perfilamiento.getValue("Calle"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();        
        // The exterior number falls back to the prospect's CalleNo, and the interior number below
        // falls back to CalleNoInt.
        layout.add(getInputTextMaterialize("NoExterior", "No. Exterior", (perfilamiento.isEmpty("NoExterior") ? prospectos.getValue("CalleNo") : perfilamiento.getValue("NoExterior"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();        
        layout.add(getInputTextMaterialize("NoInterior", "No. Interior", (perfilamiento.isEmpty("NoInterior") ? prospectos.getValue("CalleNoInt") : perfilamiento.getValue("NoInterior"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("Colonia", "Colonia o Urbanización", (perfilamiento.isEmpty("Colonia") ? prospectos.getValue("Colonia") : perfilamiento.getValue("Colonia"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        // Country of residence has no prospect fallback, so it shows only what the profiling
        // record holds.
        layout.add(getInputTextMaterialize("PaisResidencia", "País de Residencia", perfilamiento.getValue("PaisResidencia")));
        
        layout.addRow();
        // Widths in this row add up to 100%: 30 for the cross streets, 15 each for municipality,
        // city, state and postal code, then 5 and 5 for years and months.
        layout.addCol("30%");
        layout.add(getInputTextMaterialize("EntreCalles", "Entre calles del domicilio o particular", perfilamiento.getValue("EntreCalles")));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("15%");
        layout.add(getInputTextMaterialize("Municipio", "Delegación/Municipio", (perfilamiento.isEmpty("Municipio") ? prospectos.getValue("Municipio") : perfilamiento.getValue("Municipio"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("15%");
        layout.add(getInputTextMaterialize("Cuidad", "Ciudad/Población", (perfilamiento.isEmpty("Cuidad") ? prospectos.getValue("Cuidad") : perfilamiento.getValue("Cuidad"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("15%");
        layout.add(getInputTextMaterialize("Estado", "Estado", (perfilamiento.isEmpty("Estado") ? prospectos.getValue("Estado") : perfilamiento.getValue("Estado"))));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("15%");
        layout.add(getInputTextMaterialize("CP", "C.P.", (perfilamiento.isEmpty("CP") ? prospectos.getValue("CP") : perfilamiento.getValue("CP")), "number", ""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("5%");
        // On mobile agents the label reads in full above the years field; on desktop it is split,
        // "Tiempo" here and " de Residencia" over the months column, because each sits in a 5%
        // column.
        if ( isMobileAgent() )
            layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Tiempo de Residencia"));
        else
            layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Tiempo"));
        // Years and months of residence are separate numeric inputs, taken only from the profiling
        // record.
        layout.add(getInputTextMaterialize("Anos", "Años", perfilamiento.getValue("Anos"), "number", ""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("5%");        
        if ( ! isMobileAgent() ) layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, " de Residencia"));
        layout.add(getInputTextMaterialize("Meses", "Meses", perfilamiento.getValue("Meses"), "number", ""));
    }
    
    /**
     * Mobile variant: the six occupation radios go in a full-width table, two per row over three
     * rows, and the div is added to the caller's layout.
     */
    private void getInputOcupacionMobile(HTMLDiv div, Layout layout, ProspectosPerfilamiento perfilamiento){
        div.addContent("<table style=\"width:100%\">");
        div.addContent("<tr>");
        // Occupation codes 20–25, checked when OptionsOcupacion equals the id; the web variant
        // uses the same ids, so stored values read the same on both.
        div.addContent("<td><input id=\"20\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("20".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"20\">Empleado S. Privado</label></td>");
        div.addContent("<td><input id=\"21\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("21".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"21\">Empleado S. Público</label></td>");
        div.addContent("</tr>");
        div.addContent("<tr>");
        div.addContent("<td><input id=\"22\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("22".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"22\">Independiente/Dueño Negocio</label></td>");
        div.addContent("<td><input id=\"23\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("23".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"23\">Jubilado/Pensionado</label></td>");
        div.addContent("</tr>");
        div.addContent("<tr>");
        div.addContent("<td><input id=\"24\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("24".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"24\">Ama de casa</label></td>");
        div.addContent("<td><input id=\"25\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("25".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"25\">Estudiante</label></td>");
        div.addContent("</tr>");
        div.addContent("</table>");
        layout.add(div);
    }
    
    /**
     * Desktop variant: the same six radios and codes, written inline without a table.
     */
    private void getInputOcupacionWeb(HTMLDiv div, Layout layout, ProspectosPerfilamiento perfilamiento){
        div.addContent("<input id=\"20\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("20".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"20\">Empleado S. Privado</label>");
        div.addContent("<input id=\"21\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("21".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"21\">Empleado S. Público</label>");
        div.addContent("<input id=\"22\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("22".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"22\">Independiente/Dueño Negocio</label>");
        div.addContent("<input id=\"23\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("23".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"23\">Jubilado/Pensionado</label>");
        div.addContent("<input id=\"24\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("24".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"24\">Ama de casa</label>");
        div.addContent("<input id=\"25\" type=\"radio\" class=\"filled-in\"  name=\"group3\" " + ("25".equals(perfilamiento.getValue("OptionsOcupacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"25\">Estudiante</label>");
        layout.add(div);
    }
    
    /**
     * Builds the occupation section: occupation radios, contract type, four income amounts,
     * employer data and employer address, all read from the profiling record.
     */
    private void getDatosOcupacion( Layout layout, ProspectosPerfilamiento perfilamiento ){
        layout.addRow();
        layout.addCol("100%");
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: gray; height: 30px; color: white; text-align: left;");
        separador.add(new HTMLLabel(null, null, null, "color: white; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "OCUPACIÓN DEL ACREDITADO"));
        layout.add(separador);
        
        HTMLDiv div = new HTMLDiv("", "");
        // The helper adds the div to the layout itself; nothing here calls layout.add for it.
        if( isMobileAgent())
            getInputOcupacionMobile(div,layout, perfilamiento);
        else
            getInputOcupacionWeb(div,layout, perfilamiento);
        
        // Desktop shows three column headings over the contract and income row; mobile shows only
        // the contract heading, because the income inputs stack under their own labels.
        if ( ! isMobileAgent() ) {            
            layout.addRow();
            layout.addCol("20%");
            layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Tipo de Contrato"));
            layout.addCol("40%");
            layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Asalariados: Ingreso Neto Mensual Comprobable"));
            layout.addCol("40%");
            layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Independientes: Promedio de Estados de Cuenta, Ingresos Declaración"));  

        }
        if( isMobileAgent()){
            layout.addRow();
            layout.addCol("20%");
            layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Tipo de Contrato"));
            layout.addCol("100%");
            layout.addRow();
        }
        layout.addRow();
        layout.addCol("20%");
        div = new HTMLDiv("", "");
        // Contract codes: "30" Fijo, "31" Temporal, matched against OptionsTipoContrato.
        div.addContent("<input id=\"30\" type=\"radio\" class=\"filled-in\"  name=\"group4\" " + ("30".equals(perfilamiento.getValue("OptionsTipoContrato")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"30\">Fijo</label>");
        div.addContent("<input id=\"31\" type=\"radio\" class=\"filled-in\"  name=\"group4\" " + ("31".equals(perfilamiento.getValue("OptionsTipoContrato")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"31\">Temporal</label>");
        layout.add(div);
        if ( isMobileAgent() ) {            
            layout.addCol("100%");
            layout.addRow();
        }
        layout.addCol("20%");
        // Four income inputs of 20% each follow the 20% contract column, filling 100% of the
        // desktop row, and use the same two-decimal currency rules as the address amounts.
        layout.add(getInputTextMaterialize("Fijo", "Fijo", perfilamiento.getValue("Fijo"), "number", "placeholder='0.00' name='price' min='0' step='0.01' title='Currency' pattern='^\\d+(?:\\.\\d{1,2})?$'"));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("20%");        
        layout.add(getInputTextMaterialize("Variable", "Variable", perfilamiento.getValue("Variable"), "number", "placeholder='0.00' name='price' min='0' step='0.01' title='Currency' pattern='^\\d+(?:\\.\\d{1,2})?$'"));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("20%");
        layout.add(getInputTextMaterialize("ChequesAhorro", "Cheques o Ahorro", perfilamiento.getValue("ChequesAhorro"), "number", "placeholder='0.00' name='price' min='0' step='0.01' title='Currency' pattern='^\\d+(?:\\.\\d{1,2})?$'"));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("20%");
        layout.add(getInputTextMaterialize("IngresosAcumulables", "Ingresos Acumulables", perfilamiento.getValue("IngresosAcumulables"), "number", "placeholder='0.00' name='price' min='0' step='0.01' title='Currency' pattern='^\\d+(?:\\.\\d{1,2})?$'"));
       
        layout.addRow();
        // Company name and start date share the row at 70% and 30%.
        layout.addCol("70%");
        layout.add(getInputTextMaterialize("NombreEmpresa", "Nombre de la empresa", perfilamiento.getValue("NombreEmpresa")));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("30%");
        layout.add(getInputTextMaterialize("FechaIngreso", "Fecha de Ingreso", perfilamiento.getValue("FechaIngreso"), "date", "title='Fecha de Ingreso';"));
        
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Nacionalidad de la Empresa"));
        layout.addCol();
        
        div = new HTMLDiv("", "");
        // Company nationality codes: "40" Mexicana, "41" Extranjera, matched against
        // OptionsNacionalidadEmpresa.
        div.addContent("<input id=\"40\" type=\"radio\" class=\"filled-in\"  name=\"group5\" " + ("40".equals(perfilamiento.getValue("OptionsNacionalidadEmpresa")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"40\">Mexicana</label>");
        div.addContent("<input id=\"41\" type=\"radio\" class=\"filled-in\"  name=\"group5\" " + ("41".equals(perfilamiento.getValue("OptionsNacionalidadEmpresa")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"41\">Extranjera</label>");
        layout.add(div);
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Tipo de Empresa"));
        layout.addCol();
        
        div = new HTMLDiv("", "");
        // Company type codes: "50" Privada, "51" Publica, matched against OptionsTipoEmpresa.
        div.addContent("<input id=\"50\" type=\"radio\" class=\"filled-in\"  name=\"group6\" " + ("50".equals(perfilamiento.getValue("OptionsTipoEmpresa")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"50\">Privada</label>");
        div.addContent("<input id=\"51\" type=\"radio\" class=\"filled-in\"  name=\"group6\" " + ("51".equals(perfilamiento.getValue("OptionsTipoEmpresa")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"51\">Publica</label>");
        layout.add(div);
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("100%");
        
        layout.addRow();
        layout.addCol("60%");
        // Both branches yield the same label, so the activity field reads the same on mobile and
        // desktop.
        String actividadLabel = isMobileAgent() ? "Act. de la Empresa o Persona con Act. Empresarial" : "Act. de la Empresa o Persona con Act. Empresarial";
        layout.add(getInputTextMaterialize("ActividadEspecifica", actividadLabel, perfilamiento.getValue("ActividadEspecifica"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("20%");
        // Company phone and alternate phone use type tel, unlike the postal codes, which use
        // number.
        layout.add(getInputTextMaterialize("TelefonoEmpresa", "Teléfono de la Empresa", perfilamiento.getValue("TelefonoEmpresa"),"tel",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol("20%");
        layout.add(getInputTextMaterialize("TelefonoAlterno", "Teléfono Alterno", perfilamiento.getValue("TelefonoAlterno"),"tel",""));
        
                
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("DescripcionEmpleo", "Descripción del empleo o actividad física que desempeña", perfilamiento.getValue("DescripcionEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("NombreJefe", "Nombre del Jefe Inmediato", perfilamiento.getValue("NombreJefe"),"text",""));
        
        layout.addRow();
        layout.addCol();
        // Employer address fields have no prospect fallback, unlike the home address fields.
        layout.add(getInputTextMaterialize("DomicilioEmpleo", "Domicilio Particular. Calle, Av. o Vía", perfilamiento.getValue("DomicilioEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("NoExteriorEmpleo", "No. Exterior", perfilamiento.getValue("NoExteriorEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("NoInteriorEmpleo", "No. Interior", perfilamiento.getValue("NoInteriorEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("ColoniaEmpleo", "Colonia o Urbanización", perfilamiento.getValue("ColoniaEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("MunicipioEmpleo", "Delegación/Municipio", perfilamiento.getValue("MunicipioEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("EstadoEmpleo", "Estado", perfilamiento.getValue("EstadoEmpleo"),"text",""));
        if ( isMobileAgent() ) layout.addRow();
        layout.addCol();
        layout.add(getInputTextMaterialize("CPEmpleo", "C.P.", perfilamiento.getValue("CPEmpleo"), "number" ,""));
    }
    
    /**
     * Adds a title bar and the privacy notice text in a read-only textarea.
     */
    private void getAvisoDePrivacidad(Layout layout){
        layout.addRow();
        layout.addCol();
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; text-align: left;");
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "AVISO DE PRIVACIDAD"));
        layout.add(separador);
        
        layout.addRow();
        layout.addCol();
        HTMLDiv div = new HTMLDiv("", "");
        // The disabled textarea is 850px tall on mobile agents and 200px on desktop, scrolling
        // when the text overflows; the text is inserted without HTML escaping.
        div.addContent("<textarea id='textarea1' class='materialize-textarea' style='height:" + (isMobileAgent() ? "850px" : "200px" )+"; overflow:auto;' disabled>" + avisoPrivaacidad() + "</textarea>");
        layout.add(div);
    }
    
    /**
     * Returns the privacy notice as one fixed string; editing the wording means editing this
     * literal.
     */
    private String avisoPrivaacidad(){
        return "Financiera Ejemplo, S.A. de C.V., (FINEJ) con domicilio en Av. Principal Número 100, piso 1, Colonia Centro, C.P. 00000, Alcaldía Centro, en la Ciudad Ejemplo, es responsable del tratamiento y protección de sus datos personales, y al respecto le informa lo siguiente: " + 
                        "Los datos personales de identificación, contacto, laborales, patrimoniales, financieros y biométricos que FINEJ recaba de Usted, serán tratados para las siguientes finalidades que son necesarias: "+
                        "(i) procesar y analizar una solicitud de crédito para la posible celebración de un contrato futuro y "+
                        "(ii) brindarle asesoría y servicios adicionales. " + 
                        "De manera adicional, sus datos personales serán tratados para las siguientes finalidades que no son necesarias: " + 
                        "(i) actividades promocionales y de prospección, "+
                        "(ii) ofrecer productos, servicios e información, y "+
                        "(iii) realizar análisis estadístico y de mercado. "+
                        "En caso de que no desee que sus datos personales sean tratados para estos fines adicionales, Usted puede desde este momento ejercer sus derechos de acceso, rectificación, oposición y cancelación de sus datos personales (Derechos ARCO), a través del envío de una solicitud dirigida a FINEJ vía correo electrónico a privacidad@financiera.example conforme a lo que dispone Ley Federal de Protección de Datos Personales en posesión de los Particulares y su Reglamento. FINEJ igual tratará datos personales consider-ados como sensibles (datos personales financieros, huellas digitales y fotografías) con el propósito de identificar inequívocamente a las personas que suscriban la presente Solicitud. Para mayor información, favor de consultar el Aviso de Privacidad integral de FINEJ en la página de internet www.financiera.example. " + 
                        "Con la finalidad de brindarle diversas opciones de financiamiento, FINEJ podrá transferir sus datos personales a Afiliada Uno, S.A. de C.V., Afiliada Dos, S.A. de C.V., Afiliada Tres, S.A.P.I. de C.V. Mientras que, para brindarle un mejor servicio, FINEJ podrá transferir sus datos personales a las empresas Armadoras de Vehículos y Proveedores de los Vehículos, según la marca de los vehículos cotizados. "+
                        "Manifestación del Suscrito: Bajo protesta de decir verdad, manifiesto que los datos y documentos presentados para procesar la presente Solicitud son ciertos, auténticos y corresponden a mi realidad económica, así como a las actividades desempeñadas en la fecha de suscripción de la misma. Asimismo, manifiesto haber obtenido el consentimiento de los datos personales ajenos a mi persona para que sean tratados como referencias por parte de FINEJ. Motivo por el cual, expresamente autorizo para que FINEJ por sí o a través del tercero que la misma designe, verifique total o parcialmente toda la información y documentación, utilizando los medios que para ello considere adecuados. Entiendo que, en caso de declarar con falsedad y que el manejo engañoso o negligente puede resultar en sanciones de las que seré responsable ante cualquier autoridad judicial que pudieran derivarse. Por último, y en caso de no haberme negado a transferir mis datos personales, autorizo a FINEJ para transferir mis datos en términos del presente Aviso de Privacidad.";
    }
    
    /**
     * Adds the credit-history authorization section: a title, the applicant type radios and the
     * authorization text.
     */
    private void getAutorizacion( Layout layout, ProspectosPerfilamiento perfilamiento ){
        layout.addRow();
        layout.addCol();
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; text-align: left;");
        // On mobile agents a line break splits the title across two lines.
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:1.40rem; padding: 1px 1px 1px 1px; font-weight: bold;", null, "AUTORIZACIÓN CONSULTA "+ (isMobileAgent() ? "</br>" : "") +" HISTORIAL CREDITICIO"));
        layout.add(separador);
        
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:1rem; font-weight: bold; color:black;", null, "Autorización para:"));
        // On mobile agents the radios move to a row of their own, as a one-per-row table; on
        // desktop they share the row with the "Autorización para:" label.
        if ( isMobileAgent() ){ 
            layout.addRow();
            layout.addCol();
            layout.add(getOptionsAutorizacionMobile(perfilamiento));
        }
        else{
            layout.addCol();
            layout.add( getOptionsAutorizacionWeb(perfilamiento) );
        }        
        
        layout.addRow();
        layout.addCol();
        HTMLDiv div = new HTMLDiv("", "");
        // Read-only textarea, 450px tall on mobile agents and 100px on desktop.
        div.addContent("<textarea id='textarea2' class='materialize-textarea'  style='height:" + (isMobileAgent() ? "450px" : "100px" )+"; overflow:auto;' disabled>" + autorizacion() + "</textarea>");
        layout.add(div);
    }
    
    /**
     * Applicant type codes: "60" PF, "61" PFAE, "62" PM, checked when OptionsAutorizacion equals
     * the id; the mobile variant uses the same ids and codes.
     */
    private HTMLDiv getOptionsAutorizacionWeb( ProspectosPerfilamiento perfilamiento ){
        HTMLDiv div = new HTMLDiv("", "");
        div.addContent("<input id=\"60\" type=\"radio\" class=\"filled-in\"  name=\"group7\" " + ("60".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"60\">Persona Física (PF)</label>");
        div.addContent("<input id=\"61\" type=\"radio\" class=\"filled-in\"  name=\"group7\" " + ("61".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"61\">Persona Física con Actividad Empresarial (PFAE)</label>");
        div.addContent("<input id=\"62\" type=\"radio\" class=\"filled-in\"  name=\"group7\" " + ("62".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"62\">Persona Moral (PM)</label>");
        return div;
    }
    
    /**
     * Same radios as the web variant, but one per table row so the long labels fit narrow screens.
     */
    private HTMLDiv getOptionsAutorizacionMobile( ProspectosPerfilamiento perfilamiento ){
        HTMLDiv div = new HTMLDiv("", "");
        div.addContent("<table style=\"width:100%\">");
        div.addContent("<tr>");
        div.addContent("<td><input id=\"60\" type=\"radio\" class=\"filled-in\"  name=\"group7\" " + ("60".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"60\">Persona Física (PF)</label></td>");
        div.addContent("</tr>");
        div.addContent("<tr>");
        div.addContent("<td><input id=\"61\" type=\"radio\" class=\"filled-in\"  name=\"group7\" " + ("61".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"61\">Persona Física con Actividad Empresarial (PFAE)</label></td>");
        div.addContent("</tr>");
        div.addContent("<tr>");
        div.addContent("<td><input id=\"62\" type=\"radio\" class=\"filled-in\"  name=\"group7\" " + ("62".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "checked" : "") + "/>");
        div.addContent("<label for=\"62\">Persona Moral (PM)</label></td>");
        div.addContent("</tr>");
        div.addContent("</table>");
        return div;
    }
    
    /**
     * Returns the authorization text as one fixed string shown in the textarea above.
     */
    private String autorizacion(){
        return "Por este conducto autorizo expresamente a Financiera Ejemplo, S.A. de C.V., y/o Afiliada Uno, S.A. de C.V. y/o Afiliada Dos, S.A. de C.V. y/o Afiliada Tres, S.A.P.I. de C.V. (en lo sucesivo referidos conjuntamente como los ?Autorizados?), que por conducto de sus funcionarios facultados lleve a cabo investigaciones sobre mi comportamiento crediticio o el de la Empresa que represento con cualquier Sociedad de Información Crediticia con las cuales los Autorizados tengan celebrado un contrato de prestación de servicios, para tales efectos. Asimismo, declaro que conozco la naturaleza y alcance de la información que se solicitará, del uso que los Autorizados harán de tal información y de que esta podrá realizar consultas periódicas sobre mi historial o el de la empresa que represento, consintiendo que esta autorización se encuentre vigente por un periodo de tres años contados a partir de su expedición y en todo caso durante el tiempo que se mantenga la relación jurídica. Estoy consciente y acepto que este documento quede en propiedad de los Autorizados, para efectos de control y cumplimiento del artículo 28 de la Ley para Regular a Las Sociedades de Información Crediticia; mismo que señala que las Sociedades sólo podrán proporcionar información a un Usuario, cuando éste cuente con la autorización expresa del Cliente mediante su firma autógrafa. En caso de que la solicitante sea una Persona Moral: Declaro bajo protesta de decir verdad Ser Representante Legal de la empresa mencionada en esta autorización; manifestando que a la fecha de firma de la presente autorización mis poderes no me han sido revocados, limitados, ni modificados en forma alguna.";
    }
    
    /**
     * The credit bureau date and folio inputs are shown only inside the dealer system; the notes
     * bar after them is shown in both modes.
     */
    private void getNotas( Layout layout, ProspectosPerfilamiento perfilamiento ){
        if (isValidParameter("DentroCaldedex")) {
            layout.addRow();
            layout.addCol("20%");
            // Same rule as the birth date: a value containing "1900", or an empty one, is shown
            // blank, and any other value is cut to its first 10 characters for the date input.
            layout.add(getInputTextMaterialize("FechaConsultaBC", "Fecha de Consulta BC", ( perfilamiento.getValue("FechaConsultaBC").contains("1900") || perfilamiento.isEmpty("FechaConsultaBC") ? "" :  perfilamiento.getValue("FechaConsultaBC").substring(0, 10) ), "date", "title='Fecha de Consulta BC';"));
            layout.addCol("80%");
            layout.addRow();
            layout.addCol("20%");
            layout.add(getInputTextMaterialize("FolioBC", "Folio de Consulta BC", perfilamiento.getValue("FolioBC")));
            layout.addCol("80%");
        }        
        layout.addRow();
        layout.addCol();
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; text-align: left;");
        // Notes on 10-digit phone numbers and on one person or company per form; on mobile agents
        // line breaks split the text.
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:12px; padding: 1px 1px 1px 1px;", null, "*Los números telefónicos deben ser de 10 digitos    "+ (isMobileAgent() ? "</br>" : "") +" "
                                                                                                                            + " IMPORTANTE: Este formato debe ser llenado individualmente, "+ (isMobileAgent() ? "</br>" : "") +""
                                                                                                                            + " para una sola persona física y/o para una sola empresa."));
        layout.add(separador);        
    }
    
    /**
     * Adds the lender name as a bold 30px heading, then two more white 30px bars with empty
     * labels, 60px of blank rows at the end of the layout.
     */
    private void getImageCredi( Layout layout ){
        layout.addRow();
        layout.addCol();
        // The heading is right-aligned on desktop and left-aligned on mobile agents.
        HTMLDiv separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; "+ (isMobileAgent() ? "text-align: left;" : "text-align: right;"));
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:30px; padding: 1px 1px 1px 1px; font-weight: bold;", null, "FINANCIERA EJEMPLO"));
        layout.add(separador);
        
        layout.addRow();
        layout.addCol();
        separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; text-align: right;");
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:30px; padding: 1px 1px 1px 1px; font-weight: bold;", null, ""));
        layout.add(separador);
        
        layout.addRow();
        layout.addCol();
        separador = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: white; height: 30px; color: black; text-align: right;");
        separador.add(new HTMLLabel(null, null, null, "color: black; font-size:30px; padding: 1px 1px 1px 1px; font-weight: bold;", null, ""));
        layout.add(separador);
    }
        
    /**
     * Text input with no extra attributes; delegates to the full overload with type "text".
     */
    private HTMLDiv getInputTextMaterialize(String id, String label, String value) {
       return getInputTextMaterialize(id, label, value, "text", "");
    }
    
    /**
     * Builds a labeled input whose label, required flag and default value come from
     * getConfiguracionAplicacion for this field id, using the shown label as the fallback text.
     */
    private HTMLDiv getInputTextMaterialize(String id, String label, String value, String type, String attributes ) {
        // Aplicacion is an inherited value; every input on the page triggers this lookup, which
        // may also insert a configuration row.
        ServiceManager.ConfigurationValues values = getConfiguracionAplicacion(Aplicacion, label, id, true);
        HTMLDiv div = new HTMLDiv("", "input-field col l5 m5 s12");
        String required = values.isRequired() ? " required " : "";
        // CSS classes: a required field with a value gets "active validate valid", a required
        // empty one "active validate invalid", and a field that is not required gets "active
        // validate". For example, a required Nombre with value "Ana" renders as valid.
        String classRequered = values.isRequired() ? ( null!=value && !value.isEmpty() ? " active validate valid " :" active validate invalid ") : "active validate";
        HTMLInput input = new HTMLInput(id, classRequered, "type='" + type + "' " + required + attributes);
        // A null or empty value falls back to the configured default, so a default from the
        // configuration shows only when the record holds nothing.
        input.addAttribute("value", null != value && value.length() != 0 ? value : values.getDefaultValue());
        div.add(input);
        // Required fields get a trailing asterisk on the label; date inputs also get the "active"
        // label class.
        div.addContent( "<label " + ("date".equals(type) ? "class=\"active\"" : "")+ ">" + values.getLabel() + (values.isRequired() ? "*" : "") + "</label>");
        return div;
    }
    
    /**
     * Builds a select whose first option shows the current value, followed by one option for every
     * row of the given query.
     */
    private HTMLDiv getInputSelectMaterialize(String id, String label, String idValue, String value, String query ){
        HTMLDiv contenedor = new HTMLDiv("", "col l6 m6 s12");
        contenedor.addContent("<label>" + label + "</label>");
        contenedor.addContent("<select id=" + id + ">");
        // With no current name, the first option is an empty "Seleccionar" entry; otherwise it is
        // the current id and name, disabled and selected, and the same entry may appear again in
        // the list below.
        if (null == value || value.trim().length() == 0) {
            contenedor.addContent("<option value=\"\" selected>Seleccionar</option>");
        } else {
            contenedor.addContent("<option value='" + idValue + "' disabled selected>" + value + "</option>");          
        }
        // Opens its own connection on the page's pool and closes it after reading; a failed query
        // leaves only the first option.
        ConnectionManager ejecutivos = new ConnectionManager(getPoolServer());
        if (ejecutivos.executeQuery(query)) {
            while (ejecutivos.next()) {
                // The option value is read from the column named like the id argument, and the
                // text from a column named Nombre, so every query passed in must return both.
                contenedor.addContent("<option value='" + ejecutivos.getString(id)+ "'>" + ejecutivos.getString("Nombre") + "</option>");
            }
        }
        ejecutivos.close();
        contenedor.addContent("</select>");
        return contenedor;
    }
    
    /**
     * Builds a checkbox and its label; checked is either "checked" or an empty string and goes
     * into the input tag as is.
     */
    private HTMLDiv getInputCheckBoxsMaterialize(String id, String vale, String checked ){
        HTMLDiv contenedorCheckBox = new HTMLDiv("contenedorCheckBoxNitrosActivos", "");
        // The label's for attribute matches the input id, so the id must be unique on the page;
        // the five social network ids are.
        contenedorCheckBox.addContent("<input id=\"" + id + "\" type=\"checkbox\" class=\"filled-in\" " +checked + "/>");
        contenedorCheckBox.addContent("<label for=\"" + id + "\">" + vale + "</label>");
        return contenedorCheckBox;
    }
    
    /**
     * Resolves a field's label, required flag, visibility and default value. It looks in the
     * dealer schema first, then in the brand schema, and when neither has a row and insert is
     * true, inserts a default row into the brand schema.
     */
    protected ServiceManager.ConfigurationValues getConfiguracionAplicacion(String Aplicacion, String etiqueta, String campo, boolean insert) {
        ServiceManager.ConfigurationValues values = new ServiceManager.ConfigurationValues(this, etiqueta);
        // Without a pool no database is queried, and the values built from the given label alone
        // are returned; this is the path taken when a token did not resolve a dealer.
        if (null == getPoolServer() || getPoolServer().length() == 0)
            return values;

        ConnectionManager connection = getConnectionManager(getPoolServer());
        try {
            // A dealer-schema row for this application and field wins; only when it is missing
            // does the brand-schema query below run.
            if (connection.executeQuery("Select * From " + getDealerName() + ".ConfiguracionAplicacion a Where a.Aplicacion = '" + Aplicacion + "' And a.Campo = '" + campo + "'") && connection.next()) {
                values = new ServiceManager.ConfigurationValues(this, connection.getString("Etiqueta"), connection.getBoolean("Requerido"), connection.getBoolean("Visible"), connection.getString("ValorPorDefecto"));
            } else if (connection.executeQuery("Select * From " + getBrandName() + ".ConfiguracionAplicacion a Where a.Aplicacion = '" + Aplicacion + "' And a.Campo = '" + campo + "'") && connection.next()) {
                values = new ServiceManager.ConfigurationValues(this, connection.getString("Etiqueta"), connection.getBoolean("Requerido"), connection.getBoolean("Visible"), connection.getString("ValorPorDefecto"));
            } else if (insert) {
                // When no row exists, a brand-schema row is inserted with the given label,
                // required and visible set to 1 and an empty default. This call still returns the
                // label-only values, so the required flag takes effect from the next render on.
                connection.execute("Insert Into " + getBrandName() + ".ConfiguracionAplicacion(Aplicacion, Campo, Etiqueta, Requerido, Visible, ValorPorDefecto) Values('" + Aplicacion + "', '" + campo + "', '" + etiqueta + "', " + 1 + ", " + 1 + ", '')", false);
            }
        } catch (Exception e) {
            // Any exception is passed to registerError under a fixed key; the values gathered so
            // far are still returned.
            registerError("isRequired.ConnectionManager", e);
        }
        // Closed on both the normal and the exception path, because the catch does not return.
        connection.close();
        return values;
    }
    
    /* Valida el token para obtener el folio y el distribuidor, y crear la sesion dentro del sistema del Distribuidor */
    private String verifyToken(String campo, String token) {
        /* El token viene de la peticion; se escapan las comillas antes de usarlo en la consulta */
        String safeToken = null == token ? null : token.replace("\\", "\\\\").replace("'", "''");
        // Token lookups use the BDC pool, not the dealer pool, which is still unknown at this
        // point.
        ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());
        // The caller supplies the column name ("Token" in both calls) and only the token value is
        // escaped. With no matching row, the method returns null and leaves idDistribuidor
        // unchanged.
        if (connectionManager.executeQuery("SELECT IdUsuario, Id, IdDistribuidor FROM sicopbdc.tokens where " + campo + "='"+safeToken+"'")  && connectionManager.next()) {
            // Side effect that the constructor relies on: once stored, the distributor id lets it
            // resolve the dealer, pool and brand.
            setIdDistribuidor( connectionManager.getString("IdDistribuidor") );
            /* Buscar datos de acceso de usuario para utilizar token y acceder al sistema como usuario del distribuidor */
            ConnectionManager connection = new ConnectionManager( getBDCPoolName() );
            /* Se reintenta hasta 50 veces, con 2 segundos de espera entre intentos */
            for (int i = 0; i < 50; i++) {
                // Each attempt reads the token owner's email and password, then tries to log in
                // with them; a failed read or login leads to the 2-second wait and the next
                // attempt.
                if (connection.executeQuery("Select eMail, Password From sicopbdc.Usuarios Where IdUsuario = '" + connectionManager.getString("IdUsuario") + "'") && connection.next()) {
                    // Logs in through the web-access procedure with the credentials, the client's
                    // remote address and the escaped CALDEDEX-IP-FIREWALL header; only a
                    // successful result fills the session.
                    if (validateSessionManager("Call " + getBDCDatabaseName() + ".VerifyLoginDeAccesoWeb('" + connection.getString("eMail") + "', '" + connection.getString("Password") + "','"+request.getRemoteAddr()+"','"+escapeLiteral(request.getHeader("CALDEDEX-IP-FIREWALL"))+"');")) {
                        /* Se obtiene SessionInfo */
                        getSessionManager().addValues(getServerPoolName(), "session", "Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + escapeLiteral(connection.getString("eMail")) + "', '" + escapeLiteral(connection.getString("Password")) + "');");
                        // These two session queries run after the corporate login query above and
                        // filter on the session's IdUsuario, so they keep this order.
                        getSessionManager().addValues(getServerPoolName(), "session", "Select a.IdGrupo, a.AplicarCoaching From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
                        getSessionManager().addValues(getServerPoolName(), "session", "Select * From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
                        // The first successful login ends the retries, skipping the wait.
                        break;
                    }
                }
                // Each failed attempt waits 2000 ms, so when all 50 fail the loop takes about 50 ×
                // 2 s = 100 s. An interruption is logged and the loop goes on.
                try { Thread.sleep(2000); } catch (InterruptedException ex) { Logger.getLogger(FormPerfilamientoPage.class.getName()).log(Level.SEVERE, null, ex); }
            }
            // Whether or not a login succeeded, the token row's Id is returned; the constructor
            // stores it as the folio.
            connection.close();
            String id = connectionManager.getString("Id");
            connectionManager.close();
            return id;
        }
        // Reached only when no token row matched.
        connectionManager.close();
        return null;
    }
    
    /* Escapa comillas y diagonales invertidas de un valor que se usa como literal en una consulta */
    private static String escapeLiteral(String value) {
        // Doubles backslashes first, then single quotes: a\'b becomes a\\''b, and O'Brien becomes
        // O''Brien. A null value stays null.
        return null == value ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /* Escapa caracteres especiales de un valor que se escribe dentro del HTML */
    private static String escapeHtml(String value) {
        // Replaces & first so the entities added afterwards are not escaped again: "A&B <x>"
        // becomes "A&amp;B &lt;x&gt;". A null value becomes an empty string.
        return null == value ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    public String getPoolServer() {
        return poolServer;
    }

    public void setPoolServer(String poolServer) {
        this.poolServer = poolServer;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getIdDistribuidor() {
        return idDistribuidor;
    }

    /**
     * Called by verifyToken during construction in token mode, and by the constructor from the
     * session inside the dealer system.
     */
    public void setIdDistribuidor(String idDistribuidor) {
        this.idDistribuidor = idDistribuidor;
    }

    public String getIdSeguimiento() {
        return idSeguimiento;
    }

    public void setIdSeguimiento(String idSeguimiento) {
        this.idSeguimiento = idSeguimiento;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }
}
