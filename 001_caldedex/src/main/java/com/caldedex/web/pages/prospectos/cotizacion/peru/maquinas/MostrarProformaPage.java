/*
 * Sends the proforma .docx generated for the current user back as the raw response body, then
 * deletes that file. The file name and folder match what InsertPage's report writes: "Cotizacion"
 * plus IdUsuario, under FichaCotizacion by brand and distributor. ServletException and IOException
 * from the whole sequence are logged at SEVERE and do not propagate.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("empty-statement")
public class MostrarProformaPage extends FormPage {

    public MostrarProformaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            processRequestArchivo();
        } catch (ServletException ex) {
            Logger.getLogger(MostrarProformaPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MostrarProformaPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void processRequestArchivo() throws ServletException, IOException {
        String filename;
        // Each user has a single file name, so a later quotation by the same user overwrites the
        // earlier one before it is served.
        filename = "Cotizacion" + getSessionValue("IdUsuario") + ".docx";
        String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        String fullPath = path + filename;
        File file = new File(fullPath);
        String ContentType = getContentType(filename);

        this.initDoc();

        // The whole file is read into one buffer sized from File.length cast to int, then written
        // to the response output stream in one call.
        int length = (int) file.length();
        byte[] bytes = new byte[length];
        FileInputStream fin = new FileInputStream(file);
        fin.read(bytes);
        fin.close();
        ServletOutputStream os = response.getOutputStream();
        os.write(bytes);
        os.flush();
        // Deletion runs only after the bytes are flushed; an exception earlier in the method skips
        // it and leaves the file on disk.
        getRuntime(fullPath);
    }

    /**
     * Deletes the file by running cmd.exe /C del with the path in quotes, so paths that contain
     * spaces stay one argument. This depends on a Windows host.
     */
    public void getRuntime(String path) throws IOException {
        Runtime runtime = Runtime.getRuntime();
        String[] cmd = new String[3];
        cmd[0] = "cmd.exe";
        cmd[1] = "/C";
        cmd[2] = "del \"" + path + "\"";
        Process proc = runtime.exec(cmd);
        InputStream is = proc.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String netstat;
        // Drain the command output until the process finishes writing
        while ((netstat = br.readLine()) != null) {
        }
        is.close();
        isr.close();
        br.close();

    }

    /**
     * Matching is by substring, and the extension must occur after the first character because the
     * test is indexOf greater than 0. The first matching branch wins, in the order written.
     */
    private String getContentType(String filename) {
        String ContentType = "";
        if (filename.toLowerCase().indexOf(".jpg") > 0 || filename.toLowerCase().indexOf(".jpe") > 0 || filename.toLowerCase().indexOf(".jpeg") > 0) {
            ContentType = "image/jpg";
        } else if (filename.toLowerCase().indexOf(".gif") > 0) {
            ContentType = "image/gif";
        } else if (filename.toLowerCase().indexOf(".pdf") > 0) {
            ContentType = "application/pdf";
        } else if (filename.toLowerCase().indexOf(".html") > 0) {
            ContentType = "text/html";
        } else if (filename.toLowerCase().indexOf(".zip") > 0) {
            ContentType = "application/zip";
        } else if (filename.toLowerCase().indexOf(".doc") > 0 || filename.toLowerCase().indexOf(".docx") > 0) {
            ContentType = "application/msword";
        } else if (filename.toLowerCase().indexOf(".xls") > 0 || filename.toLowerCase().indexOf(".xlsx") > 0) {
            ContentType = "application/vnd.ms-excel";
        } else if (filename.toLowerCase().indexOf(".png") > 0) {
            ContentType = "image/png";
        } else if (filename.toLowerCase().indexOf(".pot") > 0 || filename.toLowerCase().indexOf(".pps") > 0 || filename.toLowerCase().indexOf(".ppt") > 0) {
            ContentType = "application/vnd.ms-powerpoint";
        } else if (filename.toLowerCase().indexOf(".mpe") > 0 || filename.toLowerCase().indexOf(".mpg") > 0 || filename.toLowerCase().indexOf(".mpeg") > 0) {
            ContentType = "video/mpeg";
        } else if (filename.toLowerCase().indexOf(".ods") > 0) {
            ContentType = "application/vnd.oasis.opendocument.spreadsheet";
        } else if (filename.toLowerCase().indexOf(".odt") > 0) {
            ContentType = "application/vnd.oasis.opendocument.text";
        } else if (filename.toLowerCase().indexOf(".odp") > 0) {
            ContentType = "application/vnd.oasis.opendocument.presentation";
        }
        return ContentType;
    }
}
