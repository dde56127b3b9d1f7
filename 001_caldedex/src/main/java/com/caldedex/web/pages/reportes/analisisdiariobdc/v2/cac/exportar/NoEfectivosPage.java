/*
 * Exports seven breakdowns of the NoEfectivos indicator into a per-user spreadsheet, all from the
 * constructor. A connection from the pool named by the inherited poolName and one ExportToExcel
 * target are shared across the inherited exportParticipation calls, then closed. export() returns
 * the inherited export(File) result for the target's file.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoEfectivosPage extends FormPage {

    /**
     * Held past construction only so that export() can ask it for its file.
     */
    private final ExportToExcel export;

    public NoEfectivosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // With IdUsuario 9 in the session, the folder argument ends in /tmp/adbc2.0/9, keeping
        // each user's output in its own directory.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.noefectivos.xls",
                "No Efectivos"
        );

        // The first breakdown is by Subcampana, keyed FlujoSubcampana; the calls run top to bottom
        // against the same target and connection.
        exportParticipation("FlujoSubcampana", "Flujo Por Subcampaña", export,
                connection,
                DimensionesADBDC.Subcampana,
                IndicadoresADBDC.NoEfectivos
        );

        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export,
                connection,
                DimensionesADBDC.Ejecutivo,
                IndicadoresADBDC.NoEfectivos
        );

        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.NoEfectivos
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.NoEfectivos
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.NoEfectivos
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.NoEfectivos
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.NoEfectivos
        );

        // Target and connection close after the seventh call, in that order.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
