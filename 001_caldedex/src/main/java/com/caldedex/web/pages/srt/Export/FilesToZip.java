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
     * Crea en la carpeta dada el zip con el nombre de zipDestino y el archivo nombreArchivo de esa carpeta.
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
        // el zip queda en la carpeta, donde el envio (gmail.manager.SendPage) lo adjunta: carpeta + "/" + nombre
        File destino = new File(carpeta, new File(zipDestino.replace('\\', '/')).getName());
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
