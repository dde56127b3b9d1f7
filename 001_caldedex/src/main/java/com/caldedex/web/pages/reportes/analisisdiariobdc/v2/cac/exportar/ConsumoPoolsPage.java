/*
 * Produces the productividad workbook by delegating its content to
 * AnalisisDiarioBDCConsumoPoolsGeneral. That object is built from the same request and writes into
 * the per-user ExportToExcel opened here. The page itself extends the v2 FormPage, not the
 * consumopools one, and only owns the file and the pooled connection, closing both before export()
 * forwards the file.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools.AnalisisDiarioBDCConsumoPoolsGeneral;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsumoPoolsPage extends FormPage {

    private final ExportToExcel export;

    public ConsumoPoolsPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.productividad.xls", "Productividad");
        AnalisisDiarioBDCConsumoPoolsGeneral consumo = new AnalisisDiarioBDCConsumoPoolsGeneral(request);
        consumo.exportToExcel(export);
        connection.close();
        export.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
