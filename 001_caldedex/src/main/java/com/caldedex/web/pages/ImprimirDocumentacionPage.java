/*
 * Sends documentation PDFs to the browser and then deletes the files it served. A positive
 * IdDocumento sends the file at getReportDest() plus the name set from that id. Zero or less
 * concatenates the PDFs of checked active documentacion rows into concatenatedPDF.pdf in the
 * dealer's Doumentacion folder. processRequestArchivo writes the chosen file to the response, and
 * getRuntime then deletes each file with a Windows del command.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfReader;
import com.caldedex.web.pages.prospectos.ficha.prospecto.IndexPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImprimirDocumentacionPage extends CreateDocumentacion {

    public ImprimirDocumentacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // parseInt throws NumberFormatException when IdDocumento is not a number.
        int idDocumento = Integer.parseInt(this.getParameter("IdDocumento"));

        if (idDocumento > 0) {
            this.setNombreArchivo("Documentacion-" + idDocumento);
        }

        this.clasificarArchivo(idDocumento);

        try {
            if (idDocumento > 0) {
                this.processRequestArchivo(this.getReportDest() + this.getNombreArchivoExtension(), idDocumento, "", idDocumento);
            } else {
                this.getImpresionTodo();
            }
        } catch (IOException ex) {
            Logger.getLogger(IndexPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void getImpresionTodo() {
        try {
            String path = getRutaArchivos() + "WebFiles\\Doumentacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";

            PdfCopyFields copy;
            copy = new PdfCopyFields(new FileOutputStream(path + "concatenatedPDF.pdf"));

            int i = 0, TotalDocumentos = 0;

            try {
                ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
                try {
                    if (connection.executeQuery("Select IdDocumentacion From " + this.getDealerDatabase() + ".documentacion WHERE Activo=1 ORDER BY Orden ASC")) {
                        while (connection.next()) {
                            i = i + 1;
                            // i counts rows in Orden order rather than holding IdDocumentacion
                            // values: the n-th active row pairs with session attribute
                            // CheckBoxDocumento-n and with file Documentacion-n.pdf.
                            if ("on".equals(String.valueOf(this.request.getSession().getAttribute("CheckBoxDocumento-" + i)))) {
                                PdfReader reader = new PdfReader(path + "Documentacion-" + i + ".pdf");
                                copy.addDocument(reader);
                                // Holds the highest checked position: checks on positions 1 and 3
                                // give 3.
                                TotalDocumentos = i;
                            }
                        }
                    }
                } catch (Exception e) {
                    this.registerError("initForm.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                this.registerError("initForm", e);
            }
            // When nothing is checked, no PDF is written to the response.
            if (TotalDocumentos != 0) {
                copy.close();
                this.processRequestArchivo(path + "concatenatedPDF.pdf", 0, path, TotalDocumentos);
            }
        } catch (IOException ex) {
            Logger.getLogger(ImprimirDocumentacionPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (DocumentException ex) {
            Logger.getLogger(ImprimirDocumentacionPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void processRequestArchivo(String reportDest, int idDocumento, String pathDestino, int TotalDocumentos) throws FileNotFoundException, IOException {
        String path = reportDest;
        String fullPath = path;
        File file = new File(fullPath);
        String contentType = "application/pdf";

        this.response.setContentType(contentType);

        // The whole PDF is buffered in one array sized from the file length and then written to
        // the response.
        int length = (int) file.length();

        byte[] bytes = new byte[length];

        FileInputStream fin;
        fin = new FileInputStream(file);
        
        
        fin.read(bytes);

        // Write out the bytes as the content of the RESPONSE.
        ServletOutputStream os = this.response.getOutputStream();
        os.write(bytes);
        os.flush();

        // Clean up.
        fin.close();
        os.close();

        // A single document deletes only its own file. A combined print deletes Documentacion-1
        // through Documentacion-TotalDocumentos, including unchecked positions, and then the
        // concatenated file; TotalDocumentos 3 removes files 1, 2 and 3 plus concatenatedPDF.pdf.
        if (idDocumento > 0) {
            this.getRuntime(fullPath);
        } else {
            for (int i = 1; i <= TotalDocumentos; i++) {
                this.getRuntime(pathDestino + "Documentacion-" + i + ".pdf");
            }
            this.getRuntime(pathDestino + "concatenatedPDF.pdf");
        }

    }
    
    /**
     * Borra el archivo generado para enviar por el navegador.
     */

    public void getRuntime(String path) throws IOException {
        // Runs cmd.exe /C del with the path in quotes, so this only works on a Windows host. The
        // command's output is read until its stream closes.
        Runtime runtime = Runtime.getRuntime();

        String[] cmd = new String[3];
        cmd[0] = "cmd.exe";
        cmd[1] = "/C";
        cmd[2] = "del \"" + path + "\"";

        Process proc;
        proc = runtime.exec(cmd);
        InputStream is = proc.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line;
        while ((line = br.readLine()) != null) {

        }

        is.close();
        isr.close();
        br.close();
    }

}
