/*
 * Writes seven breakdowns of the NoInteresados indicator into a per-user spreadsheet as the page
 * is constructed. One pooled connection and one ExportToExcel target are opened, reused by every
 * inherited exportParticipation call, and closed at the end of the constructor. export() just
 * hands the target's file to the inherited export(File).
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoInteresadosPage extends FormPage {

    private final ExportToExcel export;

    public NoInteresadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // The session's IdUsuario names the last folder, so user 21 writes under /tmp/adbc2.0/21
        // below the web app's real path.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.nointeresados.xls",
                "No Interesados"
        );

        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.NoInteresados
        );

        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export,
                connection,
                DimensionesADBDC.Ejecutivo,
                IndicadoresADBDC.NoInteresados
        );

        // The rejection-type breakdown uses the key FlujoTipoDerechazo exactly as spelled; the
        // same key and dimension appear in the NoCanalizados and NoCierres pages.
        exportParticipation("FlujoTipoDerechazo", "Flujo Por Tipo de Rechazo", export,
                connection,
                DimensionesADBDC.TipoDeRechazo,
                IndicadoresADBDC.NoInteresados
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.NoInteresados
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.NoInteresados
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.NoInteresados
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.NoInteresados
        );

        // The target closes before the connection, after all seven breakdowns have been requested.
        export.close();
        connection.close();
    }

    /**
     * Relies on the constructor having already closed the target it reads the file from.
     */
    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
