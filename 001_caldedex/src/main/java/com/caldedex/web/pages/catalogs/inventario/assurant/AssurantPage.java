/*
 * Renders the Assurant certification screens for one inventory unit, and the constructor picks the
 * view from the TipoProceso request parameter. For CERTIFICACION it reads the unit's datosAssurant
 * row and, by its Status, shows one of three views: the start form, the in-progress questionnaire
 * tabs, or a read-only summary. The start form pre-matches year, model and version drop-downs
 * against Assurant API lists. For MODALIMAGE it renders an attachment dialog that embeds an iframe
 * and hidden counters of the pending questions in one category. The question checklist is fetched
 * from the API once per certification and stored in preguntasassurant and respuestasassurant, and
 * later loads read those tables. Every view is built into the inherited frame after initForm, and
 * its buttons submit to process.html with their own TipoProceso.
 */
package com.caldedex.web.pages.catalogs.inventario.assurant;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.google.gson.Gson;
import com.seekop.assurant.common.AssurantCheckListJSON;
import com.seekop.assurant.common.AssurantModel;
import com.seekop.assurant.common.AssurantVersiones;
import com.seekop.assurant.common.AssurantYear;
import com.seekop.assurant.connections.AssurantModelConn;
import com.seekop.assurant.connections.AssurantQuestionsConn;
import com.seekop.assurant.connections.AssurantVersionesConn;
import com.seekop.assurant.connections.AssurantYearConn;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All rendering happens inside the constructor, so creating an instance with a request is what
 * produces the page; the private builders below only add to the inherited frame.
 */
