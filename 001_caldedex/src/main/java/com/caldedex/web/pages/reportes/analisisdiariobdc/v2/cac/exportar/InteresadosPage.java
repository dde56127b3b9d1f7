/*
 * Writes the Interesados indicator, split by six dimensions, into a per-user spreadsheet while the
 * page is constructed. The pooled connection and the single ExportToExcel target are created
 * first, shared by each exportParticipation call, and closed once the sixth call returns. export()
 * only forwards the target's file to the inherited export(File).
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InteresadosPage extends FormPage {

    /**
     * Created in the constructor and kept so that export() can reach the finished file after
     * construction.
     */
    private final ExportToExcel export;

    public InteresadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // The folder path ends in the session's IdUsuario, so distinct IdUsuario values give
        // distinct folders; IdUsuario 12 gives a path ending in /tmp/adbc2.0/12.
        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.interesados.xls",
                "Interesados"
        );

        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export,
                connection,
                DimensionesADBDC.Distribuidor,
                IndicadoresADBDC.Interesados
        );

        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export,
                connection,
                DimensionesADBDC.Ejecutivo,
                IndicadoresADBDC.Interesados
        );

        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export,
                connection,
                DimensionesADBDC.EstadoDistribuidor,
                IndicadoresADBDC.Interesados
        );

        exportParticipation("FlujoRegion", "Flujo Por ROM", export,
                connection,
                DimensionesADBDC.Region,
                IndicadoresADBDC.Interesados
        );

        exportParticipation("FlujoPlaza", "Flujo Por DOM", export,
                connection,
                DimensionesADBDC.Plaza,
                IndicadoresADBDC.Interesados
        );

        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export,
                connection,
                DimensionesADBDC.PosibilidadDeCierre,
                IndicadoresADBDC.Interesados
        );

        // The target is closed before the connection, and both only after every breakdown has been
        // requested.
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
