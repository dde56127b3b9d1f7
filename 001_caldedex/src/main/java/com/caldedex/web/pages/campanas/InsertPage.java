/*
 * Handles the submit of the mail compose form. When the request is not a draft, it builds an SMTP
 * session from the executive's mail account and sends an HTML message with inline images and
 * attachments. It stores the mail, its images and its attachments in per-user tables whose names
 * end in the user id. The whole request runs in the constructor, which then records every TO, CC
 * and CCO address, creates completed follow-ups for matching prospects and links them to the
 * stored mail. Each helper opens its own table or connection through the inherited data source
 * lookups and creates the database or table on first use. Errors are logged, written to a
 * mail-account log table and shown in a modal dialog, and the page ends by clearing the folder
 * view, closing itself or redirecting to the follow-up screen.
 */
package com.caldedex.web.pages.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.CampanaseMail;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.ErrorMessage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;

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

/**
 * The request is carried out entirely in the constructor; the public helpers below are called from
 * it and read the session and request of this page.
 */
public class InsertPage extends FormPage {

    /**
     * Bound in the constructor to the account's mail server and the session database, with the
     * user id as table-name suffix, like every mail table here.
     */
    Correos correos;
    /**
     * Two address table objects prepared the same way as correos.
     */
    CorreosDirecciones direcciones;
    CorreosDirecciones direccionesCC;
    /**
     * Field initializers run after super(request, response) returns, so request and response are
     * already set here; search() then loads the account settings that every later step reads.
     */
    EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ejecutivosDatos.search();
        // Each table object needs the mail server's data source, so search() must have run first
        // to fill getServidorCorreo().
        correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        direccionesCC = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direccionesCC.setNameSuffix(getSessionValue("IdUsuario"));

        boolean isAdjunto = false;
        NombresArchivosAdjunto nombresArchivosAdjunto = new NombresArchivosAdjunto();
        CampanaseMail campanaseMail = new CampanaseMail(getDatasource(getServerPoolName()), getDealerDatabase());

