/*
 * Builds a per-user Productividad spreadsheet during construction by handing one ExportToExcel
 * target to AnalisisDiarioBDCProductividad.exportProductividad, then closing it; export() later
 * forwards that target's file to the inherited export(File).
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.AnalisisDiarioBDCProductividad;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductividadPage extends FormPage {

    private final ExportToExcel export;

    public ProductividadPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        final ConnectionManager connection = getConnectionManager(poolName);
        // Built from the request alone, not from the connection obtained above.
        final AnalisisDiarioBDCProductividad productividad = new AnalisisDiarioBDCProductividad(request);

        export = new ExportToExcel(
                request.getServletContext().getRealPath("") + "/tmp/adbc2.0/" + getSessionValue("IdUsuario"),
                "adbdc20.productividad.xls",
                "Productividad"
        );

        productividad.exportProductividad(export);

        // Here the connection is closed before the target, the reverse of the order used by the
        // other pages.
        connection.close();
        export.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }
}
