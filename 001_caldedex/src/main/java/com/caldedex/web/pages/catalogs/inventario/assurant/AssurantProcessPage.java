/*
 * Handles one request in a vehicle certification workflow built on a remote certification API. The
 * TipoProceso parameter picks the action, and the only output is response-script commands that
 * update controls, tabs and messages on the client. Cascading selectors fill the year, model and
 * version lists from the API. A certification is then created, and its questionnaire answers,
 * photos, documents and service records are collected tab by tab before its status is changed.
 * Creation, status changes and new service records are written to the local tables only after the
 * API reply's message is null or the text "null". Submitting for review validates every section,
 * sends the questionnaire and only then updates the status, with the cuestionarioFallido flag
 * carrying the outcome between those calls.
 */
package com.caldedex.web.pages.catalogs.inventario.assurant;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.seekop.assurant.common.AssurantCertificacion;
import com.seekop.assurant.common.AssurantModel;
import com.seekop.assurant.common.AssurantVersiones;
import com.seekop.assurant.common.AssurantYear;
import com.seekop.assurant.connections.AssurantCertificacionConn;
import com.seekop.assurant.connections.AssurantModelConn;
import com.seekop.assurant.connections.AssurantReportarServiciosConn;
import com.seekop.assurant.connections.AssurantRespuestasConn;
import com.seekop.assurant.connections.AssurantVersionesConn;
import com.seekop.assurant.connections.AssurantYearConn;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.pages.multi.seguimientos.MultiSeguimientoModalPage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens inside the constructor, so each instance serves exactly the request it was
 * built with and its one field starts false for that request.
 */
public class AssurantProcessPage extends CALDEDEXCommonCodeUnified{

    /**
     * Set to true only when sendAssurantQuestionnaire catches an exception. The CABMIOSTATUS
     * branch reads it right after that call and skips the status update when it is set. A reply
     * that carries an error message shows that message but leaves the flag false.
     */
    private boolean cuestionarioFallido;

