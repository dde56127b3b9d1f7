/*
 * Streams the per-user template workbook back as the response body. It reads the same
 * temp\<IdUsuario>\importacion.xls path that FormatoPage writes, so that page must run first for
 * the user. Failures are only logged.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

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

public class DescargarFormatoPage extends CALDEDEXCommonComponents  {

    public DescargarFormatoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            processRequestArchivo();
        } catch (ServletException ex) {
            Logger.getLogger(DescargarFormatoPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(DescargarFormatoPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    private void processRequestArchivo() throws ServletException, IOException {
        // A missing file has length 0, and the FileInputStream below then throws
        // FileNotFoundException, which the constructor logs.
        String path = getRutaArchivos() + "temp\\" + getSessionValue("IdUsuario") + "\\importacion.xls";
        File file = new File(path);

        // Called before any bytes are written to the response output stream.
        initExcel();
        
        int length = (int) file.length();
        // The buffer is sized to the file length, cast to int, and sent with a single write.
        byte[] bytes = new byte[length];
        FileInputStream fin = new FileInputStream(file);
        try {
            fin.read(bytes);
        } finally {
            fin.close();
        }
        ServletOutputStream os = response.getOutputStream();
        os.write(bytes);
        os.flush();
    }
}
