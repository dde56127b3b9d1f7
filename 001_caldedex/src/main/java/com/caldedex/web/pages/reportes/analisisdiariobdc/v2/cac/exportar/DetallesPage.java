/*
 * Exports prospect details, labelled Analisis Diario BDC, into the per-user workbook
 * adbdc20.detalles.xls during construction, and serves that file from export().
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallesPage extends FormPage{

    /**
     * Starts as null but is always assigned in the constructor before export() can be called on
     * the instance, so export() sees the written file.
     */
    private ExportToExcel export = null;

    public DetallesPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.detalles.xls", "Base Total");
        exportProspectDetails(export, "Analisis Diario BDC");
        connection.close();
        export.close();
    }

    @Override
    public boolean export() {
        return export(export.getFile());
    }

}
