/*
 * Lists the calls to the logged-in user's line that were not answered or ended in voicemail, read
 * from a cdr table in a separate MySQL database whose address comes from
 * SearchEjecutivosTelefoniaCDR. The user can link each unidentified caller to a prospect, open a
 * new-prospect form, or ignore the call. initTableViewIdentificador drives the work: for each cdr
 * row in the Inicio–Fin range it logs the call in BitacoraCDR, skips calls flagged as ignored, and
 * looks the caller up among the user's prospects. summaryTotales counts that same log. Subclasses
 * reuse processResponseSearch, which redraws the two containers by the ids created in
 * getIdentificadorContainer and getIdentificadorTotalContainer.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.call.manager.SearchEjecutivosTelefoniaCDR;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/preferences.png";
    protected static final String appTitle = "Identificador";
    protected static final String appName = "Identificador";
    /**
     * Relative base path that search.html, asociar.html, process.html, setidprospecto.html and
     * ignonar.html are appended to. IndexPage's polling script spells out the search path by hand,
     * so a change here must be repeated there.
     */
    protected static final String appURL = "call/identificador/llamadas";
    protected static final String appListTitle = "Identificador";
    protected static final String appFocusControl = "IdEjecutivo";
    String variable = "";
    String reload = "";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Totals come from summaryTotales instead, and calling this method throws
     * UnsupportedOperationException.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Lays out three rows: the filter frame, the call grid wrapped in IdentificadorContainer, and
     * a last row whose left column holds the totals container. Building the grid and totals runs
     * their database queries, so opening the page already runs the same queries that later
     * refreshes repeat.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        initForm(transactionType, appTitle, "Idetinficador de llamadas", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();

        layout.add(initFiltros());

        layout.addRow();
        layout.addCol();

        layout.add(getIdentificadorContainer());

        layout.addRow();
        layout.addCol("25%");
        layout.add(getIdentificadorTotalContainer());
        // The 75% column stays empty, so the totals take only the left quarter of the row.
        layout.addCol("75%");
        
        // Adiciono el layout al frame principal de la pantalla
        frame.add(layout);

        super.add(frame);
    }

    /**
     * The div id is the target that processResponseSearch cleans and refills, so renaming it here
     * needs the same change there. The method is final, so subclasses cannot change that id.
     */
    protected final HTMLDiv getIdentificadorContainer() {
        HTMLDiv container = new HTMLDiv("IdentificadorContainer", "IdentificadorContainer", null, "width: 100%;");

        container.add(getIdentificadorComponent());

        return container;
    }
    
    /**
     * Overridable wrapper: a single full-width cell holding the TableView, so a subclass can
     * change what surrounds the grid without touching the container id.
     */
    protected HTMLTable getIdentificadorComponent() {
        HTMLTable table = new HTMLTable(null, null, null, " width: 100%;");
        table.addCol();

        table.addRow();
        table.addCol(null, null, null, " width: 100%;").add(initTableViewIdentificador());

        return table;
    }

    /**
     * Same contract as getIdentificadorContainer, for the totals: the id must match the one
     * processResponseSearch refreshes.
     */
    protected final  HTMLDiv getIdentificadorTotalContainer() {
        HTMLDiv container = new  HTMLDiv("IdentificadorTotalContainer", "IdentificadorTotalContainer", null, "width: 100%;");

        container.add(getIdentificadorTotalComponent());

        return container;
    }
    
    protected HTMLTable getIdentificadorTotalComponent() {
        HTMLTable table = new HTMLTable(null, null, null, " width: 100%;");
        table.addCol();

        table.addRow();
        table.addCol(null, null, null, " width: 100%;").add(summaryTotales());

        return table;
    }
    
    /**
     * The three 5% columns keep the Inicio, Fin and Buscar controls packed to the left, and the
     * 85% column absorbs the remaining width.
     */
    public Frame initFiltros() {
        Frame formFrame = addForm().addFrame("Filtros");

        // The defaults span the current day, from 00:00 to 23:59 of the date from
        // getCurrentSQLDate. Inicio and Fin are the parameter names that getSentenceIdentificador
        // and summaryTotales read back.
        String fecha = this.getCurrentSQLDate();
        
        form.addRow();
        form.addCol("5%");
        
        form.add(getInputDateTime("Inicio", "Inicio", fecha + " 00:00"));
        form.addCol("5%");
        
        form.add(getInputDateTime("Fin", "Fin", fecha + " 23:59"));
        form.addCol("5%");

        HTMLButton button = new HTMLButton("Search", null, null, null, null, "Buscar");
        button.submit("onclick", getURL(appURL + "/search.html"));
        
        form.add(button);

        form.addCol("85%");
        
        return formFrame;
    }
    
    /**
     * Cells are filled by position: each setValue after addRow fills the next column. The order of
     * the setValue calls below therefore decides which declared column each value lands in.
     */
    public TableView initTableViewIdentificador() {
        TableView grid = new TableView("IdentificadorView");

        grid.addColumn("#", "#", 1.0, CommonConstants.AlignType.Center);
        grid.addColumn("Fecha", "Fecha", 1.0, CommonConstants.AlignType.Left);
        grid.addColumn("Telefono", "Teléfono", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("Nombre", "Nombre", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("Asociar", "Asociar a prospecto", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("Ingresar", "Ingresar nuevo prospecto", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("Ignorar", "Ignorar teléfono", 2.0, CommonConstants.AlignType.Left);

        // search() runs before the getters, which supply the host, port, user and password for the
        // cdr database connection.
        SearchEjecutivosTelefoniaCDR e = new SearchEjecutivosTelefoniaCDR(request, response);
        e.search();
         
        ConnectionManager connection = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + e.getIP() + ":" + e.getPort() + "/asteriskcdrdb", e.getUser(), e.getPassword());

        // If the query fails, no rows are added and the grid shows only its headers. The
        // connection is still closed after the block.
        if (connection.executeQuery(getSentenceIdentificador())) {
            // Only displayed rows are numbered, because ignored calls continue before row++. For
            // example, calls A, B (ignored) and C are numbered 1 and 2.
            int row = 1;
            while (connection.next()) {
                // Logging comes before the ignore check, so ignored calls are logged too and stay
                // in the totals. setBitacoraCDR inserts only when the uniqueid is new, so the
                // repeated refreshes do not duplicate rows.
                setBitacoraCDR(connection.getString("uniqueid"),connection.getString("CallDate"),connection.getString("src"), connection.getString("did"));

                if (isUniqueidIgnorado(connection.getString("uniqueid"))) {
                    continue;
                }
                
                // Element 0 is the prospect id and element 1 the full name. Both are empty strings
                // when the caller matches none of the user's prospects.
                String[] datosProspecto =  getProspectoAsociadoTelefono(connection.getString("src"));
                
                grid.addRow();
                grid.setValue((row++) + "");
                grid.setValue(connection.getString("CallDate"));
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

                String idProspecto ="";
                
                idProspecto =  datosProspecto[0];
                prospectos.addRow();
                prospectos.setValue("IdProspecto", idProspecto);

                Seguimientos seguimientos = getPrimerSeguimiento(idProspecto);
                boolean grupoSeguimiento =  false;
                String idSeguimiento = "";

                // When the first follow-up has an empty Cumplida, the prospect's earliest
                // programmed follow-up is loaded. An id is then taken from
                // getSeguimientoAntEmailTelefonia, falling back to
                // generaSerguimientoACumplirEmailTelefonia when that returns null or the text
                // "null".
                if ("".equals(seguimientos.getValue("Cumplida"))) {
                    seguimientos.search("IdProspecto='" + idProspecto + "'", " Programada Asc limit 1");

                    grupoSeguimiento =  true;
                    idSeguimiento = getSeguimientoAntEmailTelefonia(idProspecto, 2);

                    if (idSeguimiento == null || idSeguimiento.equalsIgnoreCase("null")) {
                        idSeguimiento = generaSerguimientoACumplirEmailTelefonia(idProspecto, 1);
                    }
                }
       
                // Each entry returned for the caller number becomes a cell built by callLabel with
                // the prospect id, which is empty for unidentified callers.
                List<String> telefonoValidado = getSerialTelefonico(connection.getString("src"),"");

                for (int i = 0; i < telefonoValidado.size(); i++) {
                     grid.setValue(callLabel("", telefonoValidado.get(i), telefonoValidado.get(i), datosProspecto[0],""));
                }
                
                // A non-empty name marks the caller as identified; otherwise the Nombre cell reads
                // NO IDENTIFICADO.
                if (datosProspecto[1].length() > 0) {
                    grid.setValue(datosProspecto[1]);
                }
                else {
                    grid.setValue("NO IDENTIFICADO");
                }
                
                // Identified callers get blank cells and no action buttons, so only unidentified
                // calls can be linked, added or ignored from the grid.
                if (datosProspecto[1].length() > 0) {
                    grid.setValue("");
                    grid.setValue("");
                    continue;
                }

                // The uniqueid suffix keeps button ids distinct per row. The 700 by 400 modal
                // opens asociar.html with the caller number and uniqueid, and initFormAsociar
                // later puts both into the dialog and its process URL.
                HTMLButton button = new HTMLButton("Asociar-" + connection.getString("uniqueid") , null, null, null, null, "Asociar");
                button.addParameter("telefonoIdentificador", connection.getString("src"));
                button.addParameter("uniqueid", connection.getString("uniqueid"));
                
                button.openModalDialog("onclick", "Asociar teléfono a prospecto: " + connection.getString("src"), getURL(appURL + "/asociar.html"),700,400);
                grid.setValue(button);

                button = new HTMLButton("Ingresar-" + connection.getString("uniqueid"), null, null, null, null, "Ingresar");
                button.addParameter("telefonoIdentificador", connection.getString("src"));
                setSessionVariable("uniqueid", connection.getString("uniqueid"));
                
                // The new-prospect form receives the caller number as telefonoIdentificador in its
                // query string.
                button.openDesktopPage("onclick", "Capturar prospecto", getURL("ventas/prospectos/agregar.html?UrlReturn=D&RequestControlId=DesktopHeaderAction0&telefonoIdentificador=" + connection.getString("src") + ""));
                grid.setValue(button);

                button = new HTMLButton("Ignorar-" + connection.getString("uniqueid"), null, null, null, null, "Ignorar");
                button.addParameter("telefonoIdentificador", connection.getString("src"));
                button.addParameter("uniqueid", connection.getString("uniqueid"));

                // submitDependency posts the caller number and uniqueid to ignonar.html under
                // appURL.
                button.submitDependency("onclick", getURL(appURL + "/ignonar.html"));
                grid.setValue(button);
                
             
            }
        }

        connection.close();

        return grid;
    }
    
    /**
     * Selects calls to the user's DID inside the Inicio–Fin range, oldest first. A call handled by
     * voicemail has disposition ANSWERED but lastapp VoiceMail, so the OR still includes it. An
     * answered call that ended anywhere else is excluded.
     */
    private String getSentenceIdentificador() {
        String response = "";
        
        response += " Select ";
        response += " CallDate, clid,src,disposition, did, uniqueid, lastapp ";
        response += " From ";
        response += " cdr ";
        response += " Where ";
        response += " (disposition <> 'ANSWERED' or lastapp = 'VoiceMail') ";
        response += " And ";
        // When getDID finds no executive it returns an empty string, and this filter then matches
        // only rows whose did is empty.
        response += " did = '" + getDID() + "' ";
        response += " And CallDate Between '" + escapeSql(String.valueOf(getParameterDateTime("Inicio"))) + "' and '" + escapeSql(String.valueOf(getParameterDateTime("Fin"))) + "' ";
        response += " Order By ";
        response += " CallDate ";
        
        return response;
    }
    
    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Reads the Telefono column of the Ejecutivos row whose IdEjecutivo equals the session
     * IdUsuario, and returns an empty string when no row is found. The cdr query and the totals
     * both call it, so they filter on the same line.
     */
    private String getDID() {
        String did = "";
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
        ejecutivos.addRow();
        ejecutivos.setValue("Idejecutivo", this.getSessionValue("IdUsuario"));
        if (ejecutivos.search(" IdEjecutivo = '" + this.getSessionValue("IdUsuario") + "' ")) {
            did = ejecutivos.getValue("Telefono");
        }
        
        return did;
    }
    
    /**
     * Compares the number with the five phone columns of prospects owned by the current user. When
     * several rows match, the loop keeps the last one read.
     */
    private String[] getProspectoAsociadoTelefono(String telefono) {
        String response = "";
        String sentence = "";

        String idProspecto = "";    
        String prospecto = "";  

        sentence += " Select ";
        sentence += " Distinct IdProspecto, ";
        sentence += " concat_ws(' ',Nombre, SegundoNombre, Paterno, Materno) As Prospecto ";
        sentence += " From ";
        sentence += " " + getDealerDatabase() + ".prospectos ";
        sentence += " Where ";
        sentence += " IdPropietario = '" + this.getSessionValue("IdUsuario") + "' And ( ";
        sentence += " Telefono1 = '" + escapeSql(telefono) + "' Or ";
        sentence += " Telefono2 = '" + escapeSql(telefono) + "' Or ";
        sentence += " Oficina1 = '" + escapeSql(telefono) + "' Or ";
        sentence += " Oficina2 = '" + escapeSql(telefono) + "' Or ";
        sentence += " Celular = '" + escapeSql(telefono) + "'); ";
        
        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            // The inner catch logs query failures and still reaches close(); the outer catch
            // covers failures opening or closing the connection. Either way both values stay
            // empty.
            try {
                if (connection.executeQuery(sentence)) {
                    while (connection.next()) {
                        idProspecto =  connection.getString("IdProspecto");
                        prospecto = connection.getString("Prospecto");                    
                    }
                }
            }
            catch (Exception ecnException) {
                registerError("getProspectoAsociadoTelefono.Connection", ecnException);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("getProspectoAsociadoTelefono", e);
        }
        
        return new String[]{idProspecto,prospecto};
    }

    /**
     * Sends client-side container updates instead of a full page. Each container is emptied and
     * refilled with freshly built content, so the cdr and totals queries run again. The client
     * page must already hold divs with these ids.
     */
    @Override
    protected void processResponseSearch() {
        getResponseScript().cleanContainer("IdentificadorContainer");
        getResponseScript().setContainerContent("IdentificadorContainer", initTableViewIdentificador().getContent());
        
        getResponseScript().cleanContainer("IdentificadorTotalContainer");
        getResponseScript().setContainerContent("IdentificadorTotalContainer", summaryTotales().getContent());
    }
    
    public void initFormAsociar(CommonConstants.TransactionType transactionType) {
        initForm(transactionType, "Asociar teléfono", "Asociar teléfono", false, false);
        
        form = addForm("AsociarForm");
        form.addRow();
        form.addCol("50%");
        
        String idProspecto = "";
        // The token is accepted only when it is non-empty and has no '=' past its first character.
        // For example, 123 is accepted, while a=b (index 1) is rejected and leaves idProspecto
        // empty.
        if (!"".equals(getToken(getParameter("IdProspectoDemo"))) && getToken(getParameter("IdProspectoDemo")).indexOf("=") <= 0) 
            idProspecto = getToken(getParameter("IdProspectoDemo"));

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(idProspecto) + "'");
        
        // The autocomplete fills its list from the prospect search popup. Picking a prospect calls
        // setidprospecto.html under appURL, and Prospecto is the column shown as text.
        InputAutoComplete autoComplete = new InputAutoComplete("Prospecto", "Prospecto" , getURL("prospectos/duplicados/prospectossearchpopup.html"), 100, "", false);
        autoComplete.setSelectionURL(getURL(appURL + "/setidprospecto.html"));
        autoComplete.setTextColumnId("Prospecto");
        form.addRow();
        form.add(autoComplete);

        form.addRow();
        // The caller number comes from the parameter that the Asociar button in the grid attached.
        form.add(new Viewer("telefonoIdentificador", "TelÃ¨fono a asociar", getParameter("telefonoIdentificador")));

        form.addRow();
        form.add(new Viewer("IdProspecto", "Clave", idProspecto));

        form.addRow();
        form.add(new Viewer("Nombre", "Nombre", prospectos.getValue("Nombre")));
        form.addCol();
        form.add(new Viewer("SegundoNombre", "SegundoNombre", prospectos.getValue("SegundoNombre")));
        form.addCol();
        form.add(new Viewer("Paterno", "Paterno", prospectos.getValue("Paterno")));
        form.addCol();
        form.add(new Viewer("Materno", "Materno", prospectos.getValue("Materno")));

        form.addRow();
        form.addCol();
        form.add(new Viewer("Telefono1", "Teléfono 1", prospectos.getValue("Telefono1")));
        form.addCol();
        form.add(new Viewer("Telefono2", "Teléfono 2", prospectos.getValue("Telefono2")));

        form.addRow();
        form.addCol();
        form.add(new Viewer("Oficina1", "Oficina 1", prospectos.getValue("Oficina1")));
        form.addCol();
        form.add(new Viewer("Oficina2", "Oficina 2", prospectos.getValue("Oficina2")));

        frame.add(form);

        // uniqueid travels in the process URL so that asociarProcess can pass it to bitacoraCDR
        // after a successful update.
        initDefaultButtonsAsociar("" + appURL + "/process.html?uniqueid=" + getParameter("uniqueid") + "");

        super.add(frame);
    }
    
    /**
     * Returns false without touching the database when IdProspecto is not a valid parameter.
     * Otherwise it reads the prospect, writes the caller number into its first empty phone column,
     * and logs the call when the update succeeds.
     */
    public boolean asociarProcess() {
      boolean response = false;
      boolean fullTel = false;
      
      if (isValidParameter("IdProspecto")) {
        String sentence = "";

        String idProspecto = "";    
        String prospecto = "";  
        String t1 = "";
        String t2 = "";
        String of1 = "";
        String of2 = "";
        String cel = "";
        
        String setTelefono = "";
        
        sentence += " Select ";
        sentence += " * ";
        sentence += " From ";
        sentence += " " + getDealerDatabase() + ".prospectos ";
        sentence += " Where ";
        sentence += " IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";

        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connection.executeQuery(sentence)) {
                    while (connection.next()) {
                        idProspecto =  connection.getString("IdProspecto");   
                        t1 = connection.getString("Telefono1");
                        t2 = connection.getString("Telefono2");
                        of1 = connection.getString("Oficina1");
                        of2 = connection.getString("Oficina2");
                        cel = connection.getString("Celular");
                    }
                }
                
                // Columns are tried in a fixed order: Telefono1, Telefono2, Oficina1, Oficina2,
                // Celular. For example, with Telefono1 filled and Telefono2 empty, the number goes
                // into Telefono2.
                if (t1.length() == 0 ) {
                  setTelefono = "Telefono1";}
                else if (t2.length() == 0 ) {
                  setTelefono = "Telefono2";}
                else if (of1.length() == 0 ) {
                  setTelefono = "Oficina1";}
                else if (of2.length() == 0 ) {
                  setTelefono = "Oficina2";}
                else if (cel.length() == 0) {
                  setTelefono = "Celular";}            
                else {
                  fullTel = true;}
                                
                
                // Only the chosen column is overwritten; the other phone columns keep their
                // values.
                String sentenceUpdate = "Update " + getDealerDatabase() + ".prospectos set " + setTelefono + " = '" + escapeSql(getParameter("telefonoIdentificador")) + "' Where IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
                
                // A separate connection runs the update while the select connection stays open
                // until the close below.
                ConnectionManager connectionUpdate = new ConnectionManager(getDatasource(getServerPoolName()));
                response = connectionUpdate.execute(sentenceUpdate);
                connectionUpdate.close();
                
                // The call is logged only after the update reports success. The code passed here
                // is 0, while setIgnorarProcess passes 2.
                if (response) {
                    bitacoraCDR(getParameter("uniqueid"), idProspecto, 0);
                }
            }
            catch (Exception e) {
                registerError("asociarProcess.Connection", e);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("asociarProcess", e);
        }
      }
      
      return response;
    }

    // Escapa diagonales y comillas de los valores que se concatenan en sentencias SQL
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the added quote escapes are not doubled again. For
        // example, O'Brien becomes O''Brien and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Returns true when a row for the uniqueid already exists or the insert succeeds. The
     * existence check keeps one log row per uniqueid even though the grid is rebuilt on each
     * refresh.
     */
    private boolean setBitacoraCDR(String uniqueid, String calldate, String src, String did) {
        boolean response = false;
        
        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connection.executeQuery("Select * From " + getDealerDatabase() +  ".BitacoraCDR Where uniqueid = '" + escapeSql(uniqueid) + "'")) {
                    while (connection.next()) {
                        response =  true;
                    }                    
                }
            }
            catch (Exception e) {
                registerError("setBitacoraCDR", e);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("setBitacoraCDR", e);
        }
        
        // New rows start with an empty idprospecto and with asociado, registrado and ignorado at
        // 0. Both the creation and modification stamps are set from now() and the session
        // IdUsuario.
        if (!response) {
            String sentenceInsert = " Insert into " + getDealerDatabase() +  ".BitacoraCDR (uniqueid,calldate,src,did,idprospecto,asociado,registrado,ignorado, registro, idregistro, modificado, idmodificado) Values ";
            ConnectionManager insert = new ConnectionManager(getDatasource(getServerPoolName()));
            response = insert.execute(sentenceInsert + "('" + escapeSql(uniqueid) + "','" + escapeSql(calldate) + "','" + escapeSql(src) + "','" + escapeSql(did) + "','',0,0,0,now(),'" + getSessionValue("IdUsuario") + "',now(),'" + getSessionValue("IdUsuario") + "')");
            insert.close();
        }
        
        return response;
    }
    
    /**
     * Passes code 2 and an empty prospect id to bitacoraCDR, then clears the uniqueid session
     * value that the grid sets while drawing the Ingresar button.
     */
    public void setIgnorarProcess() {
        bitacoraCDR(getParameter("uniqueid"), "", 2);
        
        this.cleanSessionValue("uniqueid");
    }
    
    /**
     * Any non-zero ignorado flag hides the call. A missing row or a query failure returns false,
     * so the call stays visible.
     */
    private boolean isUniqueidIgnorado(String uniqueid) {
        boolean response = false;
        
        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connection.executeQuery("Select * From " + getDealerDatabase() +  ".BitacoraCDR Where uniqueid = '" + escapeSql(uniqueid) + "' And ignorado <> 0")) {
                    while (connection.next()) {
                        response =  true;
                    }                    
                }
            }
            catch (Exception e) {
                registerError("isUniqueidIgnorado", e);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("isUniqueidIgnorado", e);
        }
        
        return response;
    }
    
    /**
     * Counts the BitacoraCDR rows for the user's DID in the Inicio–Fin range, and how many have
     * asociado, registrado or ignorado equal to 1. For example, five rows with asociado 1 on two
     * and ignorado 1 on one show Total 5, asignados 2, registrados 0 and ignorados 1.
     */
    private SummaryView summaryTotales() {
        SummaryView summary = new SummaryView("TotalLlamadas", "Total de llamadas");
        
        int t = 0;
        int ta = 0;
        int tr = 0;
        int ti = 0;
        
        summary.addGroup("Totales");
        
        String counts = " count(uniqueid) total, \n" +
                        "    sum(case asociado when 1 then 1 else 0 end) As asociado, \n" +
                        "    sum(case registrado when 1 then 1 else 0 end) As registrado, \n" +
                        "    sum(case ignorado when 1 then 1 else 0 end) As ignorado ";
        
        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            try {
                // Uses the same DID and range as the cdr query, but reads the log rows written by
                // setBitacoraCDR rather than the cdr table.
                if (connection.executeQuery("Select " + counts + " From " + getDealerDatabase() +  ".BitacoraCDR Where did = '" + getDID() + "' And CallDate Between '" + escapeSql(String.valueOf(getParameterDateTime("Inicio"))) + "' and '" + escapeSql(String.valueOf(getParameterDateTime("Fin"))) + "' ")) {
                    while (connection.next()) {
                        t = connection.getInt("total") ;
                        ta = connection.getInt("asociado");
                        tr = connection.getInt("registrado");
                        ti = connection.getInt("ignorado");
                    }                    
                }
            }
            catch (Exception e) {
                registerError("summaryTotales", e);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("summaryTotales", e);
        }
        
        // Each counter stays 0 when the query fails or returns no row.
        summary.addPropertyValue("Total", t + "");
        summary.addPropertyValue("Total de teléfonos asignados", ta + "");
        summary.addPropertyValue("Total de teléfonos registrados", tr + "");
        summary.addPropertyValue("Total de teléfonos ignorados", ti + "");
        
        return summary;
    }

    /** Buttons of the dialog that joins a telephone to a prospect: join (sends the form to the URL) and close. */
    protected void initDefaultButtonsAsociar(String url) {
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra sin asociar").addEvent("onclick", "top.hideModalDialog();");
        frame.addButton(getSystemImage("actions/save.png"), "Asociar", "Asocia el teléfono al prospecto").submit("onclick", getURL(url));
    }
}
