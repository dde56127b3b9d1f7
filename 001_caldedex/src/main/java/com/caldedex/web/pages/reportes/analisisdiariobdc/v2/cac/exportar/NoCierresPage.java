/*
 * Fills a per-user spreadsheet with seven breakdowns of the NoCierresCAC indicator during
 * construction. A pooled connection and a single ExportToExcel target are opened first and handed
 * to every inherited exportParticipation call, which differ only in key, title and dimension,
 * before both are closed. The page's export() later returns the inherited export(File) result for
 * the target's file.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoCierresPage extends FormPage {

    private final ExportToExcel export;

    public NoCierresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // The per-user folder comes from the real path, /tmp/adbc2.0/ and the session's IdUsuario,
        // so user 5 writes under a path ending in /tmp/adbc2.0/5.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.nocierres.xls",
                "No Cierres"
        );

        // The indicator here is NoCierresCAC rather than a plain NoCierres value, and every call
        // in this page uses it.
        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.NoCierresCAC
        );

        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export,
                connection,
                DimensionesADBDC.Ejecutivo,
                IndicadoresADBDC.NoCierresCAC
        );

        exportParticipation("FlujoTipoDerechazo", "Flujo Por Tipo de Rechazo", export,
                connection,
                DimensionesADBDC.TipoDeRechazo,
                IndicadoresADBDC.NoCierresCAC
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.NoCierresCAC
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.NoCierresCAC
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.NoCierresCAC
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.NoCierresCAC
        );

        // Closing happens only after all seven calls, target first and then connection.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
