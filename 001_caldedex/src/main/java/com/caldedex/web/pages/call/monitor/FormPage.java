/*
 * Call-monitor page for executives' phone extensions. initForm lays out a filter frame, whose
 * Actualizar button submits to search.html, above the EjecutivosContainer div.
 * processResponseSearch answers that search by rebuilding the container content. The container
 * holds an optional summary of pending survey records, shown only to call-center roles, and a grid
 * of extensions. For each extension the grid asks the Asterisk server for its state, shows it as a
 * coloured label, and adds buttons that post the extension to monitoring.html or whisper.html. The
 * session IdPuesto drives isCallCenter, the executives query and the row filter, and isCallCenter
 * also picks the pool and database names the page reports.
 */
package com.caldedex.web.pages.call.monitor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.call.AsteriskExtensionStateAMI;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementación de la página para llamadas monitor
 *
 * @source FormPage.java
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected final static String appImage = "actions/preferences.png";
    protected final static String appTitle = "Monitor";
    protected final static String appName = "Monitor";
    protected final static String appURL = "call/monitor/";
    protected final static String appListTitle = "Monitor";
    protected final static String appFocusControl = "IdEjecutivo";
    String  variable ="";
    String reload="";
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        
        
    }

    /**
     * Not implemented; calling it throws UnsupportedOperationException.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        
       
        // After the base form is set up, a two-row layout is added to the inherited frame: the
        // filters frame first, then the executives container.
        initForm(transaction, appName, "Monitor de llamadas", false, false);
         Layout layout = new Layout();      
            layout.addRow();            
            layout.addCol();       
            layout.add(initFiltros());
            layout.addRow();            
            layout.addCol();
            layout.add(getEjecutivosContainer());
            
            frame.add(layout);                       
            super.add(frame);

    }

    /**
     * The Actualizar button goes into the inherited form, after a new row, and an 85% column
     * follows it. The returned frame is the one placed in the layout's first row.
     */
    public Frame initFiltros() {
        
        Frame formFrame = addForm().addFrame("Filtros");

        form.addRow();
        HTMLButton button = new HTMLButton("Search", null, null, null, null, "Actualizar");
        button.submit("onclick", getURL(appURL + "search.html"));
        form.add(button);
        form.addCol("85%");
        return formFrame;
    }

    /**
     * Wraps the pending grid in a div with its own id, in the same way the executives container is
     * built.
     */
    protected final HTMLDiv getPendientesContainer() {
        
        HTMLDiv div = new HTMLDiv("PendientesContainer", "PendientesContainer", null, "width: 100%;");
        div.add(getPendientesComponent());
        return div;
    }

    protected final HTMLDiv getEjecutivosContainer() {
       
        // The id EjecutivosContainer must match the name used in processResponseSearch, or the
        // refresh would not replace this content.
        HTMLDiv div = new HTMLDiv("EjecutivosContainer", "EjecutivosContainer", null, "width: 100%;");
        div.add(getEjecutivosComponent());
        return div;
        
        
    }

    /**
     * For call-center roles, the pending grid is put in its own row before the executives grid.
     * Otherwise only the executives grid appears.
     */
    protected HTMLTable getPendientesComponent() {
        
       HTMLTable table = new HTMLTable(null, null, null, " width: 100%;");
       table.addCol();
       if(isCallCenter())
       {
           table.addRow();
           table.addCol(null, null, null, " width: 100%;").add(initTableViewRegistrosPendientes());
            
        }
            
        
        table.addRow();
        table.addCol(null, null, null, " width: 100%;").add(initTableViewEjecutivos());
        return table;
    }
    
    /**
     * Unlike getPendientesComponent, a row is opened before the role check, so a call-center user
     * gets the pending grid in that row. A second row with the executives grid is then always
     * added. The search refresh uses this method.
     */
    protected HTMLTable getEjecutivosComponent() {
       HTMLTable table = new HTMLTable(null, null, null, " width: 100%;");
       table.addCol();
       table.addRow();
        if(isCallCenter())
       {table.addCol(null, null, null, " width: 100%;").add(initTableViewRegistrosPendientes());}
            
        
        table.addRow();
        table.addCol(null, null, null, " width: 100%;").add(initTableViewEjecutivos());
       
            return table;
    }

    /**
     * Summarises survey records joined across the two survey tables. It counts distinct
     * IdDetalleEncuesta per status and quality, over the last 15 days, for active rows with status
     * CN or PD and quality SC. CN is labelled Contactado, and every other status Pendiente. For
     * example, 12 contacted unrated records give the row 1, Contactado, Sin Calificar, 12.
     */
    public TableView initTableViewRegistrosPendientes() {

        TableView grid = new TableView("PendientesView");

        grid.addColumn("#", "#", 1.0, CommonConstants.AlignType.Center);
        grid.addColumn("Status", "Status", 1.0, CommonConstants.AlignType.Left);
        grid.addColumn("Calidad", "Calidad", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("Total", "Total", 2.0, CommonConstants.AlignType.Left);

        String sentence = "SELECT ";
        sentence += " Case status When 'CN' Then 'Contactado' Else 'Pendiente' End status, ";
        sentence += " Case calidad When 'SC' Then 'Sin Calificar' End Calidad, COUNT(distinct IdDetalleEncuesta) As Total ";
        sentence += " FROM ";
        sentence += " encuestasprospectos a, encuestasdistribuidores b ";
        sentence += " WHERE ";
        sentence += " a.Iddistribuidor = b.iddistribuidor And ";
        sentence += " a.Idencuesta = b.Idencuesta And ";
        // Only rows from the last 15 days up to today at 23:59 are counted.
        sentence += " Consulta BETWEEN DATE_SUB(curdate(), INTERVAL 15 DAY) AND concat(curdate(),' 23:59') ";
        sentence += " AND Status In ('CN','PD') ";
        sentence += " AND Calidad In ('SC') ";
        sentence += " And Activo = 1 ";
        sentence += " GROUP BY status , calidad; " ;

        try {
            // Runs on the BDC pool. Query errors are logged under their own name, and the
            // connection is still closed afterwards.
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                if (connection.executeQuery(sentence)) {
                    int count = 1;
                    while (connection.next()) {
                        grid.addRow();
                        grid.setValue(count++ + "");
                        grid.setValue(connection.getString("Status"));
                        grid.setValue(connection.getString("Calidad"));
                        grid.setValue(connection.getString("Total"));
                        
                    }
                }
            } catch (Exception e) {
                registerError("initTableViewRegistrosPendientes.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("initTableViewRegistrosPendientes", e);
        }
        return grid;

    }

    /**
     * Lists telephony extensions with their live state. The second button column is added only
     * when the system parameter Telefonia/BotonWhisper is "1". The same check guards the per-row
     * whisper button, so the headers and row cells stay aligned.
     */
    public TableView initTableViewEjecutivos() {
        TableView grid = new TableView("MonitorView");
        grid.addColumn("#", "#", 1.0, CommonConstants.AlignType.Center);
        grid.addColumn("Ext", "Extensión", 1.0, CommonConstants.AlignType.Left);
        grid.addColumn("Ejecutivo", "Ejecutivo", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("Status", "Status", 2.0, CommonConstants.AlignType.Left);
        grid.addColumn("", "", 2.0, CommonConstants.AlignType.Left);
        if(getParametroDeSistema("Telefonia", "BotonWhisper").equals("1")){
        grid.addColumn("", "", 2.0, CommonConstants.AlignType.Left);}
        AsteriskExtensionStateAMI statusExt = null;

        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                if (connection.executeQuery(getSentenceEjecutivos())) {
                    int count = 1;
                    while (connection.next()) {
                        // Rows are skipped when the extension is 0 or the IdPuesto is PR001, PR004
                        // or PR005. Row numbers count only the shown rows.
                        if(!connection.getString("Extension").equalsIgnoreCase("0") && !connection.getString("IdPuesto").equalsIgnoreCase("PR001") && !connection.getString("IdPuesto").equalsIgnoreCase("PR004") && !connection.getString("IdPuesto").equalsIgnoreCase("PR005")){
                        statusExt = new AsteriskExtensionStateAMI();
                        // Each shown row opens an AMI request using the server, user, password and
                        // agent from the query, the port from the system parameter
                        // Telefonia/Puerto, and the extension. The state is then read from
                        // statusExt.
                        AsteriskExtensionStateAMI.action(
                                connection.getString("Servidor"), 
                                connection.getString("User"), 
                                connection.getString("Password"), 
                                connection.getString("Agente"),
                                Integer.parseInt(getParametroDeSistema("Telefonia","Puerto")),
                                connection.getString("Extension"));
                        grid.addRow();
                        grid.setValue(count++ + "");
                        grid.setValue(connection.getString("Extension"));
                        grid.setValue(connection.getString("Ejecutivo"));
                        // The state code becomes an upper-cased label on a coloured background.
                        // For example, "2" is shown as OCUPADO on #e74c3c.
                        grid.setValue(getStatusExtensionState(statusExt.getStatus()).toUpperCase()).addStyle("Color", "#FFFFFF").addStyle("font-weight", "bold").addStyle("Background", getStatusExtensionStateBackground(statusExt.getStatus()));
                        if (connection.getString("Extension").equalsIgnoreCase("0")) {
                            continue;
                        }
                        HTMLButton button = new HTMLButton("Ext-" + connection.getString("Extension"), null, null, null, null, "Escuhar Extension: " + connection.getString("Extension"));
                        // The extension travels as the extensionMonitorear parameter.
                        // EvaluacionPage later forwards the same parameter to the evaluation save.
                        button.addParameter("extensionMonitorear", connection.getString("Extension"));
                        button.submitDependency("onclick", getURL(appURL + "monitoring.html"));
                        grid.setValue(button);
                        if(getParametroDeSistema("Telefonia", "BotonWhisper").equals("1")){
                        
                        button = new HTMLButton("Ext-" + connection.getString("Extension"), null, null, null, null, "Intervenir Extension: " + connection.getString("Extension"));
                        button.addParameter("extensionMonitorear", connection.getString("Extension"));
                        button.submitDependency("onclick", getURL(appURL + "whisper.html"));
                        grid.setValue(button);}
                        }
                    }
                }
            } catch (NumberFormatException e) {
                registerError("initTableView.ConnectionManager", e);
            } catch (IOException e) {
                registerError("initTableView.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("initTableView", e);
        }
        return grid;
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds one of two queries, depending on the session IdPuesto. Roles other than PR004 and
     * PR005 get executives joined to their telephony data, filtered by the session IdDistribuidor.
     * PR004 and PR005 get active employees from every distributor. Both queries exclude rows with
     * an empty Servidor, sort by Extension, and return the IdPuesto column that the row filter in
     * initTableViewEjecutivos needs.
     */
    private String getSentenceEjecutivos() {
        String s = "";
        if(!getSessionValue("IdPuesto").equalsIgnoreCase("PR004") && !getSessionValue("IdPuesto").equalsIgnoreCase("PR005")){
        s += " SELECT ";
        s += " a.IdEjecutivo, ";
        s += " a.Servidor, ";
        s += " a.User, ";
        s += " a.Password, ";
        s += " a.Agente, ";
        s += " CONCAT_WS(' ', Nombre, Paterno, Materno) AS Ejecutivo, ";
        s += " Extension, ";
        s += " b.IdPuesto, ";
        s += " Sigueme ";
        s += " FROM ";
        s += " sicopbdc.ejecutivostelefonia a, ";
        s += " sicopbdc.ejecutivos b ";
        s += " WHERE ";
        s += " a.IdEjecutivo = b.Idejecutivo ";
        s += " AND IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
        s += " AND Servidor NOT IN ('') Order By Extension; ";}
        else{
        s += " SELECT ";
        s += " a.IdEjecutivo, ";
        s += " a.Servidor, ";
        s += " a.User, ";
        s += " a.Password, ";
        s += " a.Agente, ";
        s += " CONCAT_WS(' ', Nombre, Paterno, Materno) AS Ejecutivo, ";
        s += " Extension, ";
        s += " Sigueme, ";
        s += " IdPuesto ";
        s += " FROM ";
        s += " sicopbdc.ejecutivostelefonia a, ";
        s += " sicopbdc.empleados b ";
        s += " WHERE ";
        s += " a.IdEjecutivo = b.IdEmpleado ";
        s += " AND b.Activo = 1 ";
        s += " AND Servidor NOT IN ('') Order By Extension; ";}
        return s;
    }

    @Override
    protected void processResponseSearch() {
        getResponseScript().cleanContainer("EjecutivosContainer");
        getResponseScript().setContainerContent("EjecutivosContainer", getEjecutivosComponent().getContent());
    }

    /**
     * Maps AMI state codes to Spanish labels. For example, "16" becomes En espera. Any unlisted
     * code is shown as its raw text.
     */
    private String getStatusExtensionState(String status) {
        String s = "";
        if (status.equalsIgnoreCase("0")) {
            s = "Libre";
        } else if (status.equalsIgnoreCase("1")) {
            s = "En uso";
        } else if (status.equalsIgnoreCase("2")) {
            s = "Ocupado";
        } else if (status.equalsIgnoreCase("4")) {
            s = "No disponible";
        } else if (status.equalsIgnoreCase("8")) {
            s = "Marcando";
        } else if (status.equalsIgnoreCase("16")) {
            s = "En espera";
        } else if (status.equalsIgnoreCase("-1")) {
            s = "Extensión no encontrada";
        } else {
            s = status;
        }
        return s;
    }

    /**
     * Codes 8 and 16 share the same yellow. Code -1 and any unlisted code share the same red.
     */
    private String getStatusExtensionStateBackground(String status) {
        String s = "";
        if (status.equalsIgnoreCase("0")) {//libre
            s = "#2ecc71";
        } else if (status.equalsIgnoreCase("1")) { //EN USO
            s = "#3498db";
        } else if (status.equalsIgnoreCase("2")) { //OCUPADO
            s = "#e74c3c";
        } else if (status.equalsIgnoreCase("4")) { //No disponible
            s = "#ff1800";
        } else if (status.equalsIgnoreCase("8")) { //MARCANDO
            s = "#f1c40f";
        } else if (status.equalsIgnoreCase("16")) { //En espera
            s = "#f1c40f";
        } else if (status.equalsIgnoreCase("-1")) { //Extensión no encontrada
            s = "#ff004d";
        } else {
            s = "#ff004d";
        }
        return s;
    }

    @Override
    public String getPoolNameSource() {
        String s = "";
        if (isCallCenter())
         {s = getBDCPoolName();}
        else
          {s = getServerPoolName();}
        return s;
    }

    @Override
    public String getDataBaseNameSource() {

        return getDataBaseNameSource(false);
    }

    @Override
    public String getDataBaseNameSource(boolean isDealer) {

        String s = "";
        if (isCallCenter()) {
            s = getBDCDatabaseName();
        } else {
            if (isDealer) {
                s = getDealerDatabase();
            } else {
                s = getBrandDatabase();
            }
        }

        return s;
    }

    @Override

    public boolean isCallCenter() {

        boolean b = false;
        if (getSessionValue("IdPuesto").equalsIgnoreCase("PR002") || getSessionValue("IdPuesto").equalsIgnoreCase("PR004") || getSessionValue("IdPuesto").equalsIgnoreCase("PR005")) {
            b = true;
        }
        return b;
    }
    
    

    
    
    
}
