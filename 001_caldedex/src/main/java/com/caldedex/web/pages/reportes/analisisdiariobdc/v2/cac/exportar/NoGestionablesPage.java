/*
 * Builds a per-user spreadsheet holding eight breakdowns of the NoGestionables indicator,
 * including one by TipoDeDescarte, all within the constructor. The constructor opens a pooled
 * connection and one ExportToExcel target, hands both to each inherited exportParticipation call,
 * and closes them after the last call. export() forwards the target's file to the inherited
 * export(File), so callers use it after construction.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoGestionablesPage extends FormPage {

    /**
     * Single target for all eight breakdowns, kept as a field so that export() can reach its file
     * once the constructor is done.
     */
    private final ExportToExcel export;

    public NoGestionablesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // The folder is the real path plus /tmp/adbc2.0/ plus the session's IdUsuario; for
        // IdUsuario 4 it ends in /tmp/adbc2.0/4.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.nogestionables.xls",
                "No Gestionables"
        );

        exportParticipation("FlujoSubcampana", "Flujo Por Subcampaña", export,
                connection,
                DimensionesADBDC.Subcampana,
                IndicadoresADBDC.NoGestionables
        );

        // The TipoDeDescarte breakdown, keyed FlujoTipoDeDescarte, is the only call on this page
        // that no other page in this package makes.
        exportParticipation("FlujoTipoDeDescarte", "Flujo Por Tipo de Descarte", export,
                connection,
                DimensionesADBDC.TipoDeDescarte,
                IndicadoresADBDC.NoGestionables
        );

        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export,
                connection,
                DimensionesADBDC.Ejecutivo,
                IndicadoresADBDC.NoGestionables
        );

        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.NoGestionables
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.NoGestionables
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.NoGestionables
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.NoGestionables
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.NoGestionables
        );

        // Closed only after the eighth call returns, since every breakdown above is handed this
        // same target and connection.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
