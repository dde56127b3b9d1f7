/*
 * Saves a new MetaVenta for the executive named by IdEjecutivo. On success it closes the modal and
 * redraws the left "Objetivos de Venta" summary from request parameters instead of recomputing
 * them; on failure it shows an error message and the modal stays open. The totals used for the
 * redraw arrive as parameters that IndexPage attaches to the goal cell's modal link.
 */
package com.caldedex.web.pages.coaching.seminuevos.ventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateMetaVentaPage extends CALDEDEXCommonComponents{
    public UpdateMetaVentaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // search must come first so that setValue and update act on the executive's loaded record.
        ejecutivos.search("IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"'");
        ejecutivos.setValue("MetaVenta", getParameter("MetaVenta"));
        if(ejecutivos.update()){
            getResponseScript().hideModalDialog();
            SummaryView summary = new SummaryView("ObjetivosDeVentaSummary", "Objetivos de Venta");
            // MetaVenta is the submitted goal, read again here as an integer. The other three
            // values are read as integers too, although IndexPage passes the velocity as a long.
            getObjetivosDeVenta(summary, getParameterInteger("totalProspectos"), getParameterInteger("MetaVenta"), getParameterInteger("conversionHistorica"), getParameterInteger("velocidadConversionHistorica"));
            // The container is cleared before new content is set, so the old table does not remain
            // beside the redrawn one.
            getResponseScript().cleanContainer("ObjetivosDeVentaLeftSummary");
            getResponseScript().setContainerContent("ObjetivosDeVentaLeftSummary", summary.getContent());
        }else{
            // Resets any earlier message before building the error so only this one is shown.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Meta de Ventas");
            getResponseScript().addError("Error al generar la peticion.");
            getResponseScript().showMessage();
        }
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Mirrors IndexPage.getObjetivosDeVenta, except that it takes an int velocity and gives the
     * second column a width of 15 instead of 30.
     */
    private void getObjetivosDeVenta(SummaryView summary, int totalProspectos, int metaVenta, int conversionHistorica, int velocidadConversionHistorica){
        summary.addTable();
        summary.addTableHeader("Indicador", 96);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
        
        summary.addTableRow();
        summary.addTableData("META DE VENTA");
        // The modal link is added again with the same totals, so the goal can be edited more than
        // once without reloading IndexPage.
        summary.addTableData(getIntegerFormat(metaVenta)).openModalDialog("onclick", "Meta de Venta", getURL("coaching/seminuevos/ventas/meta/venta.html"), 320, 200).
                addParameter("totalProspectos", totalProspectos).
                addParameter("conversionHistorica", conversionHistorica).
                addParameter("velocidadConversionHistorica", velocidadConversionHistorica);
        
        summary.addTableRow();
        summary.addTableData("PROSPECTOS");
        summary.addTableData(getIntegerFormat(totalProspectos));
        
        summary.addTableRow();
        summary.addTableData("VELICIDAD DE CONVERSION HISTORICA");
        summary.addTableData(getIntegerFormat(velocidadConversionHistorica));
        
        summary.addTableRow();
        summary.addTableData("CONVERSION HISTORICA");
        summary.addTableData(getIntegerFormat(conversionHistorica));
    }
}
