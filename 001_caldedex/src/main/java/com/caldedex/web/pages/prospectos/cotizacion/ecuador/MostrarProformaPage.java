/*
 * Sends the current user's saved proforma file to the browser. The constructor runs
 * processRequestArchivo, which builds Cotizacion<IdUsuario>.docx inside the same brand- and
 * distributor-specific FichaCotizacion folder that InsertPage writes to. It reads the whole file
 * into memory and writes it to the response output stream. ServletException and IOException are
 * logged at SEVERE and not rethrown.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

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
 * Mostrar el docx de la proforma del usuario
 */
public class MostrarProformaPage extends FormPage {
    
    /**
     * Everything happens during construction, and any file or servlet error stops here once it has
     * been logged.
     */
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
        String nombreArchivo, path;
        //Buscar cotizaciones de usuario
        nombreArchivo = "Cotizacion" + getSessionValue("IdUsuario") + ".docx";
        path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        
        String fullPath = path + nombreArchivo;
        
        
        File file = new File(fullPath);
        getContentType(nombreArchivo);
        
        initDoc();
        
        // File.length() returns 0 for a missing file; FileInputStream then throws
        // FileNotFoundException, which the constructor catches. The int cast limits the buffer to
        // files under 2 GB.
        int length = (int) file.length();
        byte[] bytes = new byte[length];
        try (FileInputStream fin = new FileInputStream(file)) {
            // One read call fills the buffer, and try-with-resources closes the stream even if the
            // read throws.
            fin.read(bytes);
        }
         
        // Nothing is written until the whole file has been read, so a read failure sends none of
        // the file's bytes.
        ServletOutputStream os = response.getOutputStream();
        os.write(bytes);
        os.flush();
    }
    
    /**
     * Picks a MIME type by testing extensions in a fixed order; the first match wins, and an
     * unmatched name gives an empty string. For Cotizacion7.docx, the .doc test matches at index
     * 11 and returns application/msword.
     */
    private String getContentType(String filename) {
        String contentType = "";
        // The test is indexOf > 0 rather than >= 0, so an extension must appear after the first
        // character: a name that is just .jpg does not match.
        if (filename.toLowerCase().indexOf(".jpg") > 0 || filename.toLowerCase().indexOf(".jpe") > 0 || filename.toLowerCase().indexOf(".jpeg") > 0) {
            contentType = "image/jpg";
        } else {
            if (filename.toLowerCase().indexOf(".gif") > 0) {
                contentType = "image/gif";
            } else {
                if (filename.toLowerCase().indexOf(".pdf") > 0) {
                    contentType = "application/pdf";
                } else {
                    if (filename.toLowerCase().indexOf(".html") > 0) {
                        contentType = "text/html";
                    } else {
                        if (filename.toLowerCase().indexOf(".zip") > 0) {
                            contentType = "application/zip";
                        } else {
                            if (filename.toLowerCase().indexOf(".doc") > 0 || filename.toLowerCase().indexOf(".docx") > 0) {
                                contentType = "application/msword";
                            } else {
                                if (filename.toLowerCase().indexOf(".xls") > 0 || filename.toLowerCase().indexOf(".xlsx") > 0) {
                                    contentType = "application/vnd.ms-excel";
                                } else {
                                    if (filename.toLowerCase().indexOf(".png") > 0) {
                                        contentType = "image/png";
                                    } else {
                                        if (filename.toLowerCase().indexOf(".pot") > 0 || filename.toLowerCase().indexOf(".pps") > 0 || filename.toLowerCase().indexOf(".ppt") > 0) {
                                            contentType = "application/vnd.ms-powerpoint";
                                        } else {
                                            if (filename.toLowerCase().indexOf(".mpe") > 0 || filename.toLowerCase().indexOf(".mpg") > 0 || filename.toLowerCase().indexOf(".mpeg") > 0) {
                                                contentType = "video/mpeg";
                                            } else {
                                                if (filename.toLowerCase().indexOf(".ods") > 0) {
                                                    contentType = "application/vnd.oasis.opendocument.spreadsheet";
                                                } else {
                                                    if (filename.toLowerCase().indexOf(".odt") > 0) {
                                                        contentType = "application/vnd.oasis.opendocument.text";
                                                    } else {
                                                        if (filename.toLowerCase().indexOf(".odp") > 0) {
                                                            contentType = "application/vnd.oasis.opendocument.presentation";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return contentType;
    }
}
