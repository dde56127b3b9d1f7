/*
 * Shared setup for the incident subtype pages, whose constructors each call one of its methods.
 * initGrid lists each subtype that has a matching incident type, and initSummary shows one
 * subtype's name and status. getSummarySentence supplies the SQL for both: without the key filter
 * for the list, with it for the summary. initForm builds the edit form and, for Update or Delete,
 * first fills its table from the row named by the request's keys. Controls are placed through the
 * inherited form and frame fields.
 */
package com.caldedex.web.pages.soporte.subtiposdeincidente;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.SubtiposDeIncidente;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/number.png";
    protected static final String appTitle = "Subtipos De Incidentes";
    protected static final String appName = "subtiposdeincidente";
    /**
     * Base path "soporte/subtiposdeincidente/", passed to initGrid and initDefaultButtons.
     */
    protected static final String appURL = "soporte/" + FormPage.appName + "/";
    protected static final String appListTitle = "Listado de " + FormPage.appTitle;
    /**
     * Matches the name of the Nombre input that initForm creates, and is passed to the base
     * constructor together with the image and title.
     */
    protected static final String appFocusControl = "Nombre";
    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    }
    /**
     * Builds one SQL string that inner-joins tiposdeincidente and subtiposdeincidente on
     * IdTipoDeIncidente, with both tables prefixed by the BDC database name, and sorts by subtype
     * name. Activo is returned as text: 1 gives 'Activo', and 0 or NULL gives 'Inactivo'.
     */
    public String getSummarySentence(boolean applyFilters){
        String sql = "Select ";
        sql += "  b.IdSubTipoDeIncidente, b.IdTipoDeIncidente,a.Nombre As TipoDeIncidente, b.Nombre, Case b.Activo When 1 Then 'Activo' Else 'Inactivo' End Activo ";
        sql += "From ";
        sql += "  " + getBDCDatabaseName() + ".tiposdeincidente a, " + getBDCDatabaseName() + ".subtiposdeincidente b "; 
        sql += "Where ";
        sql += " a.IdTipoDeIncidente = b.IdTipoDeIncidente ";
		// Because the join already opened the Where clause, the filter is added with And. It
		// applies only when applyFilters is true and the request has IdSubtipoDeIncidente;
		// otherwise every joined row is returned. For O'Neil the literal becomes 'O''Neil'.
		if (applyFilters && isValidParameter("IdSubtipoDeIncidente")){
            // escape the request value before placing it in the literal
            sql += "  And b.IdSubTipoDeIncidente = '" + String.valueOf(getParameter("IdSubtipoDeIncidente")).replace("\\", "\\\\").replace("'", "''") + "' ";
        }    
        sql += "Order By ";
        sql += "  b.Nombre";
        return sql;
    }
    /**
     * Adds four columns and loads the rows through the read-only pool using the unfiltered query,
     * so the list shows every joined subtype.
     */
    public Grid initGrid() {
        Grid grid = initGrid(FormPage.appListTitle, FormPage.appURL);
        grid.addColumn("IdSubtipoDeIncidente",  "Clave",           80);
        grid.addColumn("TipoDeIncidente",       "Tipo De Incidente",   320);
        grid.addColumn("Nombre",            "Nombre",               320);
        grid.addColumn("Activo",            "Activo",                2.0);
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }
    /**
     * Runs the inherited initForm(transaction, appName, appTitle) first. The table object is then
     * created for every transaction type and supplies each control's value.
     */
    public void initForm(CommonConstants.TransactionType transaction){
        initForm(transaction, FormPage.appName, FormPage.appTitle);
        SubtiposDeIncidente subTiposDeIncidente = new SubtiposDeIncidente(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Delete and Update share the lookup by primary keys from the request. Insert matches no
        // case, so no search runs and the controls read the table as it was created.
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{subTiposDeIncidente});
                break;
        }
        // Builds two rows. The first holds the read-only key in a 160px column and the Nombre
        // input; the second holds the type select and the Activo options at 40% each. Controls go
        // into form, form into frame, and frame into the page.
        addForm();
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer                  ("IdSubtipoDeIncidente",   "Clave",           subTiposDeIncidente));
        form.addCol();
        form.add(getInputText               ("Nombre",             "Nombre",           50, subTiposDeIncidente));
        form.addRow();
        form.addCol("40%");
        // The select's options come from the query's two columns, IdTipoDeIncidente and Nombre.
        // The query runs on the read-only pool and is sorted by name.
        form.add(getInputSelect             ("IdTipoDeIncidente",      "Tipos De Incidente",   subTiposDeIncidente, getBDCReadOnlyPoolName(), "Select IdTipoDeIncidente, Nombre From " + getBDCDatabaseName() + ".tiposdeincidente Order By Nombre"));
        form.addCol("40%");
        // Options "1" and "0" are the values that the summary query maps to 'Activo' and
        // 'Inactivo'.
        InputOptions activo = new InputOptions("Activo","Activo",2, subTiposDeIncidente.getValue("Activo"));
        activo.addOption("1", "Si");
        activo.addOption("0", "No");
        form.add(activo);
        frame.add(form);
        initDefaultButtons(FormPage.appURL);
        super.add(frame);
    }
    /**
     * Runs the filtered query and reads only the first row.
     */
    public void initSummary(){
        SummaryView summary = null;
        try {
            // The outer try covers getting the connection, and the inner try covers the query and
            // the column reads; both log under "SummaryPage". After an exception, summary may be
            // null or only partly filled, and it is still passed to setElement.
            ConnectionManager connectionManager = getConnectionManager(this.getBDCReadOnlyPoolName());
            try {
                if (connectionManager.executeQuery(getSummarySentence(true)) && connectionManager.next()) {
                    summary = new SummaryView("SummaryView", "Subtipo De Incidente: " + connectionManager.getString("Nombre"));
                    summary.addComment("Nombre",    connectionManager.getString("Nombre"));
                    summary.addPropertyValue("Activo:", connectionManager.getString("Activo"));
                }
                else {
                    // Reached when executeQuery returns false or no row matches, so the view shows
                    // a not-found message.
                    summary = new SummaryView("SummaryView", FormPage.appTitle + ": No existe un registro asociado.");
                }
            } 
            catch (Exception e) {
                registerError("SummaryPage", e);
            }
        } 
        catch (Exception e) {
            registerError("SummaryPage", e);
        }
        setElement(summary);
    }
}
