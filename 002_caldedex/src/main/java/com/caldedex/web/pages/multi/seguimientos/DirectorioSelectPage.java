/*
 * Handles the appointment-directory actions of a follow-up screen. The constructor reads
 * TipoProceso and dispatches to one handler. Each handler answers by queuing response-script
 * commands that fill, clear or submit named page containers, rather than by returning a page.
 * SELECTDIRECTORIO draws the table area and an add button that calls back with CONTINERREPROCITA,
 * which renders the appointment form into LayoutCitasContiner. CLEANFILTRO empties the search
 * filter on the page and in the session, then resubmits the search. CANCELCITA only opens a
 * confirmation dialog; its accept button targets the cancel processing URL.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.seekop.mw.connections.ApiConnAgendaSearch;
import com.seekop.mw.connections.ApiConnectionToken;
import com.seekop.susukiecuador.connections.SusukiEcuCantonesConn;
import com.seekop.susukiecuador.connections.SusukiEcuProvinciasConn;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens inside the constructor, so the response script for the request is already
 * filled by the time the object exists.
 */
public class DirectorioSelectPage extends CALDEDEXCommonResponse {

    public DirectorioSelectPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // A missing TipoProceso, or any value outside the four cases, leaves the response script
        // untouched.
        if (null != getParameter("TipoProceso")) {
            switch (getParameter("TipoProceso")) {
                case "SELECTDIRECTORIO":
                    getSelectDirectorio();
                    break;
                case "CONTINERREPROCITA":
                    getContinerReprogramarCita();
                    break;
                case "CANCELCITA":
                    getCancelCita();
                    break;
                case "CLEANFILTRO":
                    getCleanFiltro();
                    break;
                default:
                    break;

            }
        }
    }

    /** Escapes a value for use inside a single-quoted SQL literal. */
    private static String sqlValue(String value) {
        // Backslashes are doubled and single quotes become two quotes, so O'Brien becomes O''Brien
        // and a\b becomes a\\b; a null value is returned as null rather than as an empty string.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the confirmation dialog only; the cancellation runs later at the process URL, which
     * receives IdProspecto, IdCitaMiddleware and DirectorioServicio copied from this request's
     * parameters.
     */
    private void getCancelCita() {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Cita de servicio");
        getResponseScript().addInfo("¿Confirma que desea cancelar la cita?");
        getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cerrar");
        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("multi/seguimiento/accion/process.html?TipoProceso=CANCELCITAMIDD&IdProspecto=" + getParameter("IdProspecto") + "&IdCitaMiddleware=" + getParameter("IdCitaMiddleware") + "&DirectorioServicio=" + getParameter("DirectorioServicio")), false, "");
        getResponseScript().showMessage();
    }

    /**
     * Clears the four filter controls and their session copies together, so both hold empty values
     * before the search page is resubmitted.
     */
    private void getCleanFiltro() {
        getResponseScript().setControlValue("IdCitaSearch", "");
        getResponseScript().setControlValue("NombreCompleto", "");
        getResponseScript().setControlValue("telefonoR", "");
        getResponseScript().setControlValue("correoR", "");
        this.setSessionVariable("IdCitaSearch", "");
        this.setSessionVariable("NombreCompleto", "");
        this.setSessionVariable("telefonoR", "");
        this.setSessionVariable("correoR", "");
        // The button, the table and any open appointment form are removed so that no results from
        // the old filter stay visible.
        getResponseScript().cleanContainer("ButtonContiner"); 
        getResponseScript().cleanContainer("TableViewContiner");
        getResponseScript().cleanContainer("LayoutCitasContiner");
        // Submitting only after the controls are blanked means the posted form carries the emptied
        // filter values.
        getResponseScript().submit(getURL("multi/seguimiento/directorio/search.html"), false);
    }

    /**
     * Renders the form used to schedule or reschedule a service appointment for the prospect given
     * by IdProspecto. The address section is chosen by system flags, and it may be prefilled from
     * an existing middleware appointment. Province and canton lists come from catalog APIs. The
     * finished layout replaces LayoutCitasContiner.
     */
    private void getContinerReprogramarCita() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The address fields below fall back to empty strings when isEmpty reports no matching
        // row.
        prospecto.search(" IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' ");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        // The hidden field keeps the prospect id inside the rendered form.
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

        layout.addRow();
        layout.addCol("50%");
        InputOptions primerContacto = new InputOptions("IdTipoPrimerContactoOptions", "1er. contacto", 2);
        // Option 1 is offered only when the request has no valid PantallaWhats parameter; option 2
        // is always added.
        if (!isValidParameter("PantallaWhats")) {
            primerContacto.addOption("1", "Llamada entrante");
        }
        primerContacto.addOption("2", "Whatsapp");
        layout.add(primerContacto);   
        layout.addCol("50%");    
        // The address branch applies when this first Habilitar flag equals 1, and the DNI branch
        // is checked only when it does not.
        if ("1".equals(getParametroDeSistema("Habilitar", "CedulaSuzukiEcuador"))) {  
            // Defaults come from the prospect row: Municipio holds the province id, Colonia the
            // canton id, Calle the street and CalleNoInt the house number.
            String idProvincia = prospecto.isEmpty() ? "" : prospecto.getValue("Municipio");
            String idCanton = prospecto.isEmpty() ? "" : prospecto.getValue("Colonia");
            String calle = prospecto.isEmpty() ? "" : prospecto.getValue("Calle"); 
            String numeroCasa=  prospecto.isEmpty()?"":prospecto.getValue("CalleNoInt");
            // With an existing middleware appointment, the address comes from the agenda search
            // instead. The loop overwrites the values on each entry, so the last entry returned
            // wins. An exception stops the lookup and keeps whatever values were assigned by then.
            if (isValidParameter("IdCitaMiddleware")) {
                try {
                    String urlAgendaSearch = getParametroDeSistema("ApiMiddleware", "AgendaSearch");
                    // The prospect's own IdDistribuidor is preferred; the IdDistribuidorDigital
                    // request parameter is used only when that field is empty.
                    String idDistribuidorDigital = !prospecto.isEmpty("IdDistribuidor") ? prospecto.getValue("IdDistribuidor") : getParameter("IdDistribuidorDigital");
                    // Per-distributor ApiKey, ApiSecret and IdMiddleware from the shared
                    // distributor table request the token, and that token then authorizes the
                    // agenda search.
                    DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                    middleware.search("IdDistribuidor='" + sqlValue(idDistribuidorDigital) + "'");
                    String token = "";
                    String apiKey = middleware.getValue("ApiKey");
                    String apiSecret = middleware.getValue("ApiSecret");
                    String idDist = middleware.getValue("IdMiddleware");
                    String url = getParametroDeSistema("ApiMiddleware", "Token");
                    com.seekop.mw.connections.ApiConnectionToken connectionApi = new com.seekop.mw.connections.ApiConnectionToken(apiKey, apiSecret, idDist, url);
                    token = connectionApi.getToken();
                    ApiConnAgendaSearch ocupadoAgenda = new ApiConnAgendaSearch(token, apiKey, apiSecret, getParameter("IdCitaMiddleware"), urlAgendaSearch);
                    for (int i = 0; i < ocupadoAgenda.getApiAgendaOcupado().length; i++) {
                        idProvincia = ocupadoAgenda.getApiAgendaOcupado()[i].getIdProvincia();
                        idCanton = ocupadoAgenda.getApiAgendaOcupado()[i].getIdCanton();
                        calle = ocupadoAgenda.getApiAgendaOcupado()[i].getCalle();
                        numeroCasa = ocupadoAgenda.getApiAgendaOcupado()[i].getNoInt();
                    }
                } catch (Exception ex) {

                }
            } 
            
            // A second token is requested with the global inventory key pair and an empty
            // distributor id; it serves both catalog lookups and travels with the province change
            // submit.
            String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobalInventario");
            String apiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobalInventario");
            String url = getParametroDeSistema("ApiMiddleware", "Token");
            ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, "", url);
            String token = connectionApi.getToken();
            layout.addRow();
            layout.addCol("50%");
            InputSelect inputSelect = getInputSelect("IdProvincia", "Provincia");
            inputSelect.addOption("", "(SELECCIONAR)");
            // Changing the province posts TipoProceso=SEARCHCANTON with the catalog token
            // attached.
            inputSelect.submit("onchange", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "SEARCHCANTON").addParameter("Token", token);            
            SusukiEcuProvinciasConn provinicias = new SusukiEcuProvinciasConn(token, getUrlOlap());
            try {
                if (provinicias.getSources().getProvincias().length > 0) {
                    for (int i = 0; i < provinicias.getSources().getProvincias().length; i++) {
                        // Only provinces whose Activo text is exactly "true" are listed, and the
                        // one whose id matches idProvincia ignoring case is preselected.
                        if ("true".equals(provinicias.getSources().getProvincias()[i].getActivo())) {
                            inputSelect.addOption(provinicias.getSources().getProvincias()[i].getIdProvincia(), provinicias.getSources().getProvincias()[i].getNombre(), idProvincia.toUpperCase().equals(provinicias.getSources().getProvincias()[i].getIdProvincia().toUpperCase()));
                        }
                    }
                }
            } catch (Exception ex) {

            }
            layout.add(inputSelect);
            
            layout.addCol("50%");
            inputSelect = getInputSelect("IdCanton", "Canton");
            inputSelect.addOption("", "(SELECCIONAR)");
            // Cantons are fetched only when a canton id is already known, using the current
            // idProvincia; otherwise the select holds only the placeholder option.
            if (!idCanton.trim().isEmpty()) {
                SusukiEcuCantonesConn cantones = new SusukiEcuCantonesConn(token, idProvincia, getUrlOlap());
                try {
                    if (cantones.getSources().getCantones().length > 0) {
                        for (int i = 0; i < cantones.getSources().getCantones().length; i++) {
                            if ("true".equals(cantones.getSources().getCantones()[i].getActivo())) {
                                // Unlike the province match, this canton id comparison is
                                // case-sensitive.
                                inputSelect.addOption(cantones.getSources().getCantones()[i].getIdCanton(), cantones.getSources().getCantones()[i].getNombre(), idCanton.equals(cantones.getSources().getCantones()[i].getIdCanton()));
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }   
            layout.add(inputSelect);            
            
            layout.addRow();
            layout.addCol("33%");
            InputText inputText = getInputText("RFC", "RFC", 40, prospecto.getValue("RFC"), CommonConstants.InputCaptureType.Alphanumeric);
            layout.add(inputText);   
            layout.addCol("33%");
            inputText = getInputText("NumeroCasa", "No. Casa", 40, numeroCasa);
            layout.add(inputText);  
            layout.addCol("33%");
            inputText = getInputText("Calle", "Calle", 100, calle);
            layout.add(inputText);  
            layout.addRow();        
        } else if("1".equals(getParametroDeSistema("Habilitar", "BusquedaPorDNI"))) {
            layout.addRow();
            layout.addCol("30%");
            InputText inputText = getInputText("RFC", "RFC", 40, isValidParameter("RFC")? getParameter("RFC"): prospecto.getValue("RFC"), CommonConstants.InputCaptureType.Alphanumeric);
            inputText.submit("onblur", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "SEARCHDNI");
            layout.add(new HTMLInput("ValidacionCreateAyasa", null, "type='hidden'"));
            layout.add(inputText);
            layout.addCol("70%");
            layout.addRow(); 
        }  
        // The inherited helper appends its appointment content after the address section and
        // before the action button.
        getLayoutCitasDeServicios(layout, prospecto, false);
        layout.addRow();
        layout.addCol("100%");
        layout.addCol();
        // The label reads Reagendar Cita when IdCitaMiddleware is present and Programar Cita
        // otherwise; in both cases the click posts TipoProceso=ADDCITAS with DirectorioServicio=1.
        Button button = new Button("ButtonAddRellocate", getSystemImage("actions/rellocate.png"), isValidParameter("IdCitaMiddleware")?"Reagendar Cita":"Programar Cita", "");
        button.submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ADDCITAS").addParameter("IdProspecto", getParameter("IdProspecto")).addParameter("DirectorioServicio", "1");
        layout.add(button);
        // The whole form replaces LayoutCitasContiner and is scrolled into view at its button.
        getResponseScript().setContainerContent("LayoutCitasContiner", layout.getContent());
        getResponseScript().scrollIntoView("ButtonAddRellocate");
    }

    /**
     * Rebuilds the directory area. It places an add button, sizes the table container by whether
     * the prospect already has middleware appointments, fills it with the inherited appointment
     * table and removes any open form.
     */
    private void getSelectDirectorio() {
        Button button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar cita", "Agregar cita");
        button.submit("onclick", getURL("multi/seguimiento/directorio/select.html?TipoProceso=CONTINERREPROCITA"), false).addParameter("IdProspecto", getParameter("IdProspecto"));
        getResponseScript().cleanContainer("DivContiner");
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // A one-row query tests whether any middleware appointment exists. If one does, the table
        // div gets a fixed 230px height with scrolling; otherwise it grows with its content.
        if (connectionManager.executeQuery("Select IdCita From " + getDealerDatabase() + ".citasdeserviciomiddleware where IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' limit 1") && connectionManager.next()) {
            HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto; height:230px;");
            getResponseScript().setContainerContent("DivContiner", div.getContent()); 
        } else {
            HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto;");
            getResponseScript().setContainerContent("DivContiner", div.getContent()); 
        }
        // The connection is needed only for the existence check, so it is closed before the
        // containers are filled.
        connectionManager.close();       
        getResponseScript().setContainerContent("ButtonContiner", button.getContent());
        // This must follow the DivContiner update, because TableViewContiner is created by the div
        // written there.
        getResponseScript().setContainerContent("TableViewContiner", this.getTableViewCitas().getContent());
        // Clears any form left by an earlier CONTINERREPROCITA call.
        getResponseScript().cleanContainer("LayoutCitasContiner");
    }
}
