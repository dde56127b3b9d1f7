/*
 * Builds the grid for editing a prospect's fleet sale. It first looks up the prospect's newest
 * active business-type record to get its IdProceso. It then picks one of two grid builders from
 * the base page. When system parameter Habilitar/FlotillasMultiples is "1" and current-product
 * rows exist for the prospect, the multiple-fleet grid is built from those rows. Otherwise the
 * special-sales grid lists the prospect's products for that process. The summary-sentence, form
 * and summary hooks of the grid page interface do no work here.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormEditFlotillaPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected final static String appImage      = "actions/support.png";
    protected final static String appTitle      = "Actualizar Flotilla";
    protected final static String appName       = "Actualizar Flotilla";
    protected final static String appURL        = "ventas/prospectos/";
    protected final static String appListTitle  = "Actualizar Prospectos";
    protected final static String appFocusControl = "Nombre";

    public FormEditFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, FormEditFlotillaPage.appImage, FormEditFlotillaPage.appTitle, FormEditFlotillaPage.appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String query;
        query = "";
        return query;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    }

    @Override
    public Grid initGrid() {
        Grid grid = null;
        String queryDetails, queryExiste;
        // The IdProspecto parameter is escaped here because it is placed inside single-quoted SQL
        // literals below; a missing parameter stays null, which Java string concatenation writes
        // as the text null.
        String prospecto = escapeSqlText(this.getParameter("IdProspecto"));

        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        prospectoTipoNegocio.setTimeZone(this.getSessionValue("ZonaHoraria"));
        // Ordering by Registro descending with Limit 1 leaves at most the newest active row, and
        // its IdProceso ties the product query to that process.
        prospectoTipoNegocio.search("IdProspecto='" + prospecto + "' And Activo = 1 ", " Registro Desc Limit 1");
        queryDetails = "select * From " + this.getDealerDatabase() + ".ProspectosProductos where IdProspecto='" + prospecto +"' And IdProceso = '" +prospectoTipoNegocio.getValue("IdProceso") + "'";
        
        
        // Only the exact string "1" enables the multiple-fleet path; any other value, or null,
        // falls through to the special-sales grid.
        if("1".equals(this.getParametroDeSistema("Habilitar","FlotillasMultiples"))){
            // Counts rows of the current-products table joined to the business-type table on
            // process id for this prospect; the count decides which grid is shown.
            queryExiste = "select Count(b.idproceso) AS total from " + this.getDealerDatabase() + ".prospectostipoproductosactuales a, "+this.getDealerDatabase()+".prospectostiponegocio b where a.idproceso = b.idProceso and IdProspecto = '" + prospecto + "';";
            ConnectionManager command = new ConnectionManager(this.getServerPoolName());
            
            command.executeQuery(queryExiste);
            if(command.next()){
                // A total above zero means current-product rows exist, so those same joined rows
                // feed the multiple-fleet grid; a total of zero uses the special-sales query built
                // above.
                if(command.getInt("total") > 0){
                    String prodAct = "select a.* from " + this.getDealerDatabase() + ".prospectostipoproductosactuales a, "+this.getDealerDatabase()+".prospectostiponegocio b where a.idproceso = b.idProceso and IdProspecto = '" + prospecto + "';";
                    grid = this.initGridVentasEspecialesMultiples("Flotillas de Reemplazo", prodAct);
                }else
                    grid = this.initGridVentasEspeciales("Ventas Especiales", queryDetails);
            }
            // Closes the connection opened for the count query once the grid has been chosen.
            command.close();
        }else
            grid = this.initGridVentasEspeciales("Ventas Especiales", queryDetails);
        
        return grid;
    }

    @Override
    public void initSummary() {
    }

    /**
     * Prepares text for a single-quoted SQL literal by doubling each backslash and then each
     * single quote, so O'Neil becomes O''Neil and a\b becomes a\\b; null is returned unchanged.
     */
    private static String escapeSqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
