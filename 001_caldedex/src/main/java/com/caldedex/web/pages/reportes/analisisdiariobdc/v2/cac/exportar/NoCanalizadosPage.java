/*
 * Assembles a per-user spreadsheet for the NoCanalizados indicator with seven breakdowns, all
 * produced by the constructor. Each breakdown is one call to the inherited exportParticipation
 * with the same connection and ExportToExcel target, differing in key, title and dimension. The
 * connection and target are closed after the last breakdown, and export() then passes the target's
 * file to the inherited export(File).
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoCanalizadosPage extends FormPage {

    /**
     * Shared output target; final, so every breakdown and the later export() refer to the same
     * instance.
     */
    private final ExportToExcel export;

    public NoCanalizadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // The folder is the real path plus /tmp/adbc2.0/ plus IdUsuario from the session, for
        // example ending in /tmp/adbc2.0/3 for user 3; the file name and label are fixed for this
        // page.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.nocanalizados.xls",
                "No Canalizados"
        );

        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.NoCanalizados
        );

        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export,
                connection,
                DimensionesADBDC.Ejecutivo,
                IndicadoresADBDC.NoCanalizados
        );

        // The rejection-type breakdown keyed FlujoTipoDerechazo also appears in the NoCierres and
        // NoInteresados pages, with the same key spelling and dimension.
        exportParticipation("FlujoTipoDerechazo", "Flujo Por Tipo de Rechazo", export,
                connection,
                DimensionesADBDC.TipoDeRechazo,
                IndicadoresADBDC.NoCanalizados
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.NoCanalizados
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.NoCanalizados
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.NoCanalizados
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.NoCanalizados
        );

        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
