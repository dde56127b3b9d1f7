/*
 * Writes the EfectivosCAC indicator into one Excel workbook while the page is constructed, and
 * serves it from export(). Eight participation blocks, with no daily evolution block, are written
 * through one pooled connection and one per-user ExportToExcel. The workbook is closed before the
 * connection, and export() forwards the finished file.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EfectivosPage extends FormPage {

    private final ExportToExcel export;

    public EfectivosPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.efectivos.xls", "Efectivos");
        exportParticipation("FlujoFuente", "Flujo Por Subcampaña", export, connection,
                DimensionesADBDC.Subcampana, IndicadoresADBDC.EfectivosCAC);
        exportParticipation("FlujoAuto", "Flujo Por Auto", export, connection,
                DimensionesADBDC.Auto, IndicadoresADBDC.EfectivosCAC);
        // Among these pages, only this one adds the TipoDeCompra dimension, placed third between
        // the Auto and Distribuidor blocks.
        exportParticipation("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", export, connection,
                DimensionesADBDC.TipoDeCompra, IndicadoresADBDC.EfectivosCAC);
        exportParticipation("FlujoDistribuidor", "Flujo Por Distribuidor", export, connection,
                DimensionesADBDC.Distribuidor, IndicadoresADBDC.EfectivosCAC);
        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export, connection,
                DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.EfectivosCAC);
        exportParticipation("FlujoRegion", "Flujo Por ROM", export, connection,
                DimensionesADBDC.Region, IndicadoresADBDC.EfectivosCAC);
        exportParticipation("FlujoPlaza", "Flujo Por DOM", export, connection,
                DimensionesADBDC.Plaza, IndicadoresADBDC.EfectivosCAC);
        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export, connection,
                DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.EfectivosCAC);
        // Runs only after all eight blocks succeed; an exception in any block skips both closes.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        // Hands the closed workbook's file to the inherited export overload.
        return export(export.getFile());
    }

}
