/*
 * Sends an HTML email from the SMTP account of an executive chosen by system parameters, and keeps
 * a copy in mail tables whose names end with the session user's id. send stores the email row
 * first through insertCorreo to get its IdCorreo. saveImages then swaps inline base64 images for
 * links and stores each image, and attachments read from a per-user temp folder are stored and
 * attached to the message. After the SMTP transport sends it, send records the TO, CC and CCO
 * addresses and, unless the message is a draft, links each TO address to the prospects that match
 * it. Each insert helper creates its database and table on first use, and failures during sending
 * are logged, written to the account log table and shown in an error dialog.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.ErrorMessage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.InsertPage;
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
import java.util.StringTokenizer;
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
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Request parameters, session values, data sources and connection pools all come from the FormPage
 * base class.
 */
public class SendMail
    extends FormPage
{

    /**
     * Set to a new validator each time send gets past its guard, and used to filter the TO, CC and
     * CCO tokens before they become recipients.
     */
    private ValidaEmail validaEmail;

    public SendMail(HttpServletRequest request,
                    HttpServletResponse response)
    {
        // All state lives in the request, response and session held by the base page.
        super(request, response);
    }

    // Replaces each inline base64 image with a link to the stored copy and saves the new content.
    private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido)
    {
        // Numbers the replaced images from 0; the same number keys the stored image row and
        // appears in the link's file name.
        int         Imagen = 0;
        // Only ends the loop, by being set past the length once no data URI or no closing quote
        // remains; each pass searches from index 0 again because the replaced text no longer
        // contains the data URI prefix.
        int         ix   = 0;
        do
        {
            int begin = Contenido.indexOf("data:image/", 0);
            if (begin >= 0)
            {
                // Points just past the 8 characters of the base64 marker, so the stored payload
                // excludes the MIME type.
                int base    = Contenido.indexOf(";base64,", begin) + 8;
                // The first double quote after the data URI closes the src attribute. For
                // src="data:image/png;base64,AAAA" the stored payload is AAAA.
                int end     = Contenido.indexOf("\"", begin);
                if (end    >= 0)
                {
                    insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen, Contenido.substring(base, end));
                    // Everything from the data URI start up to, but not including, the closing
                    // quote is replaced, so the quote stays and the attribute remains well formed.
                    // IdCorreo 15, second image, user 7 gives a link ending in image-15-1-7.png.
                    Contenido   = Contenido.substring(0, begin) + "https://www.webapp.example" + getURL("email" +
                                                 "/image-" + IdCorreo + "-" + Imagen + "-" +
                                                 getSessionValue("IdUsuario") + ".png") + Contenido.substring(end);
                    Imagen++;
                }
                else
                {
                    ix  = Contenido.length() + 1;
                }
            }
            else
            {
                ix  = Contenido.length() + 1;
            }
        }
        while (ix < Contenido.length());
        // The row written earlier by insertCorreo is reloaded by IdCorreo and its Contenido is
        // overwritten, so the stored copy holds links instead of base64. If the row is not found,
        // nothing is updated, but the rewritten content is still returned.
        Correos correos = new Correos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getBDCDatabaseName());
        correos.addRow();
        correos.setValue("IdCorreo", IdCorreo);
        if (correos.searchById())
        {
            correos.setValue("Contenido", Contenido);
            correos.update(false);
        }
        return Contenido;
    }

    /**
     * email is a list of TO addresses separated by space, comma or semicolon; CC and CCO come from
     * request parameters of those names, and idSeguimiento is copied into each prospect link row.
     */
    public boolean send(String subject,
                        String message,
                        String email,
                        String idSeguimiento)
    {
        boolean b     = false;
        boolean enviar = true;
        // Any square bracket anywhere in the body blocks the send, which covers the token in the
        // third test. In that case nothing is stored and no error is shown.
        if (message.contains("[") || message.contains("]") || message.contains("[Prospectos.NombreCompleto]"))
        {
            enviar = false;
        }
        // An empty TO string also skips all work, including storage.
        if (email.length() > 0 && enviar)
        {
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            // With sendMail/UsuarioAsignado set to "1", every message goes out through the fixed
            // account named by IdUsuarioAsignado; otherwise search() is called without an id.
            if (getParametroDeSistema("sendMail", "UsuarioAsignado").equals("1"))
            {
                ejecutivosDatos.searchById(getParametroDeSistema("sendMail", "IdUsuarioAsignado"));
            }
            else
            {
                ejecutivosDatos.search();
            }
            String idprospecto  = null;
            validaEmail = new ValidaEmail();
            try
            {
                String          msg     = message;
                String          idCorreo    = "";
                Date            Hora;
                Hora            = new Date();
                // The SMTP host, port, user and password all come from the executive's account;
                // authentication is always on, and STARTTLS follows the account flag.
                Properties datos = new Properties();
                datos.setProperty("mail.smtp.auth", "true");
                if (ejecutivosDatos.isStartTLS())
                {
                    datos.setProperty("mail.smtp.starttls.enable", "true");
                }
                else
                {
                    datos.setProperty("mail.smtp.starttls.enable", "false");
                }
                datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
                datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());
                datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail());
                datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());
                Authenticator   auth    = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());
                Session         session = Session.getInstance(datos, auth);
                MimeMessage     mensaje = new MimeMessage(session);
                // Building the From address with a display name can throw
                // UnsupportedEncodingException, which is handled by the catch below.
                mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));
                // Tokens that ValidaEmail rejects are dropped without notice, so a message can
                // reach the transport with fewer recipients than were typed.
                StringTokenizer stFrom  = new StringTokenizer(email, " ,;");
                while (stFrom.hasMoreTokens())
                {
                    String fromStr  = stFrom.nextToken();
                    if (validaEmail.valida(fromStr))
                    {
                        Address fromAddress = new InternetAddress(fromStr);
                        mensaje.addRecipient(Message.RecipientType.TO, fromAddress);
                    }
                }
                // CC and CCO are split on the same separators and filtered the same way, then
                // added as CC and BCC recipients.
                StringTokenizer st  = new StringTokenizer(getParameter("CC"), " ,;");
                while (st.hasMoreTokens())
                {
                    String  addressStr  = st.nextToken();
                    if (validaEmail.valida(addressStr))
                    {
                        Address address = new InternetAddress(addressStr);
                        mensaje.addRecipient(Message.RecipientType.CC, address);
                    }
                }
                StringTokenizer stCCO   = new StringTokenizer(getParameter("CCO"), " ,;");
                while (stCCO.hasMoreTokens())
                {
                    String  addressStr  = stCCO.nextToken();
                    if (validaEmail.valida(addressStr))
                    {
                        Address address = new InternetAddress(addressStr);
                        mensaje.addRecipient(Message.RecipientType.BCC, address);
                    }
                }
                mensaje.setSubject(subject);
                HTMLContent thtml = new HTMLContent(request, response);
                // Names the date column that insertCorreo fills with the current time.
                String  fechaCampo  = "Enviado";
                String  setFromCorreo   = "";
                // Only the first TO token is used as the Email of the stored copy. The loop
                // further down reads every TO token again from a fresh tokenizer.
                StringTokenizer stFromSet   = new StringTokenizer(email, " ,;");
                if (stFromSet.hasMoreTokens())
                {
                    setFromCorreo   = stFromSet.nextToken();
                }
                // The row is stored before images and attachments because both need its IdCorreo.
                // At this point its content still holds inline base64, which saveImages later
                // overwrites.
                idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), setFromCorreo, msg, fechaCampo);
                MimeBodyPart messageBodyPart = new MimeBodyPart();
                // The body sent to recipients is the rewritten HTML, so images are loaded through
                // the links rather than embedded.
                msg             = saveImages(ejecutivosDatos.getServidorCorreo(), idCorreo, msg);
                messageBodyPart.setContent(msg, "text/html; charset=UTF-8");
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(messageBodyPart);
                // Attachment names come from the RequestFileName parameter when present, otherwise
                // from the session list; if there is neither, no attachment is added.
                String[] values = null;
                if (getParameterValues("RequestFileName") != null)
                {
                    values  = getParameterValues("RequestFileName");
                }
                else if (getSessionObjectVariable("RequestFileName") != null)
                {
                    NombresArchivosAdjunto aa  = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");
                    String[] array  = new String[aa.size()];
                    for (int i = 0; i < aa.size(); i++)
                    {
                        array[i]    = aa.getNombre(i);
                    }
                    values  = array;
                }
                byte[] buffer   = new byte[4096];
                // Numbers the stored attachments 1, 2, and so on, so after the loop it is one more
                // than the count. With two files the rows get 1 and 2, and 3 is passed to
                // seteMailArchivosAdjuntosSize.
                int sizeAttach  = 1;
                boolean bAttach = false;
                if (values != null)
                {
                    // Files are looked up in a temp folder named by the user id, inside a
                    // subfolder named by the TemporalId parameter.
                    File        carpetaUsuario  = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
                    File        carpetaTemporal = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId"));
                    for (String ruta : values)
                    {
                        messageBodyPart     = new MimeBodyPart();
                        File        f       = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ruta);
                        // A name such as ../other.txt, or a TemporalId that leaves the user
                        // folder, makes the check fail. continue then skips the file, and because
                        // it jumps past delete, that file is also left in place.
                        if (!isInsideFolder(carpetaUsuario, carpetaTemporal) || !isInsideFolder(carpetaTemporal, f))
                        {
                            continue;
                        }
                        if (f.exists())
                        {
                            String  imagesString    = null;
                            ByteArrayOutputStream baos  = new ByteArrayOutputStream();
                            // The whole file is read into memory in 4096-byte chunks so the same
                            // bytes feed both the MIME part and the base64 copy stored in the
                            // database.
                            InputStream         inputStream = new FileInputStream(f);
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1)
                            {
                                baos.write(buffer, 0, bytesRead);
                            }
                            inputStream.close();
                            byte[] imageBytes   = baos.toByteArray();
                            // FileDataSource only supplies a content type guessed from the file
                            // name; the data itself comes from the byte array.
                            DataSource  source  = new ByteArrayDataSource(imageBytes, new FileDataSource(f).getContentType());
                            messageBodyPart.setDataHandler(new DataHandler(source));
                            messageBodyPart.setFileName(f.getName());
                            multipart.addBodyPart(messageBodyPart);
                            // The stored name is the request value HTML-escaped, not the bare file
                            // name used on the MIME part.
                            insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach, Base64.encodeBase64String(imageBytes), StringEscapeUtils.escapeHtml4(ruta));
                            sizeAttach++;
                            bAttach = true;
                        }
                        // The temporary file is deleted whether or not it existed or was attached.
                        // The attachment part keeps its own copy of the content for sending.
                        f.delete();
                    }
                }
                // The count column is updated only when at least one file was attached.
                if (bAttach)
                {
                    seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
                }
                mensaje.setContent(multipart);
                Date        sentDate    = new Date();
                mensaje.setSentDate(sentDate);
                // connect uses the session properties and authenticator, and sendMessage goes to
                // every TO, CC and BCC recipient. If either throws, the email row, images and
                // attachments already stored remain, but no address or prospect rows are written.
                Transport   t   = session.getTransport("smtp");
                t.connect();
                t.sendMessage(mensaje, mensaje.getAllRecipients());
                t.close();
                String  idseg   = idSeguimiento;
                if (getParameterInteger("Responder") != 0 && !getParameterBoolean("Draft"))
                {
                }
                // A fresh tokenizer reads every TO token, and each is stored with type 0,
                // including tokens ValidaEmail rejected for sending.
                stFromSet   = new StringTokenizer(email, " ,;");
                while (stFromSet.hasMoreTokens())
                {
                    String  setFrom = stFromSet.nextToken();
                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0, "");
                    // Drafts skip prospect lookup and linking.
                    if (!getParameterBoolean("Draft"))
                    {
                        idprospecto = getIdProspectoCumplirSeguimiento(idCorreo , setFrom, null);
                        // One link row is written for each prospect whose eMail or eMailOficina
                        // equals the address; a lookup failure throws SQLException into the catch
                        // below.
                        ArrayList <String> ID = getIdProspecto(setFrom);
                        if (ID.size() > 0)
                        {
                            for (int p = 0 ; p < ID.size(); p++)
                            {
                                insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(), idCorreo, ID.get(p), idseg);
                            }
                        }
                    }
                }
                // CC tokens are stored as type 1 and CCO tokens as type 2, without validation.
                StringTokenizer sst   = new StringTokenizer(getParameter("CC"), " ,;");
                while (sst.hasMoreTokens())
                {
                    String  addressStr  = sst.nextToken();
                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 1, "");
                }
                StringTokenizer sstCCO  = new StringTokenizer(getParameter("CCO"), " ,;");
                while (sstCCO.hasMoreTokens())
                {
                    String  addressStr  = sstCCO.nextToken();
                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 2, "");
                }
            }
            catch (MessagingException ex)
            {
                // Each handler does the same four things: it logs the exception, writes its text
                // to the account log, stores an ErrorMessage in the session for error.html, and
                // opens that page in a modal dialog.
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            }
            catch (UnsupportedEncodingException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            }
            catch (FileNotFoundException ex)
            {
                // FileNotFoundException has to be caught before IOException because it is a
                // subclass; in the other order the compiler rejects the code.
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            }
            catch (IOException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            }
            catch (SQLException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            }
        }
        return b;
    }

    /**
     * Stores one image payload keyed by IdCorreo and image number in the per-user image table,
     * creating the database and table first if needed. It returns the insert result, or false
     * without writing when the session is invalid.
     */
    public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido)
    {
        boolean     b       = false;
        if (this.isValidSession())
        {
            CorreosImagenes correosImagenes = new CorreosImagenes(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosImagenes.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosImagenes.databaseExists())
            {
                correosImagenes.createDatabase();
            }
            if (!correosImagenes.tableExists())
            {
                correosImagenes.createTable();
            }
            // The row is prepared from the request for an insert, and the explicit values are set
            // after it.
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {correosImagenes});
            correosImagenes.setValue("IdCorreo", IdCorreo);
            correosImagenes.setValue("Imagen", Imagen);
            correosImagenes.setValue("Contenido", Contenido);
            b   = correosImagenes.insert(false);
        }
        return b;
    }

    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, String contenido, String CampoFecha)
    {
        // Short form used by send: it takes the subject from the request, sets zero counts and no
        // reference, and dates the row with the current SQL date and time.
        return insertCorreo(ServidorCorreo, IdCuentaCorreo, email, true, null, null, contenido, 0, 0, CampoFecha, this.getCurrentSQLDateTime());
    }

    /**
     * Returns the new IdCorreo read back after the insert, or an empty string when the session is
     * invalid. When insert is true, the request subject is used and counts and reference are
     * blanked; when false, the given asunto, referencia and sizes are stored.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, boolean insert, String asunto, String referencia, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha)
    {
        String      idCorreo    = "";
        if (this.isValidSession())
        {
            Correos correos     = new Correos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            Folios      folios      = new Folios(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(this.getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correos.databaseExists())
            {
                correos.createDatabase();
            }
            // The Folios table on the same server is only created when missing; it is not
            // otherwise used here.
            if (!folios.tableExists())
            {
                folios.createTable();
            }
            // Index tables 1 and 2 are created only together with a new Correos table, so an
            // existing table does not get them again.
            if (!correos.tableExists())
            {
                correos.createTable();
                createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 1);
                createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 2);
            }
            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setReferenceDatabase(getBDCDatabaseName());
            // The eMail/Testing system parameter set to "1" turns on the table's testing flag; any
            // other value turns it off.
            if ("1".equals(this.getParametroDeSistema("eMail", "Testing")))
            {
                correos.setIsTesting(true);
            }
            else
            {
                correos.setIsTesting(false);
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {correos});
            // Double quotes are stripped from the request subject before it is stored.
            correos.setValue("Asunto", insert ? this.getParameter("Subject").replace("\"", "") : asunto);
            correos.setValue("Referencia", insert ? "" : referencia);
            correos.setValue("Contenido", contenido);
            correos.setValue("Email", email);
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos", insert ? 0 : sizeAttachment);
            correos.setValue("Imagenes", insert ? 0 : sizeImage);
            // Bandeja becomes 2 for a draft and 1 otherwise when insert is true, and 0 in both
            // cases when insert is false.
            if (this.getParameterBoolean("Draft"))
            {
                correos.setValue("Bandeja", insert ? 2 : 0);
            }
            else
            {
                correos.setValue("Bandeja", insert ? 1 : 0);
            }
            correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
            // An empty CampoFecha sets no date. A column name containing "Respondido" also sets
            // Enviado to the same date, while "Enviado" from send sets only that column.
            if (CampoFecha.length() > 0)
            {
                correos.setValue(CampoFecha, fecha);
                if (CampoFecha.contains("Respondido"))
                {
                    correos.setValue("Enviado", fecha);
                }
            }
            correos.insert(false);
            idCorreo    = correos.getValue("IdCorreo");
        }
        return idCorreo;
    }

    /**
     * tipo is 0 for TO, 1 for CC and 2 for CCO as send uses it; contacto is stored as given.
     * Returns false without writing when the session is invalid.
     */
    public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto)
    {
        boolean                 b                       = false;
        if (this.isValidSession())
        {
            CorreosDirecciones correosDirecciones   = new CorreosDirecciones(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosDirecciones.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosDirecciones.databaseExists())
            {
                correosDirecciones.createDatabase();
            }
            if (!correosDirecciones.tableExists())
            {
                correosDirecciones.createTable();
                // Index table 4 is created only when the address table is new.
                createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 4);
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {correosDirecciones});
            correosDirecciones.setValue("IdCorreo", idCorreo);
            correosDirecciones.setValue("eMail", eMail);
            correosDirecciones.setValue("Tipo", tipo);
            correosDirecciones.setValue("Contacto", contacto);
            b   = correosDirecciones.insert(false);
        }
        return b;
    }

    /**
     * The Imagen argument is the attachment number and goes into the ArchivoAdjunto column;
     * Contenido is the base64 text of the file.
     */
    public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre)
    {
        boolean                     b                           = false;
        if (this.isValidSession())
        {
            CorreosArchivosAdjuntos correosArchivosAdjuntos = new CorreosArchivosAdjuntos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosArchivosAdjuntos.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosArchivosAdjuntos.databaseExists())
            {
                correosArchivosAdjuntos.createDatabase();
            }
            if (!correosArchivosAdjuntos.tableExists())
            {
                correosArchivosAdjuntos.createTable();
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {correosArchivosAdjuntos});
            correosArchivosAdjuntos.setValue("IdCorreo", IdCorreo);
            correosArchivosAdjuntos.setValue("ArchivoAdjunto", Imagen);
            correosArchivosAdjuntos.setValue("Nombre", Nombre);
            correosArchivosAdjuntos.setValue("Contenido", Contenido);
            b   = correosArchivosAdjuntos.insert(false);
        }
        return b;
    }

    /**
     * Writes i into the ArchivosAdjuntos column of row IdCorreo in the user's Correos table
     * through a direct statement. Any exception is logged, and the method returns true only when
     * execute reports success.
     */
    public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int i)
    {
        boolean             b               = false;
        try
        {
            ConnectionManager connection    = getConnectionManager(ServidorCorreo);
            try
            {
                if (connection.execute("Update " + this.getSessionValue("BaseDeDatos") + 
                            ".Correos" + this.getSessionValue("IdUsuario") + 
                            " Set ArchivosAdjuntos = " + i + 
                            " Where IdCorreo = '" + IdCorreo + "'", false))
                {
                    b   = true;
                }
                connection.close();
            }
            catch (Exception ex)
            {
                Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
            }
            connection.close();
        }
        catch (Exception ex)
        {
            Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return b;
    }

    /**
     * Returns null when eMail is null or no prospect matches eMail or eMailOficina. On a match it
     * returns the given IdProspecto if one was passed, otherwise the IdProspecto of the current
     * search row.
     */
    public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto)
    {
        String          s   = null;
        Prospectos prospectos  = new Prospectos(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        if (eMail != null)
        {
            if (prospectos.search(" eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "' ", " IdProspecto "))
            {
                if (IdProspecto == null)
                {
                    s   = prospectos.getValue("IdProspecto");
                }
                else
                {
                    s   = IdProspecto;
                }
            }
        }
        return s;
    }
    
    /**
     * Collects every matching IdProspecto, so an address shared by several prospects yields
     * several ids; the list is empty when none match or the query reports failure.
     */
    private ArrayList<String> getIdProspecto(String email) throws SQLException
    {
        ArrayList<String>   idProspecto = new ArrayList<String>();
        ConnectionManager command   = this.getConnectionManager(getServerPoolName());
        if (command.executeQuery("Select IdProspecto From " + this.getSessionValue("BaseDeDatos") + ".Prospectos Where email = '" + escapeSql(email) + "' or emailOficina = '" + escapeSql(email) + "';"))
        {
            if (command.next())
            {
                do
                {
                    idProspecto.add(command.getString("IdProspecto"));
                }
                while (command.next());
            }
        }
        command.close();
        return idProspecto;
    }

    public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento)
    {
        boolean             b                   = false;
        if (this.isValidSession())
        {
            CorreosProspectos correosProspectos = new CorreosProspectos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosProspectos.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosProspectos.databaseExists())
            {
                correosProspectos.createDatabase();
            }
            if (!correosProspectos.tableExists())
            {
                correosProspectos.createTable();
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {correosProspectos});
            correosProspectos.setValue("IdCorreo", IdCorreo);
            correosProspectos.setValue("IdProspecto", IdProspecto);
            correosProspectos.setValue("IdSeguimiento", IdSeguimiento);
            b   = correosProspectos.insert(false);
        }
        return b;
    }

    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle)
    {
        boolean                 b   = false;
        // Uses the server's Now() for the timestamp, and both values are escaped before being
        // placed in the literals.
        String                  s   = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) Values ('" + escapeSql(idCuentaCorreo) + "','" + escapeSql(detalle) + "',Now());";
        ConnectionManager   connection  = this.getConnectionManager(getBDCPoolName());
        connection.execute(s);
        connection.close();
        return b;
    }

    // Tells whether a file lies inside the given folder.
    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
        // Backslashes become slashes before canonicalizing, so backslash-separated ".." parts
        // resolve too. The trailing separator stops a sibling such as folder 70 from passing as
        // inside folder 7.
        String folderPath   = new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
        if (!folderPath.endsWith(File.separator))
        {
            folderPath  = folderPath + File.separator;
        }
        // Both the slash-normalized and the plain canonical path must start with the folder path.
        // Canonicalizing can throw IOException, which reaches the IOException handler in send.
        return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(folderPath) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value)
    {
        if (value == null)
        {
            // A null value passes through as null rather than becoming text.
            return null;
        }
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
