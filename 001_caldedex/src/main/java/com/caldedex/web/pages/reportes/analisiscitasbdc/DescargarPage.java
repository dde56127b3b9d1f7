/*
 * Streams the user's exported Excel file back as the response body. The file is found at the same
 * per-user path that ExportarExcelPage writes, built from the session's IdUsuario, Marca and
 * IdDistribuidor. The constructor does all the work, and any ServletException or IOException is
 * logged at SEVERE rather than thrown to the caller.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DescargarPage extends CALDEDEXCommonCodeUnified {

    public DescargarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
       
        try {
            processRequestArchivo();
        } catch (ServletException | IOException ex) {
            Logger.getLogger(DescargarPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void processRequestArchivo() throws ServletException, IOException {

        // For IdUsuario 42 the file is "Exportar-42.xls" inside
        // RutaArchivos\WebFiles\ReporteExcel\<Marca>\<IdDistribuidor>\.
        String filename = "Exportar-" + getSessionValue("IdUsuario") + ".xls";
        String path = getRutaArchivos() + "WebFiles\\ReporteExcel\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        String fullPath = path + filename;

        File file = new File(fullPath);

        initExcel();
        // File.length returns 0 for a missing file, and opening the stream below then throws
        // FileNotFoundException, which the constructor logs.
        int length = (int) file.length();
        byte[] bytes = new byte[length];

        try (FileInputStream fin = new FileInputStream(file)) {
            fin.read(bytes);
        }
        // The raw bytes go out unchanged through the servlet output stream, and flush pushes them
        // to the client.
        ServletOutputStream os = response.getOutputStream();
        os.write(bytes);
        os.flush();
    }
}
