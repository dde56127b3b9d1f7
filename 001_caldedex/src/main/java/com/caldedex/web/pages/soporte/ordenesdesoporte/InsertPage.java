/*
 * Creates a support order together with its puestos, a first action and any uploaded attachments.
 * initTableWithRequest fills all three tables, and then the order and the action are inserted.
 * Files named in the request or the session are read from the user's temporary folder,
 * Base64-encoded and stored one row each through insertSoporteArchivosAdjuntos. Last, the puestos
 * insert sentences run on a pooled connection. Everything after the session check depends on
 * IdPuesto being present, and errorAdjuntos, set by a failed attachment, is what stops the
 * redirect to the index.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporteAcciones;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoportePuestos;
import com.caldedex.web.common.database.sicopbdc.OrdenesSoporteArchivosAdjuntos;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

/**
 * Insert page.
 *
 */
public final class InsertPage extends FormPage
  {
    /**
     * Set only in the attachment catch block and read once at the end to decide the redirect; each
     * new page object starts at false.
     */
    private boolean errorAdjuntos = false;

    // =============================================================================================
    // ==========================================CONSTRUCTORS=======================================
    // =============================================================================================
    /**
     * Constructs a new module Insert page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public InsertPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          OrdenesDeSoporte OrdenesDeSoporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
          OrdenesDeSoportePuestos OrdenesDeSoportePuestos = new OrdenesDeSoportePuestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
          OrdenesDeSoporteAcciones OrdenesDeSoporteAcciones = new OrdenesDeSoporteAcciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
          
          // All three tables are prepared for insert from the same request. The IdPuesto tests
          // below read OrdenesDeSoportePuestos after this call, so whatever this call loads there
          // decides whether anything is saved.
          super.initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{OrdenesDeSoporte,OrdenesDeSoportePuestos,OrdenesDeSoporteAcciones});
          if(isValidSession())
            {              
            OrdenesDeSoporte.setValue("Descripcion",getParameterBase64("Descripcion"));
            // Fecha comes from the table's SQL current date-time value, not from the request.
            OrdenesDeSoporte.setValue("Fecha", OrdenesDeSoporte.getSQLCurrentDateTime());
            // The order is inserted before the action; its IdSoporte is read back later for the
            // attachments.
            if (OrdenesDeSoportePuestos.getValue("IdPuesto")!= null) OrdenesDeSoporte.insert(false);
            
            // ACCIONES
            OrdenesDeSoporteAcciones.setValue("Observaciones", "Alta de Soporte");
            if (OrdenesDeSoportePuestos.getValue("IdPuesto")!= null) OrdenesDeSoporteAcciones.insert(false);

                // The order, action, attachments and puestos are only saved when IdPuesto was
                // sent. If it is missing, nothing is inserted and the "required" error below is
                // shown.
                if (OrdenesDeSoportePuestos.getValue("IdPuesto")!= null)
                  {
				try{
                                    // RequestFileName values in the request come first. Only when
                                    // there are none is the NombresArchivosAdjunto session object
                                    // copied into an array, and with neither source values stays
                                    // null and no file is touched.
                                    String [] values = null;
                                    
                                    if (getParameterValues("RequestFileName") != null)
                                    {
                                        values = getParameterValues("RequestFileName");
                                    }
                                    else
                                    {
                                        if (getSessionObjectVariable("RequestFileName") != null)
                                        {
                                            NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");

                                            String [] array = new String[aa.size()];

                                            for (int i=0; i<aa.size(); i++)
                                                array[i] = aa.getNombre(i);
                                            values = array;
                                        }
                                    }
                                    // One 4096-byte buffer is reused for every file. sizeAttach
                                    // numbers stored attachments from 1 in the order they are
                                    // found, so with names a, b and c where b is absent, a gets 1
                                    // and c gets 2.
                                    byte [] buffer = new byte[4096];
                                    int sizeAttach = 1;
                                    boolean bAttach = false;
                                    if(values != null){
                                        for (String ruta:     values)  {                     
                                        // Each name is resolved under
                                        // c:\temp\<IdUsuario>\<TemporalId>\, built from the
                                        // session user and the TemporalId parameter.
                                        File f = new File("c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+getParameter("TemporalId")+"\\"+ruta);
                                        // The check uses the user folder, not the TemporalId
                                        // folder. A name such as ..\..\x resolves to c:\temp\x,
                                        // fails the check and is skipped without being deleted.
                                        if (!isInsideFolder("c:\\temp\\"+getSessionValue("IdUsuario")+"\\", f)) {
                                            continue;
                                        }
                                            if (f.exists()){
                                                // The whole file is copied into memory so it can be
                                                // Base64-encoded as a single string.
                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                InputStream inputStream  = new FileInputStream(f);
                                                int bytesRead2;
                                                while ((bytesRead2 = inputStream.read(buffer)) != -1) {
                                                    baos.write(buffer, 0, bytesRead2);
                                                }
                                                inputStream.close();
                                                byte [] imageBytes = baos.toByteArray();
                                                // A false result becomes an IOException so the catch
                                                // block below reports it. The remaining names are
                                                // not processed, rows already inserted stay, and the
                                                // failing file is not deleted because the throw
                                                // comes first.
                                                if (!insertSoporteArchivosAdjuntos(String.valueOf(OrdenesDeSoporte.getValue("IdSoporte")),sizeAttach ,Base64.encodeBase64String(imageBytes),ruta)) {
                                                    throw new IOException("No se pudo insertar el archivo adjunto " + ruta);
                                                }
                                                sizeAttach = sizeAttach + 1;
                                                bAttach = true;
                                            }
                                            // Runs for every name that passed the folder check,
                                            // whether or not the file existed; File.delete simply
                                            // returns false for a missing file.
                                            f.delete();
                                        }
                                    }                               
					}catch (Exception e) {
                                            // An error while reading or inserting attachments is
                                            // shown and keeps the form open. Saving the puestos
                                            // still continues afterwards.
                                            System.out.println("error al insertar el archivo Adjunto: "+ e.getMessage());
                                            errorAdjuntos = true;
                                            getResponseScript().cleanMessage();
                                            getResponseScript().setMessageTitle("Ordenes de Soporte");
                                            getResponseScript().addError("Error al insertar el archivo adjunto.");
                                            getResponseScript().showMessage();
					}
                                // The puestos insert text is split on semicolons, and each piece
                                // runs in order on a BDC pool connection. The first statement that
                                // fails ends the loop with guardo false.
                                String s[] = OrdenesDeSoportePuestos.getInsertSentences().split(";");
                                ConnectionManager connectionManager = getConnectionManager(getBDCPoolName());
                                boolean guardo = false;
                                int i;
                                for (i=0; i< s.length; i++)
                                    {
                                    if (connectionManager.execute(s[i]))
                                        {   
                                            guardo = true;
                                        } 
                                    else 
                                        {
                                            guardo = false;
                                            break;
                                        }
                                    }
                                // Closed after the loop, whatever the statements returned.
                                connectionManager.close();
                                // The page redirects to the index unless an attachment failed. The
                                // guardo flag is not checked.
                                if (!errorAdjuntos) getResponseScript().redirect("soporte/ordenesdesoporte/index.html");
                                // Returning here keeps the required-field message below from being
                                // added after a save.
                                return ;
                    }
                // Reached only with a valid session and no IdPuesto value.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Ordenes de Soporte");
                getResponseScript().addError("Perfiles Afectados es un dato requerido.");
                getResponseScript().showMessage();

            }
      }

        /**
         * Stores one attachment row and returns the insert result, or false without a valid
         * session. The database and the table are created first if they are missing, so the first
         * attachment can also set up the storage.
         */
        public boolean insertSoporteArchivosAdjuntos(String IdSoporte, int ArchivoAdjunto, String Contenido,String Nombre)
            {
              boolean b = false;
              if(isValidSession())
                {
                OrdenesSoporteArchivosAdjuntos ordenesSoporteArchivosAdjuntos = new OrdenesSoporteArchivosAdjuntos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                if (!ordenesSoporteArchivosAdjuntos.databaseExists())ordenesSoporteArchivosAdjuntos.createDatabase();
                if (!ordenesSoporteArchivosAdjuntos.tableExists())ordenesSoporteArchivosAdjuntos.createTable();
                
                // The four columns are set after the request values are loaded, so these arguments
                // are the last values set for IdSoporte, ArchivoAdjunto, Nombre and Contenido.
                super.initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{ordenesSoporteArchivosAdjuntos});
                ordenesSoporteArchivosAdjuntos.setValue("IdSoporte",IdSoporte);
                ordenesSoporteArchivosAdjuntos.setValue("ArchivoAdjunto",ArchivoAdjunto);
                ordenesSoporteArchivosAdjuntos.setValue("Nombre",Nombre);
                ordenesSoporteArchivosAdjuntos.setValue("Contenido",Contenido);
                b = ordenesSoporteArchivosAdjuntos.insert(false);
                }
                return b;
            }

        /** Tells whether the given file lies within the given folder. */
        private static boolean isInsideFolder(String base, File target)
            {
            // Both tests must pass. The first turns backslashes into forward slashes and compares
            // canonical Paths by whole components, so c:\temp\123\f is not inside c:\temp\12. The
            // second compares the canonical path strings as plain prefixes.
            try {
                File folder = new File(base.replace('\\', '/')).getCanonicalFile();
                return new File(target.getPath().replace('\\', '/')).getCanonicalFile().toPath().startsWith(folder.toPath()) && target.getCanonicalPath().startsWith(new File(base).getCanonicalPath());
            } catch (IOException e) {
                // A path that cannot be resolved counts as outside, so its file is skipped.
                return false;
            }
            }

         
            
	
      
  }
