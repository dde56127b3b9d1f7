/*
 * Runs a page that manages executives stored in an external middleware API, along with their
 * weekly schedules. The constructor dispatches on the TipoProceso request parameter. The default
 * branch builds the full form: a distributor selector for service users, the API token, the
 * executives table, name inputs and seven day blocks. The other branches answer with
 * response-script updates that replace named containers or set control values. A save sends the
 * executive first and then each checked day's schedule, while an edit loads the stored schedules
 * into the day blocks. The fields mI, mF, vI, vF, intervalo and activo are shared state: they must
 * be set before getHorarios or getSelectoHorarios renders a day, because those methods read them.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.seekop.mw.common.ApiEjecutivos;
import com.seekop.mw.common.ApiSearchHorariosObject;
import com.seekop.mw.connections.ApiConnectionToken;
import com.seekop.mw.connections.ApiSaveEjecutivos;
import com.seekop.mw.connections.ApiSaveHorarios;
import com.seekop.mw.connections.ApiSearchEjecutivos;
import com.seekop.mw.connections.ApiSearchHorarios;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor, so each processed request starts with the fields at their
 * declared values, and only the helper methods called from the constructor change them.
 */
public class EjecutivosMiddlewarePage extends CALDEDEXCommonCodeUnified {
    //DEFAULT
    private String mI = "08:00";
    private String mF = "14:00";
    private String vI = "15:00";
    private String vF = "18:00";
    /**
     * Preselected value of the day's Intervalo select; the empty string equals the value of the
     * (SELECCIONAR) option. Only setContinerHorarios resets it, limpiarHorarios does not.
     */
    private String intervalo="";
    /**
     * getSelectoHorarios compares it with "true" and "false" to decide which of the Si or No
     * options of the day's Activo group is passed as selected; setContinerHorarios resets it and
     * then takes the API's value.
     */
    private String activo="true";
    /**
     * Stays null until a schedule save fails. saveHorarios overwrites it on each failure, so after
     * the seven calls it holds the message of the last failing day, and the add branch treats null
     * as "every checked day saved".
     */
    private String errorHorarios = null;
    /**
     * Constructor
     *
     * @param request
     * @param response
     */
    public EjecutivosMiddlewarePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        // Any value not listed here falls to the default branch and renders the whole form. That
        // includes the empty TipoProceso sent by the distributor selector's onchange.
        switch (getParameter("TipoProceso")) {
            // Creates or updates an executive. When IdEjecutivoMiddleware has a value (filled by
            // the edit branch), that id and its current active flag are reused; otherwise a new
            // folio is generated and the executive starts active.
            case "add":
                try {                   
                    String folio = "";
                    String activo="";                    
                    if (isValidParameter("IdEjecutivoMiddleware")) {
                    folio = getParameter("IdEjecutivoMiddleware");
                    activo = getParameter("ActivoEjecutivoMiddleware");
                    }else{
                    // New id from getFolio with prefix "EJ" and 6 as its last argument; the local
                    // activo shadows the field of the same name, so the field used for rendering
                    // is untouched here.
                    folio =getFolio("IdEjecutivo","EjecutivosMiddleware","EJ",6);
                    activo="1";
                    }
                    // The executive is saved first, and the day schedules are sent with its folio
                    // only when the API reports success as the string "true".
                    ApiSaveEjecutivos apiSaveEjecutivos = new ApiSaveEjecutivos(getParameter("Token"), 
                            getParametroDeSistema("ApiMiddleware", "EjecutivosSave"),
                            folio,
                            getParameter("NombreEjecutivoMiddleware"),
                            getParameter("SegundoNombreEjecutivoMiddleware"),
                            getParameter("PaternoEjecutivoMiddleware"),
                            getParameter("MaternoEjecutivoMiddleware"),
                            activo
                    );
                    if ("true".equals(apiSaveEjecutivos.getResult().getSuccess())) {
                        // One call per day, Monday "1" through Sunday "7". saveHorarios skips days
                        // whose checkbox was not sent checked, and a failing day does not stop the
                        // following ones.
                        saveHorarios(folio, "Lunes", "1");
                        saveHorarios(folio, "Martes", "2");
                        saveHorarios(folio, "Miercoles", "3");
                        saveHorarios(folio, "Jueves", "4");
                        saveHorarios(folio, "Viernes", "5");
                        saveHorarios(folio, "Sabado", "6");
                        saveHorarios(folio, "Domingo", "7");
                        // Only when no day failed is the form reset: the unlinked-executive check
                        // runs, the fields are cleared with the Agregar button restored, the table
                        // reloads and the day blocks are redrawn unchecked. On failure the entered
                        // values stay on screen and only the table is refreshed.
                        if (errorHorarios == null) {
                            getValidEjecutivosMiddleware(true);
                            limpiarCampos();
                            limpiarTable();
                            limpiarHorarios();
                        } else {
                            limpiarTable();
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Ejecutivos");
                            getResponseScript().addError(errorHorarios);
                            getResponseScript().showMessage();
                        }
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Ejecutivos");
                        getResponseScript().addError(apiSaveEjecutivos.getResult().getMessage());
                        getResponseScript().showMessage();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Categorias");
                    getResponseScript().addError("Error al procesar la peticion.");
                    getResponseScript().showMessage();
                }
                break;
            // Loads a row picked in the table into the form. The button becomes Guardar but still
            // submits add, and the hidden id and active inputs plus the name inputs are filled
            // from the row's parameters, so the next add reuses this id.
            case "edit":
                try {                              
                    Button button = new Button("ButtonAdd", getSystemImage("actions/save.png"), "Guardar", "Permite guardar.");
                    button.submit("onclick", getURL("datos/distribuidor/ejecutivos/middleware.html")).
                            addParameter("TipoProceso", "add");
                    limpiarButton(button);                   
                    getResponseScript().setControlValue("IdEjecutivoMiddleware", getParameter("IdEjecutivoSelect"));
                    getResponseScript().setControlValue("NombreEjecutivoMiddleware", getParameter("NombreMS"));
                    getResponseScript().setControlValue("SegundoNombreEjecutivoMiddleware", getParameter("SegundoNombreMS"));
                    getResponseScript().setControlValue("PaternoEjecutivoMiddleware", getParameter("PaternoMS"));
                    getResponseScript().setControlValue("MaternoEjecutivoMiddleware", getParameter("MaternoMS"));
                    getResponseScript().setControlValue("ActivoEjecutivoMiddleware", getParameter("ActivoMS"));
                    // One search for the selected executive's schedules is reused for all seven
                    // days.
                    ApiSearchHorarios searchHorario = new ApiSearchHorarios(getParameter("Token"), 
                            getParametroDeSistema("ApiMiddleware", "Horarios"),
                            getParameter("IdEjecutivoSelect")
                    );
                    // Each call resets the shared time fields, overwrites them with that day's
                    // stored values, and draws the day block checked only if a stored row for that
                    // day was found.
                    setContinerHorarios(searchHorario,"Lunes","1");
                    setContinerHorarios(searchHorario,"Martes","2");
                    setContinerHorarios(searchHorario,"Miercoles","3");
                    setContinerHorarios(searchHorario,"Jueves","4");
                    setContinerHorarios(searchHorario,"Viernes","5");
                    setContinerHorarios(searchHorario,"Sabado","6");
                    setContinerHorarios(searchHorario,"Domingo","7");                                                      
                    // On edit the unlinked-executive check runs only when the system parameter
                    // Habilitar/ValidacionEjecutivosMiddleware is "1"; after a successful add it
                    // runs unconditionally.
                    if ("1".equals(getParametroDeSistema("Habilitar", "ValidacionEjecutivosMiddleware"))) {
                        getValidEjecutivosMiddleware(true);
                    }  
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Categorias");
                    getResponseScript().addError("Error al procesar la peticion.");
                    getResponseScript().showMessage();
                }
                break;
            // Toggles the active flag. The table's second toolbar button already sends ActivoMS
            // inverted, so the executive is saved with the new state and the same names.
            case "block":
                try {   
                    ApiSaveEjecutivos apiSaveEjecutivos = new ApiSaveEjecutivos(getParameter("Token"), 
                            getParametroDeSistema("ApiMiddleware", "EjecutivosSave"),
                            getParameter("IdEjecutivoSelect"),
                            getParameter("NombreMS"),
                            getParameter("SegundoNombreMS"),
                            getParameter("PaternoMS"),
                            getParameter("MaternoMS"),
                            getParameter("ActivoMS")
                    );
                    if ("true".equals(apiSaveEjecutivos.getResult().getSuccess())) {
                        // When ActivoMS arrives as "0", the local EjecutivosMiddleware row for
                        // this executive is deleted as well; activating leaves the local table
                        // unchanged.
                        if("0".equals(getParameter("ActivoMS"))){
                            ConnectionManager insert = new ConnectionManager(getServerPoolName());
                            // The id goes inside a quoted literal, hence escapeSql; the connection
                            // is closed right after the single statement.
                            insert.execute("Delete From " + getDealerDatabase() + ".EjecutivosMiddleware where IdEjecutivosMiddleware='" + escapeSql(getParameter("IdEjecutivoSelect")) + "';");
                            insert.close();
                        }
                        limpiarTable();
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Ejecutivos");
                        getResponseScript().addError(apiSaveEjecutivos.getResult().getMessage());
                        getResponseScript().showMessage();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Categorias");
                    getResponseScript().addError("Error al procesar la peticion.");
                    getResponseScript().showMessage();
                }
                break;
            // Resets only the inputs and the day blocks; the table is not reloaded.
            case "clear":
                limpiarCampos();
                limpiarHorarios();
                break;
            // Sent by a day checkbox click. The day name is checked against the fixed list before
            // it is used to build a container id. The container is emptied, and the time inputs
            // are added back only if the checkbox is now checked. The values come from the field
            // defaults, so a freshly checked day shows 08:00–14:00 and 15:00–18:00 with Si
            // selected.
            case "selectHorario":
                if (isDia(getParameter("DiaSelect"))) {
                getResponseScript().cleanContainer(getParameter("DiaSelect")+"Continer");
                if(getSelectDay(getParameter("DiaSelect")))getResponseScript().setContainerContent(getParameter("DiaSelect")+"Continer",
                        getSelectoHorarios(getParameter("DiaSelect")).getContent());                
                }
                break;
            // Initial load: the whole form is rendered into the container named by
            // ResponseContainerId.
            default:
                getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
                getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());
                break;
        }
    }

