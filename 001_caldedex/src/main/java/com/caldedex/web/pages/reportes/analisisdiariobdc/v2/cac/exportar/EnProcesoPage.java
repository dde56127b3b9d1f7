/*
 * Writes the EnProcesoCAC indicator into one per-user Excel workbook while the page is
 * constructed, then serves it from export(). A daily evolution block titled Flujo Asignados comes
 * first, followed by eight participation blocks. All of them go through one pooled connection and
 * one ExportToExcel, which are closed, workbook first, before the constructor returns.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnProcesoPage extends FormPage {

    private final ExportToExcel export;

    public EnProcesoPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.enproceso.xls", "En Proceso");
        // Uses the same FlujoDiario key and Flujo Asignados title as CanalizadosPage; only the
        // indicator differs.
        exportEvolution("FlujoDiario", "Flujo Asignados", export, connection, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidores", export, connection,
                DimensionesADBDC.Distribuidor, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export, connection,
                DimensionesADBDC.Ejecutivo, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoAuto", "Flujo Por Auto", export, connection,
                DimensionesADBDC.Auto, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoFuente", "Flujo Por Subcampaña", export, connection,
                DimensionesADBDC.Subcampana, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export, connection,
                DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoRegion", "Flujo Por ROM", export, connection,
                DimensionesADBDC.Region, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoPlaza", "Flujo Por DOM", export, connection,
                DimensionesADBDC.Plaza, IndicadoresADBDC.EnProcesoCAC);
        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export, connection,
                DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.EnProcesoCAC);
        // The workbook is closed before the connection, and neither close runs if a block above
        // throws.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        // Passes the file of the workbook closed in the constructor to the inherited export
        // overload.
        return export(export.getFile());
    }

}
