/*
 * Creates a support order in one request. The order row and its first action are inserted, and the
 * affected-profile sentences run one by one over a BDC connection. Files the user left in a
 * temporary folder are then stored as numbered Base64 attachments, and the outcome decides between
 * a redirect to the index and an error message. The executive found for the session user picks the
 * branch: unless its IdPuesto is PR007 that executive is the attendee, otherwise the attendee
 * comes from the request and profiles are required.
 */
package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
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
 * Inserts a new support order with its affected profiles, its first action and its attachments.
 */
public class InsertPage
    extends FormPage
{
    /**
     * Set only by getCargaArchivosAdjuntos when an exception occurs there; getRespuestaGuardado
     * reads it, so the attachment load must run first.
     */
    private boolean errorAdjuntos = false;

    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public InsertPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);
        

        // The order and its actions use the ServerPool datasource with different databases
        // (distribuidorBD and marcaBD), while profiles and executives use the BDC pool and
        // database.
        OrdenesDeSoporte soporte = new OrdenesDeSoporte(getDatasource(ServerPool), distribuidorBD);
        OrdenesDeSoportePuestos puestos = new OrdenesDeSoportePuestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        OrdenesDeSoporteAcciones acciones=new OrdenesDeSoporteAcciones(getDatasource(ServerPool), marcaBD);
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Only soporte, puestos and acciones are filled from the request; ejecutivo is loaded by
        // the search below instead.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{soporte, puestos, acciones});
        
        // Finds the executive whose IdEjecutivo equals the session IdUsuario; this runs before the
        // session check, and its IdPuesto picks the branch.
        ejecutivo.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'");

        if (isValidSession())
            {
            if(!ejecutivo.getValue("IdPuesto").equals("PR007"))
                {
                // These values are set after initTableWithRequest, so they replace anything it
                // took from the request for the same columns.
                soporte.setValue("Descripcion", getParameterBase64("Descripcion"));
                soporte.setValue("IdMarca", getSessionValue("IdMarca"));
                soporte.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
                soporte.setValue("IdReportado", getSessionValue("IdUsuario"));
                // In this branch the attendee is the executive found for the logged-in user.
                soporte.setValue("IdAtendido", ejecutivo.getValue("IdEjecutivo"));
                soporte.setValue("Fecha", soporte.getSQLCurrentDateTime());
                
                soporte.insert(false);
                
                acciones.insert(false);
                // Profile rows go in as raw sentences: the text is trimmed and split on ';', so
                // 'INSERT a;INSERT b;' yields two sentences because split drops the trailing empty
                // piece.
                String s[]=puestos.getInsertSentences().trim().split(";");
                ConnectionManager connection = getConnectionManager(getBDCPoolName());
                boolean guardo=false;
                // guardo ends true only if every sentence succeeds; the loop stops at the first
                // failure with guardo false.
                for(int i=0;i<s.length;i++)
                    {
                    if(connection.execute(s[i]))
                        {
                        guardo=true;
                        }
                    else
                        {
                        guardo=false;
                        break;
                        }
                    }
                connection.close();

                // Attachments are stored whether or not the profile sentences succeeded, using the
                // IdSoporte read back from soporte after its insert. This call must precede
                // getRespuestaGuardado so errorAdjuntos is set in time.
                getCargaArchivosAdjuntos(soporte.getValue("IdSoporte"));
                getRespuestaGuardado(guardo);
                }
            else
                    {
                    // Without an IdPuesto value nothing is inserted and only the required-profile
                    // error is shown.
                    if (puestos.getValue("IdPuesto")!=null)
                        {
                        String s[]=puestos.getInsertSentences().trim().split(";");
                        ConnectionManager connection = getConnectionManager(getBDCPoolName());
                        boolean guardo=false;
                        soporte.setValue("Descripcion", getParameterBase64("Descripcion"));
                        soporte.setValue("IdMarca", getSessionValue("IdMarca"));
                        soporte.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
                        soporte.setValue("IdReportado", getSessionValue("IdUsuario"));
                        // Here the attendee comes from the IdAtendido request parameter, and the
                        // first action's observation is fixed below.
                        soporte.setValue("IdAtendido", getParameter("IdAtendido"));
                        soporte.setValue("Fecha", soporte.getSQLCurrentDateTime());
                        soporte.insert(false);

                        acciones.setValue("Observaciones","Alta de Soporte");
                        acciones.insert(false);
                        for(int i=0;i<s.length;i++)
                            {
                            if(connection.execute(s[i]))
                                {
                                guardo=true;
                                }
                            else
                                {
                                guardo=false;
                                break;
                                }
                            }
                        connection.close();
                        getCargaArchivosAdjuntos(soporte.getValue("IdSoporte"));
                        getRespuestaGuardado(guardo);
                        }
                    else
                        {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Ordenes de Soporte");
                        getResponseScript().addError("Perfiles Afectados es un dato requerido.");
                        getResponseScript().showMessage();
                        }
                    }
            }
        }
    
    
    /**
     * There are three outcomes. Saved profiles with no attachment error redirect to the index, and
     * unsaved profiles show the profile error. Saved profiles with errorAdjuntos set do nothing
     * here, because getCargaArchivosAdjuntos already showed its message.
     */
    void getRespuestaGuardado(boolean guardo)
    {
        if (guardo && !errorAdjuntos)
            {
            getResponseScript().redirect("soporte/distribuidor/ordenesdesoporte/index.html");
            }
        else if (!guardo)
            {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ordenes de Soporte");
            getResponseScript().addError("No se pudieron guardar los Perfiles Afectados.");
            getResponseScript().showMessage();
            }
    }

    /**
     * Takes file names from the RequestFileName parameter values, or else from the
     * NombresArchivosAdjunto session object, and reads each from
     * c:\temp\<IdUsuario>\<TemporalId>\. Only existing files take numbers from 1 upward, so for
     * a.pdf, missing.txt and b.png, a.pdf gets 1 and b.png 2. With no names from either source
     * nothing happens.
     */
    void getCargaArchivosAdjuntos(String idSoporte)
    {
       try{
            String[] values = null;
            if (this.getParameterValues("RequestFileName") != null)
            {
                values = this.getParameterValues("RequestFileName");
            }
            else if (getSessionObjectVariable("RequestFileName") != null)
            {
                NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");
                String[] array = new String[aa.size()];

                for (int i = 0; i < aa.size(); i++)
                    {
                    array[i] = aa.getNombre(i);
                    }

                values = array;
            }

            byte[] buffer = new byte[4096];
            int sizeAttach = 1;
            boolean bAttach = false;
            if (values != null)
            {
                for (String ruta : values)
                {
                File f=new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\"+ruta);    
                // Names resolving outside the user's temp folder are skipped without being read or
                // deleted.
                if(!isInsideFolder(new File("c:\\temp\\" + getSessionValue("IdUsuario")), f))
                {
                continue;
                }
                if(f.exists())
                {
                 // The whole file is read into memory in 4096-byte chunks and then Base64-encoded
                 // as the stored content.
                 ByteArrayOutputStream baos = new ByteArrayOutputStream();
                 InputStream inputStream = new FileInputStream(f);
                 int bytesRead;
                 while ((bytesRead = inputStream.read(buffer)) != -1)
                     {
                     baos.write(buffer, 0, bytesRead);
                     }
                 inputStream.close();

                 byte[] imageBytes = baos.toByteArray();
                 // A failed insert throws, which skips the delete of this file and of every later
                 // name.
                 if (!insertSoporteArchivosAdjuntos(idSoporte, sizeAttach,  Base64.encodeBase64String(imageBytes),ruta))
                     {
                     throw new IOException("No se pudo insertar el archivo adjunto " + ruta);
                     }
                 
                 sizeAttach++;
                 bAttach = true;
                 }
                // Deletion is attempted for each name inside the folder, whether or not the file
                // existed.
                f.delete();
                }
            }
        }
    catch (Exception e)
        {
        // Any exception, including a failed insert or a session object of another type, sets
        // errorAdjuntos and replaces the response message with the attachment error.
        System.out.println("error al insertar el archivo Adjunto: " + e.getMessage());
        errorAdjuntos = true;
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Ordenes de Soporte");
        getResponseScript().addError("Error al insertar el archivo adjunto.");
        getResponseScript().showMessage();
        }
    }

    /**
     * Returns false without writing when the session is invalid. Otherwise it creates the database
     * and table if missing, fills one attachment row and returns the insert result. It runs once
     * per file, so the existence checks repeat.
     */
    public boolean insertSoporteArchivosAdjuntos(String IdSoporte, int ArchivoAdjunto,String Contenido,String Nombre)
    {
     boolean b=false;
     if (isValidSession())
        {
        OrdenesSoporteArchivosAdjuntos ordenesSoporteArchivosAdjuntos = new OrdenesSoporteArchivosAdjuntos(this.getDatasource(ServerPool), distribuidorBD);

        if (!ordenesSoporteArchivosAdjuntos.databaseExists())
            {
            ordenesSoporteArchivosAdjuntos.createDatabase();
            }

        if (!ordenesSoporteArchivosAdjuntos.tableExists())
            {
            ordenesSoporteArchivosAdjuntos.createTable();
            }

        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ordenesSoporteArchivosAdjuntos});

        ordenesSoporteArchivosAdjuntos.setValue("IdSoporte", IdSoporte);
        ordenesSoporteArchivosAdjuntos.setValue("ArchivoAdjunto", ArchivoAdjunto);
        ordenesSoporteArchivosAdjuntos.setValue("Nombre", Nombre);
        ordenesSoporteArchivosAdjuntos.setValue("Contenido", Contenido);
             
        
        b=ordenesSoporteArchivosAdjuntos.insert(false);

        }
        return b;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
        // Both tests must pass: the slash-normalized canonical path must start with the folder
        // plus a separator, and the raw canonical path with the folder. For folder c:\temp\7, the
        // file c:\temp\7\..\8\x canonicalizes to c:\temp\8\x and fails.
        String base = new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
        if (!base.endsWith(File.separator))
        {
            base += File.separator;
        }
        return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(base) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }

    
    
    }
