/*
 * Shows the logged-in executive (session value IdEjecutivo) two tables of pools, assigned and not
 * assigned, each row with a Si/No choice, and applies those choices when the form is sent back.
 * The constructor picks the path: a request with SaveChanges=1 runs save() and reloads, and any
 * other request builds the form. Rendering and save() run the same two query builders, so the
 * radio names built from IdEncuesta must match in both. The system parameter
 * MonitorBDC/ConsolaPoolsXSubcampana switches the listing queries and the assignment table between
 * the survey tables and their subcampana versions.
 */
package com.caldedex.web.pages.call.center.consola.control.pool;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ControlPoolModalPage extends CALDEDEXCommonCodeUnified {
    /**
     * Of these constants, only appImage, appTitle and appFocusControl are passed to the superclass
     * constructor here.
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Seguimientos";
    protected static final String appName = "Seguimientos";
    protected static final String appURL = "multi/seguimiento/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "";
    
    public ControlPoolModalPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
           
            // The Guardar button built in formControlPool posts back with SaveChanges=1, so the
            // first open of the modal takes the else branch and renders the form.
            if (getParameter("SaveChanges").equals("1")) {
                save();
                // After saving, the modal is hidden and the desktop page closed, then the window
                // is reloaded so the two lists are queried again and show the new assignments.
                getResponseScript().hideModalDialog();
                getResponseScript().closeRequestDesktopPage();                        
                getResponseScript().executeJavaScript("window.location.reload();");
            }
            else{
                formControlPool();
            }
    }
    
    /**
     * Stacks the assigned table in the first row and the unassigned table in the second row of one
     * layout, all inside the frame. Both tables are rendered at the same time, so the two groups
     * of radio names are submitted together.
     */
    private void formControlPool() {
        initForm(transaction, "Seguimientos", "Pools asignados", false, false);
        
        Layout layout1 = new Layout();
        
        layout1.addRow();
        layout1.addCol();
        layout1.add(poolsAsignados());
               
        layout1.addRow();
        layout1.addCol();
        layout1.add(poolsNoAsignados());
        
        
        frame.add(layout1);
        
        // Submits to the same page URL with SaveChanges=1, which sends the constructor to save().
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios de asignación de pools.").submit("onclick", getURL("call/center/consola/control/pool/controlpoolmodal.html"), false).addParameter("SaveChanges", "1");
        // Closes the dialog on the client side through window.parent.dialog, without a request and
        // without saving.
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");

        super.add(frame);
    }
    
    /**
     * Lists every row returned by sentencePoolsAsignadosGrid, with no filter on the counts. The PD
     * sum goes into the Pendientes Nuevos column and the CN sum into Pendientes Reprogramaciones.
     * The radio defaults to Si, so submitting without changes keeps each assigned pool assigned.
     */
    private Layout poolsAsignados() {
        Layout layout = new Layout();
        ConnectionManager connectionManager;
        TableView tableView = new TableView("PoolsAsignados");
        
        layout.addRow();
        layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:14px; font-weight: bold;", null, "Pools asignados"));
        layout.addCol("100%");
        
        tableView.addColumn("Pool", "Pool", 10, CommonConstants.AlignType.Left);
        tableView.addColumn("PendientesNuevos", "Pendientes Nuevos", 5, CommonConstants.AlignType.Right);
        tableView.addColumn("PendientesReprogramaciones", "Pendientes Reprogramaciones", 5, CommonConstants.AlignType.Right);
        tableView.addColumn("Habilitar", "Habilitar", 5, CommonConstants.AlignType.Center);
        
        connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(sentencePoolsAsignadosGrid())) {
            while (connectionManager.next()) {
                tableView.addRow();
                tableView.setValue(connectionManager.getString("Encuesta"));
                tableView.setValue(connectionManager.getInt("PD") + "");
                tableView.setValue(connectionManager.getInt("CN") + "");
                
                // The name carries the pool id. For example IdEncuesta 17 gives
                // poolControlAsignados17, which save() reads back for the same row. In subcampana
                // mode the query returns IdSubcampana under the IdEncuesta alias, so the same code
                // works for both modes.
                InputOptions inputOptions = new InputOptions("poolControlAsignados" + connectionManager.getString("IdEncuesta"), "",CommonConstants.OrientationType.Horizontal,2);
                
                inputOptions.addOption("1", "Si", true);
                inputOptions.addOption("2", "No");
                tableView.setValue(inputOptions);
            }
        }
        // Closed after the loop whether or not the query succeeded.
        connectionManager.close();

        layout.addRow();
        layout.addCol();
        layout.add(tableView);
        return layout;
    }
    
    /**
     * Mirrors poolsAsignados but uses the not-assigned query, the poolControlNoAsignados prefix
     * and a default of No, so unassigned pools stay unassigned unless Si is chosen.
     */
    private Layout poolsNoAsignados() {
        Layout layout = new Layout();
        ConnectionManager connectionManager;
        TableView tableView = new TableView("PoolsSinAsignar");
        
        layout.addRow();
        layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:14px; font-weight: bold;", null, "Pools sin asignar"));
        layout.addCol("100%");
        
        
        tableView.addColumn("Pool", "Pool", 10, CommonConstants.AlignType.Left);
        tableView.addColumn("PendientesNuevos", "Pendientes Nuevos", 5, CommonConstants.AlignType.Right);
        tableView.addColumn("PendientesReprogramaciones", "Pendientes Reprogramaciones", 5, CommonConstants.AlignType.Right);
        tableView.addColumn("Habilitar", "Habilitar", 5, CommonConstants.AlignType.Center);
        
        connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(sentencePoolsNoAsignados())) {
            while (connectionManager.next()) {
                //omite pools sin pendientes (PD y CN en cero)
                if(connectionManager.getInt("PD") == 0 && connectionManager.getInt("CN") == 0){
                    // For example a pool with PD=0 and CN=3 is still listed, while one with PD=0
                    // and CN=0 is skipped and gets no radio in the form.
                    continue;
                }
                tableView.addRow();
                tableView.setValue(connectionManager.getString("Encuesta"));
                tableView.setValue(connectionManager.getInt("PD") + "");
                tableView.setValue(connectionManager.getInt("CN") + "");
                
                InputOptions inputOptions = new InputOptions("poolControlNoAsignados" + connectionManager.getString("IdEncuesta"), "",CommonConstants.OrientationType.Horizontal,2);
                
                inputOptions.addOption("1", "Si");
                inputOptions.addOption("2", "No", true);
                tableView.setValue(inputOptions);
            }
        }
        connectionManager.close();
        
        layout.addRow();
        layout.addCol();
        layout.add(tableView);
        return layout;
    }
    
    /**
     * Runs each list query again, in the same mode as the render, and reads the radio submitted
     * for each returned pool. "1" inserts the assignment and logs true, "2" deletes it and logs
     * false, and any other value leaves that pool alone. After both loops it releases the user's
     * held prospects.
     */
    private boolean save() {
        boolean edit = false;
        ConnectionManager connectionManager;
        //noasignados
        connectionManager = new ConnectionManager(getServerPoolName());
        // A single connection runs the unassigned query and then the assigned one, and is closed
        // once after both loops. Because this loop runs first, pools it assigns also come back
        // from the second query, although no poolControlAsignados radio was rendered for them.
        if (connectionManager.executeQuery(sentencePoolsNoAsignados())) {
            while (connectionManager.next()) {
                if (getParameter("poolControlNoAsignados" + connectionManager.getString("IdEncuesta")).equals("1")) {
                    insertEncuestasOperadores(connectionManager.getString("IdEncuesta"));
                    insertBotacoraEncuestasOperadores(connectionManager.getString("IdEncuesta"),true);                    
                } else if (getParameter("poolControlNoAsignados" + connectionManager.getString("IdEncuesta")).equals("2")) {
                    deleteEncuestasOperadores(connectionManager.getString("IdEncuesta"));
                    insertBotacoraEncuestasOperadores(connectionManager.getString("IdEncuesta"),false);                    
                }
            }
        }
        
        //asignados
        if (connectionManager.executeQuery(sentencePoolsAsignadosGrid())) {
            while (connectionManager.next()) {
                if (getParameter("poolControlAsignados" + connectionManager.getString("IdEncuesta")).equals("1")) {
                    // Keeping Si on an already-assigned pool runs the insert again. INSERT IGNORE
                    // stops a duplicate-key error, but a log row with Proceso true is still
                    // written on every save.
                    insertEncuestasOperadores(connectionManager.getString("IdEncuesta"));
                    insertBotacoraEncuestasOperadores(connectionManager.getString("IdEncuesta"),true);                    
                } else if (getParameter("poolControlAsignados" + connectionManager.getString("IdEncuesta")).equals("2")) {
                    deleteEncuestasOperadores(connectionManager.getString("IdEncuesta"));
                    insertBotacoraEncuestasOperadores(connectionManager.getString("IdEncuesta"),false);                    
                }
            }
        }
        
        connectionManager.close();
        
        // Runs only after all assignment changes for this request have been written.
        updateEncuestasProspectosCalificado();
        
        return edit;
    }

    /**
     * Removes the link between this pool and the session executive, from
     * encuestasoperadoressubcampana when the subcampana parameter is "1" and from
     * encuestasoperadores otherwise. Returns whatever execute reports.
     */
    private boolean deleteEncuestasOperadores(String idEncuesta) {
        boolean delete = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        delete = connectionManager.execute("Delete From " + getBrandDatabase() + ".encuestasoperadores"
                + (getParametroDeSistema("MonitorBDC", "ConsolaPoolsXSubcampana").equals("1") ? "subcampana" : "")
                + " Where IdEncuesta = '" + idEncuesta + "' And IdOperador = '" + getSessionValue("IdEjecutivo") + "'");
        connectionManager.close();
        return delete;
    }
    
    /**
     * Adds the (pool, session executive) pair to the same table that deleteEncuestasOperadores
     * picks, so the two stay symmetric.
     */
    private boolean insertEncuestasOperadores(String idEncuesta) {
        boolean insert = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        insert = connectionManager.execute("Insert Ignore Into " + getBrandDatabase() + ".encuestasoperadores"
                + (getParametroDeSistema("MonitorBDC", "ConsolaPoolsXSubcampana").equals("1") ? "subcampana" : "")
                + " (IdEncuesta, IdOperador) Values ('" + idEncuesta + "','" + getSessionValue("IdEjecutivo") + "') ");
        connectionManager.close();
        return insert;
    }
    
    /**
     * Opens its own connection, runs the release update built by
     * updateTableEncuestasProspectosCalificado and returns the execute result.
     */
    private boolean updateEncuestasProspectosCalificado() {
        boolean update = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        update = connectionManager.execute(updateTableEncuestasProspectosCalificado());
        connectionManager.close();
        return update;
    }
    
    /**
     * Writes one audit row to a table named per executive, bitacoraencuestasoperadores plus
     * IdEjecutivo. If that table is missing, it creates the table and calls itself again to write
     * the row. After a retry, the value returned is the result of the create statement, and the
     * retried insert's own result is not used.
     */
    private boolean insertBotacoraEncuestasOperadores(String idEncuesta, boolean insert) {
        ConnectionManager connectionManager;
        boolean result = false;
        
        try {
            connectionManager = new ConnectionManager(getServerPoolName());
            try {
                result = connectionManager.execute(insertTableBitacoraEncuestasOperadores(idEncuesta, insert));
                
                // The insert failing without an exception is detected only by the error text. A
                // message containing "exist", such as a missing-table error, triggers the create.
                if(connectionManager.getErrorMessage().contains("exist")) {
                    ConnectionManager connectionManagerX = new ConnectionManager(getServerPoolName());
                    result = false;
                    try {
                        result = connectionManagerX.execute(createTableBitacoraEncuestasOperadores());
                    } catch (Exception ex) {
                        registerError("insertBotacoraEncuestasOperadores.ConnectionManager.EX", ex);
                    }

                    connectionManagerX.close();

                    //Insertar el registro
                    if (result) {
                        // Retries only when the create reported success, so a failed create does
                        // not loop back into another attempt from this branch.
                        insertBotacoraEncuestasOperadores(idEncuesta, insert);
                    }
                }
            } catch (Exception ex) {
                // Any exception from the insert, whatever its message, leads to an attempt to
                // create the table, followed by the same conditional retry as above.
                registerError("insertBotacoraEncuestasOperadores.ConnectionManager", ex);
                
                ConnectionManager connectionManagerX = new ConnectionManager(getServerPoolName());
                result = false;
                try {
                    result = connectionManagerX.execute(createTableBitacoraEncuestasOperadores());
                } catch (Exception exx) {
                    registerError("insertBotacoraEncuestasOperadores.ConnectionManager.EX", exx);
                }

                connectionManagerX.close();

                //Insertar el registro
                if (result) {
                    insertBotacoraEncuestasOperadores(idEncuesta, insert);
                }
            }
            
            // Only the first connection is closed here. The create branches open and close their
            // own connections.
            connectionManager.close();
        } catch (Exception ex) {
            registerError("insertBotacoraEncuestasOperadores", ex);
            // Reached when building or closing the first connection throws. Here the retry happens
            // after the create without checking its result.
            if(ex.getMessage().contains("exist")) {
                connectionManager = new ConnectionManager(getServerPoolName());
                try {
                    result = connectionManager.execute(createTableBitacoraEncuestasOperadores());
                } catch (Exception exx) {
                    registerError("insertBotacoraEncuestasOperadores.ConnectionManager.EX", exx);
                }

                connectionManager.close();

                //Insertar el registro
                insertBotacoraEncuestasOperadores(idEncuesta, insert);
            }
        }       
        
        return result;
    }

    /**
     * Counts each pool's EncuestasProspectos rows by status, with CN and PD as separate sums, for
     * dealers linked to the session executive and active surveys only. It keeps only pools missing
     * from the executive's assignment table. Subcampana mode joins Prospectos and subcampanas and
     * groups by subcampana, while survey mode groups by survey. Rows come back with the highest PD
     * first.
     */
    private String sentencePoolsNoAsignados() {
        String sentence = "";
        
        if (getParametroDeSistema("MonitorBDC", "ConsolaPoolsXSubcampana").equals("1")) {
            //por subcampanas
            sentence += " SELECT ";
            // The alias keeps the column names IdEncuesta and Encuesta the same in both modes,
            // because the render and save code read only those names.
            sentence += "     e.IdSubcampana AS IdEncuesta, ";
            sentence += "     e.nombre AS Encuesta, ";
            sentence += "     SUM(CASE ";
            sentence += "         WHEN b.status = 'CN' THEN 1 ";
            sentence += "         ELSE 0 ";
            sentence += "     END) AS CN, ";
            sentence += "     SUM(CASE ";
            sentence += "         WHEN b.status = 'PD' THEN 1 ";
            sentence += "         ELSE 0 ";
            sentence += "     END) AS PD ";
            sentence += " FROM ";
            sentence += "     "+getBrandDatabase() + ".encuestas a, ";
            sentence += "     "+getDealerDatabase() + ".EncuestasProspectos b, ";
            sentence += "     "+getDealerDatabase() + ".ejecutivosdistribuidores c, ";
            sentence += "     "+getDealerDatabase() + ".Prospectos d, ";
            sentence += "     "+getBrandDatabase() + ".subcampanas e ";
            sentence += " WHERE ";
            sentence += "     a.IdEncuesta = b.IdEncuesta ";
            sentence += "         AND b.IdProspecto = d.IdProspecto ";
            sentence += "         AND d.idsubcampana = e.idsubcampana ";
            sentence += "         AND b.IdDistribuidor = c.IdDistribuidor ";
            sentence += "         AND c.Idejecutivo = '" + getSessionValue("IdEjecutivo") + "' ";
            sentence += "         AND a.Activo = 1 ";
            // Apart from this NOT IN, the query matches sentencePoolsAsignadosGrid, which uses IN.
            // That is what puts each pool into exactly one of the two tables.
            sentence += "         AND e.idsubcampana NOT IN (SELECT  ";
            sentence += "             IdEncuesta ";
            sentence += "         FROM ";
            sentence += "             "+getBrandDatabase() + ".encuestasoperadoressubcampana ";
            sentence += "         WHERE ";
            sentence += "             IdOperador = '" + getSessionValue("IdEjecutivo") + "') ";
            sentence += " GROUP BY e.IdSubcampana ";
            sentence += " ORDER BY PD DESC;      ";
        } else {
            //por encuestas
             sentence += " SELECT ";
        sentence += "     a.IdEncuesta, ";
        sentence += "     a.Titulo AS Encuesta, ";
        sentence += "     SUM(CASE ";
        sentence += "         WHEN status = 'CN' THEN 1 ";
        sentence += "         ELSE 0 ";
        sentence += "     END) AS CN, ";
        sentence += "     SUM(CASE ";
        sentence += "         WHEN status = 'PD' THEN 1 ";
        sentence += "         ELSE 0 ";
        sentence += "     END) AS PD ";
        sentence += " FROM ";
        sentence += "     "+getBrandDatabase() + ".encuestas a, ";
        sentence += "     "+getDealerDatabase() + ".EncuestasProspectos b, ";
        sentence += "     "+getDealerDatabase() + ".ejecutivosdistribuidores c ";
        sentence += " WHERE ";
        sentence += "     a.IdEncuesta = b.IdEncuesta ";
        sentence += "         AND b.IdDistribuidor = c.IdDistribuidor ";
        sentence += "         AND c.Idejecutivo = '" + getSessionValue("IdEjecutivo") + "' ";
        sentence += "         AND a.Activo = 1 ";
        // In survey mode the exclusion reads encuestasoperadores, the same table that
        // insertEncuestasOperadores and deleteEncuestasOperadores write to when the parameter is
        // not "1".
        sentence += "         AND a.IdEncuesta Not In (Select IdEncuesta From "+getBrandDatabase() + ".encuestasoperadores Where IdOperador = '" + getSessionValue("IdEjecutivo") + "')  ";
        sentence += " GROUP BY a.IdEncuesta , a.Titulo ";
        sentence += " ORDER BY PD DESC;     ";
        
        }
        
       
        
        return sentence;
    }
    
    /**
     * Builds the same counts as sentencePoolsNoAsignados, but keeps only pools that already appear
     * in the executive's assignment table.
     */
    private String sentencePoolsAsignadosGrid() {
        String sentence = "";
        
         if (getParametroDeSistema("MonitorBDC", "ConsolaPoolsXSubcampana").equals("1")) {
            //por subcampanas
            sentence += " SELECT ";
            sentence += "     e.IdSubcampana AS IdEncuesta, ";
            sentence += "     e.nombre AS Encuesta, ";
            sentence += "     SUM(CASE ";
            sentence += "         WHEN b.status = 'CN' THEN 1 ";
            sentence += "         ELSE 0 ";
            sentence += "     END) AS CN, ";
            sentence += "     SUM(CASE ";
            sentence += "         WHEN b.status = 'PD' THEN 1 ";
            sentence += "         ELSE 0 ";
            sentence += "     END) AS PD ";
            sentence += " FROM ";
            sentence += "     "+getBrandDatabase() + ".encuestas a, ";
            sentence += "     "+getDealerDatabase() + ".EncuestasProspectos b, ";
            sentence += "     "+getDealerDatabase() + ".ejecutivosdistribuidores c, ";
            sentence += "     "+getDealerDatabase() + ".Prospectos d, ";
            sentence += "     "+getBrandDatabase() + ".subcampanas e ";
            sentence += " WHERE ";
            sentence += "     a.IdEncuesta = b.IdEncuesta ";
            sentence += "         AND b.IdProspecto = d.IdProspecto ";
            sentence += "         AND d.idsubcampana = e.idsubcampana ";
            sentence += "         AND b.IdDistribuidor = c.IdDistribuidor ";
            sentence += "         AND c.Idejecutivo = '" + getSessionValue("IdEjecutivo") + "' ";
            sentence += "         AND a.Activo = 1 ";
            // In subcampana mode, membership is checked against encuestasoperadoressubcampana,
            // where the IdEncuesta column holds subcampana ids.
            sentence += "         AND e.idsubcampana   IN (SELECT  ";
            sentence += "             IdEncuesta ";
            sentence += "         FROM ";
            sentence += "             "+getBrandDatabase() + ".encuestasoperadoressubcampana ";
            sentence += "         WHERE ";
            sentence += "             IdOperador = '" + getSessionValue("IdEjecutivo") + "') ";
            sentence += " GROUP BY e.IdSubcampana ";
            sentence += " ORDER BY PD DESC;      ";
        } else {
            //por encuestas
             sentence += " SELECT ";
        sentence += "     a.IdEncuesta, ";
        sentence += "     a.Titulo AS Encuesta, ";
        sentence += "     SUM(CASE ";
        sentence += "         WHEN status = 'CN' THEN 1 ";
        sentence += "         ELSE 0 ";
        sentence += "     END) AS CN, ";
        sentence += "     SUM(CASE ";
        sentence += "         WHEN status = 'PD' THEN 1 ";
        sentence += "         ELSE 0 ";
        sentence += "     END) AS PD ";
        sentence += " FROM ";
        sentence += "     "+getBrandDatabase() + ".encuestas a, ";
        sentence += "     "+getDealerDatabase() + ".EncuestasProspectos b, ";
        sentence += "     "+getDealerDatabase() + ".ejecutivosdistribuidores c ";
        sentence += " WHERE ";
        sentence += "     a.IdEncuesta = b.IdEncuesta ";
        sentence += "         AND b.IdDistribuidor = c.IdDistribuidor ";
        sentence += "         AND c.Idejecutivo = '" + getSessionValue("IdEjecutivo") + "' ";
        sentence += "         AND a.Activo = 1 ";
        // Survey-mode membership is checked against encuestasoperadores for the session executive.
        sentence += "         AND a.IdEncuesta  In (Select IdEncuesta From "+getBrandDatabase() + ".encuestasoperadores Where IdOperador = '" + getSessionValue("IdEjecutivo") + "')  ";
        sentence += " GROUP BY a.IdEncuesta , a.Titulo ";
        sentence += " ORDER BY PD DESC;     ";
        
        }
        
        return sentence;
    }
    
    /**
     * Clears idcalificado to the literal shown and sets asignado to 0 for prospects held by the
     * session user with status PD or CN. This filter uses the IdUsuario session value, while the
     * operator tables use IdEjecutivo.
     */
    private String updateTableEncuestasProspectosCalificado() {
        String sentence = "";
        
        sentence += " UPDATE "+getDealerDatabase() + ".encuestasprospectos ";
        sentence += " SET ";
        sentence += "     idcalificado = '0000000000', ";
        sentence += "     asignado = 0 ";
        sentence += " WHERE ";
        sentence += "     idcalificado = '" + getSessionValue("IdUsuario") + "' ";
        sentence += "         AND asignado = 1 ";
        sentence += "         AND Status IN ('PD' , 'CN'); ";
        
        return sentence;
    }
     
     /**
      * The table name has the executive id appended, so each executive gets a separate log table.
      * Registro is part of the primary key, so two rows for the same pool and Proceso need
      * different Registro values.
      */
     private String createTableBitacoraEncuestasOperadores() {
        String sentence = "";
        
        sentence += " CREATE TABLE "+getDealerDatabase() + ".bitacoraencuestasoperadores" + getSessionValue("IdEjecutivo") + " ( ";
        sentence += "   IdEjecutivo VARCHAR(45) NOT NULL, ";
        sentence += "   IdEncuesta VARCHAR(45) NOT NULL, ";
        sentence += "   Proceso BIT(1) NOT NULL, ";
        sentence += "   Registro DATETIME NOT NULL, ";
        sentence += "   PRIMARY KEY (IdEjecutivo, IdEncuesta, Proceso, Registro)); ";
        
        return sentence;
    }
     
     /**
      * The Java boolean is concatenated as the text true or false into the Proceso BIT(1) column.
      * The IdEjecutivo column is filled from the IdUsuario session value, while the table name
      * uses IdEjecutivo.
      */
     private String insertTableBitacoraEncuestasOperadores(String idEncuesta, boolean insert) {
        String sentence = "";
        
        sentence += " Insert Into "+getDealerDatabase() + ".bitacoraencuestasoperadores" + getSessionValue("IdEjecutivo") + " ( ";
        sentence += "   IdEjecutivo, ";
        sentence += "   IdEncuesta, ";
        sentence += "   Proceso, ";
        sentence += "   Registro) ";
        sentence += "   Values ('" + getSessionValue("IdUsuario") + "', '" + idEncuesta + "', " + insert + ", Now()); ";
        
        return sentence;
    }
}
