/*
 * Builds the leads-per-executive report grid: a date-range toolbar, a search button that submits
 * to the search page, and six columns, three of which link to detail dialogs. initGrid creates the
 * grid and fills its first rows by running the stored-procedure call that getSentence builds from
 * the session user and the date parameters of the request. Subclasses reuse getSentence, so the
 * columns and the order of the values written for each row must stay in step with theirs.
 * initSummary does nothing, and the other two interface methods throw
 * UnsupportedOperationException.
 */
package com.caldedex.web.pages.reportes.leads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    //Parametros de configuración de la página
    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Reporte Leads";
    protected static final String appName = "Reporte Leads";
    protected static final String appURL = "reportes/leads";
    protected static final String appListTitle = "Reporte Leads";
    protected static final String appFocusControl = "IdProspecto";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }

    @Override
    public Grid initGrid() {
        // GridButtonsType.None leaves out the grid's default buttons, so the only action on this
        // grid is the search button added below.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false); //Se deshabilitan opciones por default
        
        //----------------------------------
        // get Date Inputs
        grid.addToToolbar((getInputDate("FechaI", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1)));
        grid.addSpace("2%");
        grid.addToToolbar((getInputDate("FechaF", "Fecha Fin")));
        //----------------------------------
        //get filter button
        grid.addSpace("54.5%");
        // Clicking submits the toolbar inputs to search.html, and getSentence reads them back as
        // FechaIYear, FechaIMonth, FechaIDay and the matching FechaF parameters.
        grid.addButton(getSystemImage("actions/search.png"), "Aplica los filtros de b\u00fasqueda")
                .submit("onclick",getURL("reportes/leads/search.html"));
        //----------------------------------
        //Columnas
        grid.addColumn("IdEjecutivo", "IdEjecutivo", CommonConstants.AlignType.Left, 0);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 300);
        // The Leads, Contactados and Pendientes cells link to their detail pages, which open in a
        // dialog, and these three columns are typed as Integer.
        grid.addColumn("Leads", "Leads/Total", CommonConstants.AlignType.Right, 100, getURL("reportes/leads/detalle/leads.html"), CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("Contactados", "Contactados", CommonConstants.AlignType.Right, 100, getURL("reportes/leads/detalle/contactados.html"), CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("TiempoDeContacto", "Tiempo De Contacto", CommonConstants.AlignType.Center, 150);
        grid.addColumn("Pendientes", "Pendientes", CommonConstants.AlignType.Right, 100, getURL("reportes/leads/detalle/pendientes.html"), CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        //Fin de columnas
        //propiedades del grid
        grid.setRequired(false);
        //----------------------------------
        //metodo para inicializar los registros
        try {

            // Registros dealer
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            // The inner try lets connection.close() below still run after a failed query. A
            // failure in getConnectionManager or in close itself reaches the outer try and is
            // logged under initGrid.
            try {
                String sentence = getSentence();
                if (connection.executeQuery(sentence)) {
                    while (connection.next()) {
                        // Values are passed without a column name, so the setValue calls must
                        // follow the addColumn order above. The elapsed-time cell comes from the
                        // double TiempoDeContacto, and the Pendientes cell reads the
                        // PendientesLeads field.
                        grid.addRow();                        
                            grid.setValue(connection.getString("IdEjecutivo")); 
                            grid.setValue(connection.getString("Ejecutivo"));
                            grid.setValue(connection.getString("Leads"));
                            grid.setValue(connection.getString("Contactados"));
                            grid.setValue(getMinutesToElapsedTime(connection.getDouble("TiempoDeContacto")));
                            grid.setValue(connection.getString("PendientesLeads"));                                                                                             
                    }
                }
            } catch (Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            connection.close();

        } catch (Exception e) {
            registerError("initGrid", e);
        }
        //----------------------------------
        return grid;
    }

    public String getSentence() {
        // Calls ReporteLeadsEjecutivos in the dealer database with three quoted arguments: the
        // session IdUsuario, the start of the first day and the last second of the end day. For
        // year Y, month M and day D, the start argument reads 'Y-M-D 00:00:00'. The parts are
        // joined exactly as sent, with no padding or validation.
        String sentence = "call " + getDealerDatabase() + ".ReporteLeadsEjecutivos ('"+getSessionValue("IdUsuario")+"', ";
        sentence+= "'"+sqlEscape(getParameter("FechaIYear"))+"-"+sqlEscape(getParameter("FechaIMonth"))+"-"+sqlEscape(getParameter("FechaIDay"))+" 00:00:00', ";
        sentence+= "'"+sqlEscape(getParameter("FechaFYear"))+"-"+sqlEscape(getParameter("FechaFMonth"))+"-"+sqlEscape(getParameter("FechaFDay"))+" 23:59:59');";        
        return sentence;
    }  

    // Escapa un valor para usarlo dentro de un literal SQL entre comillas simples
    private static String sqlEscape(String value) {
        // Backslashes are doubled first and then single quotes, so O'Neil becomes O''Neil. A null
        // input stays null and is concatenated as the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilter) {
        // Throws for every value of applyFilter, so no summary sentence can be requested from this
        // report.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        // The report has no summary beside its grid; initGridIndex calls this on the index page.
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        // Throws for every transaction type, so this class cannot be opened as an entry form.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
