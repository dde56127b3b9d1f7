/*
 * Writes the EnProcesoDeCanalizar indicator into a per-user workbook during construction and
 * serves it from export(). It has six participation blocks and no evolution block; the Auto and
 * Subcampana breakdowns found on the other CAC pages are absent. All blocks share one pooled
 * connection and one ExportToExcel, which are closed in that order before the constructor returns.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnProcesoDeCanalizarPage extends FormPage {

    private final ExportToExcel export;

    public EnProcesoDeCanalizarPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        // The sheet title En Proceso de Canalizar and the file name
        // adbdc20.enprocesodecanalizar.xls go under the session user's folder in /tmp/adbc2.0/.
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.enprocesodecanalizar.xls",
                "En Proceso de Canalizar");
        exportParticipation("FlujoDistribuidores", "Flujo Por Distribuidor", export, connection,
                DimensionesADBDC.Distribuidor, IndicadoresADBDC.EnProcesoDeCanalizar);
        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export, connection,
                DimensionesADBDC.Ejecutivo, IndicadoresADBDC.EnProcesoDeCanalizar);
        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export, connection,
                DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.EnProcesoDeCanalizar);
        exportParticipation("FlujoRegion", "Flujo Por ROM", export, connection,
                DimensionesADBDC.Region, IndicadoresADBDC.EnProcesoDeCanalizar);
        exportParticipation("FlujoPlaza", "Flujo Por DOM", export, connection,
                DimensionesADBDC.Plaza, IndicadoresADBDC.EnProcesoDeCanalizar);
        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export, connection,
                DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.EnProcesoDeCanalizar);
        export.close();
        connection.close();
    }

    @Override
    public boolean export() {
        // Forwards the file already written by the constructor.
        return export(export.getFile());
    }

}
