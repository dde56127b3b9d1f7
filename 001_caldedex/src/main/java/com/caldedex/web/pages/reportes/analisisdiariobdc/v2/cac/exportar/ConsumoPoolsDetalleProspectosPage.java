/*
 * Writes the prospect detail table into a per-user workbook named
 * adbdc20.ConsumoPoolProspectos.xls during construction, using the consumopools FormPage's
 * exportDataTableDetallesProspectos. The connection and the workbook are both closed before the
 * constructor returns. export() then only forwards the finished file to the inherited export
 * overload.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsumoPoolsDetalleProspectosPage extends FormPage {

	private final ExportToExcel export;
	
	public ConsumoPoolsDetalleProspectosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.ConsumoPoolProspectos.xls", "Consumo Pools Prospectos");
        exportDataTableDetallesProspectos(export);
        connection.close();
        export.close();
	}
	
	@Override
    public boolean export() {
        return export(export.getFile());
    }

}
