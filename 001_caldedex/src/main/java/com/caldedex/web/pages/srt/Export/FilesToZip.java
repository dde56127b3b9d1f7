package com.caldedex.web.pages.srt.Export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Comprime un archivo de una carpeta en un archivo zip.
 */
public class FilesToZip {

    /**
     * Crea el zip destino con el archivo nombreArchivo de la carpeta dada.
     *
     * @return true cuando el zip quedo escrito.
     */
    public boolean Zippear(String carpeta, String nombreArchivo, String zipDestino) {
        File origen = new File(carpeta, nombreArchivo);
        if (!origen.isFile()) {
            // las rutas de los llamadores se arman con "\\" como separador
            origen = new File(carpeta + "\\" + nombreArchivo);
        }
        if (!origen.isFile()) {
            return false;
        }
        File destino = new File(zipDestino);
        if (destino.getParentFile() != null) {
            destino.getParentFile().mkdirs();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destino));
                InputStream in = new FileInputStream(origen)) {
            zip.putNextEntry(new ZipEntry(nombreArchivo));
            in.transferTo(zip);
            zip.closeEntry();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
