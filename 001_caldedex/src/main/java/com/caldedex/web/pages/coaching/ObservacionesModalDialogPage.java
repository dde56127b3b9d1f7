/*
 * Builds a modal page that lists the most recent reviewed coaching records for the executive named
 * by the IdEjecutivo request parameter. The constructor calls initForm, which adds the stylesheet,
 * sets up the form and calls addHistorialObservaciones. That method looks up the executive to
 * title a frame and fills the frame with the table from initTableViewObservacones. The table rows
 * come from the query built by getSentenceEjecutivosObservaciones, plus one getTiemposSession
 * query per row for the session time. The session flags HabilitarSeminuevos, HabilitarCorreo and
 * Telefonia shape the headings and columns, and the header code and row code read the same flags
 * so the cells line up.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ObservacionesModalDialogPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{

    /**
     * appImage, appTitle and appFocusControl go to the superclass constructor, and appTitle and
     * appName are also passed to the inherited initForm overload.
     */
    protected static final String appImage      = "actions/tabular.png";
    protected static final String appTitle      = "Lista de Observaciones";
    protected static final String appName       = "Lista de Observaciones";
    protected static final String appURL     = "dashboard/";
    protected static final String appListTitle  = "";
    protected static final String appFocusControl = "Titulo";

    public ObservacionesModalDialogPage(HttpServletRequest Request, HttpServletResponse Response)
    {

        super(Request, Response, appImage, appTitle, appFocusControl);
        // The whole page is built in Update mode during construction, so it is complete when the
        // constructor returns.
        initForm(CommonConstants.TransactionType.Update);
    }

    @Override
    public String getSummarySentence(boolean addFilters)
    {
        // The grid interface requires this method, and this page has no summary sentence.
        return "";
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType)
    {
        addLink(getStyle("tableview.css"));
        initForm(transactionType, appTitle, appName, false, false);

        // The form is kept in the inherited form field, which is added to the frame once its row
        // is filled.
        form = addForm("TableViewForm");

        form.addRow();
        addHistorialObservaciones();
        this.frame.add(form);
        // The frame is attached to the page last, after the form holds its content.
        super.add(this.frame);
    }
    
    protected Frame addHistorialObservaciones(){        
        // The executive record is read from the dealer database through the server pool's data
        // source.
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        // escapeSql doubles any quote in the parameter, so the id stays inside the quoted literal.
        ejecutivos.search("IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"'");
        
        // The frame heading ends with the executive's full name, and the frame spans 100% of the
        // width.
        Frame formFrame = addForm().addFrame("Historial de Observaciones de: " +  ejecutivos.getNombreCompleto(), "100%");
        formFrame.add(initTableViewObservacones());
        
        return formFrame;
    
    }
    
    /**
     * Builds the header first and then one row per coaching record. Cells are filled by position,
     * so the order of the setValue calls must match the order of the addColumn calls, including
     * the optional columns.
     */
    private TableView initTableViewObservacones(){

      
        TableView tableView = new TableView("TableViewObservaciones");
        
        // Each column is given a width of 10 and no wrapping, so the two-line headings split only
        // at their br tags.
        tableView.addColumn("FechaInicio", "Fecha Inicio", 10).addStyle("white-space", "nowrap");
        tableView.addColumn("FechaFin", "Fecha Fin", 10).addStyle("white-space", "nowrap");
        tableView.addColumn("RevisadoPor", "Revisado Por", 10).addStyle("white-space", "nowrap");
        tableView.addColumn("Destacados", "Compromiso<br>Prospectos Destacados", 10).addStyle("white-space", "nowrap");
        tableView.addColumn("Prospectos", "Compromiso<br>Prospectos", 10).addStyle("white-space", "nowrap");
        tableView.addColumn("ActividadesNoCumplidas", "Compromiso<br>Actividades No Cumplidas", 10).addStyle("white-space", "nowrap");
        tableView.addColumn("ActividadesDelDia", "Compromiso<br>Actividades Del Dia", 10).addStyle("white-space", "nowrap");
        // Only the heading changes with HabilitarSeminuevos: the cell shows
        // CompromisoDemostraciones either way.
        tableView.addColumn("Demostraciones", (getSessionBoolean("HabilitarSeminuevos") ? "Compromiso<br>Valuaciones" : "Compromiso<br>Demostraciones"), 10).addStyle("white-space", "nowrap");
        tableView.addColumn("ObjetivosDeVentas", "Compromiso<br>Objetivos De Ventas", 10).addStyle("white-space", "nowrap");
        
        // The email and telephony columns exist only when their session flags are true. The same
        // flags guard the matching setValue calls further down, so the column count stays equal to
        // the cell count.
        if(getSessionBoolean("HabilitarCorreo")){
            tableView.addColumn("ObjetivosDeVentas", "Compromiso<br>de eMail", 10).addStyle("white-space", "nowrap");
        }
        
        if(getSessionBoolean("Telefonia")){
            tableView.addColumn("ObjetivosDeVentas", "Compromiso<br>de Telefonia", 10).addStyle("white-space", "nowrap");
        }
        
        // The right-aligned session-time column is last, matching the final setValue in each row.
        tableView.addColumn("TiempoSession", "Tiempo de Sesi&oacute;n", 10, CommonConstants.AlignType.Right).addStyle("white-space", "nowrap");
        
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        
        // Passing true limits the query to the five coaching records with the latest Fin.
        if(connectionManager.executeQuery(getSentenceEjecutivosObservaciones(true))){
            while(connectionManager.next()){

                // Each label stays "(EN PROCESO)" unless its Cumplido column reads exactly "1" or
                // "0". A null value or any other text keeps this default.
                String CCPD = "(EN PROCESO)";
                String CCP = "(EN PROCESO)";
                String CCANC = "(EN PROCESO)";
                String CCADD = "(EN PROCESO)";
                String CCODV = "(EN PROCESO)";
                String CCD = "(EN PROCESO)";
                String CCE = "(EN PROCESO)";
                String CCT = "(EN PROCESO)";
                    
                // For example, "1" gives "(CUMPLIDO)", "0" gives "(NO CUMPLIDO)", and null leaves
                // "(EN PROCESO)". The same mapping repeats for each commitment.
                if ("1".equals(connectionManager.getString("CumplidoCompromisoProspectosDestacados"))) {
                    CCPD = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoProspectosDestacados"))) {
                    CCPD = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoProspectos"))) {
                    CCP = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoProspectos"))) {
                    CCP = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoActividadesNoCumplidas"))) {
                    CCANC = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoActividadesNoCumplidas"))) {
                    CCANC = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoActividadesDelDia"))) {
                    CCADD = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoActividadesDelDia"))) {
                    CCADD = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoDemostraciones"))) {
                    CCD = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoDemostraciones"))) {
                    CCD = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoObjetivosDeVentas"))) {
                    CCODV = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoObjetivosDeVentas"))) {
                    CCODV = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoEmail"))) {
                    CCE = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoEmail"))) {
                    CCE = "(NO CUMPLIDO)";
                }
                if ("1".equals(connectionManager.getString("CumplidoCompromisoTelefonia"))) {
                    CCT = "(CUMPLIDO)";
                } else if ("0".equals(connectionManager.getString("CumplidoCompromisoTelefonia"))) {
                    CCT = "(NO CUMPLIDO)";
                }
               
                // addRow opens a new row, and each following setValue fills the next cell from
                // left to right.
                tableView.addRow();
                tableView.setValue(connectionManager.getString("Inicio"));
                tableView.setValue(connectionManager.getString("Fin"));
                // Ejecutivo holds the reviewer's name, because the query joins ejecutivos on
                // IdRevisado.
                tableView.setValue(connectionManager.getString("Ejecutivo"));
                // Each cell holds the commitment text, a newline and the status label, for example
                // "3 \n (CUMPLIDO)".
                tableView.setValue(connectionManager.getString("CompromisoProspectosDestacados")+ " \n " + CCPD);
                tableView.setValue(connectionManager.getString("CompromisoProspectos") + " \n " + CCP);
                tableView.setValue(connectionManager.getString("CompromisoActividadesNoCumplidas") + " \n " + CCANC);
                tableView.setValue(connectionManager.getString("CompromisoActividadesDelDia") + " \n " + CCADD);
                tableView.setValue(connectionManager.getString("CompromisoDemostraciones") + " \n " +CCD);
                tableView.setValue(connectionManager.getString("CompromisoObjetivosDeVentas") + " \n " + CCODV);
                
                if(getSessionBoolean("HabilitarCorreo")){
                    tableView.setValue(connectionManager.getString("CompromisoEmail") + " \n " + CCE);
                }

                if(getSessionBoolean("Telefonia")){
                    tableView.setValue(connectionManager.getString("CompromisoTelefonia") + " \n " + CCT);
                }
                
                // The session time costs a separate query and connection for every row shown.
                tableView.setValue(getTiemposSession(connectionManager.getString("IdCoaching"), connectionManager.getString("IdEjecutivo")));
            }
        }
        
        // The connection is closed after the loop, whether or not the query succeeded.
        connectionManager.close();
        
        return tableView;
        
    }
    
     /**
      * Builds the SQL for an executive's coaching records with status 2. It joins coaching to
      * ejecutivos on IdRevisado, so the name comes from the reviewer, and it formats Inicio and
      * Fin as dd/mm/yyyy. The executive id comes from the escaped IdEjecutivo parameter.
      */
     public String getSentenceEjecutivosObservaciones(boolean Revisiones){
        
        String sql;
        
        sql = "SELECT "
                + "\n    a.IdCoaching, a.IdEjecutivo, "
                + "\n    concat(nombre, ' ', paterno, ' ', materno) as Ejecutivo,"
                + "\n    CompromisoProspectosDestacados,"
                + "\n    CompromisoProspectos,"
                + "\n    CompromisoActividadesNoCumplidas,"
                + "\n    CompromisoActividadesDelDia,"
                + "\n    CompromisoDemostraciones,"
                + "\n    CompromisoObjetivosDeVentas,"
                + "\n    CompromisoEmail,"
                + "\n    CompromisoTelefonia,"
                + " IdRevisado"
                + ", Date_Format(a.Inicio, '%d/%m/%Y') As Inicio "
                + "\n,    Date_Format(a.Fin, '%d/%m/%Y') As Fin "
                + "\n,    CumplidoCompromisoProspectosDestacados,"
                + "\n    CumplidoCompromisoProspectos,"
                + "\n    CumplidoCompromisoActividadesNoCumplidas,"
                + "\n    CumplidoCompromisoActividadesDelDia,"
                + "\n    CumplidoCompromisoDemostraciones,"
                + "\n    CumplidoCompromisoObjetivosDeVentas,"
                + "\n    CumplidoCompromisoEmail,"
                + "\n    CumplidoCompromisoTelefonia\n"
                + " FROM\n    "
                + getDealerDatabase()
                + ".coaching a,\n    "
                +  getDealerDatabase()
                + ".ejecutivos b\n"
                + "where\n    a.IdRevisado = b.IdEjecutivo\n"
                + "        and a.IdEjecutivo = '" + escapeSql(getParameter("IdEjecutivo")) + "' And a.status = 2 ";
                
        // Both branches sort by Fin, newest first: true keeps 5 rows, false keeps only the newest
        // row.
        if (Revisiones) {
            sql += "  Order by a.Fin desc limit 5";
        } else {
            sql += "  Order by a.Fin desc limit 1";
        }
        return sql;
    }
    
    /**
     * This method is required by the interface and does nothing here.
     */
    public void initSummary() {

    }
    
     /**
      * Sums the seconds of every CoachingSessiones row for one coaching record and executive. The
      * database function CaldedexDB.getFormatoTiempo formats the total. The ids come straight from
      * the first query's result columns.
      */
     private String getTiemposSession(String idCoaching, String IdEjecutivo){
        // "--" is returned when the query fails or returns no row.
        String tiempo = "--";
        
        String query = "SELECT "
                + "\n    Inicio, Fin, TIMESTAMPDIFF(SECOND, Inicio, Fin) As tiempo, CaldedexDB.getFormatoTiempo(Sum(TIMESTAMPDIFF(SECOND, Inicio, Fin))) As tiempoSession" +
"\nFROM"
                + "\n    " + getDealerDatabase() + ".CoachingSessiones"
                + "\nWHERE"
                + "\n    IdCoaching = '" + idCoaching + "' AND "
                + "\n    IdEjecutivo = '" + IdEjecutivo + "'"
                + "\nORDER BY Inicio;";
        
        ConnectionManager conn = new ConnectionManager(getServerPoolName());
        
        if (conn.executeQuery(query)) {
            // Sum without GROUP BY collapses the matches into one row, so only the first row is
            // read.
            if (conn.next()) {
                tiempo = conn.getString("tiempoSession");
            }
        }
        
        // The connection is closed before returning, whether or not the query succeeded.
        conn.close();
        
        return tiempo;
        
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged. Otherwise each backslash and each quote is doubled, for
        // example O'Neil becomes O''Neil and a\b becomes a\\b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
