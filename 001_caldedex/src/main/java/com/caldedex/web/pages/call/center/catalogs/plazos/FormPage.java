/*
 * Holds the shared behaviour of the plazo catalogue pages, and each subclass calls one of its
 * builders from its constructor. initForm builds the Clave, Nombre and Dias form. initGrid lists
 * every plazo. initSummary reads one plazo through getSummarySentence and shows its name and days.
 * The static constants feed the base page's image, title and focus control, and the grid's title
 * and URL.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Plazos;
import com.caldedex.web.common.interfaces.CALDEDEXFormPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXFormPageInterface{
    protected static final String appImage="";
    protected static final String appTitle="Plazos";
    protected static final String appName="Plazos";
    protected static final String appURL="call/center/catalogos/plazos/";
    protected static final String appListTitle="Listado de plazos";
    protected static final String appFocusControl="Nombre";

    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Selects Nombre and Dias for the plazo whose IdPlazos comes from the request, escaped and
     * placed inside single quotes.
     */
    public String getSummarySentence(boolean applyFilters){
        String sentence;
        sentence = "SELECT Nombre, Dias " +
                " FROM " + getBDCDatabaseName() + ".plazos Where IdPlazos='"+escapeSqlLiteral(getParameter("IdPlazos"))+"';";
        return sentence;
    }

    /**
     * Doubles each backslash and then each single quote, so O'Brien becomes O''Brien inside the
     * quoted literal; null is returned as is and concatenates as the text null.
     */
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
        
    public void initForm(CommonConstants.TransactionType transaction){
        initForm(transaction, appName, appName);
        Plazos plazos=new Plazos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Only Delete and Update look up the existing row by the request's primary keys; Insert
        // matches no case, so no search runs.
        switch(transaction){
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{plazos});
                break;
        }
        // The form is added to frame only after all its rows are filled, and frame is added to the
        // page last.
        addForm();
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
            form.add(getViewer("IdPlazos", "Clave",plazos));
        form.addCol();
            form.add(getInputText("Nombre", "Nombre", 50, plazos));
        form.addRow();
        form.addCol();
            form.add(getInputText("Dias", "Dias", 50, plazos));
        form.addRow();
        form.addCol();
        frame.add(form);
        initDefaultButtons("call/center/catalogos/plazos/");
        super.add(frame);
    }
    
    /**
     * Builds the list with key, name and days columns and fills it from the read-only BDC pool
     * with every plazos row, with no filter.
     */
    public Grid initGrid(){
        Grid grid = initGrid(appListTitle, appURL);
        grid.addColumn("IdPlazos", "Clave", 80);
        grid.addColumn("Nombre", "Nombre", 320);
        grid.addColumn("Dias", "Dias", 80);
        grid.loadData(getBDCReadOnlyPoolName(), "SELECT IdPlazos, Nombre, Dias FROM " + getBDCDatabaseName() + ".plazos;");
        return grid;
    }

    /**
     * Titles the summary with the plazo's name and adds a Dias comment when the query returns a
     * row, or uses a not-found title otherwise, then closes the connection.
     */
    public void initSummary() {
        SummaryView view = null;
        try{
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try{
                if(connection.execute(getSummarySentence(true)) && connection.next()){
                    view = new SummaryView("SummaryView", "Plazos: " + connection.getString("Nombre"));
                    view.addComment("Dias", connection.getString("Dias"));
                }else{
                    view = new SummaryView("SummaryView", "Plazos: No existe un registro sociado.");
                }
                connection.close();
            }catch(Exception e){
                registerError("SummaryPage", e);
            }
        }catch(Exception e){
            registerError("SummaryPage", e);
        }
        // Also runs after a registered error, in which case view is still null.
        setElement(view);
    }
}
