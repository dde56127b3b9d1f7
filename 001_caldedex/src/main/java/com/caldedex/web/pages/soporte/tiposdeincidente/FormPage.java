/*
 * Shared setup for the incident type pages, whose constructors each call one of its methods.
 * getSummarySentence gives the SQL for both the unfiltered list in initGrid and the key-filtered
 * record in initSummary. initForm builds a form with a key viewer, a Nombre input and Activo
 * options. For Update or Delete, initForm first fills the table from the request's primary keys.
 */
package com.caldedex.web.pages.soporte.tiposdeincidente;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.TiposDeIncidente;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/number.png";
    protected static final String appTitle = "Tipos De Incidentes";
    protected static final String appName = "tiposdeincidente";
    /**
     * Base path "soporte/tiposdeincidente/", passed to initGrid and initDefaultButtons.
     */
    protected static final String appURL = "soporte/" + FormPage.appName + "/";
    protected static final String appListTitle = "Listado de " + FormPage.appTitle;
    protected static final String appFocusControl = "Nombre";
    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    }
    /**
     * Reads tiposdeincidente, prefixed with the BDC database name, and sorts by Nombre. Activo 1
     * is shown as 'Activo'; any other value, NULL included, is shown as 'Inactivo'.
     */
    public String getSummarySentence(boolean applyFilters){
        String sql = "Select ";
        sql += "  a.IdTipoDeIncidente, a.Nombre, Case a.Activo When 1 Then 'Activo' Else 'Inactivo' End Activo ";
        sql += "From ";
        sql += "  " + getBDCDatabaseName() + ".tiposdeincidente a ";
        // With no join, Where is written only when filtering. If applyFilters is false or
        // IdTipoDeIncidente is not a valid parameter, every type is returned. An input of a\b
        // becomes 'a\\b'.
        if (applyFilters && isValidParameter("IdTipoDeIncidente")){
            sql += "Where ";
            // escape the request value before placing it in the literal
            sql += "  a.IdTipoDeIncidente = '" + String.valueOf(getParameter("IdTipoDeIncidente")).replace("\\", "\\\\").replace("'", "''") + "' ";
        }    
        sql += "Order By ";
        sql += "  a.Nombre";
        return sql;
    }
    /**
     * Adds three columns and loads every type through the read-only pool using the unfiltered
     * query.
     */
    public Grid initGrid() {
        Grid grid = initGrid(FormPage.appListTitle, FormPage.appURL);
        grid.addColumn("IdTipoDeIncidente",     "Clave",                80);
        grid.addColumn("Nombre",                "Nombre",               320);
        grid.addColumn("Activo",                "Activo",               2.0);
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }
    public void initForm(CommonConstants.TransactionType transaction){
        initForm(transaction, FormPage.appName, FormPage.appTitle);
        TiposDeIncidente tiposDeIncidente = new TiposDeIncidente(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Delete and Update share the primary-key lookup from the request. Insert skips it, so the
        // controls read the table as it was created.
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{tiposDeIncidente});
                break;
        }
        addForm();
        form.addFrame("Datos Principales");
        // Builds a single row: the key goes in a 160px column, then Nombre and Activo are both
        // added to the second column. Controls go into form, form into frame, and frame into the
        // page.
        form.addRow();
        form.addCol("160px");
        form.add(getViewer              ("IdTipoDeIncidente", "Clave",  tiposDeIncidente));
        form.addCol();
        form.add(getInputText           ("Nombre",            "Nombre", 50, tiposDeIncidente));
        // Options "1" and "0" are the values that the summary query maps to 'Activo' and
        // 'Inactivo'.
        InputOptions activo = new InputOptions("Activo", "Activo", 2, tiposDeIncidente.getValue("Activo"));
        activo.addOption("1", "Si");
        activo.addOption("0", "No");
        form.add(activo);
        frame.add(form);
        initDefaultButtons(FormPage.appURL);
        super.add(frame);
    }
    /**
     * Reads only the first row of the filtered query. If executeQuery returns false, no row
     * matches, or an exception occurs before the view is created, summary stays null and null is
     * passed to setElement.
     */
    public void initSummary(){
        SummaryView summary = null;
        try {
            // The outer try covers getting the connection, and the inner try covers the query;
            // both log under "SummaryPage".
            ConnectionManager connectionManager = getConnectionManager(this.getBDCReadOnlyPoolName());
            try {
                if (connectionManager.executeQuery(getSummarySentence(true))) {
                    if (connectionManager.next()) {
                        summary = new SummaryView("SummaryView", "Tipo De Incidente: " + connectionManager.getString("Nombre"));
                        summary.addPropertyValue("Activo:", connectionManager.getString("Activo"));
                    }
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
