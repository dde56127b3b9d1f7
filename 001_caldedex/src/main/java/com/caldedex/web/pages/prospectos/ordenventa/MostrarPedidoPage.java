/*
 * Sends a per-user spreadsheet file from the server's Formato folder as the raw response body. The
 * constructor runs processRequestArchivo and logs any ServletException or IOException without
 * rethrowing it, so a missing or unreadable file ends in a log entry rather than an error page.
 * getContentType maps a file name to a MIME type by its extension.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostrarPedidoPage extends FormPage {

    public MostrarPedidoPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        try {
            processRequestArchivo();
        } catch (ServletException ex) {
            Logger.getLogger(MostrarPedidoPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MostrarPedidoPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Streams the user's Temp.xls of the database from the Formato folder for the current brand and
     * database straight into the response.
     */
    private void processRequestArchivo() throws ServletException, IOException {
        // On disk the name is the session BaseDeDatos, then IdUsuario, then Temp.xls; for example,
        // DB1 and user 7 give DB17Temp.xls.
        String filename = getSessionValue("BaseDeDatos") + getSessionValue("IdUsuario") + "Temp.xls";
        String realname = getSessionValue("BaseDeDatos") + "Temp.xls";

        // The folder is WebFiles\Formato\ followed by Marca and BaseDeDatos under
        // getRutaArchivos(), each part ending in a backslash.
        String path = getRutaArchivos() + "WebFiles\\Formato\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\";
        String fullPath = path + filename;

        File ff = new File(fullPath);

        getContentType(filename);

        initExcel();
        // File.length() returns 0 for a missing file, so the buffer is empty. Opening the stream
        // then throws FileNotFoundException, which the constructor catches and logs.
        int fileLength = (int) ff.length();
        byte bytestream[] = new byte[fileLength];
        // Try-with-resources closes the input stream even if read throws; a single read call reads
        // at most the buffer's length.
        try (FileInputStream fin = new FileInputStream(ff)) {
            fin.read(bytestream);
        }

        // The bytes go straight to the servlet response after initExcel runs, and are flushed so
        // they are pushed to the client at once.
        ServletOutputStream os = response.getOutputStream();
        os.write(bytestream);
        os.flush();
    }

    /**
     * Lower-cases the name and checks extensions in a fixed order, taking the first whose text
     * appears after position 0. For example, report.docx contains ".doc" and gets
     * application/msword, and a.html.zip gets text/html because html is tested before zip. A name
     * that matches none, or one that starts with the extension, yields the empty string.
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
