/*
 * Streams the user's temp Excel file of additional data to the response. The path is built from
 * the same session values that ExportPage uses for its temp file. The whole file is read into a
 * byte array and written to the servlet output. Errors are logged by the constructor.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <b>MostrarDatosAdicionalesPage</b> envía al navegador el archivo Excel
 * temporal de datos adicionales generado para el usuario.
 */
public class MostrarDatosAdicionalesPage extends CALDEDEXCommonComponents {

    public MostrarDatosAdicionalesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            processRequestArchivo();
        } catch (ServletException ex) {
            Logger.getLogger(MostrarDatosAdicionalesPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MostrarDatosAdicionalesPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void processRequestArchivo() throws ServletException, IOException {
        // The file name must match the one ExportPage builds, which is BaseDeDatos + IdUsuario +
        // "Temp.xls".
        String filename = getSessionValue("BaseDeDatos") + getSessionValue("IdUsuario") + "Temp.xls";
        String path = getRutaArchivos() + "WebFiles\\FormatoDatosAdicionales\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\";
        String fullPath = path + filename;

        File file = new File(fullPath);
        // initExcel is called before any bytes are written to the output.
        this.initExcel();
        // File.length returns 0 for a missing file. FileInputStream then throws
        // FileNotFoundException, which is an IOException and is logged by the constructor.
        int length = (int) file.length();
        byte[] bytes = new byte[length];
        FileInputStream fin = new FileInputStream(file);
        try {
            fin.read(bytes);
        } finally {
            fin.close();
        }
        // The output stream is flushed but not closed here.
        ServletOutputStream os = this.response.getOutputStream();
        os.write(bytes);
        os.flush();

    }

}
