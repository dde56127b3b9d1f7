/*
 * Writes one Excel workbook of the Prospectos indicator while the page is constructed, then
 * returns it from export(). The constructor borrows a connection from the inherited pool name and
 * writes a daily evolution block, then eight participation blocks, one per dimension, into the
 * same ExportToExcel. It closes both before returning, so export() only forwards a file that is
 * already written.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseTotalPage extends FormPage {

    private final ExportToExcel export;

    public BaseTotalPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        // The target folder is the webapp's real path plus /tmp/adbc2.0/ plus the session's
        // IdUsuario value. Each user therefore gets a separate folder, and a repeat export by the
        // same user reuses the same file name.
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.basetotal.xls", "Base Total");
        exportEvolution("FlujoDiario", "Flujo Diario", export, connection, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoSubcampana", "Flujo Por Subcampaña", export, connection,
                DimensionesADBDC.Subcampana, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoEjecutivos", "Flujo Por Ejecutivo", export, connection,
                DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoAuto", "Flujo Por Auto", export, connection,
                DimensionesADBDC.Auto, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoDistribuidor", "Flujo Por Distribuidor", export, connection,
                DimensionesADBDC.Distribuidor, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", export, connection,
                DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoRegion", "Flujo Por ROM", export, connection,
                DimensionesADBDC.Region, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoPlaza", "Flujo Por DOM", export, connection,
                DimensionesADBDC.Plaza, IndicadoresADBDC.Prospectos);
        exportParticipation("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", export, connection,
                DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.Prospectos);
        // These closes are plain statements, not in a finally block, so they run only if every
        // export call above returns normally.
        connection.close();
        export.close();
    }

    @Override
    public boolean export() {
        // Passes the file of the already closed workbook to the inherited export overload.
        return export(export.getFile());
    }
}
