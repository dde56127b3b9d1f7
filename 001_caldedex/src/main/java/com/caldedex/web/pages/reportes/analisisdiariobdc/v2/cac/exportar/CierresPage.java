/*
 * Writes the CierresCAC indicator into one Excel workbook during construction and serves that file
 * from export(). Unlike the Prospectos and Canalizados pages, there is no daily evolution block.
 * Eight participation blocks, from Subcampana to PosibilidadDeCierre, are written through one
 * connection and one ExportToExcel, and the workbook is closed before the connection.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CierresPage extends FormPage {

    private final ExportToExcel export;

    public CierresPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        // The per-user folder sits under the webapp's real path, at /tmp/adbc2.0/ plus the session
        // IdUsuario. The file name adbdc20.cierres.xls is fixed, so each new export by the same
        // user writes to the same path.
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.cierres.xls", "Cierres");
        exportParticipation("FlujoFuente", "Flujo Por Subcampaña", export, connection,
                DimensionesADBDC.Subcampana, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoAuto", "Flujo Por Auto", export, connection,
                DimensionesADBDC.Auto, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoDistribuidor", "Flujo Por Distribuidor", export, connection,
                DimensionesADBDC.Distribuidor, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export, connection,
                DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export, connection,
                DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoRegion", "Flujo Por ROM", export, connection,
                DimensionesADBDC.Region, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoPlaza", "Flujo Por DOM", export, connection,
                DimensionesADBDC.Plaza, IndicadoresADBDC.CierresCAC);
        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export, connection,
                DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.CierresCAC);
        // Closing happens only after all eight blocks are written; an exception from any block
        // skips both closes.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        // Returns the inherited export result for the file written above.
        return export(export.getFile());
    }

}
