/*
 * Returns a per-user .xls file built from session values as the response body. All of the work
 * runs from the constructor. ServletException and IOException are logged at SEVERE instead of
 * being passed to the caller.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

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
 * Sends the user's generated fleet sheet Excel file as the response.
 */
public class MostrarFichaFlotillasPage extends CALDEDEXCommonComponents {
    public MostrarFichaFlotillasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            processRequestArchivo();
        } catch (ServletException ex) {
            Logger.getLogger(MostrarFichaFlotillasPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MostrarFichaFlotillasPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private void processRequestArchivo() throws ServletException, IOException {
        // The name joins database and user, e.g. BaseDeDatos db1 and IdUsuario 7 give
        // db17Temp.xls.
        String filename = getSessionValue("BaseDeDatos")+getSessionValue("IdUsuario")+"Temp.xls"; 
        // The folder is getRutaArchivos() followed by
        // WebFiles\FormatoFichaFlotillas\<Marca>\<BaseDeDatos>\, using backslash separators.
        String path = getRutaArchivos() + "WebFiles\\"+"FormatoFichaFlotillas\\"+getSessionValue("Marca")+"\\"+getSessionValue("BaseDeDatos")+"\\"; 
        String fullPath = path+filename;
        File file= new File(fullPath);
        initExcel();
        // The buffer is sized from file.length() cast to int. If the file is missing, the
        // FileInputStream below throws FileNotFoundException, which the constructor logs as an
        // IOException.
        int length = (int)file.length();
        byte[] bytes = new byte[length];
        //Read the file
        try (FileInputStream fin = new FileInputStream(file)) {
            fin.read(bytes);
        }
        // The bytes go out raw on the servlet output stream, and flush pushes them to the client
        // before the method returns.
        ServletOutputStream os = response.getOutputStream();
        os.write(bytes);
        os.flush();
    }
}