    /**
     * Escapes a value to be placed inside a quoted SQL literal.
     */
    private String escapeSql(String value) {
        // Null passes through unchanged. Backslashes are doubled before quotes are doubled, so
        // O'Neil becomes O''Neil and a\b becomes a\\b.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Escapes a value to be shown as text inside HTML content or attributes.
     */
    private String escapeHtml(String value) {
        // The ampersand is replaced first so the entities added afterwards are not escaped a
        // second time; for example <b>&</b> becomes &lt;b&gt;&amp;&lt;/b&gt;. Null stays null,
        // which Java string concatenation in the callers turns into the text "null".
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Encodes a value to be placed in a URL query string.
     */
    private String encodeUrl(String value) {
        // Used for ResponseContainerId in the selector's onchange URL, where "a b" becomes "a+b".
        // Java always supports UTF-8, so the empty fallback is not reached in practice.
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Tells whether the given value is one of the days of the schedule.
     */
    private boolean isDia(String dia) {
        // Guards the selectHorario branch, which builds container ids from the request value. The
        // match is exact and case-sensitive, so "lunes" is rejected.
        return Arrays.asList("Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo").contains(dia);
    }

    /**
     * Loads the stored schedule of the given day into the day's container.
     *
     * @param searchHorario
     * @param dia
     * @param numDia
     */
    private void setContinerHorarios(ApiSearchHorarios searchHorario,String dia,String numDia) {        
        // Resetting first keeps a day without a stored row from inheriting the previous day's
        // values within the same request.
        mI = "08:00";
        mF = "14:00";
        vI = "15:00";
        vF = "18:00";
        intervalo="";
        activo="1";
        boolean d = false;
        // Every result row is scanned, and if several rows share the day number the last one wins.
        // Times are cut to their first five characters, so 08:30:00 becomes 08:30, the HH:mm form
        // the time inputs use and to which saveHorarios appends ":00".
        for (ApiSearchHorariosObject result : searchHorario.getResult()) {
            if(numDia.equals(result.getDia())){
                mI = result.getMatutinoInicio().substring(0, 5);
                mF = result.getMatutinoFin().substring(0, 5);
                vI = result.getVespertinoInicio().substring(0, 5);
                vF = result.getVespertinoFin().substring(0, 5);
                intervalo=result.getIntervalo();
                activo=result.getActivo();   
                d= true;
            }
        }
        // d decides both whether the checkbox starts checked and whether the time inputs are
        // rendered inside the block.
        getResponseScript().setContainerContent(dia+"MainContiner",
                getHorarios(dia, d).getContent());
    }
         
    /**
     * Redraws all seven day blocks unchecked, which leaves them without time inputs; intervalo and
     * activo are not reset here.
     */
    private void limpiarHorarios() {          

        mI = "08:00";
        mF = "14:00";
        vI = "15:00";
        vF = "18:00";
        
            getResponseScript().setContainerContent("LunesMainContiner",
                    getHorarios("Lunes", false).getContent());
            getResponseScript().setContainerContent("MartesMainContiner",
                    getHorarios("Martes", false).getContent());
            getResponseScript().setContainerContent("MiercolesMainContiner",
                    getHorarios("Miercoles", false).getContent());
            getResponseScript().setContainerContent("JuevesMainContiner",
                    getHorarios("Jueves", false).getContent());
            getResponseScript().setContainerContent("ViernesMainContiner",
                    getHorarios("Viernes", false).getContent());
            getResponseScript().setContainerContent("SabadoMainContiner",
                    getHorarios("Sabado", false).getContent());
            getResponseScript().setContainerContent("DomingoMainContiner",
                    getHorarios("Domingo", false).getContent());
        
    }
    
    // Tells whether the checkbox of the given day was checked in the request.
  private boolean getSelectDay(String dia) {
        boolean ban=false;
        // The checkbox group is named after the day and its single option's value is the day
        // itself (see getHorarios). The day counts as selected when any sent value equals its
        // name, and a null array means it was not sent.
        String[] parameters = request.getParameterValues(dia);
        if (parameters != null) {
              for (int i = 0; i <= parameters.length - 1; i++) {
                  if(dia.equals(parameters[i]))ban=true;
              }
        }
        return ban;
    }
        /**
     * Saves the schedule of the given day when that day is checked.
     *
     * @param idEjecutivo
     * @param dia
     * @param numeroDia
     */
    private void saveHorarios(String idEjecutivo,String dia,String numeroDia) {   
        
         
        // Unchecked days are skipped, with no API call for them. Each HH:mm input gets ":00"
        // appended, so 08:00 is sent as 08:00:00, and an Activo value missing from the request is
        // sent as "0".
        if(getSelectDay(dia)){
        ApiSaveHorarios apiSaveHorarios = new ApiSaveHorarios(getParameter("Token"),
                getParametroDeSistema("ApiMiddleware", "HorariosSave"),idEjecutivo,
                numeroDia,
                getParameter(dia+"MatutinoInicio")+":00",
                getParameter(dia+"MatutinoFin")+":00",
                getParameter(dia+"VespertinoInicio")+":00",
                getParameter(dia+"VespertinoFin")+":00",
                getParameter(dia+"Intervalo"),
                (isValidParameter(dia+"Activo"))?getParameter(dia+"Activo"):"0"
        );
        
        // Only the message is kept; the caller goes on with the remaining days.
        if (!"true".equals(apiSaveHorarios.getResult().getSuccess())) {
            errorHorarios = apiSaveHorarios.getResult().getMessage();
        }
    }
    }
      
    /**
     * Empties the hidden id so the next add creates a new executive, and swaps the Guardar button
     * back to Agregar.
     */
    private void limpiarCampos() {
        getResponseScript().setControlValue("IdEjecutivoMiddleware", "");
        getResponseScript().setControlValue("NombreEjecutivoMiddleware", "");
        getResponseScript().setControlValue("SegundoNombreEjecutivoMiddleware", "");
        getResponseScript().setControlValue("PaternoEjecutivoMiddleware", "");
        getResponseScript().setControlValue("MaternoEjecutivoMiddleware", "");
        getResponseScript().setControlValue("ActivoEjecutivoMiddleware", "");       
        Button button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar.");
        button.submit("onclick", getURL("datos/distribuidor/ejecutivos/middleware.html")).
                addParameter("TipoProceso", "add");
        limpiarButton(button);
    }

    /**
     * Replaces the contents of ContinerButton, whose id is created in initForm, so both places
     * must use the same id.
     */
    private void limpiarButton(Button button) {
        getResponseScript().cleanContainer("ContinerButton");
        getResponseScript().setContainerContent(
                "ContinerButton",
                button.getContent()
        );
    }

    /**
     * Reloads the executives table from the API with the Token parameter, which initForm stores in
     * a hidden input so later requests send it back.
     */
    private void limpiarTable() {
        getResponseScript().cleanContainer("ContinerTable");
        getResponseScript().setContainerContent("ContinerTable",
                initTableViewEjecutivos(getParameter("Token")).getContent()
        );
    }

    private Layout initForm() {

        // The distributor comes from DMiddleware when sent (the selector shown to service users)
        // and otherwise from the session.
        String idDistribuidor;
        if (isValidParameter("DMiddleware")) {
            idDistribuidor = getParameter("DMiddleware");
        } else {
            idDistribuidor = getSessionValue("IdDistribuidor");
        }

        // Looks up the distributor's middleware credentials; for service users, an empty result
        // hides the rest of the form.
        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
        middleware.search("IdDistribuidor='" + escapeSql(idDistribuidor) + "'");

        Layout layout = new Layout();
        // Service users get a selector of digital distributors. Changing it resubmits with an
        // empty TipoProceso, which re-renders this form through the default branch for the chosen
        // distributor.
        if (isServicio()) {
            layout.addRow();
            layout.addCol("40%");
            ConnectionManager distribuidores = new ConnectionManager(getServerPoolName());
            String dMiddleware
                    = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + getDealerDatabase() + ".ejecutivosdistribuidores c Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo='" + getSessionValue("IdUsuario") + "' And  a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' Order by b.Nombre;";

            InputSelect inputSelect = getInputSelect("DMiddleware", "Distribuidores", getParameter("DMiddleware"));
            inputSelect.submit("onchange", getURL("datos/distribuidor/ejecutivos/middleware.html?ResponseContainerId=" + encodeUrl(getParameter("ResponseContainerId")) + "&TipoProceso="), false);
            // The list shows only distributors whose own record has IdInterfaz "1", which costs
            // one extra lookup per returned row.
            if (distribuidores.executeQuery(dMiddleware)) {
                inputSelect.addOption("", "(SELECCIONAR)");
                while (distribuidores.next()) {   

                    DistribuidoresMiddleware distribuidoresMiddleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                    distribuidoresMiddleware.search("IdDistribuidor='" + distribuidores.getString("a.IdDistribuidorDigital") + "'");
                    if ("1".equals(distribuidoresMiddleware.getValue("IdInterfaz"))) {
                        inputSelect.addOption(distribuidores.getString("a.IdDistribuidorDigital"), distribuidores.getString("Nombre"));
                    }                    
                }
            }
            distribuidores.close();
            layout.add(inputSelect);
            layout.addCol("60%");
        }

        // The editing part is always built for non-service users, and for service users only once
        // a distributor with a stored record is chosen.
        if (!middleware.isEmpty() || !isServicio()) {

            String apiKey = middleware.getValue("ApiKey");
            String apiSecret = middleware.getValue("ApiSecret");
            String idDist = middleware.getValue("IdMiddleware");
            // A token is requested from the key, secret and middleware id. It is passed to the
            // table and kept in the hidden Token input, and every later action sends it back
            // instead of requesting a new one.
            String url = getParametroDeSistema("ApiMiddleware", "Token");
            ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
            String token = connectionApi.getToken();

            layout.addRow("100%");
            layout.addCol();
            // ContinerTable, ContinerButton and the <Day>MainContiner columns are the ids the
            // other branches replace, so renaming one here breaks those updates.
            HTMLDiv div = new HTMLDiv("ContinerTable", null, null, "overflow: auto; height:350px;");
            div.add(initTableViewEjecutivos(token));
            layout.add(div);
            layout.addRow();
            layout.addCol("5%");
            layout.add(new HTMLInput("IdEjecutivoMiddleware", null, "type='hidden'"));
            layout.add(new HTMLInput("ActivoEjecutivoMiddleware", null, "type='hidden'"));           
            layout.add(new HTMLInput("Token", null, "type='hidden' value='" + escapeHtml(token) + "'"));
            Button button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar.");
            button.submit("onclick", getURL("datos/distribuidor/ejecutivos/middleware.html")).
                    addParameter("TipoProceso", "add");
            DisplayContainer container = new DisplayContainer("ContinerButton");
            container.add(button);
            layout.add(container);
            layout.addCol("5%");
            button = new Button("ButtonClear", getSystemImage("actions/clear.png"), "Limpiar", "Permite limpiar campos.");
            button.submit("onclick", getURL("datos/distribuidor/ejecutivos/middleware.html"), false).
                    addParameter("TipoProceso", "clear");
            layout.add(button);
            layout.addCol("25%");
            layout.add(getInputText("NombreEjecutivoMiddleware", "Nombre", 100, CommonConstants.InputCaptureType.AnyCharacter));            

            layout.addCol("25%");
            layout.add(getInputText("SegundoNombreEjecutivoMiddleware", "Segundo Nombre", 100, CommonConstants.InputCaptureType.AnyCharacter));
            
            layout.addCol("25%");
            layout.add(getInputText("PaternoEjecutivoMiddleware", "Paterno", 100, CommonConstants.InputCaptureType.AnyCharacter));
            
            layout.addCol("25%");
            layout.add(getInputText("MaternoEjecutivoMiddleware", "Materno", 100, CommonConstants.InputCaptureType.AnyCharacter));
            
                        
            
            // Day blocks start unchecked; the edit branch and limpiarHorarios replace their
            // contents through the ids set on these columns.
            layout.addRow();
            layout.addCol().setId("LunesMainContiner");
            layout.add(getHorarios("Lunes", false));
            layout.addRow();
            layout.addCol().setId("MartesMainContiner");
            layout.add(getHorarios("Martes", false));
            layout.addRow();
            layout.addCol().setId("MiercolesMainContiner");
            layout.add(getHorarios("Miercoles", false));
            layout.addRow();
            layout.addCol().setId("JuevesMainContiner");
            layout.add(getHorarios("Jueves", false));
            layout.addRow();
            layout.addCol().setId("ViernesMainContiner");
            layout.add(getHorarios("Viernes", false));
            layout.addRow();
            layout.addCol().setId("SabadoMainContiner");
            layout.add(getHorarios("Sabado", false));
            layout.addRow();
            layout.addCol().setId("DomingoMainContiner");
            layout.add(getHorarios("Domingo", false));
            
            
        }

        return layout;
    }

    /**
     * Builds one day block from three pieces. A single-option checkbox named after the day posts
     * selectHorario with DiaSelect on click. An inner <Day>Continer column holds the time inputs.
     * A horizontal rule follows. With isHorario the inputs are rendered at once from the current
     * field values.
     */
    private Layout getHorarios(String dia, boolean isHorario) {

        Layout main = new Layout();
        main.addRow();
        main.addCol();
        InputCheckbox checkbox = new InputCheckbox(dia, "", 1);
        checkbox.addOption(dia, dia, isHorario).
                submit("onclick", getURL("datos/distribuidor/ejecutivos/middleware.html"), false).
                addParameter("TipoProceso", "selectHorario").
                addParameter("DiaSelect", dia);
        main.add(checkbox);
        main.addCol("100%");
        main.addRow();
        main.addCol().setId(dia + "Continer");

        if (isHorario) {
            main.add(getSelectoHorarios(dia));
        }       
        main.addRow();
        main.addCol();
        main.add(new HTMLDiv(null, null, null, null, null, "<hr>"));
        return main;
    }

    /**
     * Renders the four time inputs from mI, mF, vI and vF, then the interval select and the Activo
     * options. The ids <Day>MatutinoInicio, <Day>Intervalo and the rest are the names saveHorarios
     * reads back, so both methods must agree on them.
     */
    private Layout getSelectoHorarios(String dia) {
         
        Layout horarios = new Layout();
        horarios.addRow();        
        horarios.addCol();
        horarios.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ", null, "Matutino inicio:"));
        horarios.addCol();
        // Values are HTML-escaped before they go into the attribute string; the id is set in the
        // attribute text, not through the constructor.
        HTMLInput hTMLInput = new HTMLInput(null, null, "id='" + dia + "MatutinoInicio' type='time' value='" + escapeHtml(mI) + "'");
        horarios.add(hTMLInput);
        horarios.addCol();
        horarios.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ", null, "Matutino fin:"));
        horarios.addCol();
        hTMLInput = new HTMLInput(null, null, "id='" + dia + "MatutinoFin' type='time' value='" + escapeHtml(mF) + "'");
        horarios.add(hTMLInput);
        horarios.addCol();
        horarios.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ", null, "Vespertino inicio:"));
        horarios.addCol();
        hTMLInput = new HTMLInput(null, null, "id='" + dia + "VespertinoInicio' type='time' value='" + escapeHtml(vI) + "'");
        horarios.add(hTMLInput);
        horarios.addCol();
        horarios.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ", null, "Vespertino fin:"));
        horarios.addCol();
        hTMLInput = new HTMLInput(null, null, "id='" + dia + "VespertinoFin' type='time' value='" + escapeHtml(vF) + "'");
        horarios.add(hTMLInput);
        horarios.addCol("100%");
        
        horarios.addRow();
        horarios.addCol("10%");
        // Intervals run from 5 to 30 minutes in steps of 5. If the empty (SELECCIONAR) option
        // stays chosen, saveHorarios sends its value unchanged.
        InputSelect inputSelect = new InputSelect(dia + "Intervalo", "Intervalo", intervalo);
        inputSelect.addOption("", "(SELECCIONAR)");
        inputSelect.addOption("5", "5 min");
        inputSelect.addOption("10", "10 min");
        inputSelect.addOption("15", "15 min");
        inputSelect.addOption("20", "20 min");
        inputSelect.addOption("25", "25 min");
        inputSelect.addOption("30", "30 min");
        horarios.add(inputSelect);
        
        // 2 is passed as the last argument. Si is preselected when activo is "true" and No when it
        // is "false".
        InputOptions inputOptions = new InputOptions(dia + "Activo", "Activo",2);
        inputOptions.addOption("1","Si", "true".equals(activo));
        inputOptions.addOption("0","No", "false".equals(activo));        
        horarios.addCol("10%");
        horarios.add(inputOptions);
        
        horarios.addCol("80%");

        return horarios;
    }

    /**
     * Builds the table from two API calls, one for schedules and one for executives. Each
     * executive becomes a row holding a toolbar, the full name, the active flag and seven day
     * cells.
     */
    private TableView initTableViewEjecutivos(String token) {
        addLink(getStyle("tableview.css"));
        TableView view = new TableView("TableViewEjecutivos", "tableview", "");
        view.addColumn("", "", 1.0, CommonConstants.AlignType.Left);
        view.addColumn("Nombre", "Nombre", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Activo", "Activo", 1.0, CommonConstants.AlignType.Left);
        view.addColumn("Lunes", "Lunes", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Martes", "Martes", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Miercoles", "Miercoles", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Jueves", "Jueves", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Viernes", "Viernes", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Sabado", "Sabado", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Domingo", "Domingo", 10.0, CommonConstants.AlignType.Left);
        // With an empty executive id, the result is filtered below by executive and day, so this
        // one call serves every row of the table.
        ApiSearchHorarios searchHorario = new ApiSearchHorarios(token, 
                            getParametroDeSistema("ApiMiddleware", "Horarios"),
                            ""
                    );
        
            ApiSearchEjecutivos ejecutivos = new ApiSearchEjecutivos(token, "",
                    getParametroDeSistema("ApiMiddleware", "Ejecutivos"));
            // A null executives list leaves the table with its headers only.
            if (null != ejecutivos.getEjecutivos()) {
                for (ApiEjecutivos ejecutivo : ejecutivos.getEjecutivos()) {
                    Toolbar toolbar = new Toolbar("Toolbar" + ejecutivo.getIdEjecutivo());                    
                    // The edit button carries the row's data so the edit branch can fill the form
                    // without another lookup; ActivoMS is whether getActivo equals "true".
                    toolbar.addButton(getSystemImage("actions/edit.png"),"Permite editar el registro").
                            submit("onClick", getURL("datos/distribuidor/ejecutivos/middleware.html"),false).
                            addParameter("IdEjecutivoSelect", ejecutivo.getIdEjecutivo()).
                            addParameter("TipoProceso", "edit").
                            addParameter("NombreMS",ejecutivo.getNombre()).
                            addParameter("SegundoNombreMS",ejecutivo.getSegundoNombre()).
                            addParameter("PaternoMS",ejecutivo.getPaterno()).
                            addParameter("MaternoMS",ejecutivo.getMaterno()).
                            addParameter("ActivoMS","true".equals(ejecutivo.getActivo()));  
                    // Shows cancel for active rows and ok for inactive ones, and sends ActivoMS
                    // inverted so the block branch saves the opposite state.
                    toolbar.addButton(getSystemImage("actions/"+("true".equals(ejecutivo.getActivo()) ? "cancel":"ok")+".png"), 
                            ("true".equals(ejecutivo.getActivo()) ? "Permite desactivar el registro":"Permite activar el registro")).
                            submit("onClick", getURL("datos/distribuidor/ejecutivos/middleware.html"),false).
                            addParameter("IdEjecutivoSelect", ejecutivo.getIdEjecutivo()).
                            addParameter("TipoProceso", "block").
                            addParameter("NombreMS",ejecutivo.getNombre()).
                            addParameter("SegundoNombreMS",ejecutivo.getSegundoNombre()).
                            addParameter("PaternoMS",ejecutivo.getPaterno()).
                            addParameter("MaternoMS",ejecutivo.getMaterno()).
                    addParameter("ActivoMS","true".equals(ejecutivo.getActivo())?false:true);
                    
                    
                    view.addRow();
                    view.setValue(toolbar);
                    // Name parts are escaped one by one and joined with single spaces; a null part
                    // appears as the text "null".
                    view.setValue(escapeHtml(ejecutivo.getNombre())+" "+escapeHtml(ejecutivo.getSegundoNombre())+" "+escapeHtml(ejecutivo.getPaterno())+" "+escapeHtml(ejecutivo.getMaterno()));
                    view.setValue("true".equals(ejecutivo.getActivo())?"Si":"No");           
                    // setValue fills the next column, so the seven blocks below must stay in
                    // Monday-to-Sunday order to line up with the headers. isDay stays true when no
                    // row matches the executive and day, and that cell then reads "Sin horarios".
                    boolean isDay=true;
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "1".equals(result.getDia())){
                            // Times are shown exactly as the API returns them, with line breaks
                            // between the four values and no cut to HH:mm.
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+" </br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+" </br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios");        
                    isDay=true;
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "2".equals(result.getDia())){
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+" </br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+" </br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios");  
                    isDay=true;
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "3".equals(result.getDia())){
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+" </br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+" </br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios");  
                    isDay=true;
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "4".equals(result.getDia())){
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+" </br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+" </br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios");  
                    isDay=true;
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "5".equals(result.getDia())){
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+" </br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+" </br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios");  
                    isDay=true;
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "6".equals(result.getDia())){
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+" </br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+" </br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios");  
                    isDay=true;
                    // Sunday, day "7", fills the last column; this is the same match as the blocks
                    // above.
                    for (ApiSearchHorariosObject result : searchHorario.getResult()) {
                        if(ejecutivo.getIdEjecutivo().equals(result.getIdEjecutivo()) && "7".equals(result.getDia())){
                            view.setValue("Matutino inicio:"+escapeHtml(result.getMatutinoInicio())+"</br> Matutino fin:"+escapeHtml(result.getMatutinoFin())+
                                    "</br>Vespertino inicio:"+escapeHtml(result.getVespertinoInicio())+"</br> Vespertino fin: "+escapeHtml(result.getVespertinoFin()));
                            isDay=false;
                        }
                    }
                    if(isDay)
                        view.setValue("Sin horarios"); 
                   
                }
            }        

        // The view is returned even when the executives call produced no rows.
        return view;
    }

    /**
     * Checks that every active executive of the middleware is linked to an executive of the dealer (the dealer's
     * EjecutivosMiddleware); with mostrar, tells the user which ones are not. True when all are linked.
     */
    private boolean getValidEjecutivosMiddleware(boolean mostrar) {
        // Reads the Token from the request, so it works only once initForm has put the token into
        // the hidden input.
        ApiSearchEjecutivos ejecutivos = new ApiSearchEjecutivos(getParameter("Token"), "", getParametroDeSistema("ApiMiddleware", "Ejecutivos"));
        StringBuilder sinRelacion = new StringBuilder();
        if (ejecutivos.getEjecutivos() != null) {
            for (ApiEjecutivos ejecutivo : ejecutivos.getEjecutivos()) {
                // Inactive executives are skipped. An executive counts as linked only when its
                // local row exists with IdEjecutivo neither null nor empty, and the middleware id
                // is passed as a bound parameter.
                if ("true".equals(ejecutivo.getActivo()) && queryFirstRow(getServerPoolName(), "Select IdEjecutivo From " + getDealerDatabase()
                        + ".EjecutivosMiddleware Where IdEjecutivosMiddleware = ? And IfNull(IdEjecutivo, '') <> ''", ejecutivo.getIdEjecutivo()) == null) {
                    // Names are joined with ", ", so two unlinked executives give "Nombre1
                    // Paterno1, Nombre2 Paterno2".
                    sinRelacion.append(sinRelacion.length() == 0 ? "" : ", ").append(ejecutivo.getNombre()).append(" ").append(ejecutivo.getPaterno());
                }
            }
        }
        // Without mostrar nothing is shown and only the returned flag reports the result. The
        // joined names are HTML-escaped before they go into the message.
        if (mostrar && sinRelacion.length() > 0) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ejecutivos");
            getResponseScript().addError("Ejecutivos del middleware sin ejecutivo relacionado: " + escapeHtml(sinRelacion.toString()));
            getResponseScript().showMessage();
        }
        return sinRelacion.length() == 0;
    }
}
