/*
 * Sends an HTML email through the signed-in executive's SMTP account and records it in per-user
 * mail tables. process() reads the account settings from EjecutivoDatoseMail and builds the MIME
 * message. It then inserts the Correos row first so that the new IdCorreo can name the stored
 * inline images and attachments. After the SMTP send it records the address, a completed follow-up
 * in Seguimientos and the link between the email and the prospect. Each per-user table takes the
 * session IdUsuario as a name suffix and is created on first use. Mail and I/O errors are written
 * to a log table and shown in a modal dialog, and when the Draft parameter is true nothing is sent
 * or stored.
 */
package com.caldedex.web.pages.call.center.email;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.pages.email.prospectos.ProspectosEmail;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.ErrorMessage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.InsertPage;
import com.caldedex.web.pages.gmail.manager.ListaDeProspectos;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;
import com.caldedex.web.pages.gmail.manager.UpdatePage;
import com.caldedex.web.pages.gmail.manager.ValidaEmail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

/**
 * Page handler for the email send form. Every insert helper below first checks isValidSession()
 * and returns false or an empty id when the session is not valid.
 */
public final class SendPage extends FormPage {
    private ValidaEmail validaEmail;
    
    /**
     * Moves each inline base64 image in the HTML into CorreosImagenes and replaces it with an
     * image URL. The search always restarts at index 0, which works because each handled image no
     * longer contains "data:image/". Images are numbered 0, 1, 2… in the order they appear. The
     * loop ends once no "data:image/" remains, or when one has no closing double quote.
     */
    private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido) {
        
        // Imagen numbers the stored images and goes into both the CorreosImagenes row and the URL.
        // The loop ends only by moving ix past the content length.
        int Imagen=0;
        int ix=0;
        int l=Contenido.length();
        
        do {            
            int begin=Contenido.indexOf("data:image/", 0);
            if(begin>=0) {
                // Example: for <img src="data:image/png;base64,AAA"> begin is 10, ";base64," is
                // found at 24 so base is 32, and the first quote after begin is at 35, so the
                // stored data is "AAA".
                int base=Contenido.indexOf(";base64,", begin)+8;
                int end=Contenido.indexOf("\"", begin);
                if(end>=0) {
                    //Se guarda la imagen embebida y se reemplaza por su URL
                    insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen,Contenido.substring(base, end));
                    // The prefix is cut at begin and the tail resumes at the closing quote, so the
                    // new URL stays inside the original attribute quotes. The URL carries
                    // IdCorreo, the image number and the user id.
                    Contenido=Contenido.substring(0,begin)+"https://www.mail-server.example"+getURL("email/image-"+IdCorreo+"-"+Imagen+"-"+getSessionValue("IdUsuario")+".png")+Contenido.substring(end);
                    Imagen++;
                } else {
                    ix=Contenido.length()+1;
                }
            } else {
               ix=Contenido.length()+1;  
            }            
        } while(ix<Contenido.length());        
        // Rewrites the Contenido already stored for this IdCorreo with the URL version of the
        // HTML. process() inserts that row before calling this method, and if searchById finds no
        // row nothing is updated.
        Correos correos=new Correos(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getBDCDatabaseName());      
        correos.addRow();
        correos.setValue("IdCorreo", IdCorreo);
        if(correos.searchById()) {
            correos.setValue("Contenido", Contenido);
            correos.update(false);
        }                      
        return Contenido;
    }
    
    /**
     * Passes the page icon and the title to FormPage.
     */
    public SendPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "actions/email.png", "Envío de Email");
    }
    
    @Override
    public boolean process() {
        // search() runs before any getter, so the SMTP host, port, credentials and mail server
        // read below come from it.
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        String idseg= null;
        String idprospecto= null;

        validaEmail = new ValidaEmail();
        String emailAuthor=getParameter("From");
        ArrayList<ProspectosEmail> cart;
        String idCorreo="";
        try {
            getParameter("IdCorreo");
            getParameterInteger("Responder");
            // The prospect list kept in the session is read here and removed at the end of
            // process(), whether the send succeeded or failed.
            if(request.getSession().getAttribute("ProspectosEmail")==null) {
                cart=new ArrayList<>();
            } else {
                cart=(ArrayList<ProspectosEmail>)request.getSession().getAttribute("ProspectosEmail");
            }
            // The whole send and record path runs only for non-drafts.
            if(!getParameterBoolean("Draft")) {
                Date fechaActual=new Date();
                Properties datos = new Properties();
                // SMTP authentication is always on. STARTTLS follows the account's flag, and the
                // port is passed as the string the account holds.
                datos.setProperty("mail.smtp.auth", "true");
                if(ejecutivosDatos.isStartTLS()){
                    datos.setProperty("mail.smtp.starttls.enable", "true");
                }else {
                    datos.setProperty("mail.smtp.starttls.enable", "false");
                }
                datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
                datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());
                datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail());
                datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());
                // The transport later calls connect() with no arguments, so the login comes from
                // this authenticator together with the session properties.
                Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());
                Session session = Session.getInstance(datos,auth);
                MimeMessage mensaje= new MimeMessage(session);
                // The two-argument InternetAddress constructor encodes the executive's name as the
                // display name, which is where UnsupportedEncodingException can come from.
                mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));
                
                boolean Enviar=false;
                // The only TO recipient is the address in the "From" request parameter. The same
                // value (emailAuthor) is stored as the Email of the Correos row and as the address
                // row.
                Address fromAddress = new InternetAddress(this.getParameter("From"));
                mensaje.addRecipient(Message.RecipientType.TO,fromAddress);
                mensaje.setSubject(this.getParameter("Subject"));
                HTMLContent html=new HTMLContent(request, response);
                String fechaCampo="Enviado";
                // The body comes from the base64 Descripcion parameter, and bracketed variables
                // are filled in for the session's IdProspecto.
                String msg=getContenido(this.getParameterBase64("Descripcion"),getSessionVariable("IdProspecto"));
                // The insert has to come before saveImages, which needs IdCorreo for the image
                // rows and URLs and updates this same row's Contenido.
                idCorreo=insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), emailAuthor, msg, fechaCampo, getSessionVariable("IdProspecto"));
                MimeBodyPart messageBodyPart = new MimeBodyPart();
                msg=saveImages(ejecutivosDatos.getServidorCorreo(),idCorreo,msg);
                messageBodyPart.setContent(msg, "text/html; charset=UTF-8");
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(messageBodyPart);
                // Attachment names come from the request first, then from the
                // NombresArchivosAdjunto list held in the session, and otherwise there are none.
                String[] values=null;
                if(getParameterValues("RequestFileName")!=null){
                    values=getParameterValues("RequestFileName"); 
                } else if(getSessionObjectVariable("RequestFileName")!=null){
                    NombresArchivosAdjunto aa=(NombresArchivosAdjunto)getSessionObjectVariable("RequestFileName");
                    String[] array=new String[aa.size()];
		    for (int i = 0; i < aa.size(); i++) {
		        array[i] = aa.getNombre(i);
                    }
                    values=array; 
                }
                byte[] buffer = new byte[4096];
                // Attachments are numbered from 1. After the loop sizeAttach is one more than the
                // count, so two files give rows 1 and 2 and ArchivosAdjuntos is set to 3.
                int sizeAttach=1;
                boolean bAttach=false;
                if(values!=null) {                                                                               
                   for(String ruta:values) {
                        messageBodyPart = new MimeBodyPart();
                        // Files are looked up as c:\temp\<IdUsuario>\<TemporalId>\<name>.
                        File f=new File("c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+getParameter("TemporalId")+"\\"+ruta);
                        // A name whose canonical path leaves the user's temp folder is skipped
                        // before the exists check and before the delete.
                        if(!isInsideFolder(new File("c:\\temp\\"+getSessionValue("IdUsuario")), f)) {
                            continue;
                        }
                        // A missing file adds no part and no row, but the delete below is still
                        // attempted.
                        if(f.exists()) {
                            DataSource source = new FileDataSource("c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+getParameter("TemporalId")+"\\"+ruta);
                            messageBodyPart.setDataHandler(new DataHandler(source));
                            // Backslashes become slashes before getName(), so only the last
                            // segment of the name is used as the attachment file name.
                            messageBodyPart.setFileName(new File(f.getPath().replace('\\', '/')).getName());
                            multipart.addBodyPart(messageBodyPart);
                            int bytesRead;
                            InputStream is;
                            String imagesString=null;
                            // The whole file is read into memory, because the same bytes feed both
                            // the MIME part and the Base64 copy stored in the database.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            is = new FileInputStream(f);
                            while ((bytesRead =is.read(buffer)) != -1) {
                                baos.write(buffer, 0, bytesRead);
                            }
                            is.close();
                            byte[] imageBytes = baos.toByteArray();
                            // La parte del correo envía estos bytes: el archivo temporal se borra antes del envío
                            messageBodyPart.setDataHandler(new DataHandler(new ByteArrayDataSource(imageBytes, source.getContentType())));
                            // The stored row keeps the name as it came in, which may include
                            // subfolders, while the mail part uses only the last segment.
                            insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach,Base64.encodeBase64String(imageBytes),ruta);
                            sizeAttach++;
                            bAttach=true;
                        }
                        // The temporary file is deleted for every name that passed the folder
                        // check, found or not.
                        f.delete();
                    }
                }
                // The attachment count is updated only when at least one file was attached.
                // Otherwise the count of 0 written by insertCorreo stays.
                if(bAttach) {
                    seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
                }
                    // The content is set only after all parts have been added to the multipart.
                    mensaje.setContent(multipart);
                    Date sentDate=new Date();
                    mensaje.setSentDate(sentDate);
                    Transport t = session.getTransport("smtp");
                    t.connect();

                    // getAllRecipients() here holds just the single TO address added above.
                    t.sendMessage(mensaje, mensaje.getAllRecipients());
                    t.close();
                    // Type 0 with an empty contact is recorded for the recipient, and only after a
                    // successful send.
                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, emailAuthor, 0, "");
                    
                    if(!getParameterBoolean("Draft")) {
                        // Creates a completed follow-up for the prospect that the session user
                        // owns and that has this email. It returns an empty id when there is none,
                        // and that empty id is stored in the link row.
                        idseg= setSeguimientoNuevo(idCorreo, emailAuthor, 1, this.getParameter("Subject"));
                        idprospecto = getIdProspectoCumplirSeguimiento(idCorreo, emailAuthor, null);
                        // The email is linked to the session's IdProspecto, not to a prospect
                        // found by email.
                        insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(), idCorreo, getSessionVariable("IdProspecto"), idseg);     
                    }
            }
        } catch (MessagingException ex) {
            // Every handler does the same three things: it logs, writes the error to the account
            // log table, and stores an ErrorMessage in the session for the error dialog. The
            // FileNotFoundException handler has to stay ahead of IOException because it is a
            // subclass.
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message",new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message",new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message",new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
        } catch (IOException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message",new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
        }
        // Runs after success and after any of the caught checked exceptions. An unchecked
        // exception skips this cleanup.
        request.getSession().removeAttribute("ProspectosEmail");    
        getResponseScript().hideModalDialog();
        return super.process();
    }

    /**
     * Stores one inline image (base64 text) under IdCorreo and its number, creating the per-user
     * database and table if needed. The values are set after initTableWithRequest has prepared the
     * table for an insert.
     */
    public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido) {
        boolean b=false;
        if(isValidSession()) {
            CorreosImagenes correosImagenes=new CorreosImagenes(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
            correosImagenes.setNameSuffix(getSessionValue("IdUsuario"));
            if(!correosImagenes.databaseExists()){
                correosImagenes.createDatabase();
            }
            if(!correosImagenes.tableExists()){
                correosImagenes.createTable();
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosImagenes});
            correosImagenes.setValue("IdCorreo",IdCorreo);
            correosImagenes.setValue("Imagen", Imagen);
            correosImagenes.setValue("Contenido", Contenido);
            b=correosImagenes.insert(false);
        }
        return b;
    }
    
    
    /**
     * Collects every prospect id whose email or office email matches. It returns an empty list
     * when no row matches or the query fails, and the connection is closed in either case.
     */
    private ArrayList<String> getIdProspecto(String email) throws SQLException{
        ArrayList<String> idProspecto = new ArrayList<>();
        ConnectionManager command=this.getConnectionManager(getServerPoolName());
        if(command.executeQuery("Select IdProspecto From "+getSessionValue("BaseDeDatos")+".Prospectos Where email = '"+escapeSql(email)+"' or emailOficina = '"+escapeSql(email)+"';")){
            if(command.next()) {
                do {
                    idProspecto.add(command.getString("IdProspecto"));
                } while(command.next());
            }
        }
        command.close();
       return idProspecto;
        
    }
    
        /**
         * Returns the newest follow-up of the prospect that is still unfulfilled (Cumplida holds
         * the placeholder timestamp) and whose scheduled time is not in the future. It returns
         * null when there is none.
         */
        private String getAntSeguimiento(String idProspecto){
        String idSeguimiento=null;
        ConnectionManager command=getConnectionManager(getServerPoolName());
        String s="SELECT IdSeguimiento FROM "+getSessionValue("BaseDeDatos")+".seguimientos where IdProspecto = '"+escapeSql(idProspecto)+"' And Cumplida = '1900-01-01 00:00:00' And Programada <= now() Order By Programada Desc;";
        if(command.executeQuery(s)) {
            if(command.next()) {
                idSeguimiento=command.getString("IdSeguimiento");
            }
        }
        command.close();        
        return idSeguimiento;
    }
    
    
    /**
     * Insert form: the subject comes from the request, the reference is empty, both counts are 0
     * and the chosen date field gets the current time.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, String contenido, String CampoFecha, String idProspecto) {
        return insertCorreo(ServidorCorreo, IdCuentaCorreo, email, true, null, null, contenido, 0, 0, CampoFecha, getCurrentSQLDateTime(),idProspecto);
    }

    /**
     * Returns the new IdCorreo read back after the insert, or "" when the session is not valid.
     * CampoFecha must not be null. An empty value sets no date column, and a name containing
     * "Respondido" also sets Enviado. Bandeja is 2 for an inserted draft, 1 for an inserted
     * non-draft and 0 when insert is false.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, boolean insert, String asunto, String referencia, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha, String idProspecto) {
        String idCorreo="";
        if(isValidSession()) {
            Correos correos=new Correos(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
            Folios folios=new Folios(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(getSessionValue("IdUsuario"));
            if(!correos.databaseExists()){
                correos.createDatabase();
            }
            if(!folios.tableExists()) {
                folios.createTable();
            }
            // The registro and enviado indexes are built only when the Correos table is first
            // created. Any later failure is handled inside createIndexTable.
            if(!correos.tableExists()){
                correos.createTable(); 
                // se crea indice
                createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 1);
                createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 2); 
            }
            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setReferenceDatabase(getBDCDatabaseName());
            // Testing mode is on only when the system parameter eMail/Testing is exactly "1".
            if("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                correos.setIsTesting(true);
            } else {
                correos.setIsTesting(false);
            }            
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
            correos.setValue("Asunto", (insert?this.getParameter("Subject"):asunto));
            correos.setValue("Referencia", (insert?"":referencia));
            correos.setValue("Contenido", contenido);
            correos.setValue("Email", email);
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos",(insert?0:sizeAttachment));
            correos.setValue("Imagenes",(insert?0:sizeImage));
            if(this.getParameterBoolean("Draft")) {
                correos.setValue("Bandeja", (insert?2:0));
            } else {
                correos.setValue("Bandeja", (insert?1:0));
            }
            correos.setValue("IdCuentaCorreo",IdCuentaCorreo);
            if(CampoFecha.length()>0) {
                correos.setValue(CampoFecha,fecha);
                if(CampoFecha.contains("Respondido")) {
                    correos.setValue("Enviado", fecha);
                }
            }
            correos.insert(false);
            idCorreo=correos.getValue("IdCorreo");           
        }
        return idCorreo;
    }
    
    /**
     * Stores one address row for an email. The tipo index is created only when the table is new.
     */
    public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto) {
        boolean b=false;
        if(isValidSession()) {
            CorreosDirecciones correosDirecciones=new CorreosDirecciones(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
            correosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
            if(!correosDirecciones.databaseExists()){
                correosDirecciones.createDatabase();
            }
            if(!correosDirecciones.tableExists()){
                correosDirecciones.createTable(); 
                //	Creación de índice
                createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 4);
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosDirecciones});
            correosDirecciones.setValue("IdCorreo", idCorreo);
            correosDirecciones.setValue("eMail", eMail);
            correosDirecciones.setValue("Tipo", tipo);
            correosDirecciones.setValue("Contacto",contacto);
            b=correosDirecciones.insert(false);
        }
        return b;
    }
    
    /**
     * Despite its name, Imagen is the attachment number written to the ArchivoAdjunto column.
     * Contenido is the file's Base64 text.
     */
    public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre) {
        boolean b=false;
        if(isValidSession()) {
            CorreosArchivosAdjuntos correosArchivosAdjuntos=new CorreosArchivosAdjuntos(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
            correosArchivosAdjuntos.setNameSuffix(getSessionValue("IdUsuario"));
            if(!correosArchivosAdjuntos.databaseExists()){
                correosArchivosAdjuntos.createDatabase();
            }
            if(!correosArchivosAdjuntos.tableExists()){
                correosArchivosAdjuntos.createTable();
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosArchivosAdjuntos});
            correosArchivosAdjuntos.setValue("IdCorreo",IdCorreo);
            correosArchivosAdjuntos.setValue("ArchivoAdjunto", Imagen);
            correosArchivosAdjuntos.setValue("Nombre", Nombre);
            correosArchivosAdjuntos.setValue("Contenido", Contenido);
            b=correosArchivosAdjuntos.insert(false);
        }
        return b;
    }
    
    /**
     * Writes the count straight into Correos<IdUsuario>. It returns true only when execute reports
     * success, and any exception is logged and gives false.
     */
    public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int i) {
        boolean b=false;
        try {
            ConnectionManager connection=getConnectionManager(ServidorCorreo);
            try {
                if(connection.execute("Update "+getSessionValue("BaseDeDatos")+".Correos"+getSessionValue("IdUsuario")+" Set ArchivosAdjuntos = "+i+" Where IdCorreo = '"+escapeSql(IdCorreo)+"'",false)) {
                    b=true;
                }
                connection.close(); 
            } catch(Exception ex) {
                Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch(Exception ex) {
            Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return b;
    }
    
    /**
     * Short form: the prospect comes from the email match, with no observation flag and no
     * new-follow-up flag.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, null, false, asunto,false);
    }
    
    /**
     * Returns the new IdSeguimiento. It returns "" when the session is not valid, eMail is null or
     * no prospect of the session user matches.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, boolean observacion,String asunto, boolean nuevoSeguimiento) {
        Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
        Seguimientos seguimientos=new Seguimientos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
        boolean b=false;
        String IdSeguimiento="";
        String obs="";
        // The parentheses make the IdPropietario condition apply to both email comparisons. If
        // several prospects match, the first row from the IdProspecto ordering is used.
        if (isValidSession() &&  eMail!=null && prospectos.search(" (eMail = '"+escapeSql(eMail)+"' Or eMailOficina = '"+escapeSql(eMail)+"') And IdPropietario = '"+getSessionValue("IdUsuario")+"' "," IdProspecto ")) {
            seguimientos.addRow();
            // A given IdProspecto takes the place of the matched prospect's id, but the copied
            // fields below still come from the matched prospect.
            if(IdProspecto==null) {
                seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
            } else {
                seguimientos.setValue("IdProspecto",IdProspecto);
            }
            //Se obtiene el tipo de negocio
            ProspectosTipoDeNegocio tipoNegocio= new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
            // The business type is looked up by the request's IdProspecto together with the
            // matched prospect's first contact date.
            tipoNegocio.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"' And PrimerContacto='"+escapeSql(prospectos.getValue("PrimerContacto"))+"'");
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectos, seguimientos});
                      
            seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
            
            seguimientos.setValue("Tipo","N");
            //Tipo de actividad
            seguimientos.setValue("IdTipoActividadDetalle",getParametroDeSistema("EnvioEmail","TipoActividadDetalleGrupal"));
            seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EnvioEmail","TipoActividad"));
            //Se obtiene la fecha y la hora
            String programada=getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+" "+getCurrentHour()+":"+getCurrentMinute();
            seguimientos.setValue("Programada", programada);
            seguimientos.setValue("Aviso", false);
            seguimientos.setValue("MinutosAviso", 10);
            seguimientos.setValue("Observaciones", "Se envio email al contacto: "+prospectos.getValue("Nombre")+" "+prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno")+", Asunto: "+asunto);
            seguimientos.setValue("Contacto",prospectos.getValue("Nombre")+" "+prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno"));
            seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
            seguimientos.setValue("Exitosa", true);
            seguimientos.setValue("ObservacionesCumplimiento", "Se envio email al contacto: "+prospectos.getValue("Nombre")+" "+prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno")+", Asunto: "+asunto);
            seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
            seguimientos.setValue("IdCallCenter","");
            seguimientos.setValue("IdAuto",prospectos.getValue("IdAuto"));            
            seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));            
            seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
            seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
            seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
            seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
            seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
            seguimientos.setValue("IdPropietario", getSessionValue("IdUsuario"));
            seguimientos.setValue("IdCreado",getSessionValue("IdUsuario"));
            seguimientos.setValue("IdTipoNegocio", "TN00000001");
            seguimientos.setValue("IdProceso", idCorreo);
            // Origen is 1 on mobile, otherwise 20 for profile 20, and otherwise it is not set.
            if("1".equals(getIsMobile())) {
                seguimientos.setValue("Origen", 1);
            } else if("20".equals(getSessionValue("IdPerfil"))){
                    seguimientos.setValue("Origen", 20);
            }
            
            b=seguimientos.insert();
            IdSeguimiento=seguimientos.getValue("IdSeguimiento");
        }
        return IdSeguimiento;
    }
    
    /**
     * Matches by email with no owner filter and takes the first row by IdProspecto. It returns the
     * given IdProspecto only when some prospect matches, and null otherwise.
     */
    public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto){
        String s=null;
        Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
        if(eMail!=null && prospectos.search(" eMail = '"+escapeSql(eMail)+"' Or eMailOficina = '"+escapeSql(eMail)+"' "," IdProspecto ")) {
            if(IdProspecto==null) {
                s=prospectos.getValue("IdProspecto");
            } else {
                s=IdProspecto;
            }            
        }
        
        return s;
    }
    
    /**
     * Links an email to a prospect and its follow-up in the per-user table, creating that table if
     * needed.
     */
    public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento) {
        boolean b=false;
        if(isValidSession()) {
            CorreosProspectos correosProspectos=new CorreosProspectos(this.getDatasource(ServidorCorreo),getSessionValue("BaseDeDatos"));
            correosProspectos.setNameSuffix(getSessionValue("IdUsuario"));
            if(!correosProspectos.databaseExists()){
                correosProspectos.createDatabase();
            }
            if(!correosProspectos.tableExists()){
                correosProspectos.createTable();
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosProspectos});
            correosProspectos.setValue("IdCorreo",IdCorreo);
            correosProspectos.setValue("IdProspecto", IdProspecto);
            correosProspectos.setValue("IdSeguimiento", IdSeguimiento);
            b=correosProspectos.insert(false);
        }
        return b;
    }
    
    /**
     * Writes the account id and error text to the account log table on the BDC pool, stamped with
     * the database's Now().
     */
    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
        boolean b=false;
        String s="Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) Values ('"+escapeSql(idCuentaCorreo)+"','"+escapeSql(detalle)+"',Now());";
        ConnectionManager connection=getConnectionManager(getBDCPoolName());
        connection.execute(s);
        connection.close();
        return b;
    }
    
    /**
     * Returns the current time plus ten minutes as text. Example: 14:55 gives h=15 and
     * m=(55-60)+10=5, so "15:5", while 9:20 gives "9:30". Minutes are not zero-padded.
     */
    private String getProgramada() {
        int h;
        int m;
        
        if(getCurrentMinute()>=50) {
            h=getCurrentHour()+1;
            m=(getCurrentMinute()-60)+10;
        } else {
            h=getCurrentHour();
            m=getCurrentMinute()+10;
        }
      return getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+" "+h+":"+m;
    }
    
    @Override
    public String getContenido(String contenido, String idProspecto) {
        String s=null;
        boolean b=false;
        s=contenido;
        s=processReplaceVaribles(s, idProspecto);
        return s;
    }
    
        @Override
    public String processReplaceVaribles(String contenido, String IdProspecto) {
        ListaDeProspectos prospecto=new ListaDeProspectos(request, response);
        ConvertirVariable convert=new ConvertirVariable(request, response);
        String s;
        if(!contenido.contains("[")&&!contenido.contains("]")){
           s=contenido;
        } else {
            String idprospecto;
            // The id is confirmed against Prospectos (mode 2). An unknown or empty id falls back
            // to "", and the variables are still converted with that empty id.
            if(IdProspecto.length()>0){
                idprospecto=getProspectoDatosFromMail(IdProspecto, 2);
            }else {
                idprospecto="";
            }
            if(idprospecto.length()>0){
                prospecto.searchById(idprospecto);
                
                s=convert.getDatoVariable(contenido, idprospecto);
            } else {
                s=convert.getDatoVariable(contenido, idprospecto);
            }
        }
        return s;
    }
    
        /**
         * Mode 1 gives "Nombre Paterno Materno" and mode 2 gives the id. Any other mode, or no
         * match, gives "". If several rows match, the last one read wins.
         */
        private String getProspectoDatosFromMail(String IdProspecto,int obtener){
        String s="";
        ConnectionManager connection1;
        connection1=this.getConnectionManager(getServerPoolName());
        if(connection1.executeQuery("Select * From "+getSessionValue("BaseDeDatos")+".Prospectos Where IdProspecto='"+escapeSql(IdProspecto)+"' ")) {
            if(connection1.next()) {
                do {
                    if(obtener==1) {
                        s=connection1.getString("Nombre")+" "+connection1.getString("Paterno")+" "+connection1.getString("Materno");
                    }else if (obtener==2){
                        s=connection1.getString("IdProspecto");
                    }
                } while(connection1.next());
            }
        }
        connection1.close();
        return s;
    }
    
     /**
      * Runs the single index statement chosen by index 1 to 6, named after the user. Any other
      * value runs nothing. Errors are registered and the method returns false.
      */
     protected boolean createIndexTable(String servidorCorreo, String dataBase,String idusuario, int index) {
        boolean b=false;
        String index1="create index IX_Correos"+idusuario+"_registro on "+dataBase+".Correos"+idusuario+"(registro);";
        String index2="create index IX_Correos"+idusuario+"_enviado on "+dataBase+".Correos"+idusuario+"(enviado);";
        String index3="Create index IX_correos"+idusuario+"_bandeja on "+dataBase+".correos"+idusuario+"(bandeja);";
        String index4="Create index IX_CorreosDirecciones"+idusuario+"_tipo on "+dataBase+".CorreosDirecciones"+idusuario+"(tipo);";
        String index5="Create index IX_correosetiquetas"+idusuario+"_idetiqueta on "+dataBase+".correosetiquetas"+idusuario+"(idetiqueta)";
        String index6="Create index Referencia_IX on "+dataBase+".correos"+idusuario+"(referencia);";
        try {
            ConnectionManager connection=new ConnectionManager(getDatasource(servidorCorreo));
            try {
                switch(index) {
                    case 1:b=connection.execute(index1);
                    break;
                    case 2:b=connection.execute(index2);
                    break;
                    case 3:b=connection.execute(index3);
                    break;
                    case 4:b=connection.execute(index4);
                    break;
                    case 5:b=connection.execute(index5);
                    break; 
                    case 6:b=connection.execute(index6);
                    break;
                }
            }catch(Exception e){
                registerError("createIndexTable.ConnectionManager", e);
           }
           connection.close();
        }catch(Exception e){
           registerError("createIndexTable", e);
        }
        
        return b;
    }
    
    // Indica si el archivo se encuentra dentro de la carpeta indicada
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Canonical paths resolve "..", so a name that climbs out of the folder fails the check.
        // The trailing separator keeps folder 12 from matching a sibling such as 123. Both the
        // slash-normalized path and the raw path must pass.
        String folderPath=new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
        if(!folderPath.endsWith(File.separator)) {
            folderPath=folderPath+File.separator;
        }
        return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(folderPath) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }
    
    // Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
    private static String escapeSql(String value) {
        // Null passes through. Backslashes are doubled and single quotes are doubled, so O'Brien
        // becomes O''Brien and a\b becomes a\\b.
        if(value==null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
