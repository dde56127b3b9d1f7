package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the consumopools FormPage, not the v2 one, which is where exportProspectosDetail and
 * OrigenDatos come from.
 */
public class ConsumoOperadoresPage extends FormPage {

    private final ExportToExcel export;

    public ConsumoOperadoresPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        ConnectionManager connection = getConnectionManager(poolName);
        this.export = new ExportToExcel(request.getServletContext().getRealPath("") +
                "/tmp/adbc2.0/" + getSessionValue("IdUsuario"), "adbdc20.consumooperadores.xls", "Base Total");
        exportProspectosDetail(export, OrigenDatos.Todos);
        connection.close();
        export.close();
    }

    @Override
    public boolean export() {
        // Sends the finished workbook file.
        return export(export.getFile());
    }
}
