/*
 * Handles slider file requests for the current dealer, either deleting one file or processing the
 * uploaded names. With a valid session and a delete parameter, getDeleteFile removes the named
 * file from cloud storage, the local slider folder and the sliderarchivossubidos table. Otherwise
 * the constructor walks every RequestFileName value, checks the table's row count against a
 * system-parameter limit and cleans each name. Non-empty mp4 files and jpg, jpeg or png files are
 * passed to enviarNube, which uploads them, works out a display time and saves a metadata row
 * through InsertarMetaData. Instance fields carry flags from the loop to the error messages shown
 * after it.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.coremedia.iso.IsoFile;
import com.caldedex.gcs.CommonGCS;
import com.caldedex.web.common.database.caldedex.distribuidor.SliderArchivosSubidos;
import com.caldedex.web.pages.gmail.manager.FormPage;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;

public final class GuardarCloudPage extends FormPage {

    /**
     * Per-request state: archivo and extension hold the last cleaned name and its lowercased
     * extension, and tiempo holds the display time that enviarNube computes and then stores with
     * the metadata.
     */
    String archivo = "";
    String extension = "";
    String tiempo = "";

    /**
     * aux is set to 1 when a file has a non-empty but unaccepted extension, mjs when the row count
     * has reached the limit, and ctrl when a "null" name is seen; none is reset inside the loop,
     * so one such file makes its error show once after the loop.
     */
    int aux = 0;
    /**
     * Number of names sent; it lets the "no file" error appear only when the single value is
     * "null".
     */
    int longi;
    int cantidad = 0,ctrl=0, mjs = 0;
    int limit = 0;

    public GuardarCloudPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);
        if (this.isValidSession()) {
            if (this.isValidParameter("delete")) {
                this.getDeleteFile();
            } else {
                // Windows-style folder: files root + WebFiles\slider\<brand db>\<dealer db>\.
                // getDeleteFile and enviarNube rebuild the same string, so all three must stay
                // identical.
                String path = getRutaArchivos() + "WebFiles\\slider\\" + getBrandDatabase() + "\\" + getDealerDatabase() + "\\";

                String[] values = getParameterValues("RequestFileName");
                longi = values != null ? values.length : 0;

                if (values != null) {

                    try {

                        for (String attach : values) {
                            
                            // The limit is re-read on every iteration; parseInt throws
                            // NumberFormatException on a non-numeric value, which the IOException
                            // handler below does not catch.
                            limit = Integer.parseInt( getParametroDeSistema("VisitasDia", "SliderArchivos") );
                            
                            ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
                            // Counts every row in the dealer's table; the while keeps the value of
                            // the single result row. Because it is re-counted per file, rows
                            // inserted earlier in this request count too: with limit 10 and 9
                            // rows, the first of two files uploads and the second sees 10 and sets
                            // mjs.
                            connectionManager.executeQuery("Select count(*) FROM "+ getDealerDatabase() + ".sliderarchivossubidos");
                            while( connectionManager.next() ) {
                                cantidad = connectionManager.getInt(1);
                            }
                            connectionManager.close();
                            
                            if ( attach.equals("null") ) {
                                ctrl = 1;
                            }
                            
                            // The else without braces binds the following if to this one, so once
                            // the limit is reached the name is neither uploaded nor redrawn here;
                            // the limit message after the loop reports it.
                            if (cantidad >= limit) {
                                mjs = 1;
                            }else
                        
                            if (attach.equals("null")) {
                                // A "null" name stands for an empty file input: the panel is
                                // redrawn, and the error is added only when it was the only value
                                // sent.
                                this.getResponseScript().cleanContainer("ArchivosPanel");
                                this.getResponseScript().setContainerContent("ArchivosPanel", this.getPanelFiles().getContent());
                                if (longi == 1) {
                                    this.getResponseScript().cleanMessage();
                                    this.getResponseScript().setMessageTitle("Archivos");
                                    this.getResponseScript().addError("Error ,No ha agregado ningun archivo para subir");
                                    this.getResponseScript().showMessage();
                                }
                            } else {
                                // The name is cleaned before the path is built, so the local file,
                                // the cloud object and the metadata row all use the cleaned name.
                                attach = getValueReplaceFile(attach);
                               
                                File  file = new File( path + attach );
                                // Names whose canonical path falls outside the slider folder, for
                                // example through "..", are skipped without any message.
                                if ( !dentroDeCarpeta( new File( path ), file ) ) {
                                    continue;
                                }
                                // When the file is not already in the folder, an empty one is
                                // created, so length() gives 0 below.
                                if ( !file.exists() ) {
                                    file.getParentFile().mkdirs();
                                    file.createNewFile();
                                }
                                
                                long tamanio = file.length();
                                
                                // Whole kilobytes by integer division: 1500 bytes gives 1 and 800
                                // bytes gives 0.
                                long taman = tamanio / 1024;
                                
                                this.archivo = attach;
                                
                                this.extension = FilenameUtils.getExtension( attach ).toLowerCase();
                                
                                try {
                                    // && binds tighter than ||, so the size test applies only to
                                    // mp4. A 0 KB mp4 goes to the else branch and, having a
                                    // non-empty extension, sets aux; jpg, jpeg and png pass at any
                                    // size.
                                    if (this.extension.equals("mp4") && taman > 0 || this.extension.equals("jpg") || this.extension.equals("jpeg") || this.extension.equals("png") ) {
                                        enviarNube(attach, String.valueOf(taman), this.extension);
                                    } else {
                                        // A name with no extension only redraws the panel and adds
                                        // no error.
                                        if ( this.extension.equals("") ) {
                                            this.getResponseScript().cleanContainer("ArchivosPanel");
                                            this.getResponseScript().setContainerContent("ArchivosPanel", this.getPanelFiles().getContent());
                                        } else {
                                            aux = 1;
                                        }
                                    }
                                } catch (IOException ex) {
                                    System.out.println("Eror j: " + ex);
                                }

                            }
                        }
                           
                    } catch (IOException e) {
                        System.out.println("Erro subida" + e);
                    }

                    // Error messages are built after the loop, so each appears once no matter how
                    // many files triggered it.
                    if (aux > 0) {
                        this.getResponseScript().cleanMessage();
                        this.getResponseScript().setMessageTitle("Archivos");
                        this.getResponseScript().addError("Error , Solamente se aceptan los siguientes formatos: MP4,JPG,JPEG,PNG  y menores a 11 MB");
                        this.getResponseScript().showMessage();
                    }
                    
                    if (mjs > 0) {
                        this.getResponseScript().cleanMessage();
                        this.getResponseScript().setMessageTitle("Archivos");
                        // The configured limit is part of the text; with limit 10 it reads "Limite
                        // de 10 Archivos Excedido!".
                        this.getResponseScript().addError("Error , Limite de " + limit + " Archivos Excedido!" );
                        this.getResponseScript().showMessage();
                        this.getResponseScript().cleanContainer("ArchivosPanel");
                        this.getResponseScript().setContainerContent("ArchivosPanel", this.getPanelFiles().getContent());
                    }                    
                }

            }
        }
    }

    /**
     * Needs a NombreArchivo other than "" or "null". It removes the cloud object first, then the
     * local file, then the table row, and redraws the panel in both branches.
     */
    private void getDeleteFile() {

        if ( !this.getParameter("NombreArchivo").equals("") && !this.getParameter("NombreArchivo").equals("null") ) {

            String path = this.getRutaArchivos() + "WebFiles\\slider\\" + this.getBrandDatabase() + "\\" + this.getDealerDatabase() + "\\";

            // The boolean result is ignored, so the local file and the row are deleted even when
            // the cloud delete returns false.
            this.eliminarGCS(this.getParameter("NombreArchivo"));
            
            try {
                File Archivo;
                Archivo = new File( path + this.getParameter("NombreArchivo"));
                if ( dentroDeCarpeta( new File( path ), Archivo ) ) {
                    Archivo.delete();
                }
            } catch ( Exception e) {

            }

            ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
            // Single quotes are doubled so the name fits inside the SQL literal: a'b.jpg becomes
            // a''b.jpg.
            connectionManager.execute("Delete FROM " + this.getDealerDatabase() + ".sliderarchivossubidos WHERE NombreArchivo = '" + this.getParameter("NombreArchivo").replace("'", "''") + "'");
            connectionManager.close();
            this.getResponseScript().cleanContainer("ArchivosPanel");
            this.getResponseScript().setContainerContent("ArchivosPanel", this.getPanelFiles().getContent());
            this.getResponseScript().cleanMessage();

        } else {
            this.getResponseScript().cleanContainer("ArchivosPanel");
            this.getResponseScript().setContainerContent("ArchivosPanel", this.getPanelFiles().getContent());
            this.getResponseScript().cleanMessage();
        }

    }
   

    /**
     * Uploads the named file from the slider folder to the bucket under a folder named by the
     * session IdUsuario, builds its public URL, computes tiempo and saves the metadata. On success
     * the panel is redrawn; otherwise an error is shown. Nothing happens when the request carries
     * no RequestFileName values.
     */
    public void enviarNube(String attachment, String Tama, String extension) throws IOException {
        String url = "";
        String urlPublic = "";

        CommonGCS gcs = new CommonGCS();

        String tempPath = getRutaArchivos() + "WebFiles\\slider\\" + getBrandDatabase() + "\\" + getDealerDatabase() + "\\";

        String[] values = getParameterValues("RequestFileName");
        
        if (values != null) {
            
            // Credentials path, bucket and project are fixed here. The object key is
            // <IdUsuario>/<filename>, the same key that eliminarGCS deletes.
            String key = getRutaArchivos() + "WebFiles\\SICOP\\Google\\sicopweb-2588baf47d73.json";
            String bucketName = "media001";
            String filepath = tempPath + attachment;
            String folder = getSessionValue("IdUsuario");
            String filename = attachment;
            String ProyectId = "your-gcp-project-id";
            
            url = gcs.upload(key, bucketName, filepath, folder, filename,ProyectId);
            // The metadata stores this composed public URL, not the value returned by upload.
            urlPublic = gcs.composePublicURL(bucketName, getSessionValue("IdUsuario"), filename);
           
            //Video Obtener el tiempo de duración.
            try {
                if (extension.toLowerCase().equals("mp4")) {
                    IsoFile isoFile = new IsoFile(tempPath + attachment);
                    try {
                        // Duration divided by timescale gives seconds: 45000 / 1000 = 45.0, so
                        // tiempo becomes "50000.0", which is milliseconds plus a 5000 margin.
                        float lengthInSeconds = (float) isoFile.getMovieBox().getMovieHeaderBox().getDuration() / isoFile.getMovieBox().getMovieHeaderBox().getTimescale();
                        tiempo = String.valueOf((lengthInSeconds * 1000) + 5000);
                        System.err.println(lengthInSeconds);
                    } finally {
                        isoFile.close();
                    }
                } else {
                    // Images get a fixed 5000.
                    tiempo = "5000";
                }

            } catch (IOException e) {
                // On a read failure tiempo keeps its earlier value, either "" or the time of a
                // previous file in the same request.
                System.out.println("Error " + e);
            }

           //Insertmos la metadata
            if ( InsertarMetaData( getSessionValue("IdUsuario") , filename, Tama, extension, urlPublic, tiempo ) ) {
                this.getResponseScript().cleanContainer("ArchivosPanel");
                this.getResponseScript().setContainerContent("ArchivosPanel", this.getPanelFiles().getContent());
            } else {
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle("Archivos Adjuntos");
                this.getResponseScript().addError("Error al procesar la petición, el archivo no fue almacenado.");
                this.getResponseScript().showMessage();
            }
           
        }
        
    }
    
    /**
     * Guarda la información de la pieza en la BD
     */
    
    private boolean InsertarMetaData( String usuario, String NombreArchivo, String Tamano, String Content, String URL, String Tiempo ) {

        ConnectionManager connection = new ConnectionManager(this.getServerPoolName());

        SliderArchivosSubidos tabla = new SliderArchivosSubidos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        // Looks up an existing row with the same name, and ban records whether none was found. A
        // row is always staged but inserted only when ban is true, so re-uploading an existing
        // name keeps the old row and still returns true.
        tabla.search("NombreArchivo = '" + NombreArchivo + "'");
        boolean correcto = true;
        boolean ban = tabla.isEmpty();
        tabla.addRow();
        tabla.setValue("IdUsuario", usuario);
        tabla.setValue("NombreArchivo", NombreArchivo);
        tabla.setValue("Tamano", Tamano);
        tabla.setValue("ContentType", Content);
        tabla.setValue("URL", URL);
        tabla.setValue("Tiempo", Tiempo);

        if (ban == true) {
            if (!tabla.insert( false )) {
                // Only a failed insert makes the method return false, which makes enviarNube show
                // its "not stored" error.
                correcto = false;
            }
        }

        connection.close();

        return correcto;
    }
    
    /**
     * Borra el archivo de Google Cloud Storage
     */

    private boolean eliminarGCS( String attachment ) {

        CommonGCS gcs = new CommonGCS();

        boolean delete  = false;
        
        String[] values = this.getParameterValues("RequestFileName");

        // Storage is touched only when the request carries RequestFileName; otherwise the method
        // returns false without deleting anything.
        if (values != null) {
            String key = getRutaArchivos() + "WebFiles\\SICOP\\Google\\sicopweb-2588baf47d73.json";
            String bucketName = "media001";
            String folder = getSessionValue("IdUsuario");
            String filename = attachment;
            String ProyectId = "your-gcp-project-id";
            
            delete = gcs.delete(key, bucketName, folder + "/" + filename,ProyectId);
        }

        return delete;

    }
    
    /**
     * Indica si el archivo se encuentra dentro de la carpeta base
     */

    private boolean dentroDeCarpeta( File base, File archivo ) throws IOException {
        // The appended separator stops a sibling folder that shares a prefix (…\12 and …\123) from
        // passing. A path equal to the base folder itself also fails.
        String basePath = base.getCanonicalPath() + File.separator;
        return archivo.getCanonicalPath().startsWith( basePath );
    }

    /**
     * Remplaza acentos y quita caracteres especiales de un nombre de archivo
     */

    private String getValueReplaceFile(String valor) {

        // One leading dot is dropped: ".foto.png" becomes "foto.png". An empty name throws
        // StringIndexOutOfBoundsException here.
        if (valor.substring(0, 1).equals(".")) {
            valor = valor.substring(1, valor.length());
        }

        // Accented vowels and Ñ are mapped to plain ASCII: "Canción Año.jpg" becomes "Cancion
        // Ano.jpg".
        valor = valor.replace("Á", "A");
        valor = valor.replace("á", "a");
        valor = valor.replace("É", "E");
        valor = valor.replace("é", "e");
        valor = valor.replace("Í", "I");
        valor = valor.replace("í", "i");
        valor = valor.replace("Ó", "O");
        valor = valor.replace("ó", "o");
        valor = valor.replace("Ú", "U");
        valor = valor.replace("ú", "u");
        valor = valor.replace("Ñ", "N");
        valor = valor.replace("ñ", "n");
        valor = valor.replace("Ã", "A");
        valor = valor.replace("õ", "o");
        valor = valor.replace("Õ", "O");
        valor = valor.replace("ä", "a");
        valor = valor.replace("ë", "e");
        valor = valor.replace("ï", "i");
        valor = valor.replace("ö", "o");
        valor = valor.replace("ü", "u");
        valor = valor.replace("Ä", "A");
        valor = valor.replace("Ë", "E");
        valor = valor.replace("Ï", "I");
        valor = valor.replace("Ö", "O");
        valor = valor.replace("Ü", "U");
        valor = valor.replace("â", "a");
        valor = valor.replace("ê", "e");
        valor = valor.replace("î", "i");
        valor = valor.replace("ô", "o");
        valor = valor.replace("û", "u");
        valor = valor.replace("Â", "A");
        valor = valor.replace("Ê", "E");
        valor = valor.replace("Î", "I");
        valor = valor.replace("Ô", "O");
        valor = valor.replace("Û", "U");
        valor = valor.replace("à", "a");
        valor = valor.replace("è", "e");
        valor = valor.replace("ì", "i");
        valor = valor.replace("ò", "o");
        valor = valor.replace("ù", "u");
        valor = valor.replace("À", "A");
        valor = valor.replace("È", "E");
        valor = valor.replace("Ì", "I");
        valor = valor.replace("Ò", "O");
        valor = valor.replace("Ù", "U");

        // Listed symbols are removed, while dots and spaces are kept, so the extension survives:
        // "mi-foto_(1).png" becomes "mifoto1.png".
        String[] valores = {"/", "|", "°", "¬", ",", ";", ":", "$", "%", "&", "/", "(", ")", "=", "?", "¿", "!", "¡", "'", "[", "]", "*", "+", "<", ">", "{", "}", "¨", "´", "-", "_", "#", "@", "^"};
        for (int i = 0; i < valores.length - 1; i++) {
            valor = valor.replace(valores[i], "");
        }
        return valor;
    }

}
