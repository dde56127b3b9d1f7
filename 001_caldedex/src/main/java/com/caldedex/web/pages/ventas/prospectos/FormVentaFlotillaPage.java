/*
 * Shows a prospect's replacement-fleet rows for a sale. getSummarySentence builds a query over the
 * current-products table joined to the business-type table for the IdProspecto request parameter.
 * initGrid passes that query, with an extra true flag, to the inherited multiple-fleet grid
 * builder. The form and summary hooks do nothing.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormVentaFlotillaPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected final static String appImage      = "actions/support.png";
    protected final static String appTitle      = "Venta Flotilla";
    protected final static String appName       = "Venta Flotilla";
    protected final static String appURL        = "ventas/prospectos/";
    protected final static String appListTitle  = "Ventas Prospectos";
    protected final static String appFocusControl = "Nombre";

    public FormVentaFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, FormVentaFlotillaPage.appImage, FormVentaFlotillaPage.appTitle, FormVentaFlotillaPage.appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String query;
        // Selects only current-products columns (a.*); the business-type table is joined only to
        // restrict rows to this prospect, and applyFilters has no effect on the text.
        query = "SELECT a.* ";
        query += "FROM " + this.getDealerDatabase() + ".prospectostipoproductosactuales a, "+this.getDealerDatabase()+".prospectostiponegocio b ";
        query += "WHERE a.idproceso = b.idProceso ";
        query += "and IdProspecto = '" + escapeSqlText(this.getParameter("IdProspecto")) + "';";
        return query;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        
        
    }

    @Override
    public Grid initGrid() {
        
        
        // Reuses getSummarySentence(false), so the grid reads exactly the rows that query
        // describes.
        return this.initGridVentasEspecialesMultiples("Flotilla de Reemplazo", this.getSummarySentence(false), true);
    }

    @Override
    public void initSummary() {
    }

    /**
     * Same escaping as the edit page: backslashes doubled, single quotes doubled, null passed back
     * as null.
     */
    private static String escapeSqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
