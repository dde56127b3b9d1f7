/*
 * Produces a per-user spreadsheet of the Gestionables indicator split across eight dimensions,
 * entirely inside the constructor. It opens a pooled connection and one ExportToExcel target,
 * passes both to the inherited exportParticipation once per dimension, then closes them. export()
 * later hands the target's file to the inherited export(File), so it should run only after
 * construction has closed the target.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GestionablesPage extends FormPage {

    private final ExportToExcel export;

    public GestionablesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // The first argument joins the web app's real path, /tmp/adbc2.0/ and the session's
        // IdUsuario, so a user with IdUsuario 7 gets a folder ending in /tmp/adbc2.0/7.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.gestionables.xls",
                "Gestionables"
        );

        // Every call shares the same target and connection and varies only key, title and
        // dimension; the calls run in the order written.
        exportParticipation("FlujoFuente", "Flujo Por Subcampaña", export,
                connection,
                DimensionesADBDC.Subcampana,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoAuto", "Flujo Por Auto", export, connection,
                DimensionesADBDC.Auto,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", export, connection,
                DimensionesADBDC.TipoDeCompra,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoDistribuidor", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.Gestionables
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.Gestionables
        );
        // Both are closed only after the last call, because each call still uses them.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
