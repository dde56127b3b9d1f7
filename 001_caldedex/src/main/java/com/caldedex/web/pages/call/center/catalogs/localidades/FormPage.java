/*
 * Base for the Localidades catalog pages: each subclass calls one of these methods from its
 * constructor once the base page is built. getSummarySentence produces the SQL joining localities
 * to their countries. The grid loads it unfiltered, and the summary view loads it filtered by
 * IdLocalidad. initForm lays out the edit form, first loading the stored row for update and
 * delete. Request values placed in SQL here pass through escapeSqlLiteral.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Localidades;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * @description: Catálogo para Localidades
 */
public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/number.png";
    protected static final String appTitle = "Localidades";
    protected static final String appName = "Localidades";
    /**
     * Base path used for the grid, the default buttons and the index.html redirects in DeletePage
     * and InsertPage.
     */
    protected static final String appURL = "call/center/catalogs/localidades/";
    protected static final String appListTitle = "Listado de Localidades";
    protected static final String appFocusControl = "Nombre";
    
    public FormPage(HttpServletRequest request, HttpServletResponse 
            response) 
    {        
      super(request, response, appImage, appTitle, appFocusControl);      
    }
        
    /**
     * Only localities whose IdPais matches a Paises row are returned, ordered by name. When
     * applyFilters is true and IdLocalidad passes isValidParameter, a test ending in "And" is
     * spliced in before the join. For example, IdLocalidad 7 yields "Where a.IdLocalidad = '7' And
     * a.IdPais = b.IdPais Order By a.Nombre"; otherwise only the join condition remains.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence = "Select ";
        sentence = sentence + "  a.IdLocalidad, a.Nombre, a.Lada, a.IdPais, b.Nombre As Pais ";
        sentence = sentence + "From ";
        sentence = sentence + "  " + getBDCDatabaseName() + ".Localidades a, ";
        sentence = sentence + "  " + getBDCDatabaseName() + ".Paises b ";
        sentence = sentence + "Where ";
        if (applyFilters && isValidParameter("IdLocalidad")) { 
            sentence = sentence + "  a.IdLocalidad = '" + escapeSqlLiteral(getParameter("IdLocalidad")) + "' And ";
        }
        sentence = sentence + "  a.IdPais = b.IdPais ";
        sentence = sentence + "Order By ";
        sentence = sentence + "  a.Nombre";
        return sentence;      
    }
    
    /**
     * Delete and Update load the row for the IdLocalidad parameter so the fields show stored
     * values; Insert skips the search. The key appears in a viewer, Nombre is capped at 50
     * characters, Lada at 3 integer characters, and IdPais is a select over Paises sorted by name.
     * The form goes into frame before the default buttons are added, and the frame is attached
     * last.
     */
    @Override
    public void initForm(CommonConstants.TransactionType csnTransaction)  {
        initForm(csnTransaction, appName, appName);        
        Localidades oroLocalidades = new Localidades(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        switch (csnTransaction) {
            case Delete:
            case Update:
                oroLocalidades.search("IdLocalidad = '" + escapeSqlLiteral(getParameter("IdLocalidad")) + "'");
                break;
            default:
                break;                
        }
        addForm();
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdLocalidad", "Clave", oroLocalidades.getValue("IdLocalidad")));
        form.addCol();
        form.add(getInputText("Nombre", "Nombre", 50, oroLocalidades.getValue("Nombre")));
        form.addRow();
        form.addCol("20%");
        form.add(getInputText("Lada", "Lada", 3, oroLocalidades.getValue("Lada"), CommonConstants.InputCaptureType.Integer));
        form.addCol("40%");        
        form.add(getInputSelect("IdPais", "Pais", oroLocalidades.getValue("IdPais"), getBDCReadOnlyPoolName(), "Select IdPais, Nombre From " + getBDCDatabaseName() + ".Paises Order By Nombre"));
        form.addCol("40%");
        frame.add(form);
        initDefaultButtons(appURL);
        super.add(frame);
    }

    /**
     * Defines four list columns and fills them from the unfiltered summary query on the read-only
     * pool.
     */
    @Override
    public Grid initGrid() {
        Grid oGrid = initGrid(appListTitle, appURL);
        oGrid.addColumn("IdLocalidad", "Clave", 80);
        oGrid.addColumn("Pais", "Pais", 240);
        oGrid.addColumn("Nombre", "Nombre", 320);
        oGrid.addColumn("Lada", "Lada", 80);
        oGrid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return oGrid;
    }

    /**
     * Shows the first row's name, Lada and country, or a not-found view when no row comes back.
     * The inner catch lets close still run after a query failure. An exception before assignment
     * leaves the view null for setElement.
     */
    @Override
    public void initSummary() {
        SummaryView oSummaryView = null;
        try {
            ConnectionManager dbmSummary = getConnectionManager(getBDCReadOnlyPoolName());
            try {    
                if (dbmSummary.executeQuery(getSummarySentence(true)) && dbmSummary.next()) {
                    oSummaryView = new SummaryView("SummaryView", "Localidad: " + dbmSummary.getString("Nombre"));
                    oSummaryView.addPropertyValue("Lada:", dbmSummary.getString("Lada"));
                    oSummaryView.addPropertyValue("Pais:", dbmSummary.getString("Pais"));
                }
                else oSummaryView = new SummaryView("SummaryView", "Localidades: No existe un registro asociado.");
            }
            catch (Exception err) { registerError("SummaryPage", err); }        
            dbmSummary.close();
        }
        catch (Exception err) { registerError("SummaryPage", err); }
        setElement(oSummaryView);       
    }

    /**
     * Turns null into the text "null" and doubles backslashes and single quotes, so O'Brien
     * becomes O''Brien inside the quoted literal.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
    
}
