/*
 * Writes the Canalizados indicator to one Excel workbook while the page is constructed, then
 * serves it from export(). A pooled connection and a per-user ExportToExcel target are opened
 * first. A daily evolution block is written, followed by eight participation blocks over
 * Distribuidor, Ejecutivo, Auto, Subcampana, EstadoDistribuidor, Region, Plaza and
 * PosibilidadDeCierre. All blocks go through the same connection and workbook, and both are closed
 * before the constructor returns.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CanalizadosPage extends FormPage{

    private final ExportToExcel export;

    public CanalizadosPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.canalizados.xls", "Canalizados");
        // The title here is Flujo Asignados, while BaseTotalPage uses Flujo Diario for its
        // FlujoDiario block; only the indicator and title differ.
        exportEvolution("FlujoDiario", "Flujo Asignados", export, connection, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidores", export, connection,
                DimensionesADBDC.Distribuidor, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export, connection,
                DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoAuto", "Flujo Por Auto", export, connection,
                DimensionesADBDC.Auto, IndicadoresADBDC.Canalizados);
        // The Subcampana block is keyed FlujoFuente here rather than FlujoSubcampana as in
        // BaseTotalPage, so anything that looks sheets up by key must use this name.
        exportParticipation("FlujoFuente", "Flujo Por Subcampaña", export, connection,
                DimensionesADBDC.Subcampana, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export, connection,
                DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoRegion", "Flujo Por ROM", export, connection,
                DimensionesADBDC.Region, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoPlaza", "Flujo Por DOM", export, connection,
                DimensionesADBDC.Plaza, IndicadoresADBDC.Canalizados);
        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export, connection,
                DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.Canalizados);
        connection.close();
        export.close();
    }

    @Override
    public boolean export() {
        // Forwards the file written and closed by the constructor to the inherited export
        // overload.
        return export(export.getFile());
    }

}