        String contentt = "",
                from = "",
                subject = "",
                replyLine = "";
        String idseguimientoSummary = null;
        ejecutivosDatos.search();
        String idprospecto = null;
        try {
            // The editor HTML is read through getParameterBase64; saveImages later scans this text
            // for data:image/ URIs.
            String msg = getParameterBase64("eMailEditor");

            // Starts as the account id; in the send path it is replaced by the id of the newly
            // inserted mail row.
            String idCorreo = ejecutivosDatos.getIdCuentaCorreo();
            // Responder 1 or 2 marks a reply, which decides the date column stamped on the stored
            // mail.
            int responder = getParameterInteger("Responder");
            // Drafts skip the whole SMTP block; only the address bookkeeping after it runs for
            // them.
            if (!getParameterBoolean("Draft")) {
                Date fecha = new Date();

                Properties datos = new Properties();
                // SMTP settings come from the executive's account record; mail.smtp.auth makes
                // JavaMail authenticate through the Authenticator given to the session.
                datos.setProperty("mail.smtp.auth", "true");
                // STARTTLS is set explicitly to true or false for each account.
                if (ejecutivosDatos.isStartTLS()) {
                    datos.setProperty("mail.smtp.starttls.enable", "true");
                } else {
                    datos.setProperty("mail.smtp.starttls.enable", "false");
                }
                datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
                datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());
                datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail());
                datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());

                Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());

                // Session.getInstance creates a new session on each call, unlike
                // getDefaultInstance, so each request uses its own account's properties and
                // authenticator.
                Session session = Session.getInstance(datos, auth);

                MimeMessage mensaje = new MimeMessage(session);

                // The sender is the account address, with the executive's name as display name;
                // this InternetAddress constructor is what can throw UnsupportedEncodingException.
                mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));

                StringTokenizer stFrom = new StringTokenizer(getParameter("From"), " ,;");
                while (stFrom.hasMoreTokens()) {
                    String fromStr = stFrom.nextToken();
                    Address fromAddress = new InternetAddress(fromStr);
                    mensaje.addRecipient(Message.RecipientType.TO, fromAddress);
                }

                // CC and CCO are parsed the same way; CCO addresses become BCC recipients.
                StringTokenizer st = new StringTokenizer(getParameter("CC"), " ,;");
                while (st.hasMoreTokens()) {
                    String addressStr = st.nextToken();
                    Address address = new InternetAddress(addressStr);
                    mensaje.addRecipient(Message.RecipientType.CC, address);
                }

                StringTokenizer stCCO = new StringTokenizer(getParameter("CCO"), " ,;");
                while (stCCO.hasMoreTokens()) {
                    String addressStr = stCCO.nextToken();
                    Address address = new InternetAddress(addressStr);
                    mensaje.addRecipient(Message.RecipientType.BCC, address);
                }

                mensaje.setSubject(getParameter("Subject"));
                HTMLContent content = new HTMLContent(request, response);
                String fechaCampo = "";
                // Replies stamp the Respondido column, and insertCorreo also stamps Enviado for
                // them; any other Responder value stamps only Enviado.
                if (responder == 1 || responder == 2) {
                    fechaCampo = "Respondido";
                } else {
                    fechaCampo = "Enviado";
                }
                // The mail row is inserted before the images are saved because saveImages needs
                // the new IdCorreo, both for the image rows and for the image URLs it writes into
                // the HTML.
                idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), msg, fechaCampo);
                MimeBodyPart messageBodyPart = new MimeBodyPart();
                // msg is replaced by the rewritten HTML, so the message body and the stored
                // Contenido both reference image URLs instead of inline data.
                msg = saveImages(ejecutivosDatos.getServidorCorreo(), idCorreo, msg);
                // getHTMLContent wraps the body using the account data and the mail id; the part
                // is labelled as UTF-8 HTML.
                messageBodyPart.setContent(content.getHTMLContent(msg, ejecutivosDatos, idCorreo, "c"), "text/html; charset=UTF-8");

                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(messageBodyPart);
                String values[] = null;

                // Attachment names come from the request first. Only when the request has none are
                // they taken from the NombresArchivosAdjunto kept in the session, copied into an
                // array in index order.
                if (getParameterValues("RequestFileName") != null) {
                    values = getParameterValues("RequestFileName");
                } else if (getSessionObjectVariable("RequestFileName") != null) {
                    NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");
                    String[] array = new String[aa.size()];
                    for (int i = 0; i < aa.size(); i++) {
                        array[i] = aa.getNombre(i);
                    }
                    values = array;
                }
                // buffer is reused for every file; sizeAttach numbers the stored attachments from
                // 1, and bAttach records whether any file was stored.
                byte[] buffer = new byte[4096];
                int bytesRead, sizeAttach = 1;
                boolean bAttach = false;
                if (values != null) {
                    // Uploads are looked up under c:\temp\<IdUsuario>\<TemporalId>; both folders
                    // are used to confine each requested name.
                    File userDir = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
                    File tempDir = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId"));
                    for (String ruta : values) {
                        messageBodyPart = new MimeBodyPart();
                        File f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ruta);
                        // A name such as "..\other.txt" resolves outside the temporary folder and
                        // is skipped, and so is a TemporalId that climbs out of the user folder.
                        // Names skipped here are also not deleted.
                        if (!isInsideFolder(userDir, tempDir) || !isInsideFolder(tempDir, f)) {
                            continue;
                        }
                        // A missing file adds no part, no row and no count, but the delete below
                        // still runs for it.
                        if (f.exists()) {
                            DataSource source = new FileDataSource("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ruta);
                            messageBodyPart.setDataHandler(new DataHandler(source));
                            // Backslashes become slashes before getName, so a name like
                            // "sub\doc.pdf" yields "doc.pdf" on any platform.
                            messageBodyPart.setFileName(new File(f.getPath().replace('\\', '/')).getName());
                            multipart.addBodyPart(messageBodyPart);
                            String imagesString = null;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The whole file is read into memory; the bytes feed both the mail
                            // part and the Base64 copy stored in the database.
                            InputStream inputStream = new FileInputStream(f);
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                baos.write(buffer, 0, bytesRead);
                            }
                            inputStream.close();
                            byte[] imageBytes = baos.toByteArray();
                            // La parte del correo envía estos bytes: el archivo temporal se borra antes del envío
                            messageBodyPart.setDataHandler(new DataHandler(new ByteArrayDataSource(imageBytes, source.getContentType())));
                            // The attachment row gets its number, the Base64 text and the
                            // requested name as given, which may include a subfolder.
                            insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach, Base64.encodeBase64String(imageBytes), ruta);
                            sizeAttach++;
                            bAttach = true;
                        }
                        // Runs for every name that passed the folder check, whether or not the
                        // file existed.
                        f.delete();
                    }
                }
                // The attachment count column is updated only when at least one file was stored;
                // otherwise it keeps the 0 written by insertCorreo.
                if (bAttach) {
                    seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
                }
                mensaje.setContent(multipart);

                Date sentDate = new Date();
                mensaje.setSentDate(sentDate);
                // connect() with no arguments takes host, port and user from the session
                // properties and the password from the authenticator; sendMessage delivers to
                // every TO, CC and BCC address.
                Transport t = session.getTransport("smtp");
                t.connect();
                t.sendMessage(mensaje, mensaje.getAllRecipients());
                t.close();
            }
            // The address bookkeeping below runs for drafts too, but follow-ups and prospect links
            // are made only for sent mail.
            String idseg = "";

            StringTokenizer stFromSet = new StringTokenizer(getParameter("From"), " ,;");
            while (stFromSet.hasMoreTokens()) {
                String setFrom = stFromSet.nextToken();
                // Type 0 marks a TO address in the address table, 1 a CC and 2 a CCO.
                insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0, "");
                if (!getParameterBoolean("Draft")) {
                    idseg = setSeguimientoNuevo(idCorreo, setFrom, 1, getParameter("Subject"));
                    // idprospecto is overwritten for each TO address, so after the loop it
                    // reflects the last TO token; it decides the redirect at the end.
                    idprospecto = getIdProspectoCumplirSeguimiento(idCorreo, setFrom, null);

                    // Every prospect whose personal or office email matches is linked to the mail,
                    // all with the follow-up id created for this address, which is empty when no
                    // owned prospect matched.
                    ArrayList<String> ID = getIdProspecto(setFrom);
                    if (ID.size() > 0) {
                        for (int p = 0; p < ID.size(); p++) {
                            insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(), idCorreo, ID.get(p), idseg);
                        }
                    }
                }
            }

            StringTokenizer sst = new StringTokenizer(getParameter("CC"), " ,;");
            while (sst.hasMoreTokens()) {
                String addressStr = sst.nextToken();
                if (!getParameterBoolean("Draft")) {
                    // CC and CCO recipients get follow-ups too, but their ids are discarded and no
                    // prospect links are made for them.
                    setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                }
                insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 1, "");
            }

            StringTokenizer sstCCO = new StringTokenizer(getParameter("CCO"), " ,;");
            while (sstCCO.hasMoreTokens()) {
                String addressStr = sstCCO.nextToken();
                if (!getParameterBoolean("Draft")) {
                    setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                }
                insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 2, "");
            }

        } catch (MessagingException ex) {
            // Each handler does the same four steps: log the exception, write the account log row,
            // store an ErrorMessage in the session under Error.Message, and open
            // email/manager/error.html as a modal dialog.
            Logger.getLogger(com.caldedex.web.pages.gmail.manager.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(com.caldedex.web.pages.gmail.manager.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
        } catch (FileNotFoundException ex) {
            // FileNotFoundException and UnsupportedEncodingException extend IOException, so their
            // handlers must come before the IOException one or the code does not compile.
            Logger.getLogger(com.caldedex.web.pages.gmail.manager.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
        } catch (IOException ex) {
            Logger.getLogger(com.caldedex.web.pages.gmail.manager.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
        } catch (SQLException ex) {
            Logger.getLogger(com.caldedex.web.pages.gmail.manager.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
        }

        // Navigation runs even after an error was reported above; idprospecto stays null if the
        // failure came before the address loop.
        String idseg = null;
        // A SingleeMail request always just clears the folder view.
        if (isValidParameters("SingleeMail")) {
            getResponseScript().cleanContainer("MaineMailFolderContent");
        } else if (idprospecto == null) {
            if (getParameterBoolean("isNewMail")) {
                getResponseScript().cleanContainer("MaineMailFolderContent");
            } else {
                getResponseScript().closeRequestDesktopPage();
            }
        } else {
            // An explicit IdSeguimiento parameter wins; otherwise the prospect's most recent
            // pending follow-up is used.
            if (getParameter("IdSeguimiento").length() > 0) {
                idseg = getParameter("IdSeguimiento");
            } else {
                idseg = getAntSeguimiento(idprospecto);
            }
            // The "null" text check also covers an id that arrived as the literal string.
            if (idseg != null && !idseg.equalsIgnoreCase("null")) {
                // Opens the follow-up completion screen for that prospect and follow-up in the
                // same frame.
                getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
            } else {
                if (getParameterBoolean("isNewMail")) {
                    getResponseScript().cleanContainer("MaineMailFolderContent");
                } else {
                    getResponseScript().closeRequestDesktopPage();
                }
            }
        }
    }

    // Tells whether a file lies below the given folder
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Both paths are turned to forward slashes and made canonical, which resolves ".." and
        // ".". The trailing separator stops "c:\temp\12" from matching "c:\temp\123\x". Both the
        // normalised comparison and the raw canonical comparison must succeed.
        String base = new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(base) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled first, then single quotes, so it's becomes it''s and a\b becomes
        // a\\b; null passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Replaces each inline data:image/ URI in the HTML with an absolute URL for a stored image and
     * saves the Base64 payload as a numbered image row. It then writes the rewritten HTML back
     * into the mail row. For example, src="data:image/png;base64,AAA" in mail 7 becomes the site
     * host plus getURL of "email/image-7-0-<IdUsuario>.png", and "AAA" is stored as image 0.
     */
    private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido) {
        String valImg = "data:image/";
        int begin = 0,
                end,
                base,
                Imagen = 0,
                ix = 0;

        // begin is not advanced past a replacement: the inserted URL contains no data:image/, so
        // the next indexOf from the same spot finds the next image. ix changes only to end the
        // loop, when no further image or closing quote is found.
        do {
            begin = Contenido.indexOf(valImg, begin);
            if (begin >= 0) {
                // The payload starts right after ";base64," and ends at the next double quote, so
                // only URIs inside double-quoted attributes are handled.
                base = Contenido.indexOf(";base64,", begin) + 8;
                end = Contenido.indexOf("\"", begin);
                if (end >= 0) {
                    String valContenido = Contenido.substring(base, end);
                    insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen, valContenido);
                    // The image number in the URL matches the Imagen value of the stored row,
                    // counting from 0.
                    Contenido = Contenido.substring(0, begin) + "https://www.sicopweb.com" + getURL("email/image-" + IdCorreo + "-" + Imagen + "-" + getSessionValue("IdUsuario") + ".png") + Contenido.substring(end);
                    Imagen++;
                } else {
                    ix = Contenido.length() + 1;
                }
            } else {
                ix = Contenido.length() + 1;
            }
        } while (ix < Contenido.length());
        // A fresh Correos object reloads the mail by id and saves the rewritten content. If the
        // row is not found, the database keeps the original HTML, while the caller still gets the
        // rewritten text.
        Correos correos = new Correos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getBDCDatabaseName());
        correos.addRow();
        correos.setValue("IdCorreo", IdCorreo);
        if (correos.searchById()) {
            correos.setValue("Contenido", Contenido);
            correos.update(false);
        }
        return Contenido;
    }

    /**
     * Returns the ids of all prospects, of any owner, whose email or office email equals the
     * address, in query order; the list is empty when none match.
     */
    private ArrayList<String> getIdProspecto(String email) throws SQLException {
        ArrayList<String> idProspecto = new ArrayList<String>();
        ConnectionManager command = getConnectionManager(getServerPoolName());
        // The address goes through escapeSql before it is placed inside the quoted literals.
        if (command.executeQuery("Select IdProspecto From " + getSessionValue("BaseDeDatos") + ".Prospectos Where email = '" + escapeSql(email) + "' or emailOficina = '" + escapeSql(email) + "';")) {
            if (command.next()) {
                do {
                    idProspecto.add(command.getString("IdProspecto"));
                } while (command.next());
            }
        }
        command.close();
        return idProspecto;
    }

    /**
     * Finds the prospect's pending follow-up. An unfinished one carries the 1900-01-01 placeholder
     * in Cumplida, only those due by now count, and descending Programada puts the latest due row
     * first. Returns null when there is none.
     */
    private String getAntSeguimiento(String idProspecto) {
        String idSeguimiento = null;
        ConnectionManager command = getConnectionManager(getServerPoolName());
        String s = "SELECT IdSeguimiento FROM " + getSessionValue("BaseDeDatos")
                + ".seguimientos where IdProspecto = '" + idProspecto
                + "' And Cumplida = '1900-01-01 00:00:00' And Programada <= now() Order By Programada Desc;";
        if (command.executeQuery(s)) {
            if (command.next()) {
                idSeguimiento = command.getString("IdSeguimiento");
            }
        }
        command.close();
        return idSeguimiento;
    }

    /**
     * Stores one inline image of a mail as Base64 text under its number. It creates the database
     * and table on first use and returns the insert result, or false without a valid session.
     */
    public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido) {
        boolean b = false;
        if (isValidSession()) {
            CorreosImagenes correosImagenes = new CorreosImagenes(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correosImagenes.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosImagenes.databaseExists()) {
                correosImagenes.createDatabase();
            }
            if (!correosImagenes.tableExists()) {
                correosImagenes.createTable();
            }
            // initTableWithRequest prepares the row for insert first, so the values set explicitly
            // afterwards are the ones placed in the row.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosImagenes});
            correosImagenes.setValue("IdCorreo", IdCorreo);
            correosImagenes.setValue("Imagen", Imagen);
            correosImagenes.setValue("Contenido", Contenido);
            b = correosImagenes.insert(false);
        }
        return b;
    }

    /**
     * Short form used by the send path: takes the subject from the request, leaves Referencia
     * empty and the counts at zero, and stamps CampoFecha with the current SQL date-time.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String contenido, String CampoFecha) {
        return insertCorreo(ServidorCorreo, IdCuentaCorreo, true, null, null, contenido, 0, 0, CampoFecha, getCurrentSQLDateTime());
    }

    /**
     * insert=true means a mail composed here, so the subject comes from the request and the
     * reference and counts are zeroed; insert=false stores the supplied values. Returns the
     * IdCorreo read back after the insert, or an empty string without a valid session.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, boolean insert, String asunto, String referencia, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha) {

        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();

        String idCorreo = "";
        if (isValidSession()) {

            Correos correos = new Correos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            Folios folios = new Folios(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correos.databaseExists()) {
                correos.createDatabase();
            }
            if (!folios.tableExists()) {
                folios.createTable();
            }
            // Indexes 1 and 2 are created only when the user's Correos table is first created.
            if (!correos.tableExists()) {
                correos.createTable();
                createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 1);
                createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 2);
            }
            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setReferenceDatabase(getBDCDatabaseName());
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
            correos.setValue("Asunto", insert ? getParameter("Subject") : asunto);
            correos.setValue("Referencia", insert ? "" : referencia);
            correos.setValue("Contenido", contenido);
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos", insert ? 0 : sizeAttachment);
            correos.setValue("Imagenes", insert ? 0 : sizeImage);
            // Bandeja is 2 for a composed draft, 1 for a composed mail being sent, and 0 whenever
            // insert is false.
            if (getParameterBoolean("Draft")) {
                correos.setValue("Bandeja", insert ? 2 : 0);
            } else {
                correos.setValue("Bandeja", insert ? 1 : 0);
            }
            correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
            // An empty CampoFecha sets no date. "Respondido" also stamps Enviado, so a reply
            // stored at 10:00 has both columns set to 10:00.
            if (CampoFecha.length() > 0) {
                correos.setValue(CampoFecha, fecha);
                if (CampoFecha.contains("Respondido")) {
                    correos.setValue("Enviado", fecha);
                }
            }
            correos.insert(false);
            // The id is taken from the table object after the insert.
            idCorreo = correos.getValue("IdCorreo");
        }
        return idCorreo;
    }

    /**
     * Stores one attachment row: Imagen is the attachment number, Contenido the Base64 data and
     * Nombre the requested file name. It returns false without a valid session.
     */
    public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre) {
        boolean b = false;
        if (isValidSession()) {
            CorreosArchivosAdjuntos correosArchivosAdjuntos = new CorreosArchivosAdjuntos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correosArchivosAdjuntos.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosArchivosAdjuntos.databaseExists()) {
                correosArchivosAdjuntos.createDatabase();
            }
            if (!correosArchivosAdjuntos.tableExists()) {
                correosArchivosAdjuntos.createTable();
            }

            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosArchivosAdjuntos});
            correosArchivosAdjuntos.setValue("IdCorreo", IdCorreo);
            correosArchivosAdjuntos.setValue("ArchivoAdjunto", Imagen);
            correosArchivosAdjuntos.setValue("Nombre", Nombre);
            correosArchivosAdjuntos.setValue("Contenido", Contenido);
            b = correosArchivosAdjuntos.insert(false);
        }
        return b;
    }

    /**
     * Writes the attachment count straight into the user's Correos table with a plain UPDATE; any
     * exception is logged and leaves the result false.
     */
    public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int sizeAttach) {
        boolean b = false;

        try {
            ConnectionManager connection = getConnectionManager(ServidorCorreo);
            try {
                if (connection.execute("Update " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Set ArchivosAdjuntos = " + sizeAttach + " Where IdCorreo = '" + IdCorreo + "'", false)) {
                    b = true;
                }
                connection.close();
            } catch (Exception ex) {
                Logger.getLogger(com.caldedex.web.pages.gmail.manager.UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (Exception ex) {
            Logger.getLogger(com.caldedex.web.pages.gmail.manager.UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return b;
    }

    /**
     * Records one address of a mail, using tipo 0 for TO, 1 for CC and 2 for CCO as the
     * constructor does. Index 4 is created together with the table.
     */
    public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto) {
        boolean b = false;
        if (isValidSession()) {
            CorreosDirecciones correosDirecciones = new CorreosDirecciones(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosDirecciones.databaseExists()) {
                correosDirecciones.createDatabase();
            }
            if (!correosDirecciones.tableExists()) {
                correosDirecciones.createTable();
                createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 4);
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosDirecciones});
            correosDirecciones.setValue("IdCorreo", idCorreo);
            correosDirecciones.setValue("eMail", eMail);
            correosDirecciones.setValue("Tipo", tipo);
            correosDirecciones.setValue("Contacto", contacto);
            b = correosDirecciones.insert(false);
        }
        return b;
    }

    /**
     * Short form: the prospect comes from the email match rather than being passed in, and the
     * flags are false.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, null, false, asunto, false);
    }

    /**
     * Creates a follow-up for the first prospect owned by the current user whose email or office
     * email matches, already marked done and successful, and returns its IdSeguimiento. It returns
     * an empty string when the session is invalid, eMail is null or no owned prospect matches. A
     * given IdProspecto replaces the matched one, but a match is still required.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, boolean observacion, String asunto, boolean nuevoSeguimiento) {
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        boolean b = false;
        String IdSeguimiento = "";
        String obs = "";
        if (isValidSession() && eMail != null) {
            if (prospectos.search(" (eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "') And IdPropietario = '" + getSessionValue("IdUsuario") + "' ", " IdProspecto ")) {
                seguimientos.addRow();
                if (IdProspecto == null) {
                    seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                } else {
                    seguimientos.setValue("IdProspecto", IdProspecto);
                }
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                // The business-type lookup keys on the request's IdProspecto parameter and the
                // matched prospect's PrimerContacto.
                tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectos, seguimientos});
                seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                seguimientos.setValue("Tipo", "N");
                seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("EnvioEmail", "TipoActividadDetalle"));
                seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EnvioEmail", "TipoActividad"));
                // The follow-up is scheduled ten minutes ahead but stamped completed now, so it is
                // stored as a finished email activity.
                seguimientos.setValue("Programada", getProgramada());
                seguimientos.setValue("Aviso", false);
                seguimientos.setValue("MinutosAviso", 10);
                // The observations and the contact name are built from the prospect's first name
                // and both surnames, with the subject appended to the observations.
                seguimientos.setValue("Observaciones", "Se envio email al contacto: " + prospectos.getValue("Nombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno") + ", Asunto: " + asunto);
                seguimientos.setValue("Contacto", prospectos.getValue("Nombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
                seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
                seguimientos.setValue("Exitosa", true);
                seguimientos.setValue("ObservacionesCumplimiento", "Se envio email al contacto: " + prospectos.getValue("Nombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno") + ", Asunto: " + asunto);
                seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                seguimientos.setValue("IdCallCenter", "");
                seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
                seguimientos.setValue("IdPropietario", getSessionValue("IdUsuario"));
                seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
                seguimientos.setValue("IdTipoNegocio", "TN00000001");
                // This second assignment replaces the process id taken from the business-type
                // lookup, so the stored IdProceso is the mail id.
                seguimientos.setValue("IdProceso", idCorreo);
                // Origen is 1 for mobile, otherwise 20 for profile 20, and left unset in every
                // other case.
                if ("1".equals(getIsMobile())) {
                    seguimientos.setValue("Origen", 1);
                } else if ("20".equals(getSessionValue("IdPerfil"))) {
                    seguimientos.setValue("Origen", 20);
                }
                b = seguimientos.insert();
                IdSeguimiento = seguimientos.getValue("IdSeguimiento");
            }
        }
        return IdSeguimiento;
    }

    /**
     * Returns the current time plus ten minutes as "year-month-day hour:minute", built by plain
     * concatenation. At 14:55 the minute is at least 50, so h=15 and m=55-60+10=5, giving
     * "...15:5"; at 14:20 it gives "...14:30". Numbers are not zero-padded.
     */
    private String getProgramada() {
        int h, m;
        if (getCurrentMinute() >= 50) {
            h = getCurrentHour() + 1;
            m = getCurrentMinute() - 60 + 10;
        } else {
            h = getCurrentHour();
            m = getCurrentMinute() + 10;
        }
        return getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " " + h + ":" + m;
    }

    /**
     * Returns the first prospect id, of any owner, whose email or office email matches, or the
     * given IdProspecto when one is passed and a match exists. It returns null when eMail is null
     * or nothing matches.
     */
    public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto) {
        String s = null;
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        if (eMail != null) {
            if (prospectos.search(" eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "' ", " IdProspecto ")) {
                if (IdProspecto == null) {
                    s = prospectos.getValue("IdProspecto");
                } else {
                    s = IdProspecto;
                }
            }
        }
        return s;
    }

    /**
     * Links a mail to one prospect and to the follow-up created for that address; the constructor
     * adds one row per matching prospect.
     */
    public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento) {
        boolean b = false;
        if (isValidSession()) {
            CorreosProspectos correosProspectos = new CorreosProspectos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correosProspectos.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosProspectos.databaseExists()) {
                correosProspectos.createDatabase();
            }
            if (!correosProspectos.tableExists()) {
                correosProspectos.createTable();
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosProspectos});
            correosProspectos.setValue("IdCorreo", IdCorreo);
            correosProspectos.setValue("IdProspecto", IdProspecto);
            correosProspectos.setValue("IdSeguimiento", IdSeguimiento);
            b = correosProspectos.insert(false);
        }
        return b;
    }

    /**
     * Inserts a row with the escaped account id, the escaped error text and the server's Now()
     * into the mail-account log table reached through the BDC pool.
     */
    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
        boolean b = false;

        String s = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) Values ('" + escapeSql(idCuentaCorreo) + "','" + escapeSql(detalle) + "',Now());";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        connection.execute(s);
        connection.close();

        return b;
    }
}