    /**
     * A missing or unknown TipoProceso does nothing. Several branches read a tab index from
     * TabsCount and build control names by appending it, so the client must send matching names,
     * e.g. CountRespuestasContestadas2 and CountTotalRespuestas2 when TabsCount is 2.
     */
    public AssurantProcessPage (HttpServletRequest request, HttpServletResponse response){
        super(request, response);        
        if (null == this.getParameter("TipoProceso")) {  
        } else {
            switch (this.getParameter("TipoProceso")) {
                case "SELECTMODELO":
                    getSelectModelo();
                    break;
                case "SELECTAUTO":
                    getSelectAuto();
                    break;
                case "SELECTPRODUCTO":
                    getSelectProducto();
                    break;
                case "CERTIFICACION":
                    iniciaCertificacion();
                    break;
                case "TABSELECTED":
                    // Replaces the tab's display container with the questions rendered for this
                    // certification and category, after the category text has passed through
                    // getValueReplaceAssurant.
                    getResponseScript().setContainerContent("TabsDatosGenerales" + getParameter("TabsCount") + "Display", getPreguntasAssurant(getParameter("IdCertificacion"),getValueReplaceAssurant(getParameter("Categoria"))).getContent());
                    break;
                case "TABSELECTEDDOCUMENTOS":
                    // The documents and services tabs have the fixed indices 8 and 9, so their
                    // containers are TabsDatosGenerales8Display and TabsDatosGenerales9Display
                    // whatever TabsCount says.
                    getResponseScript().setContainerContent("TabsDatosGenerales" + "8" + "Display", getDocumentosAsurrant(getParameter("IdCertificacion")).getContent());
                    break;
                case "TABSELECTEDSERVICIOS":
                    getResponseScript().setContainerContent("TabsDatosGenerales" + "9" + "Display", getServicios().getContent());
                    break;
                case "SELECTRESPUESTA":
                    // The answer control is named R<IdRespuesta>P<IdPregunta>, e.g. R7P3, which is
                    // the same id getChangeRespueta styles. Its value is what the user entered or
                    // picked for that answer.
                    String valor = getParameter("R" + getParameter("IdRespuesta") + "P" + getParameter("IdPregunta"));
                    sendRespuesta(getParameter("IdCertificacion"), getParameter("IdPregunta"), getParameter("IdRespuesta"), valor);
                    // The count of answered questions on the current tab lives on the client and
                    // is sent back with each request. This branch may raise it by one and writes
                    // it back before the tab-completion check.
                    int countResCont = getParameterInteger("CountRespuestasContestadas" + getParameter("TabsCount"));
                    // Only single-choice questions (SelectTodos "0") get their buttons restyled.
                    // By this point the stored selection has already been changed by
                    // sendRespuesta.
                    if("0".equals(getParameter("SelectTodos"))){
                        getChangeRespueta();
                    }
                    else if("1".equals(getParameter("SelectTodos"))){
                        getResponseScript();
                    }
                    // When isRespuesta returns false, the question's error message is cleared and
                    // the question may be counted as answered.
                    if(!isRespuesta(getParameter("IdCertificacion"), getParameter("IdPregunta"), getParameter("SelectTodos"))){
                        getResponseScript().cleanContainer("ContinerErrorMsg" + getParameter("IdPregunta"));
                        // A question that requires images counts as answered only once
                        // isFotosContiner accepts its photos against NumFotos; without that
                        // requirement the answer alone is enough.
                        if(getParameterBoolean("ImgRequired")){
                            // Setting the hidden RespuestaContestada<IdPregunta> flag to "1" stops
                            // the same question from being counted again when the user changes its
                            // answer later.
                            if(isFotosContiner(getParameter("IdCertificacion"), getParameter("IdPregunta"), getParameterInteger("NumFotos")) && !"1".equals(getParameter("RespuestaContestada" + getParameter("IdPregunta")))){
                                countResCont++;
                                getResponseScript().setControlValue("RespuestaContestada" + getParameter("IdPregunta"), "1");
                            }
                        }
                        else if(!"1".equals(getParameter("RespuestaContestada" + getParameter("IdPregunta")))){
                            countResCont++;
                            getResponseScript().setControlValue("RespuestaContestada" + getParameter("IdPregunta"), 1);
                        }
                    }
                    // Writes the counter back to the client control, so the next request starts
                    // from the updated value.
                    getResponseScript().setControlValue("CountRespuestasContestadas" + getParameter("TabsCount"), countResCont);
                    // Example: with CountRespuestasContestadas2 at 3, CountTotalRespuestas2 at 4
                    // and a newly answered question, the counter becomes 4 and reaches the total.
                    // Tab 2 then gets the ok icon and tab 3 is activated.
                    if(countResCont >= getParameterInteger("CountTotalRespuestas" + getParameter("TabsCount"))){
                        getResponseScript().executeJavaScript("changeTabImage(w, 'TabsDatosGenerales" + getParameter("TabsCount") + "', '" + getSystemImage("actions/ok.png") + "');");
                        getResponseScript().activateTab("TabsDatosGenerales", getParameterInteger("TabsCount") + 1);
                    }
                    break;
                case "ACTUALIZARIMAGE":
                    // Runs after an upload. Tipo "Documentos" counts the document's photos, and
                    // any other Tipo counts the question's photos.
                    countResCont = getParameterInteger("CountRespuestasContestadas" + getParameter("TabsCount"));
                    int count;
                    if("Documentos".equals(getParameter("Tipo"))){
                        count = getFotosDocumentos(getParameter("IdCertificacion"), getParameter("IdDocumento"));
                    }
                    else{
                        count = getFotosAssurant(getParameter("IdCertificacion"), getParameter("IdPregunta"));
                    }
                    // A count of zero keeps the dialog open and tells the user to attach a file
                    // and wait for the upload to finish.
                    if(count > 0){
                        getResponseScript().hideModalDialog();
                        // For a question, reaching the required photo count clears its
                        // image-required marker. It is then counted as answered under the same
                        // isRespuesta and RespuestaContestada checks as in SELECTRESPUESTA.
                        if(!"Documentos".equals(getParameter("Tipo")) && isFotosContiner(getParameter("IdCertificacion"), getParameter("IdPregunta"), getParameterInteger("NumFotos"))){
                            getResponseScript().cleanContainer("ContinerImgRequired" + getParameter("IdPregunta"));
                            if(!isRespuesta(getParameter("IdCertificacion"), getParameter("IdPregunta"), getParameter("SelectTodos"))){
                                if(!"1".equals(getParameter("RespuestaContestada" + getParameter("IdPregunta")))){
                                    countResCont++;
                                    getResponseScript().setControlValue("RespuestaContestada" + getParameter("IdPregunta"), "1");
                                }
                                getResponseScript().setControlValue("CountRespuestasContestadas" + getParameter("TabsCount"), countResCont);
                            }
                        }
                        // Updates the visible counter whose control name joins Tipo and Id, e.g.
                        // CountDocumentos12 for Tipo "Documentos" and Id 12.
                        getResponseScript().setControlValue("Count" + getParameter("Tipo") + getParameter("Id"), count);
                        if("Documentos".equals(getParameter("Tipo"))){
                            // When isDocumentos holds, the documents tab 8 is marked done and the
                            // services tab 9 is opened. Questions instead use the
                            // answered-versus-total check on their own tab.
                            if(isDocumentos(getParameter("IdCertificacion"))){
                                getResponseScript().executeJavaScript("changeTabImage(w, 'TabsDatosGenerales8', '" + getSystemImage("actions/ok.png") + "');");
                                getResponseScript().activateTab("TabsDatosGenerales", 9);
                            }
                        }
                        else{ 
                            if(countResCont >= getParameterInteger("CountTotalRespuestas" + getParameter("TabsCount"))){
                                getResponseScript().executeJavaScript("changeTabImage(w, 'TabsDatosGenerales" + getParameter("TabsCount") + "', '" + getSystemImage("actions/ok.png") + "');");
                                getResponseScript().activateTab("TabsDatosGenerales", getParameterInteger("TabsCount") + 1);
                            }
                        }
                    }
                    else{
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Assurant");
                        getResponseScript().addError("Debe adjuntar y esperar que termine el proceso.");
                        getResponseScript().showMessage();
                    }
                    break;
                case "ADDSERVICIO":
                    // Re-renders the service list with an extra blank card at the end, numbered 0.
                    getResponseScript().setContainerContent("ContinerAddservicio", getLayoutCardServicios(true).getContent());
                    break;
                case "SAVESERVICIO":
                    getSaveServicios();
                    // After each save the tab icon follows isServicios: the ok image when it
                    // holds, the clock image when it does not.
                    if(isServicios(getParameter("IdCertificacion"))){
                        getResponseScript().executeJavaScript("changeTabImage(w, 'TabsDatosGenerales9', '" + getSystemImage("actions/ok.png") + "');");
                    }
                    else{
                        getResponseScript().executeJavaScript("changeTabImage(w, 'TabsDatosGenerales9', '" + getSystemImage("actions/reloj.png") + "');");
                    }
                    break;
                case "BORRARSERVICIO":
                    getBorrarServicio();
                    break;
                case "CABMIOSTATUS":
                    // Submitting for review requires the questions, documents and services checks
                    // all to pass. Any other Status value goes straight to cambiaStatusAssurant
                    // without validation.
                    if("Enviado a revisión".equals(getParameter("Status"))){
                        boolean categorias = isValidacionPreguntasAssurant(getParameter("IdCertificacion"), "");
                        boolean documentos = isDocumentos(getParameter("IdCertificacion"));
                        boolean servicios = isServicios(getParameter("IdCertificacion"));
                        if(categorias && documentos && servicios){
                            sendAssurantQuestionnaire();
                            // This order puts the answers on the API before the status update. The
                            // status change is skipped if the questionnaire step threw.
                            if(!cuestionarioFallido) cambiaStatusAssurant();
                        }
                        else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Assurant");
                            // The error text lists the missing sections from getRequeridosAssuant
                            // after two HTML line breaks.
                            getResponseScript().addError("Faltan datos requeridos: <br/><br/>" + getRequeridosAssuant());
                            getResponseScript().showMessage();
                        }
                    }
                    else{
                        cambiaStatusAssurant();
                    }
                    break;
                case "MODALAUTOSINVENTARIO":
                	// The current modal is hidden first when NuevoProspecto is "0" or
                	// SemiRecepcion is "1", so the inventory dialog opened below takes its place.
                	if("0".equals(getParameter("NuevoProspecto")) || "1".equals(getParameter("SemiRecepcion"))){
                        getResponseScript().hideModalDialog();
                    }
                    // Each optional prospect field that passes isValidParameter is appended as
                    // &Name=value, with the value URL-encoded by encode; fields that are absent
                    // add nothing.
                    String parms = isValidParameter("fueraRol") ? "&fueraRol="+encode(getParameter("fueraRol")) : "";
                    parms += isValidParameter("Nombre") ? "&Nombre="+encode(getParameter("Nombre")) : "";
                    parms += isValidParameter("SegundoNombre") ? "&SegundoNombre="+encode(getParameter("SegundoNombre")) : "";
                    parms += isValidParameter("Paterno") ? "&Paterno="+encode(getParameter("Paterno")) : "";
                    parms += isValidParameter("Materno") ? "&Materno="+encode(getParameter("Materno")) : "";
                    parms += isValidParameter("IdFuente") ? "&IdFuente="+encode(getParameter("IdFuente")) : "";
                    parms += isValidParameter("SemiRecepcion") ? "&SemiRecepcion="+encode(getParameter("SemiRecepcion")) : "";
                    parms += isValidParameter("CP") ? "&CP="+encode(getParameter("CP")) : "";
                    parms += isValidParameter("IdSubcampana") ? "&IdSubcampana="+encode(getParameter("IdSubcampana")) : "";
                    parms += isValidParameter("IdRangoEdad") ? "&IdRangoEdad="+encode(getParameter("IdRangoEdad")) : "";
                    parms += isValidParameter("Genero") ? "&Genero="+encode(getParameter("Genero")) : "";
                    parms += isValidParameter("Empresa") ? "&Empresa="+encode(getParameter("Empresa")) : "";
                    parms += isValidParameter("Telefono0") ? "&Telefono0="+encode(getParameter("Telefono0")) : "";
                    parms += isValidParameter("eMail") ? "&eMail="+encode(getParameter("eMail")) : "";
                    parms += isValidParameter("Dominio") ? "&Dominio="+encode(getParameter("Dominio")) : "";
                    parms += isValidParameter("IdTipoPrimerContacto") ? "&IdTipoPrimerContacto="+encode(getParameter("IdTipoPrimerContacto")) : "";
                    String nuevoP = getParameter("NuevoProspecto")+parms;
                    // Opens the inventory dialog, passing along the prospect, follow-up and
                    // sale-window identifiers, the current TipoCatalogo and TipoProceso, and the
                    // optional fields.
                    getResponseScript().openModalDialog("Inventario", getURL("prospectos/ventas/autosinventario.html?NuevoProspecto=" + nuevoP + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento="+getParameter("IdSeguimiento") + "&VentanaVenta=" + getParameter("VentanaVenta"))+"&TipoCatalogo="+getParameter("TipoCatalogo") + "&TipoProceso=" + getParameter("TipoProceso") + parms);
                    break;
                default:
                    break;
            }
        }
        this.getResponseScript();
    }
    
    /**
     * Deletes the stored service for the submitted card, matching by certification, kilometre
     * value and date, then redraws the list. Count "0" is the blank card added by ADDSERVICIO,
     * which has no stored row, so for it only the redraw happens.
     */
    private void getBorrarServicio(){
        
        if(!"0".equals(getParameter("Count"))){
            String fechaStr = "";
            
            // The date input sends year-month-day, but rows are stored as day-month-year, so the
            // value is converted before matching. An unparseable date is logged and the match uses
            // an empty string.
            if(isValidParameter("Fecha" + getParameter("Count"))){
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date fechaProgramada = dateFormat.parse(getParameter("Fecha" + getParameter("Count")));
                    fechaStr = new SimpleDateFormat("dd-MM-yyyy").format(fechaProgramada);
                } catch (ParseException ex) {
                    Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            connectionManager.execute("Delete From " + getDataBaseInventario() + ".serviciosassurant where IdCertificacion='" + escapeSql(getParameter("IdCertificacion")) + "' And Km='" + escapeSql(getParameter("Kilometraje" + getParameter("Count"))) + "' And Fecha='" + escapeSql(fechaStr) + "';");
            connectionManager.close();
        }
        // The list is rebuilt without a blank card, which also drops an unsaved one.
        getResponseScript().setContainerContent("ContinerAddservicio", getLayoutCardServicios().getContent());
    }
    
    /**
     * Doubles backslashes and single quotes for placement inside a single-quoted SQL literal, so
     * O'Neil becomes O''Neil. A null input comes back as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Replaces the five HTML-special characters with entities. The ampersand goes first so the
     * entities added afterwards are not escaped again; for example a<b becomes a&lt;b. A null
     * input comes back as null.
     */
    private static String escapeHtml(String value) {
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
    
    /**
     * Returns digits-only values and true or false in any letter case unchanged, and the SQL
     * keyword null for anything else, so the result can go unquoted into an INSERT. For example
     * "1" stays 1, "TRUE" stays TRUE, and "si" or a null input become null.
     */
    private static String sqlFlagValue(String value) {
        return value != null && value.matches("(?i)\\d+|true|false") ? value : "null";
    }
    
    /**
     * Saves the service on the card identified by Count. Both Kilometraje<Count> and Fecha<Count>
     * must be present, and the service is reported to the API first. The local row is inserted
     * only when the reply's message is null or "null"; otherwise that message is shown to the
     * user.
     */
    private void getSaveServicios(){
        String fechaStr = "";
        // The new row's Orden is one more than the highest stored for the certification, or 1 when
        // there is none; a highest Orden of 3 gives 4.
        int orden = 1;
        
        if(isValidParameter("Fecha" + getParameter("Count"))){
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date fechaProgramada = dateFormat.parse(getParameter("Fecha" + getParameter("Count")));
                fechaStr = new SimpleDateFormat("dd-MM-yyyy").format(fechaProgramada);
            } catch (ParseException ex) {
                Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if (connectionManager.executeQuery("SELECT Orden FROM " + getDataBaseInventario() + ".serviciosassurant where IdCertificacion='" + escapeSql(getParameter("IdCertificacion")) + "' order by Orden desc limit 1;")) {
                if(connectionManager.next()){
                    orden = connectionManager.getInt("Orden")+1;
                }
            }
        connectionManager.close();
        if(isValidParameter("Kilometraje" + getParameter("Count")) && isValidParameter("Fecha" + getParameter("Count"))){
            String idUsuario = getSessionValue("IdUsuario");
            String token = getAssurantToken(idUsuario);
            // Six positional values make up the service for AssurantReportarServiciosConn: "0",
            // the kilometre value, the date as sent by the date input, the sequence "1", then "19"
            // and "true".
            ArrayList servicios = new ArrayList<>();
            int i = 0;
            servicios.add("0");
            servicios.add(getParameter("Kilometraje" + getParameter("Count")));
            servicios.add(getParameter("Fecha" + getParameter("Count")));
            // Evaluated left to right as (i + 1) + "", so with i at 0 this adds "1", not "01".
            servicios.add(i+1 + "");
            servicios.add("19");
            servicios.add("true");
            // Sent in mode "C". The call and its result are logged through getBitacoraAssurant
            // before the reply is checked.
            AssurantReportarServiciosConn ser = new AssurantReportarServiciosConn(token, getParameter("IdCertificacion"),servicios, "C",getUrlApiAssurant());
            getBitacoraAssurant(getParameter("IdCertificacion"), "AssurantReportarServiciosConn", "", ser.getStatus()+"", ser.getMensaje(), ser.getUrlcompleto(), ser.getMetodo());
            if(ser.getMensaje() == null || ser.getMensaje().equals("null")){
                connectionManager = new ConnectionManager(getServerPoolName());
                // Stores the day-month-year form of the date, which is what getBorrarServicio
                // matches on and what getCardServicios parses.
                connectionManager.execute("insert into " + getDataBaseInventario() + ".serviciosassurant (IdCertificacion,Km,Fecha,Orden) values('" + escapeSql(getParameter("IdCertificacion")) + "','" + escapeSql(getParameter("Kilometraje" + getParameter("Count"))) + "','" + escapeSql(fechaStr) + "'," + orden + ");");
                connectionManager.close();
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Assurant");
                getResponseScript().addError(ser.getMensaje());
                getResponseScript().showMessage();
            }
        }
        this.getResponseScript();
    }
    
    /**
     * Restyles the answer buttons of one question from its rows in respuestasassurant. The button
     * whose IdRespuesta matches the request turns green with white text, and in single-choice mode
     * every other button is reset to grey with black text.
     */
    private void getChangeRespueta(){
        String query = "select IdRespuesta, Respuesta, Seleccionada, Valor from " + getDataBaseInventario() + ".respuestasassurant where IdCertificacion = '" + escapeSql(getParameter("IdCertificacion")) + "' And IdPregunta='" + escapeSql(getParameter("IdPregunta")) + "' ORDER BY IdPregunta ASC;";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            while(connectionManager.next()) {
                if(getParameter("IdRespuesta").equals(connectionManager.getString("IdRespuesta"))){
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "backgroundColor", "#4CAF50"); 
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "color", "white"); 
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "border", "1px solid black"); 
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "borderRadius", "2px");
                }
                else if("0".equals(getParameter("SelectTodos"))){
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "backgroundColor", "#efefef"); 
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "color", "black"); 
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "border", "1px solid black"); 
                    getResponseScript().setStyleTo("R" +connectionManager.getString("IdRespuesta") + "P" + getParameter("IdPregunta"), "borderRadius", "2px");
                }
            }
        }
        connectionManager.close();
    }
    
    /**
     * Builds the services tab. It holds hidden fields for category SERVICIOS, tab 9 and the
     * certification id, an add button that posts ADDSERVICIO, and a centred column with id
     * ContinerAddservicio containing the cards. ADDSERVICIO and BORRARSERVICIO replace that
     * column's content.
     */
    private Layout getServicios(){
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("45%");
        layout.add(new HTMLInput("CategoriaServicio", null, "type='hidden' value='SERVICIOS'"));
        layout.add(new HTMLInput("TabsCountServicio", null, "type='hidden' value='9'"));
        // The certification id is HTML-escaped because it sits inside a single-quoted attribute
        // value.
        layout.add(new HTMLInput("IdCertificacion", null, "type='hidden' value='" + escapeHtml(getParameter("IdCertificacion")) + "'"));
        Button button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar servicio", "Agregar servicio");
        button.submit("onclick", getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "ADDSERVICIO");
        layout.addCol("10%");
        layout.add(button);
        layout.addCol("45%");
        layout.addRow();
        layout.addCol("37.5%");
        layout.addCol("25%").setId("ContinerAddservicio");
        layout.add(getLayoutCardServicios());
        layout.addCol("37.5%");
        return layout;
    }
    
    protected Layout getLayoutCardServicios(){
        return getLayoutCardServicios(false);
    }
    
    /**
     * Adds one card per stored service in Orden sequence, numbering cards from 1, so their
     * controls are named Kilometraje1, Fecha1 and so on. With addServicio true, a blank card
     * numbered 0 follows them.
     */
    protected Layout getLayoutCardServicios(boolean addServicio){
        Layout layout = new Layout();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        int count = 1;
        if (connectionManager.executeQuery("SELECT Km, Fecha FROM " + getDataBaseInventario() + ".serviciosassurant where IdCertificacion='" + escapeSql(getParameter("IdCertificacion")) + "' order by Orden;")) {
            while(connectionManager.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(getCardServicios(connectionManager.getString("Km"), connectionManager.getString("Fecha"), count));
                count++;
            }
        }
        connectionManager.close();
        if(addServicio){
            layout.addRow();
            layout.addCol();
            layout.add(getCardServicios());
        }
        return layout;
    }
    
    protected HTMLDiv getCardServicios(){
        return getCardServicios("", "", 0);
    }
            
    /**
     * Builds one service card. Its kilometre field and date field both post SAVESERVICIO with this
     * card's count, and its erase button posts BORRARSERVICIO. The handlers therefore read
     * Kilometraje<count> and Fecha<count> for the card that changed.
     */
    protected HTMLDiv getCardServicios(String kilometraje, String fecha, int count){
        HTMLDiv div = new HTMLDiv(null, "taskitemAssurant", null, "height: 100%; width: 100%;");
        Layout card = new Layout();
        card.addRow();
        card.addCol("30%");
        InputText inputText = getInputText("Kilometraje" + count, "Kilometraje", 100, kilometraje, CommonConstants.InputCaptureType.Integer);
        inputText.submit("onchange", getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "SAVESERVICIO").addParameter("IdCertificacion", getParameter("IdCertificacion")).addParameter("Count", count);
        card.add(inputText);
        card.addCol("10%");
        Toolbar toolbar = new Toolbar("Toolbar");
        toolbar.addButton(getSystemImage("actions/erase.png"),"Borrar servicio").submit("onclick", getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "BORRARSERVICIO").addParameter("IdCertificacion", getParameter("IdCertificacion")).addParameter("Count", count);
        card.add(toolbar);
        // Stored dates are day-month-year, but an HTML date input needs year-month-day, so the
        // value is converted. The blank card's empty date fails to parse, is logged, and leaves
        // the input empty.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String fechaStr = "";
        try {
            Date fechaProgramada = dateFormat.parse(fecha);
            fechaStr = new SimpleDateFormat("yyyy-MM-dd").format(fechaProgramada);
        } catch (ParseException ex) {
            Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        card.addRow();
        card.addCol("5%");
        card.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ", null, "Fecha:"));
        card.addCol("5%");
        // The id Fecha<count> is the parameter name that getSaveServicios and getBorrarServicio
        // read back.
        HTMLInput hTMLInput = new HTMLInput(null, null, "id='Fecha" + count + "' type='date' value='" + fechaStr + "'");
        hTMLInput.submit("onchange", getURL("catalogs/inventario/assurant/process.html"), false).addParameter("TipoProceso", "SAVESERVICIO").addParameter("Count", count).addParameter("IdCertificacion", getParameter("IdCertificacion"));
        card.add(hTMLInput);
        div.add(card);
        return div;
    }
    
    /**
     * Stores an answer locally without calling the API. In single-choice mode every answer of the
     * question is unselected first and then the chosen one is selected, leaving only it marked. In
     * mode "1" only the given answer row changes: its Valor is stored, and Seleccionada becomes 1
     * when the value is empty and 0 otherwise. Exceptions are printed, and the connection is
     * closed in every case.
     */
    private void sendRespuesta(String idCertificacion, String idPregunta, String idRespuesta,String valor){
        ConnectionManager con = new ConnectionManager(this.getServerPoolName());
        try {
            if("0".equals(getParameter("SelectTodos"))){
                String query = "UPDATE " + getDataBaseInventario() + ".respuestasassurant SET Seleccionada = 0 WHERE IdCertificacion = '" + escapeSql(idCertificacion) + "' AND IdPregunta = '" + escapeSql(idPregunta) + "'";
                con.execute(query);
                query = "UPDATE " + getDataBaseInventario() + ".respuestasassurant SET Seleccionada = 1 WHERE IdCertificacion = '" + escapeSql(idCertificacion) + "' AND IdPregunta = '" + escapeSql(idPregunta) + "' AND IdRespuesta = '" + escapeSql(idRespuesta) + "'";
                con.execute(query);
            }
            else if("1".equals(getParameter("SelectTodos"))){
                String query = "UPDATE " + getDataBaseInventario() + ".respuestasassurant SET Valor = '" + escapeSql(valor) + "', Seleccionada = " + (valor.isEmpty() ? "1" : "0") + " WHERE IdCertificacion = '" + escapeSql(idCertificacion) + "' AND IdPregunta = '" + escapeSql(idPregunta) + "' AND IdRespuesta = '" + escapeSql(idRespuesta) + "'";
                con.execute(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.close();
        }
    }
    
    /**
     * Responds to a year selection by filling the IdModel list with a placeholder plus the models
     * from getAssurantAutos, then putting the chosen year's description in the Year control. Any
     * failure while listing models shows a connection error; the year lookup only prints a
     * NullPointerException.
     */
    private void getSelectModelo(){
    	getResponseScript().setActiveControl("IdModel");
        getResponseScript().cleanOptions();
        
        getResponseScript().addOption("", "(SELECCIONAR)");
        AssurantModelConn modelos = getAssurantAutos();
        
        // Logged with a fixed status "200" rather than one taken from the reply.
        getBitacoraAssurant("", "AssurantModelConn", "", "200", modelos.getMensaje(),modelos.getUrlcompleto(),modelos.getMetodo());
        try {
            for (AssurantModel m: modelos.getModel()) {
                getResponseScript().addOption(m.getId(), m.getDescription());
            }
         
        }catch (Exception e) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Assurant");
            getResponseScript().addError("No hemos podido comunicarnos con el servidor de Assurant. Intenta de nuevo más tarde.");
            getResponseScript().showMessage();
        }
        
        // Clears IdModel so that no model stays chosen after the list is refilled.
        getResponseScript().setControlValue("IdModel", "");
        AssurantYearConn year = new AssurantYearConn(getUrlApiAssurant(),"4");
        
        getBitacoraAssurant("", "AssurantYearConn", "", year.getStatus()+"", year.getMensaje(),year.getUrlcompleto(),year.getMetodo());
        try {
            for (AssurantYear y: year.getYear()) {
                // Year options are keyed as id|character, the same form that arrives in IdYear, so
                // id 7 with character A matches "7|A".
                String idYear = y.getId() + "|" + y.getCharacter();
                if(idYear.equals(getParameter("IdYear"))){
                    getResponseScript().setControlValue("Year", y.getDescription());
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Responds to a model selection the same way. It fills IdVersion with the versions and clears
     * it, then writes the description of the model chosen in IdModel into Modelo, looked up in the
     * model list for IdYear.
     */
    private void getSelectAuto(){
        getResponseScript().setActiveControl("IdVersion");
        getResponseScript().cleanOptions();
        
        getResponseScript().addOption("", "(SELECCIONAR)");
        AssurantVersionesConn versiones = getAssurantVersiones();
        
        getBitacoraAssurant("", "AssurantVersionesConn", "", "200", versiones.getMensaje(),versiones.getUrlcompleto(),versiones.getMetodo());
        try {
            for (AssurantVersiones v: versiones.getVersion()) {
                getResponseScript().addOption(v.getId(), v.getDescription());
            }
            
        }catch (Exception e) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Assurant");
            getResponseScript().addError("No hemos podido comunicarnos con el servidor de Assurant. Intenta de nuevo más tarde.");
            getResponseScript().showMessage();
        }
        
        getResponseScript().setControlValue("IdVersion", "");
        AssurantModelConn modelos = getAssurantAutos(getParameter("IdYear"));
        
        getBitacoraAssurant("", "AssurantModelConn", "", modelos.getStatus()+"", modelos.getMensaje(),modelos.getUrlcompleto(),modelos.getMetodo());
        try {
            for (AssurantModel m: modelos.getModel()) {
                if(m.getId().equals(getParameter("IdModel"))){
                    getResponseScript().setControlValue("Modelo", m.getDescription());
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Responds to a version selection by writing the description of the version whose id equals
     * IdVersion into the Version control. Nothing is written when no version matches.
     */
    private void getSelectProducto(){        
        AssurantVersionesConn versiones = getAssurantVersiones(getParameter("IdYear"), getParameter("IdModel"));
        
        getBitacoraAssurant("", "AssurantVersionesConn", "", versiones.getStatus()+"", versiones.getMensaje(),versiones.getUrlcompleto(),versiones.getMetodo());
        try {
            for (AssurantVersiones v: versiones.getVersion()) {
                if(v.getId().equals(getParameter("IdVersion"))){
                    getResponseScript().setControlValue("Version", v.getDescription());
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Creates a certification. Vehicle data comes from the inventory row and the request, and the
     * dealer code and name from the session's distributor; it is reported in mode "C". On success
     * a datosAssurant row is stored, the inventory row gets Certificado '5', and the page
     * navigates on. A failed reply shows its message, and an exception shows a generic error with
     * its text.
     */
    private void iniciaCertificacion(){
    	String idInventario = this.isValidParameter("IdInventario") ? this.getParameter("IdInventario") : "";
        Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
        inventario.search("IdInventario='" + escapeSql(idInventario) + "'");
        String vin = inventario.getValue("NoSerie");
        String kilometraje = inventario.getValue("Kilometraje");
        // Brand id and brand name fall back to fixed defaults when the request does not carry
        // them.
        String idBrand = this.isValidParameter("IdMarca") ? this.getParameter("IdMarca") : "4";
        String brand = this.isValidParameter("Marca") ? this.getParameter("Marca") : "Nissan";
        String model = this.isValidParameter("Modelo") ? this.getParameter("Modelo") : "";
        String idModel = this.isValidParameter("IdModel") ? this.getParameter("IdModel") : "";
        String year = this.isValidParameter("Year") ? this.getParameter("Year") : "";
        String idYear = this.isValidParameter("IdYear") ? this.getParameter("IdYear") : "";
        String version = this.isValidParameter("Version") ? this.getParameter("Version") : "";
        String idVersion = this.isValidParameter("IdVersion") ? this.getParameter("IdVersion") : "";
        String color = this.isValidParameter("Color") ? this.getParameter("Color") : "";
        
        String idUsuario = this.getSessionValue("IdUsuario");
        String token = getAssurantToken(idUsuario);
        String agencyCode = "", agency = "";
        
        String now = "";
        // getFechaProgramada(true) is parsed as year-month-day with time and reduced to
        // day-month-year, the form sent as both date arguments. If parsing fails, both are sent
        // empty.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date fechaProgramada = dateFormat.parse(getFechaProgramada(true));
            now = new SimpleDateFormat("dd-MM-yyyy").format(fechaProgramada);
        } catch (ParseException ex) {
            Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        ConnectionManager con = new ConnectionManager(this.getServerPoolName());
        
        try {
            // The dealer code comes from the first equivalence row for the session's distributor
            // and stays empty when there is none.
            String query = "SELECT * FROM SICOPDB.DISTRIBUIDORESEQUIVALENCIAS WHERE IDPROVEEDOR = 'NISSAN' AND IdDistribuidor = '" + escapeSql(this.getSessionValue("IdBaseDeDatos")) + "'";
            if (con.executeQuery(query)) {
                if(con.next()){
                    agencyCode = con.getString("IdEquivalencia");
                }
            }
            // The distributor's name, left empty when no row is found.
            query = "SELECT Nombre FROM sicopdb.distribuidores WHERE IdDistribuidor = '" + escapeSql(this.getSessionValue("IdBaseDeDatos")) + "'";
            if (con.executeQuery(query)) {
                if(con.next()){
                    agency = con.getString("Nombre");
                }
            }
            
            // The year id sent separately is the part of IdYear before the pipe, so "7|A" gives
            // "7" while the full IdYear goes in the preceding argument. GarantiaFabrica "1"
            // becomes "true", and anything else becomes "false".
            AssurantCertificacionConn certificacion = new AssurantCertificacionConn(token, "0", "0","true","0",vin,now,"",agency,agencyCode,idBrand,brand,"0","",model,idYear,idYear.split("\\|")[0],year,kilometraje,color,"",now,idModel,version,idVersion,"C", "1".equals(getParameter("GarantiaFabrica")) ? "true" : "false", getUrlApiAssurant());
            
            // Logged with an empty certification id, because the id only arrives in the reply.
            getBitacoraAssurant("", "AssurantCertificacionConn", certificacion.getJson(), certificacion.getStatus()+"", certificacion.getMensaje(),certificacion.getUrlcompleto(),certificacion.getMetodo());
            if(certificacion.getMensaje().equals("null")){
                AssurantCertificacion cer = certificacion.getCertificado();
                String idCertificacion = cer.getId();
                // The stored FactoryWarranty goes through sqlFlagValue, so any value other than
                // digits or true/false is written as SQL null.
                query = "INSERT INTO " + getDataBaseInventario() + ".datosAssurant (IdInventario, IdCertificacion, IdYear, Year, IdModel, Model, IdVersion, Version, Status, NoComentarios, Id, IdUser, Active, FolioCert, Vin, InvoiceDate, Agency, AgencyCode, IdType, Type, Odometer, Color, Action, TakenDate, IdUsuario, IdDistribuidor, FactoryWarranty) VALUES ('" + escapeSql(idInventario) + "','" + escapeSql(idCertificacion) + "','" + escapeSql(idYear) + "','" + escapeSql(year) + "','" + escapeSql(idModel) + "','" + escapeSql(model) + "','" + escapeSql(idVersion) + "','" + escapeSql(version) +  "','5','0', '0', '0', 'true', '0','" + escapeSql(vin) + "','" + escapeSql(now) + "',' " + escapeSql(agency) + "','" + escapeSql(agencyCode) + "','0','','" + escapeSql(kilometraje) + "','" + escapeSql(color) + "','C', '" + escapeSql(now) + "', '" + escapeSql(idUsuario) + "', '" + escapeSql(this.getSessionValue("IdBaseDeDatos")) + "', " + sqlFlagValue(this.getParameter("GarantiaFabrica"))+ ")";
                con.execute(query, false);
                query = "Update " + getDataBaseInventario() + ".inventario SET Certificado = '5' WHERE IdInventario = '" + escapeSql(idInventario) + "'";
                con.execute(query);
                
                // The id from the reply goes into the URL of catalogs/inventario/assurant.html,
                // together with the inventory id, to open the new certification.
                this.getResponseScript().navigateTo(this.getURL("catalogs/inventario/assurant.html?TipoProceso=CERTIFICACION&IdCertificacion=" + idCertificacion + "&IdInventario=" + idInventario), false);
                
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Assurant");
                getResponseScript().addError(certificacion.getMensaje());
                getResponseScript().showMessage();
            }
            
        } catch (Exception e) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Assurant");
            getResponseScript().addError("Ha ocurrido un error. " + e.getLocalizedMessage());
            getResponseScript().showMessage();
        } finally {
            con.close();
        }
    }
    
    /**
     * Changes the certification's status. It reads the stored datosAssurant row and resends it to
     * the API in mode "U" with the requested Status. On success it writes the local status code to
     * both datosAssurant and inventario. Columns missing from the stored row leave the matching
     * values as empty strings.
     */
    private void cambiaStatusAssurant(){
        String idCertificacion = this.isValidParameter("IdCertificacion") ? this.getParameter("IdCertificacion") : "";
        
        String idUsuario = this.getSessionValue("IdUsuario");
        String token = getAssurantToken(idUsuario);
        String status = this.isValidParameter("Status") ? this.getParameter("Status") : "";
        
        String query = "SELECT * FROM " + getDataBaseInventario() + ".datosAssurant WHERE IdCertificacion = '" + escapeSql(idCertificacion) + "'";
        String vin = "", agency = "", agencyCode = "", idBrand = "", brand = "", model = "", idYear = "", year = "", kilometraje = "", color="",idModel = "", version = "", idVersion = "", factoryWarranty = "", idInventario = "";
        
        // getFechaProgramada(true) is passed as returned for both date arguments.
        String now = getFechaProgramada(true);
                
        ConnectionManager con = new ConnectionManager(this.getServerPoolName());
        
        try {
            if (con.executeQuery(query)) {
                if(con.next()){
                    vin = con.getString("Vin");
                    idInventario = con.getString("IdInventario");
                    agency = con.getString("Agency");
                    agencyCode = con.getString("AgencyCode");
                    idBrand = con.getString("IdMarca");
                    brand = con.getString("Marca");
                    idModel = con.getString("IdModel");
                    model = con.getString("Model");
                    idYear = con.getString("IdYear");
                    year = con.getString("Year");
                    kilometraje = con.getString("Odometer");
                    color = con.getString("Color");
                    version = con.getString("Version");
                    idVersion = con.getString("IdVersion");
                    factoryWarranty = con.getString("FactoryWarranty");
                }
            }

            // Uses the same positional layout as creation in iniciaCertificacion, but carries the
            // stored certification id and the new status. The warranty flag is "true" only when
            // the stored value is "1".
            AssurantCertificacionConn certificacion = new AssurantCertificacionConn(token, idCertificacion, "0","true","0",vin,now,status,agency,agencyCode,idBrand,brand,"0","",model,idYear,idYear.split("\\|")[0],year,kilometraje,color,"",now,idModel,version,idVersion,"U", "1".equals(factoryWarranty) ? "true" : "false", getUrlApiAssurant());
            
            getBitacoraAssurant(idCertificacion, "AssurantCertificacionConn", certificacion.getJson(), certificacion.getStatus()+"", certificacion.getMensaje(),certificacion.getUrlcompleto(),certificacion.getMetodo());
            if(certificacion.getMensaje().equals("null")){
                // "Cancelada usuario" maps to code 8, and every other status maps to 6.
                String idStatus = status.equals("Cancelada usuario") ? "8" : "6";
                query = "Update " + getDataBaseInventario() + ".datosAssurant SET Status = " + idStatus  + " WHERE IdCertificacion = '" + escapeSql(idCertificacion) + "'";
                con.execute(query);
                query = "Update " + getDataBaseInventario() + ".inventario SET Certificado = '" + idStatus + "' WHERE IdInventario = '" + escapeSql(idInventario) + "'";
                con.execute(query);
                // sendAssurantQuestionnaire reloads the parent page and closes this one on its
                // success path, so this branch does it only for the other statuses.
                if(!"Enviado a revisión".equals(getParameter("Status"))){
                    getResponseScript().reloadRequestDesktopParentPage();
                    getResponseScript().closeRequestDesktopPage();
                }
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Assurant");
                getResponseScript().addError(certificacion.getMensaje());
                getResponseScript().showMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.close();
        }
    }
    
    /**
     * Sends the certification's answers to the API as a checklist, pairing each question in
     * preguntasAssurant with each of its rows in respuestasassurant. On success the parent page
     * reloads, this page closes and a success message is shown. An error message in the reply is
     * shown to the user, and an exception sets cuestionarioFallido.
     */
    private void sendAssurantQuestionnaire(){
        String idCertificacion = this.isValidParameter("IdCertificacion") ? this.getParameter("IdCertificacion") : "";
        
        String idUsuario = this.getSessionValue("IdUsuario");
        String token = getAssurantToken(idUsuario);
        
        try {
            // Entries put a backslash before each double quote, so question 3 with answer 7 gives
            // [{\"name\":\"3\",\"value\":\"7\"}] once the array is closed.
            String checklistData = "[";
            ConnectionManager preguntas = new ConnectionManager(this.getServerPoolName());
            if (preguntas.executeQuery("Select IdPregunta from " + getDataBaseInventario() + ".preguntasAssurant where IdCertificacion = '" + escapeSql(idCertificacion) + "';")) {
                while(preguntas.next()) {
                    // A second connection is opened for each question because the outer result set
                    // is still being read; it is closed after that question's answers are added.
                    ConnectionManager respuestas = new ConnectionManager(this.getServerPoolName());
                    if (respuestas.executeQuery("Select IdRespuesta from " + getDataBaseInventario() + ".respuestasassurant where IdCertificacion = '" + escapeSql(idCertificacion) + "' and idpregunta='" + escapeSql(preguntas.getString("IdPregunta")) + "';")) {
                        while(respuestas.next()) {
                            String idRespuesta = respuestas.getString("IdRespuesta");
                            String idPregunta = preguntas.getString("IdPregunta");
                            checklistData += "{\\\"name\\\":\\\"" + idPregunta + "\\\",\\\"value\\\":\\\"" + idRespuesta + "\\\"},";
                        }
                    }
                    respuestas.close();
                }
            }
            preguntas.close();
            // Drops the comma left after the last entry before the array is closed.
            checklistData = checklistData.substring(0, checklistData.length()-1);
            checklistData += "]";
            // Sent in mode "C" with the certification id and the checklist text.
            AssurantRespuestasConn respuestas = new AssurantRespuestasConn(token, "0","0",idCertificacion, checklistData,"true","C",getUrlApiAssurant());
            getBitacoraAssurant(idCertificacion, "AssurantRespuestasConn", respuestas.getJson(), respuestas.getStatus()+"", respuestas.getMensaje(),respuestas.getUrlcompleto(),respuestas.getMetodo());
            // As elsewhere in this class, a null or "null" message counts as success.
            if(respuestas.getMensaje() != null && !"null".equals(respuestas.getMensaje())){
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Assurant");
                getResponseScript().addError(respuestas.getMensaje());
                getResponseScript().showMessage();
            }
            else{
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Assurant");
                getResponseScript().addInfo("Procesado correctamente.");
                getResponseScript().showMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This flag stops the CABMIOSTATUS branch from sending the status change after the
            // questionnaire step has thrown.
            cuestionarioFallido = true;
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Assurant");
            getResponseScript().addError("Ha ocurrido un error. " + e.getLocalizedMessage());
            getResponseScript().showMessage();
        }
    }

    // Encodes a value for a query parameter of a URL.
    private static String encode(String value) {
        // Null gives an empty string. Other values are encoded as UTF-8 form data, so a space
        // becomes + and an accented letter becomes its percent-encoded bytes.
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