public class AssurantPage extends CALDEDEXCommonCodeUnified{    
    /**
     * Image, name and list title are handed to the superclass constructor; the other constants are
     * plain text values.
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Assurant";
    protected static final String appName = "Assurant";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "";  

    /**
     * An absent TipoProceso, or a value other than CERTIFICACION or MODALIMAGE, adds nothing
     * beyond what the superclass constructor builds.
     */
    public AssurantPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, AssurantPage.appImage, AssurantPage.appName, AssurantPage.appListTitle);
        if(null != getParameter("TipoProceso")){
            switch (getParameter("TipoProceso")) {
                case "CERTIFICACION":
                    getCertificacion();
                    break;
                case "MODALIMAGE":
                    getModalImage();
                    break;
                default:
                    break;
            }
        }      
    }    
    /**
     * Shared between builders: getAssurantCertification sets it when an API version matches the
     * product name, and getAssurantVersions overwrites it with the first version's description
     * when no version matched, before the hidden Version input reads it.
     */
    private String productoDesc="";
    /**
     * Picks the view from the datosAssurant Status of the unit. "5" shows the questionnaire, and
     * "6", "8", "1" and "3" show the summary with a fixed message. Any other status, no row, or a
     * failed query shows the start form. A row whose Status is null renders nothing from this
     * method.
     */
    private void getCertificacion(){
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        // IdInventario is escaped with sqlLiteral before it is placed inside the quoted literal.
        if(con.executeQuery("SELECT IdCertificacion, Status, Year, Marca, Model, Version FROM "
                + getDataBaseInventario() + ".datosAssurant WHERE IdInventario = '" 
                + sqlLiteral(getParameter("IdInventario")) + "';")){
            if(con.next()){
                if(null != con.getString("Status"))
                    switch (con.getString("Status")) {
                        case "5":
                            getAssurantCertificationProcess(con.getString("IdCertificacion"));
                            break;
                        case "6":
                            getCertificacionCanceladaEviada("La certificación se encuentra en revisión por parte de Assurant.", con);
                            break;
                        case "8":
                            getCertificacionCanceladaEviada("La certificación fue cancelada por el usuario.", con);
                            break;
                        case "1":
                            getCertificacionCanceladaEviada("La certificación ha sido aprobada.", con);
                            break;
                        case "3":
                            getCertificacionCanceladaEviada("La certificación ha sido rechazada.", con);
                            break;                    
                        default:
                            getAssurantCertification();
                            break;
                    }
            }else{
                getAssurantCertification();
            }            
        }else{            
            getAssurantCertification();
        }
        // Closed only after rendering, because getCertificacionCanceladaEviada reads
        // IdCertificacion, Year, Marca and Version from the connection's current row.
        con.close();        
    }
    
    /**
     * Read-only summary of a certification that is no longer editable; con must already be
     * positioned on the datosAssurant row. The header gets a comments icon, and the body lists the
     * stored year, make and version, plus a PDF button when approved.
     */
    private void getCertificacionCanceladaEviada(String tipo, ConnectionManager con){
        initForm(transaction, "Assurant", "Assurant", false, false); 
        // The comments page receives the session's distributor, pool, brand, e-mail and user id,
        // with Token set to the MD5 of the user id.
        String url = "/9.0/workspace/ComentariosInventarioMain.html?"
            + "IdCertificacion=" + con.getString("IdCertificacion") 
            + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos")
            + "&PoolName=" + getPoolName(getSessionValue("BaseDeDatos"))
            + "&IdMarca=" + getSessionValue("IdMarca")
            + "&eMail=" + getSessionValue("eMail")
            + "&RegistryId=" + getSessionValue("IdUsuario")
            + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));   
        HTMLImg img = new HTMLImg(null, null, "src='" + getSystemImage("actions/messengewhite.png") + "' ",
            "height: 20px;  width: 20px; cursor:pointer;");
        // Clicking the icon opens the comments page in a 900 by 800 modal dialog.
        img.openModalDialog("onclick", "Comentarios", url, 900, 800, false);             
        // Title width is set to 98 so the icon added to the subtitle fits on the same header line.
        frame.getRecordFrame().getTitle().setTitletWidth(98);
        frame.getRecordFrame().getTitle().getSubtitle().add(img);
        // Each label gets its own row, and the trailing 100% column absorbs the spare width so the
        // label column stays narrow.
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>"+tipo+"<b/>"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 18px; ", null, "Con los siguientes datos:"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, "Modelo:"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                // An empty stored value is shown as "(Sin definir)", so a certification started
                // without a matched year still renders a readable line.
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, "<b>"+((con.getString("Year").isEmpty())?"(Sin definir)":con.getString("Year"))+"</b>"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, "Auto:"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, "<b>"+((con.getString("Marca").isEmpty())?"(Sin definir)":con.getString("Marca"))+"</b>"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, "Version:"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, "<b>"+((con.getString("Version").isEmpty())?"(Sin definir)":con.getString("Version"))+"</b>"));
            layout.addCol("100%");            
            // The approved case is detected by comparing the message text, so the literal here
            // must stay identical to the one passed for status "1" in getCertificacion.
            if("La certificación ha sido aprobada.".equals(tipo)){
                layout.addRow();
                    layout.addCol();
                        Button button = new Button("CertificacionPDF", getSystemImage("actions/pdf.png"), "Certificación", "Certificación");
                        // The PDF page is opened on the desktop with the certification id as its
                        // only parameter.
                        button.openDesktopPage("onclick","Certificado",getURL("catalogs/inventario/assurant/pdf.html?IdCertificacion=" + con.getString("IdCertificacion")));
                        layout.add(button);
                    layout.addCol("100%");   
            }
        // A final 100% row takes the remaining height so the content stays at the top.
        layout.addRow("100%");
        frame.add(layout);
        super.add(frame);
    }
    
    /**
     * Dialog for attaching images or documents to one question. The request parameters are echoed
     * into escaped hidden inputs so the Guardar submit to ACTUALIZARIMAGE receives them back.
     */
    private void getModalImage(){
        initForm(transaction, "Assurant", "Adjuntar " + htmlEscape(getParameter("Tipo")), false, false); 
        Layout layout = new Layout("100%", "100%");
            layout.add(new HTMLInput("Id", null, "type='hidden' value='" + htmlEscape(getParameter("Id")) + "'"));
            layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + htmlEscape(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdCertificacion", null, "type='hidden' value='" + htmlEscape(getParameter("IdCertificacion")) + "'"));
            layout.add(new HTMLInput("IdPregunta", null, "type='hidden' value='" + htmlEscape(getParameter("IdPregunta")) + "'"));
            layout.add(new HTMLInput("IdDocumento", null, "type='hidden' value='" + htmlEscape(getParameter("IdDocumento")) + "'"));
            layout.add(new HTMLInput("NumFotos", null, "type='hidden' value='" + htmlEscape(getParameter("NumFotos")) + "'"));  
            layout.add(new HTMLInput("TabsCount", null, "type='hidden' value='" + htmlEscape(getParameter("TabsCount")) + "'"));            
            layout.add(new HTMLInput("Categoria", null, "type='hidden' value='" + htmlEscape(getParameter("Categoria")) + "'"));            
        // Questions are filtered by certification and by the category after
        // getValueReplaceAssurant, matched with LIKE, both escaped with sqlLiteral.
        String query = "select IdPregunta, Pregunta, ImgRequired, ImgMax, ImgMin, ErrorMsg from " + getDataBaseInventario() + ".preguntasAssurant "
            + "where IdCertificacion = '" + sqlLiteral(getParameter("IdCertificacion")) + "' And Categoria Like '" + sqlLiteral(getValueReplaceAssurant(getParameter("Categoria"))) + "' "
            + "ORDER BY IdPregunta ASC;";
        
        // countRespConModal counts the category's still-pending questions, and countT counts every
        // question returned.
        int countRespConModal = 0;
        int countT = 0;
        
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        if (con.executeQuery(query)) {            
            while(con.next()){                
                // A question whose error text demands that all fields be filled is flagged "1".
                // For it, only an answer clears it; images do not.
                String selectTodos = (con.getString("ErrorMsg").contains("Es necesario llenar todos")) ? "1" : "0";
                //respuesta es true cuando si se contesto alguna pregunta
                boolean isRespuesta = isRespuesta(getParameter("IdCertificacion"), con.getString("IdPregunta"), selectTodos);
                //Si es necesario contestar todas debe reflejar si no hay respuestas                
                if(!isRespuesta && "1".equals(selectTodos))
                    countRespConModal++;
                // Stays false when no images are required, so such a question is cleared only by
                // an answer. For example, with ImgRequired 0, flag "0" and no answer, it counts as
                // pending. With ImgRequired above 0 and isFotos reporting at least ImgMin photos,
                // it is not pending even without an answer.
                boolean imgRequired = false;
                if(con.getInt("ImgRequired")>0)
                    imgRequired = isFotos(getParameter("IdCertificacion"), con.getString("IdPregunta"), con.getInt("ImgMin"));
                
                //Sin fotos completas ni respuesta la pregunta sigue pendiente
                if(!imgRequired && !isRespuesta && "0".equals(selectTodos))
                    countRespConModal++;
                
                // Counted for every row, whether pending or not.
                countT++;
            }    
        }
        con.close();
        //Total de preguntas de la categoria
        layout.add(new HTMLInput("CountTotalRespuestas" + getParameter("TabsCount"), null, "type='hidden' value='" + countT + "'"));  
        //Preguntas de la categoria pendientes por contestar
        layout.add(new HTMLInput("CountRespuestasContestadas" + getParameter("TabsCount"), null, "type='hidden' value='" + countRespConModal + "'"));        

        // Tipo "Imagenes" loads the image uploader, and any other Tipo loads the document
        // uploader; both get the same query parameters and the MD5 token of the user id.
        String url;
        if("Imagenes".equals(getParameter("Tipo")))  
            url = "/9.0/workspace/assurantimg.html?"
            + "IdCertificacion=" + getParameter("IdCertificacion")
            + "&IdPregunta=" + getParameter("IdPregunta")
            + "&IdDocumento=" + getParameter("IdDocumento")
            + "&NumFotos=" + getParameter("NumFotos")
            + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos")
            + "&PoolName=" + getPoolName(getSessionValue("BaseDeDatos"))
            + "&IdMarca=" + getSessionValue("IdMarca")
            + "&eMail=" + getSessionValue("eMail")
            + "&RegistryId=" + getSessionValue("IdUsuario")
            + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
        else
            url = "/9.0/workspace/assurantdoc.html?"
            + "IdCertificacion=" + getParameter("IdCertificacion")
            + "&IdPregunta=" + getParameter("IdPregunta")
            + "&IdDocumento=" + getParameter("IdDocumento")
            + "&NumFotos=" + getParameter("NumFotos")
            + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos")
            + "&PoolName=" + getPoolName(getSessionValue("BaseDeDatos"))
            + "&IdMarca=" + getSessionValue("IdMarca")
            + "&eMail=" + getSessionValue("eMail")
            + "&RegistryId=" + getSessionValue("IdUsuario")
            + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
        // The uploader fills the dialog; the hidden inputs above stay in the form that Guardar
        // submits.
        HTMLIFrame iFrame = new HTMLIFrame(null, null, "src='" + url + "'", "height: 100%; width: 100%;");        
        layout.add(iFrame);
        frame.add(layout);
        // Cerrar hides the dialog through the parent window's dialog object instead of submitting
        // anything.
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar",  "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        // The false argument is passed alongside the submit target, as in the select submits
        // below, while the start form's submit omits it.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guardar")
            .submit("onclick",getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "ACTUALIZARIMAGE");
        super.add(frame);
    }
    
    /**
     * Start form. It looks up the unit's local year, model, product and color, then asks the
     * Assurant API for years, models and versions, each request depending on the previous match.
     * It preselects the matching entries and submits to process.html as CERTIFICACION. The left
     * column holds the form at 20% and the right column is an empty 80% area.
     */
    private void getAssurantCertification(){
        initForm(transaction, "Assurant", "Certificacion Assurant", false, false);
        addLink(getStyle("tabs.css"));   
            Layout layout = new Layout("100%", "100%");                   
            Layout lefth = new Layout();
            Layout right = new Layout("100%", "100%");  
            
            lefth.addRow();
                lefth.addCol();
                    // IdInventario and VIN travel in hidden inputs so the CERTIFICACION submit
                    // keeps the unit's identity.
                    lefth.add(new HTMLInput("IdInventario", null, "type='hidden' value='" + htmlEscape(getParameter("IdInventario")) + "'"));
                    lefth.add(new HTMLInput("VIN", null, "type='hidden' value='" + htmlEscape(getParameter("VIN")) + "'"));
                    lefth.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Para iniciar la certificación con Assurant debes </br> confirmar el auto que deseas certificar."));
                lefth.addCol("100%");
                
            // Lookup chain: the inventory row gives IdProducto, the product gives IdAuto, and the
            // auto gives its name, which is later compared with the API models.
            Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
            inventario.search("IdInventario='" + sqlLiteral(getParameter("IdInventario")) + "'");
            // The product catalog comes from the brand database only when both HabilitarMultimarca
            // and HabilitarSeminuevos are off; otherwise it comes from the corporate seminuevos
            // catalog.
            Productos productos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            productos.search("IdProducto='" + inventario.getValue("IdProducto") + "'");
            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
            
            // Each API call is followed by a getBitacoraAssurant entry holding its status,
            // message, full URL and method.
            AssurantYearConn year = new AssurantYearConn(getUrlApiAssurant(), "4");
            getBitacoraAssurant("", "AssurantYearConn", "", year.getStatus() + "", year.getMensaje(), year.getUrlcompleto(), year.getMetodo());
            //Buscar modelo
            String modelo = "";
            String auto = "";
            String producto = "";
            String modeloDesc = "";
            String autoDesc = "";
            
            // The year matches when the API description equals the inventory Modelo exactly, and
            // its value is stored as "id|character" to match the year option values. A
            // NullPointerException from a missing list or field is printed and leaves modelo
            // empty.
            try {
                for(AssurantYear y: year.getYear()){
                    if ( y.getDescription().equals(inventario.getValue("Modelo")) ) {
                        modelo = y.getId() + "|" + y.getCharacter();                     
                        modeloDesc = y.getDescription();
                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            
            // The models request takes the composite "id|character" year value, so an unmatched
            // year sends an empty string.
            AssurantModelConn modelos = getAssurantAutos(modelo);
            getBitacoraAssurant("", "AssurantModelConn", "", modelos.getStatus() + "", modelos.getMensaje(), modelos.getUrlcompleto(), modelos.getMetodo());            
            //Buscar auto
            try {
                for(AssurantModel m: modelos.getModel()){
                    // Only the local name is uppercased, so the match depends on the API
                    // descriptions already being uppercase.
                    if ( m.getDescription().equals(autos.getValue("Nombre").toUpperCase()) ) {
                        auto = m.getId();                    
                        autoDesc = m.getDescription();
                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }            
            
            // Versions are requested with both the year value and the matched model id, so a
            // failed model match also affects this list.
            AssurantVersionesConn versiones = getAssurantVersiones(modelo, auto);
            getBitacoraAssurant("", "AssurantVersionesConn", "", versiones.getStatus() + "", versiones.getMensaje(), versiones.getUrlcompleto(), versiones.getMetodo());            
            //Buscar version
            try {
                for(AssurantVersiones v: versiones.getVersion()){
                    // The product name is uppercased the same way as the model name; a match also
                    // sets the shared productoDesc.
                    if ( v.getDescription().equals(productos.getValue("Nombre").toUpperCase()) ) {
                        producto = v.getId();  
                        productoDesc = v.getDescription();
                        break;
                    }
                }                
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
                     
            // Each drop-down is paired with a hidden input carrying the matched description,
            // because the select values are API ids.
            lefth.addRow();
                lefth.addCol();
                    lefth.add(getAssurantYears(year, modelo));  
                    lefth.add(new HTMLInput("Year", null, "type='hidden' value='"+ modeloDesc +"'"));             
            lefth.addRow();
                lefth.addCol();
                    lefth.add(getAssurantModels(modelos, auto));    
                    lefth.add(new HTMLInput("Modelo", null, "type='hidden' value='"+ autoDesc +"'")); 
            lefth.addRow();
                lefth.addCol();
                    // getAssurantVersions runs before the hidden Version input reads productoDesc,
                    // so an unmatched version still sends the description of the first API
                    // version.
                    lefth.add(getAssurantVersions(versiones, producto));    
                    lefth.add(new HTMLInput("Version", null, "type='hidden' value='"+ productoDesc +"'")); 
            
            // Uses the same brand-or-corporate catalog rule as the products lookup.
            Colores colores = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            colores.search("IdColor='" + inventario.getValue("IdColor") + "'");
            lefth.add(new HTMLInput("Color", null, "type='hidden' value='"+ colores.getValue("Nombre") +"'"));
            
            lefth.addRow();
                lefth.addCol();
                    // Factory warranty defaults to "No", value 0.
                    InputOptions inputOptions = new InputOptions("GarantiaFabrica", "¿Cuenta con garantía de fabrica?", 2);
                        inputOptions.addOption("1", "Si", false);
                        inputOptions.addOption("0", "No", true);
                    lefth.add(inputOptions);                
            Button button = new Button("IniciaCertificacion", getSystemImage("actions/ok.png"), "Iniciar proceso", "Iniciar proceso");
                button.submit("onclick",getURL("catalogs/inventario/assurant/process.html")).addParameter("TipoProceso", "CERTIFICACION");    
            lefth.addRow();
                lefth.addCol("80%");
                lefth.addCol("20%");
                    lefth.add(button);
            
            right.addRow("100%");
                right.addCol();
            layout.addRow();
                layout.addCol("20%");
                    layout.add(lefth);
                layout.addCol("80%");
                    layout.add(right);
        frame.add(layout);
        super.add(frame);
    }        
    
    /**
     * Builds the year drop-down with a "(SELECCIONAR)" placeholder. Changing it submits
     * SELECTMODELO to process.html. Options use the same "id|character" value as the match, so the
     * matched year is preselected. Any exception while listing leaves only the placeholder.
     */
    private InputSelect getAssurantYears(AssurantYearConn year, String value){
        InputSelect inputSelect = getInputSelect("IdYear", "Modelo", value);            
            inputSelect.addOption("", "(SELECCIONAR)");
            inputSelect.submit("onchange",getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "SELECTMODELO");            
        try {
            for(AssurantYear y: year.getYear()){
                inputSelect.addOption(y.getId() + "|"  + y.getCharacter(), y.getDescription());                
            }
        } catch (Exception e) {}
        return inputSelect;
    }
    
    /**
     * Same pattern for models, keyed by API model id; changing it submits SELECTAUTO.
     */
    private InputSelect getAssurantModels(AssurantModelConn modelos, String value){
        InputSelect inputSelect = getInputSelect("IdModel", "Auto", value);
            inputSelect.addOption("", "(SELECCIONAR)");
            inputSelect.submit("onchange",getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "SELECTAUTO");  
        try {            
            for(AssurantModel m: modelos.getModel()){
                inputSelect.addOption(m.getId(), m.getDescription());
            }
        } catch (Exception e) {}
        return inputSelect;                
    }
    
    /**
     * Version drop-down; changing it submits SELECTPRODUCTO.
     */
    private InputSelect getAssurantVersions(AssurantVersionesConn versiones, String value){
        InputSelect inputSelect = getInputSelect("IdVersion", "Version", value);
            inputSelect.addOption("", "(SELECCIONAR)");
            inputSelect.submit("onchange",getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "SELECTPRODUCTO");  
        try {            
            // ban is true only for the first version. With an empty value, that first version is
            // marked selected and written to productoDesc. For example, no match and versions A
            // and B give A selected and productoDesc set to A's description.
            boolean ban = true;
            for(AssurantVersiones v: versiones.getVersion()){
                /*
                SIN VALOR PREVIO SE SELECCIONA EL PRIMER PRODUCTO
                */
                if(ban && value.isEmpty()){
                    inputSelect.addOption(v.getId(), v.getDescription(), true);
                    productoDesc = v.getDescription();
                }else
                    inputSelect.addOption(v.getId(), v.getDescription());                
                if(ban) ban = false;
            }
        } catch (Exception e) {}
        return inputSelect;                
    }
    
    /**
     * In-progress questionnaire. It builds one tab per question category plus DOCUMENTOS and
     * SERVICIOS tabs. Each tab shows an ok icon when complete and a clock icon otherwise, and
     * loads its content from process.html. Two buttons change the certification status.
     */
    private void getAssurantCertificationProcess(String idCertificacion){     
        initForm(transaction, "Assurant", "Certificacion Assurant", false, false);          
        String url = "/9.0/workspace/ComentariosInventarioMain.html?"
            + "IdCertificacion=" + idCertificacion 
            + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos")
            + "&PoolName=" + getPoolName(getSessionValue("BaseDeDatos"))
            + "&IdMarca=" + getSessionValue("IdMarca")
            + "&eMail=" + getSessionValue("eMail")
            + "&RegistryId=" + getSessionValue("IdUsuario")
            + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
        
        HTMLImg img = new HTMLImg(null, null, "src='" + getSystemImage("actions/messengewhite.png") + "' ",
            "height: 20px;  width: 20px; cursor:pointer;");
        img.openModalDialog("onclick", "Comentarios", url, 900, 800, false);             
        frame.getRecordFrame().getTitle().setTitletWidth(98);
        frame.getRecordFrame().getTitle().getSubtitle().add(img);
        // tabs.css and seekop-common.js are added before the tabs that need them.
        addLink(getStyle("tabs.css"));
        addScriptReference(getScript("/seekop-common.js"));
        
        Layout layout = new Layout("100%", "100%");
        Layout main = new Layout("100%", "100%");            
        main.addRow("100%");
            main.addCol();
                Tabs tabs = new Tabs("TabsDatosGenerales", CommonConstants.PositionType.Top);
                //PREGUNTAS Y RESPUSESTAS SE RECUPERARAN DEL API
                getAssurantQuestions(tabs, idCertificacion);
                //VALIDACION PARA DOCUMENTOS
                String inmage = isDocumentos(idCertificacion) ? getSystemImage("actions/ok.png") : getSystemImage("actions/reloj.png");
                tabs.addTab(inmage, "DOCUMENTOS", "", "Documentos",
                    getURL("catalogs/inventario/assurant/process.html?TipoProceso=TABSELECTEDDOCUMENTOS&IdCertificacion=" + idCertificacion), false);
                //VALIDACION PARA SERVICIOS
                inmage = isServicios(idCertificacion) ? getSystemImage("actions/ok.png") : getSystemImage("actions/reloj.png");
                tabs.addTab(inmage, "SERVICIOS", "", "Servicios", 
                    getURL("catalogs/inventario/assurant/process.html?TipoProceso=TABSELECTEDSERVICIOS&IdCertificacion=" + idCertificacion), false);
            main.add(tabs);
            // Both status buttons share the name IniciaCertificacion and submit CABMIOSTATUS; only
            // the Status parameter tells them apart ("Cancelada usuario" or "Enviado a revisión").
            Button button = new Button("IniciaCertificacion", getSystemImage("actions/cancel.png"), "Cancelar certificacion", "Cancelar certificacion");
                button.submit("onclick", getURL("catalogs/inventario/assurant/process.html?TipoProceso=CABMIOSTATUS&IdCertificacion=" + idCertificacion), false).addParameter("Status", "Cancelada usuario");    
            main.addRow();
                main.addCol("100%");                
                main.addCol("20%");
                    main.add(button);   
                button = new Button("IniciaCertificacion", getSystemImage("icons8/consolaDeContacto/accept.png"), "Enviar a revisión", "Enviar a revisión");
                button.submit("onclick", getURL("catalogs/inventario/assurant/process.html?TipoProceso=CABMIOSTATUS&IdCertificacion=" + idCertificacion), false).addParameter("Status", "Enviado a revisión");    
                main.addCol("20%");                
                    main.add(button);
        layout.addRow();
            layout.addCol("90%");
                layout.add(main);
        frame.add(layout);
        super.add(frame);
    }
    
    /**
     * Adds one tab per distinct question category of the certification, in question-id order, and
     * does nothing for an empty id. A first pass counts the question-answer join rows; when there
     * are none, the checklist is fetched from the API and inserted, and a second pass over the
     * same query builds the tabs.
     */
    public void getAssurantQuestions(Tabs tabs, String idCertificacion){
        if(!idCertificacion.isEmpty()){            
            String query = "SELECT \n" +
                "a.IdPregunta,\n" +
                "a.Categoria,\n" +
                "a.Pregunta,\n" +
                "a.ImgRequired,\n" +
                "a.ImgMax,\n" +
                "a.ImgMin,\n" +
                "a.ErrorMsg,\n" +
                "b.IdRespuesta,\n" +
                "b.Respuesta,\n" +
                "b.Seleccionada,\n" +
                "b.Valor\n" +
                "FROM\n" +
                getDataBaseInventario() + ".preguntasAssurant a,\n" +
                getDataBaseInventario() + ".respuestasassurant b\n" +
                "WHERE\n" +
                "a.IdCertificacion = b.IdCertificacion AND\n" +
                "a.IdPregunta = b.IdPregunta AND\n" +
                "a.IdCertificacion = '" + sqlLiteral(idCertificacion) + "' " +
                "ORDER BY a.IdPregunta ASC;";   
            
            // The count covers the join, so questions stored without any answer rows do not count
            // toward the zero check.
            int countT = 0;
            ConnectionManager con = new ConnectionManager(getServerPoolName());
            if (con.executeQuery(query)) {
                    while(con.next()){
                        countT++;                        
                    }                    
            }
            con.close();
            
            if(countT == 0)
                getInsertPreguntasRespuestasAssurant(idCertificacion);
            
            con = new ConnectionManager(getServerPoolName());
            if (con.executeQuery(query)) {
                int i = 0;
                int count = 0;
                // Distinct categories seen so far; unused slots are null and never equal a
                // category.
                String[] categorias = new String[10];
                while(con.next()){
                    boolean banCategorias = true;
                    for (String categoria1 : categorias) {
                        if(con.getString("Categoria").equals(categoria1))
                            banCategorias = false;
                    }
                    
                    if(banCategorias){
                        // When full, the array doubles. For example, the 11th distinct category
                        // grows it from 10 to 20 slots.
                        if(count == categorias.length)
                            categorias = Arrays.copyOf(categorias, count * 2);
                        categorias[count] = con.getString("Categoria");
                        // Tab label breaks at every slash and at the first space. For example, "A
                        // B/C" becomes "A</br>B</br>C".
                        String categoria = con.getString("Categoria").replace("/", "</br>");
                            categoria = categoria.replaceFirst(" ", "</br>");
                        // Ó and Á are replaced by O and A in the value used for the tab URL and
                        // the completion check; the tab title keeps the stored text.
                        String decodedString =  con.getString("Categoria").replace("Ó", "O").replace("Á", "A");
                        String image = isValidacionPreguntasAssurant(idCertificacion, getValueReplaceAssurant(decodedString)) ? getSystemImage("actions/ok.png") : getSystemImage("actions/reloj.png");
                        // Only the tab created from the first row is selected (i == 0), and
                        // TabsCount is the category's index, which the modal uses to name its
                        // counters.
                        tabs.addTab(image, categoria, "", con.getString("Categoria"), getURL("catalogs/inventario/assurant/process.html?TipoProceso=TABSELECTED&IdCertificacion=" + idCertificacion + "&Categoria=" + decodedString + "&TabsCount=" + count), (i == 0));                    
                        count++;
                    }
                    i++;                    
                }                
            }            
            con.close();   
        }        
    }
    
    /**
     * Fetches the checklist from the API and saves it as one multi-row INSERT for questions and
     * one for answers. ImgRequired is stored as bit 1 only when the API string equals "true".
     */
    private void getInsertPreguntasRespuestasAssurant(String idCertificacion){                
        AssurantQuestionsConn checklist = new AssurantQuestionsConn(getUrlApiAssurant(), "4");
        String decodedString;
        String insertPreguntas = "INSERT INTO " + getDataBaseInventario() + ".preguntasassurant (IdPregunta, IdCertificacion, Categoria, Pregunta, ImgRequired, ImgMax, ImgMin, ErrorMsg) VALUES ";    
        String insertRespuestas = "INSERT INTO " + getDataBaseInventario() + ".respuestasassurant (IdRespuesta, IdPregunta, IdCertificacion, Respuesta, Seleccionada, Valor) VALUES ";
        for (AssurantCheckListJSON qu : checklist.getJSON()) {                
            byte[] bytes = qu.getQuestion().getBytes();
            decodedString = new String(bytes, StandardCharsets.UTF_8);  
            decodedString = qu.getQuestion();
            bytes = qu.getErrorMessage().getBytes();
            String decodedString2 = new String(bytes, StandardCharsets.UTF_8);                
            decodedString2 = qu.getErrorMessage();
            bytes = qu.getCategory().getBytes();
            String decodedString3 = new String(bytes, StandardCharsets.UTF_8);                
            decodedString3 = qu.getCategory();
            insertPreguntas = insertPreguntas + "('" + qu.getId() + "','" + sqlLiteral(idCertificacion) + "','" 
                + sqlLiteral(decodedString3) + "','" + sqlLiteral(decodedString) + "',b'" + (qu.getImgRequired().equals("true") ? "1" : "0")  + "','"
                + qu.getImgMax() + "','" + qu.getImgMin() + "','" + sqlLiteral(decodedString2) 
                + "'),";                
            
            Gson gson = new Gson();                
            // Answers arrive as a JSON array of objects, and only the first object is read. Each
            // key becomes IdRespuesta and its value becomes Respuesta, with Seleccionada 0 and an
            // empty Valor. For example, [{"1":"Si","2":"No"}] gives two rows, in the Properties
            // enumeration order.
            Properties[] properties = gson.fromJson(qu.getAnswers(), Properties[].class);                
                
            if(properties.length > 0){
                Enumeration<Object> keys = properties[0].keys();
                int i = 0;
                while(keys.hasMoreElements()){
                    Object key = keys.nextElement();
                    decodedString = properties[0].containsKey(key) ? properties[0].get(key).toString() : "";
                    insertRespuestas = insertRespuestas + "('" + sqlLiteral(key.toString()) + "','" + qu.getId() + "','" + sqlLiteral(idCertificacion) + "','" + sqlLiteral(decodedString) + "',b'0', ''),";
                    i++;
                }                    
            }             
        }
        // Drops the trailing comma left by the last appended row.
        insertPreguntas = insertPreguntas.substring(0, insertPreguntas.length()-1);
        insertRespuestas = insertRespuestas.substring(0, insertRespuestas.length()-1);
        ConnectionManager con2 = new ConnectionManager(getServerPoolName());
        try {
            // Answers are inserted before questions on one connection. An exception from the first
            // statement skips the second, and any exception is swallowed, with the connection
            // closed in finally.
            con2.execute(insertRespuestas,false);
            con2.execute(insertPreguntas, false);
        } catch (Exception e) {
        } finally {
            con2.close();
        } 
    }    

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal, and returns null
     * for null. For example, a\b'c becomes a\\b''c.
     */
    private static String sqlLiteral(String value){
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Escapes the five HTML-special characters for use inside single-quoted attributes, and
     * returns null for null. The & is replaced first so the entities added afterwards are not
     * escaped again; for example, <a'> becomes &lt;a&#39;&gt;.
     */
    private static String htmlEscape(String value){
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
