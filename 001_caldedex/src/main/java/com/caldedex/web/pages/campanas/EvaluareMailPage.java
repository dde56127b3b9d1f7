/*
 * Sends one HTML campaign email to each prospect in the user's current result list, and records
 * every send, every skip and the campaign totals in database tables. The constructor first creates
 * or updates the campaign row. When "enviar" is sent it then calls evaluareMail, which walks the
 * prospects and filters out private, omitted and addressless ones through omitireMail and
 * omitireMailOficina. For each remaining prospect it builds a MimeMessage over the executive's
 * SMTP account and stores the message, its images, attachments, addresses, follow-ups and prospect
 * links. Finally the constructor writes a summary row from the counters. The counters, the current
 * IdProspecto, the recipient string, idCorreo and campanaseMail are instance fields shared by
 * these calls, so the methods depend on running in that order within one page instance.
 */
package com.caldedex.web.pages.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.CampanaseMail;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosCampaign;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosMailing;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectosMailing;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.ErrorMessage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.ListaDeProspectos;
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
import java.util.List;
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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

/**
 * Page object that serves one request; its fields carry state from the constructor into the
 * sending helpers, so each instance holds the tallies of a single request.
 */
public final class EvaluareMailPage extends FormPage {

    /**
     * Tallies for the summary row written by the constructor: enviados counts prospects that
     * passed the filters, privados those with privacidad "1", omitidos those whose address is on
     * the omit list, and invalidos those with no usable address; each increment goes with a
     * matching per-prospect CorreosProspectosMailing row.
     */
    int enviados = 0;
    int privados = 0;
    int omitidos = 0;
    int invalidos = 0;
    /**
     * Recipient string for the current prospect, taken from eMail or eMailOficina; it may hold
     * several addresses separated by spaces, commas or semicolons, and it is split both to build
     * the To list and to record address rows.
     */
    String from = "";
    /**
     * Id of the stored message for the current prospect; insertCorreo overwrites it, and the
     * attachment, image, address and link rows that follow are all keyed on it.
     */
    String idCorreo = "";
    /**
     * Prospect that evaluareMail is currently processing; omitireMail, omitireMailOficina and
     * getContenido read this field instead of taking a parameter, so it must be set before they
     * run.
     */
    String IdProspecto = "";
    /**
     * Insert results: guardo keeps the result of the new campaign row, while guardo1 is
     * overwritten by every insertCorreosProspectosMailing call and finally by the summary insert.
     */
    Boolean guardo = false;
    Boolean guardo1 = false;
    /**
     * Initialised right after the superclass constructor returns, so the session can already be
     * read at this point.
     */
    String IdDistribuidor = getSessionValue("IdDistribuidor");
    /**
     * Campaign row created in the constructor when the request has no IdCampana; in that case the
     * sending path reads its IdCampana, so that path depends on the "utilizando" branch having
     * created the row in the same request.
     */
    CampanaseMail campanaseMail;
    
    /**
     * Handles both steps of a request in order: it saves the campaign when "utilizando" is sent,
     * then sends and summarises when "enviar" is sent; with an invalid session nothing runs.
     */
    public EvaluareMailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            if ("utilizando".equals(getParameter("utilizando"))) {
                // An empty IdCampana means a new campaign: a row is inserted whose Contenido is
                // the Base64-read Descripcion parameter and whose Inicio, Fin and Registro all
                // hold the current time.
                if (getParameter("IdCampana").isEmpty()) {
                    campanaseMail = new CampanaseMail( getDatasource(getServerPoolName()), getDealerDatabase() );
                    campanaseMail.addRow();
                    // IdCampana is set empty before the insert; later code reads the value from
                    // this row after insert(false) has run.
                    campanaseMail.setValue("IdCampana", "");
                    campanaseMail.setValue("IdCreado", getSessionValue("IdUsuario"));
                    // The columns set after this call take precedence over anything it assigned to
                    // the same columns.
                    initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] {campanaseMail} );
                    campanaseMail.setValue("Contenido", getParameterBase64("Descripcion"));
                    campanaseMail.setValue("Inicio", getCurrentSQLDateTime());
                    campanaseMail.setValue("Fin", getCurrentSQLDateTime());
                    campanaseMail.setValue("Tipo", 1);
                    campanaseMail.setValue("IdFuente", "");
                    campanaseMail.setValue("IdMarca", getSessionValue("IdMarca"));
                    campanaseMail.setValue("Registro", getCurrentSQLDateTime());
                   // guardo keeps only whether this campaign insert succeeded.
                   guardo = campanaseMail.insert(false);
                }
                else
                {
                    // Existing campaign: only its Nombre and Contenido change, and every value
                    // goes through escapeSql so that a quote inside it does not end the SQL string
                    // literal.
                    ConnectionManager updateCampaña = new ConnectionManager(getServerPoolName());
                    updateCampaña.execute("UPDATE " + getDealerDatabase() + ".campanasemail SET Nombre='" + escapeSql(getParameter("Nombre")) + "'"
                            + ", Contenido='" + escapeSql(getParameterBase64("Descripcion")) + "' "
                            + "WHERE IdCampana='" + escapeSql(getParameter("IdCampana")) + "'");
                    updateCampaña.close();
                }
            }
            
            // Sending step: evaluareMail fills the counters, then a single CorreosMailing row
            // stores the totals under the campaign id.
            if ("enviar".equals(getParameter("enviar"))) {
                EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(request, response);
                ejecutivoDatoseMail.search();
                evaluareMail();
            CorreosMailing correosmailing = new CorreosMailing( getDatasource(getServerPoolName()), getDealerDatabase() );
            correosmailing.addRow();
            correosmailing.setValue("IdCorreo", "");
            correosmailing.setValue("IdCreado", getSessionValue("IdUsuario"));
            
            initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] {correosmailing} );
            // Same campaign choice as in insertCorreo: the id generated in the "utilizando" branch
            // when IdCampana is empty, otherwise the request value.
            if (getParameter("IdCampana").isEmpty()) {
                correosmailing.setValue("IdCampaña", campanaseMail.getValue("IdCampana"));
            }else
            {
                correosmailing.setValue("IdCampaña", getParameter("IdCampana"));
            }
            correosmailing.setValue("IdCreado", getSessionValue("IdUsuario"));
            correosmailing.setValue("Registro", getCurrentSQLDateTime());
            // Example: ten prospects of which six are sent, two are private, one is omitted and
            // one has no address give Enviados 6, Privados 2, Omitidos 1 and NoValidos 1.
            correosmailing.setValue("Enviados", enviados);
            correosmailing.setValue("NoValidos", invalidos);
            correosmailing.setValue("Privados", privados);
            correosmailing.setValue("Omitidos", omitidos);
            guardo1 = correosmailing.insert(false);
            }
            // Runs on every valid-session request after any sending, so this command comes after
            // the response commands that evaluareMail queued.
            getResponseScript().closeRequestDesktopPage();
        }
    }

    // Indica si el archivo se encuentra dentro de la carpeta indicada.
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Both paths are made canonical after backslashes are turned into slashes, and the file
        // must begin with the folder path plus a separator. A name whose ".." parts climb out of
        // the folder therefore fails, and so does a sibling folder such as "12" next to "1",
        // because ".../12/x" does not start with ".../1/".
        String base = new File(folder.getPath().replace('\\', '/')).getCanonicalPath() + File.separator;
        return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(base) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una cadena SQL.
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * One pass over the prospects from getProspecto, with a send attempt for each prospect that
     * passes the privacy and omit checks. When one prospect's send fails, the failure is reported
     * and the loop moves on. Attachment files are deleted only after the loop, so every message
     * can include them.
     */
    public void evaluareMail() {

        try {
            // Two connections are needed because the prospect cursor on the first stays open while
            // the second runs the address query for each prospect.
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            ConnectionManager emails = getConnectionManager(getServerPoolName());
            try {
                // Because the same files are listed again for each sent prospect, a path can
                // appear several times; deleting a copy that is already gone simply returns false.
                List<File> adjuntos = new ArrayList<>(); // the files chosen, mailed to each recipient
                if (connection.executeQuery(getProspecto())) {
                    while (connection.next()) {
                        IdProspecto = connection.getString("IdProspecto");
                        if (emails.executeQuery(geteMails(IdProspecto))) {
                            // Only the first row of the address query is used.
                            if (emails.next()) {
                                String eMail = emails.getString("eMail");
                                String eMailOficina = emails.getString("eMailOficina");
                                String privacidad = emails.getString("privacidad");
                                // privacidad "1" is checked first, and because of the && the omit
                                // check, with its own counters and mailing rows, runs only for
                                // prospects that are not private.
                                if (!"1".equals(privacidad) && !omitireMail(eMail, eMailOficina)) {
                                    // An empty or single-space eMail falls back to the office
                                    // address; omitireMail has already returned true, and so
                                    // skipped the prospect, when that fallback was empty or a
                                    // single space as well.
                                    if ("".equals(eMail) || " ".equals(eMail)) {
                                        from = eMailOficina;
                                    } else {
                                        from = eMail;
                                    }
                                    //Contador de correos enviados.
                                    enviados++;
                                    //Guardando los prospectos a los que se les mando el correo.
                                    insertCorreosProspectosMailing(IdProspecto, "1", "0", "0", "0");
                                    //Consultar los datos SMTP del ejecutivo.
                                    EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
                                    // The SMTP account data is looked up again for every prospect.
                                    // The counter and the Enviado row are written before the
                                    // message is built, so a prospect whose send later throws is
                                    // still counted as sent.
                                    ejecutivosDatos.search();

                                    // Set only for non-draft sends whose To address matches a
                                    // prospect, and null otherwise; it decides which response
                                    // command follows the try.
                                    String idprospecto = null;

                                    try {
                                        // Placeholders are replaced separately for each prospect,
                                        // because getContenido reads the IdProspecto field that
                                        // this loop sets.
                                        String msg = getContenido(getParameterBase64("Descripcion"));
                                        // idCorreo briefly holds the mail account id; in the
                                        // non-draft path insertCorreo replaces it with the stored
                                        // message's id.
                                        idCorreo = ejecutivosDatos.getIdCuentaCorreo();
                                        String idCuentaCorreo = ejecutivosDatos.getIdCuentaCorreo();
                                        // A Responder value of 1 or 2 marks the stored message as
                                        // Respondido; any other value marks it as Enviado.
                                        int responder = getParameterInteger("Responder");

                                        // Drafts skip building and sending the message but still
                                        // get address rows below; follow-ups and prospect links
                                        // are made only for non-drafts.
                                        if (!getParameterBoolean("Draft")) {
                                            /*
                                            El siguiente objeto almacenará las propiedades del servidor, como "mail.smtp.host", "mail.smtp.user", etc.
                                             */
                                            Date fecha = new Date();
                                            Properties datos = new Properties();
                                            // Properties for Session.getInstance: authentication
                                            // is always on, STARTTLS follows the account's
                                            // setting, and host, port and user come from the
                                            // executive's account data.
                                            datos.setProperty("mail.smtp.auth", "true");
                                            if (ejecutivosDatos.isStartTLS()) {
                                                datos.setProperty("mail.smtp.starttls.enable", "true");
                                            } else {
                                                datos.setProperty("mail.smtp.starttls.enable", "false");
                                            }
                                            datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
                                            datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());
                                            datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail());
                                            datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());

                                            /* Procedemos a crear una nueva sesion (objeto Session) que utilizaremos para recuperar un objeto que represente el mensaje, objeto tipo Message.*/
                                            Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());
                                            // Session.getInstance builds a new session for each
                                            // message rather than sharing the default one, so each
                                            // executive's own settings and credentials apply.
                                            Session session = Session.getInstance(datos, auth);
                                            /* Creamos un objeto de tipo Message y ahi pondremos el destinatario y el mensaje. Utilizamos MimeMessage
                                             para poder agregar a nuestro mensaje 'expedidor' (from), 'receptor' (to) y otro parametros.*/
                                            
                                            MimeMessage mensaje = new MimeMessage(session);
                                            // direccion desde donde se envia el correo.
                                            mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));

                                            // Splitting on space, comma and semicolon turns a
                                            // value holding two addresses separated by a semicolon
                                            // into two To recipients. InternetAddress throws
                                            // AddressException, a MessagingException, on a
                                            // malformed token, which ends this prospect's attempt.
                                            StringTokenizer stFrom = new StringTokenizer(from, " ,;");
                                            while (stFrom.hasMoreTokens()) {
                                                String strFrom = stFrom.nextToken();
                                                Address adFrom = new InternetAddress(strFrom);
                                                mensaje.addRecipient(Message.RecipientType.TO, adFrom);
                                            }

                                            // The same CC and CCO request lists are added to every
                                            // prospect's message, so those recipients get one copy
                                            // for each prospect sent.
                                            StringTokenizer st = new StringTokenizer(getParameter("CC"), " ,;");
                                            while (st.hasMoreTokens()) {
                                                String strTo = st.nextToken();
                                                Address ad = new InternetAddress(strTo);
                                                mensaje.addRecipient(Message.RecipientType.CC, ad);
                                            }

                                            StringTokenizer stCCO = new StringTokenizer(getParameter("CCO"), " ,;");
                                            while (stCCO.hasMoreTokens()) {
                                                String strTo = stCCO.nextToken();
                                                Address ad = new InternetAddress(strTo);
                                                mensaje.addRecipient(Message.RecipientType.BCC, ad);
                                            }
                                            /* Agregamos el asunto del mensaje mediante el metodo 'setSubject(String)'. */

                                            mensaje.setSubject(getParameter("Nombre"));

                                            // HTMLContent wraps the body after the message row and
                                            // its images are stored.
                                            HTMLContent content = new HTMLContent(request, response);
                                            String fechaCampo = "";
                                            // fechaCampo names the date column that insertCorreo
                                            // fills.
                                            if (responder == 1 || responder == 2) {
                                                fechaCampo = "Respondido";
                                            } else {
                                                fechaCampo = "Enviado";
                                            }
                                            // The message row must exist before saveImages and the
                                            // attachment helpers run, because they all key their
                                            // rows on the idCorreo returned here.
                                            idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), msg, fechaCampo);
                                            MimeBodyPart messageBodyPart = new MimeBodyPart();
                                            // saveImages moves inline Base64 images into their own
                                            // rows and returns the body with image URLs in their
                                            // place; the rewritten body is what gets wrapped and
                                            // sent.
                                            msg = saveImages(ejecutivosDatos.getServidorCorreo(), idCorreo, msg);
                                            // HTMLContent receives the message id and "c", and the
                                            // resulting HTML is sent as UTF-8.
                                            messageBodyPart.setContent(content.getHTMLContent(msg, ejecutivosDatos, idCorreo, "c"), "text/html; charset=UTF-8");
                                            Multipart multipart = new MimeMultipart();
                                            multipart.addBodyPart(messageBodyPart);

                                            String[] values = null;
                                            // Attachment names come from the request when present,
                                            // otherwise from the NombresArchivosAdjunto list kept
                                            // in the session; with neither source, values stays
                                            // null and nothing is attached.
                                            if (getParameterValues("RequestFileName") != null) {
                                                values = getParameterValues("RequestFileName");
                                            } else {
                                                if (getSessionObjectVariable("RequestFileName") != null) {
                                                    NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");
                                                    String[] array = new String[aa.size()];
                                                    for (int i = 0; i < aa.size(); i++) {
                                                        array[i] = aa.getNombre(i);
                                                    }
                                                    values = array;
                                                }
                                            }

                                            // A single 4096-byte buffer is reused to read every
                                            // attachment into memory.
                                            byte[] buffer = new byte[4096];
                                            // Attachment numbers start at 1 and grow after each
                                            // stored file, so two existing files are stored as 1
                                            // and 2, and sizeAttach is 3 when it is passed to
                                            // seteMailArchivosAdjuntosSize.
                                            int sizeAttach = 1;
                                            boolean bAttach = false;
                                            if (values != null) {
                                                // Names are resolved under the user's folder and the
                                                // request's TemporalId subfolder; a name that
                                                // resolves outside the user's folder is skipped
                                                // before anything is read.
                                                File carpetaUsuario = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
                                                for (String value : values) {
                                                    messageBodyPart = new MimeBodyPart();
                                                    File f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + value);
                                                    if (!isInsideFolder(carpetaUsuario, f)) {
                                                        continue;
                                                    }
                                                    // Missing files are skipped without an error, but
                                                    // their path is still added to adjuntos.
                                                    if (f.exists()) {

                                                        DataSource source = new FileDataSource(f);
                                                        messageBodyPart.setDataHandler(new DataHandler(source));
                                                        // Backslashes become slashes so that getName returns
                                                        // only the last path part, even for a Windows-style
                                                        // path on a system whose separator is "/".
                                                        messageBodyPart.setFileName(new File(f.getPath().replace('\\', '/')).getName());
                                                        multipart.addBodyPart(messageBodyPart);

                                                        String imagesString = null;
                                                        // The file is read a second time, fully into memory,
                                                        // to store a Base64 copy with the message record;
                                                        // this is separate from the copy attached through
                                                        // FileDataSource.
                                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                        InputStream inputStream = new FileInputStream(f);
                                                        int bytesRead;
                                                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                                                            baos.write(buffer, 0, bytesRead);
                                                        }
                                                        inputStream.close();

                                                        byte[] imageBytes = baos.toByteArray();

                                                        insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach, Base64.encodeBase64String(imageBytes), value);
                                                        sizeAttach++;
                                                        bAttach = true;
                                                    }
                                                    adjuntos.add(f); // deleted once every recipient's mail holds it

                                                }
                                            }
                                            // The stored attachment count is updated only when at
                                            // least one file was attached.
                                            if (bAttach) {
                                                seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
                                            }

                                            // multipart holds the HTML part first, followed by
                                            // each attached file in name order.
                                            mensaje.setContent(multipart);
                                            /* Opcionalmente la fecha de envio y el mensaje son agregados*/
                                            fecha = new Date();
                                            mensaje.setSentDate(fecha);
                                            /* Se abre la conexion al servidor SMTP, se envia el mensaje a todos sus destinatarios
                                             (mensaje.getAllRecipients()) y se cierra la conexion con close(). */
                                            Transport t = session.getTransport("smtp");
                                            t.connect();
                                            t.sendMessage(mensaje, mensaje.getAllRecipients());
                                            t.close();

                                        }

                                        // idseg ends up holding the last follow-up id created for
                                        // a To address, and insertCorreosProspectos uses it to
                                        // link each matching prospect.
                                        String idseg = "";
                                        if (getParameterInteger("Responder") != 0) {
                                            if (!getParameterBoolean("Draft")) {
                                            }
                                        }

                                        // determina el "From" o posibles "to"
                                        StringTokenizer stFromSet = new StringTokenizer(from, " ,;");
                                        while (stFromSet.hasMoreTokens()) {
                                            String setFrom = stFromSet.nextToken();
                                            insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0, "");
                                            if (!getParameterBoolean("Draft")) {
                                                // For a non-draft, each To address gets a completed
                                                // follow-up, the prospect to return to is looked up,
                                                // and every prospect sharing the address is linked
                                                // to the message.
                                                idseg = setSeguimientoNuevo(idCorreo, setFrom, 1, getParameter("Nombre"));
                                            idprospecto = getIdProspectoCumplirSeguimiento(idCorreo, setFrom, null);
                                            ArrayList<String> ID = getIdProspecto(setFrom);
                                            if (ID.size() > 0) {
                                                // Puede existir más de un prospecto con el mismo correo electrónico
                                                for (int p = 0; p < ID.size(); p++) {
                                                    insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(), idCorreo, ID.get(p), idseg);
                                                }
                                            }
                                            }
                                        }
                                        // determina los "CC".
                                        StringTokenizer sst = new StringTokenizer(getParameter("CC"), " ,;");
                                        while (sst.hasMoreTokens()) {
                                            String strTo = sst.nextToken();
                                            if (!getParameterBoolean("Draft")) {
                                                setSeguimientoNuevo(idCorreo, strTo, 1, getParameter("Nombre"));
                                            }
                                            insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, strTo, 1, "");
                                        }
                                        // determina los "CCO".
                                        StringTokenizer sstCCO = new StringTokenizer(getParameter("CCO"), " ,;");
                                        while (sstCCO.hasMoreTokens()) {
                                            String strTo = sstCCO.nextToken();
                                            if (!getParameterBoolean("Draft")) {
                                                setSeguimientoNuevo(idCorreo, strTo, 1, getParameter("Nombre"));
                                            }
                                            insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, strTo, 2, "");
                                        }

                                    } catch (MessagingException ex) {
                                        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                    } catch (java.io.UnsupportedEncodingException ex) {
                                        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");

                                    } catch (FileNotFoundException ex) {
                                        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");

                                    } catch (IOException ex) {
                                        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");

                                    } catch (SQLException ex) {
                                        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");

                                    }
                                    // Runs for every prospect that passed the filters, so one
                                    // request can queue several response commands; the redirect
                                    // happens only when idprospecto was found and a follow-up id
                                    // is available.
                                    String idseg = null;
                                    if (isValidParameters("SingleeMail")) {
                                        getResponseScript().cleanContainer("MaineMailFolderContent");
                                    } else if (idprospecto == null) {
                                            
                                        if (getParameterBoolean("isNewMail")) {
                                            getResponseScript().cleanContainer("MaineMailFolderContent");
                                        }

                                        else {
                                            getResponseScript().closeRequestDesktopPage();
                                        }

                                    } else {
                                        idseg = null;
                                        // An IdSeguimiento request parameter takes precedence over
                                        // the prospect's latest pending follow-up.
                                        if (getParameter("IdSeguimiento").length() > 0) {
                                            idseg = getParameter("IdSeguimiento");
                                        } else {
                                            idseg = getAntSeguimiento(idprospecto);
                                        }
                                        // The text "null" is also treated as meaning no follow-up.
                                        if (idseg == null || idseg.equalsIgnoreCase("null")) {
                                           
                                                if (getParameterBoolean("isNewMail")) {
                                                    getResponseScript().cleanContainer("MaineMailFolderContent");
                                                }

                                                else {
                                                    getResponseScript().closeRequestDesktopPage();
                                                }

                                        } else {
                                            // The redirect URL carries the prospect and follow-up
                                            // ids and sets both HiddenReturn and isSelf to true.
                                            getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=" + true + "&isSelf=" + true), CommonConstants.TargetType.Self);
                                        }
                                    }
                                }
                              else if ("1".equals(privacidad)) {
                                       // Private prospects are counted and recorded with only the
                                       // Privado flag set; nothing is sent to them.
                                       privados++;
                                       insertCorreosProspectosMailing(IdProspecto, "0", "0", "1", "0");
                                }
                            }

                        }

                    }
                }
                // Deletion waits until all prospects are processed so that later messages can
                // still attach the same files; an exception that escapes to the catch below skips
                // the deletion.
                for (File adjunto : adjuntos) {
                    adjunto.delete();
                }
            } catch (Exception e) {
                registerError("evaluareMail", e);
            }
            // Both connections are closed here, after any exception from the loop has been caught
            // and registered.
            connection.close();
            emails.close();
        } catch (Exception e) {
            registerError("evaluareMail", e);
        }
    }

    /**
     * Selects ids from the user's own result table prospectosresultados<IdUsuario>, keeping only
     * prospects that match a row in every joined table, and orders them by that table's Orden
     * column. The joins are inner joins, so a prospect with no follow-up or business type, or with
     * an unmatched owner, closing type, car or status, is left out. DISTINCT removes the repeats
     * caused by several follow-ups.
     */
    public String getProspecto() {
        return "SELECT IdProspecto FROM " + getDealerDatabase() + ".prospectosresultados" + getSessionValue("IdUsuario") + "   where IdProspecto in (Select Distinct "
                + "     a.IdProspecto "
                + "From  " + getDealerDatabase() + ".Prospectos a,  "
                + getDealerDatabase() + ".ProspectosResultados" + getSessionValue("IdUsuario") + " b,  "
                + getDealerDatabase() + ".Seguimientos c,  "
                + getDealerDatabase() + ".Ejecutivos d,   "
                + getBrandDatabase() + ".TiposDeCierre e,  "
                + getDealerDatabase() + ".ProspectosTipoNegocio f,    "
                + getCorporateCatalogsSeminuevos() + ".Autos g,  "
                + getBrandDatabase() + ".Status h "
                + "Where "
                + "   a.IdProspecto = b.IdProspecto And "
                + "   a.IdProspecto = c.IdProspecto And "
                + "   a.IdPropietario = d.IdEjecutivo And "
                + "   a.IdTipoDeCierre = e.IdTipoDeCierre And "
                + "   a.IdProspecto = f.IdProspecto And "
                + "   a.IdAuto = g.IdAuto And "
                + "   a.IdStatus = h.IdStatus And "
                + "   b.IdUsuario = '" + getSessionValue("IdUsuario") + "')"
                
                + "And IdUsuario = '" + getSessionValue("IdUsuario") + "' "
                + "Order By Orden";
    }

    /**
     * Address query for one prospect; evaluareMail reads eMail, eMailOficina and privacidad from
     * its first row.
     */
    public String geteMails(String IdProspecto) {
        return " SELECT IdProspecto, eMail, eMailOficina, privacidad FROM " + getDealerDatabase() + ".prospectos WHERE IdProspecto='" + IdProspecto + "' ";
    }

    /**
     * Returns true when the prospect must not be mailed. A non-blank eMail is looked up in the
     * corporate omitirmails table and, if found, counted in omitidos with an Omitido row;
     * eMailOficina is not checked in that case. Only an empty or single-space eMail falls through
     * to omitireMailOficina. A query error is registered and leaves the result false.
     */
    public boolean omitireMail(String eMail, String eMailOficina) {
        String s
                = " SELECT email FROM " + getCorporateDatabase() + ".omitirmails WHERE email='" + escapeSql(eMail) + "'";
        boolean b = false;
        if(!"".equals(eMail) && !" ".equals(eMail) ){
        try {
            ConnectionManager omitireMail = getConnectionManager(getServerPoolName());
            try {
                if (omitireMail.executeQuery(s)) {
                    if (omitireMail.next()) {
                        omitireMail.getString("email");
                        
                        b = true;
                        omitidos++;
                        insertCorreosProspectosMailing(IdProspecto, "0", "0", "0", "1");
                    }
                }

            } catch (Exception e) {
                registerError("omitireMail", e);
            }
            omitireMail.close();
        } catch (Exception e) {
            registerError("omitireMail", e);
        }
        }
        else{
        b = omitireMailOficina(eMailOficina);
        }
        return b;
    }
    
    /**
     * Checks the office address against the omit list in the same way. An empty or single-space
     * value counts as invalid: it adds to invalidos, writes a NoValido row and returns true so the
     * prospect is skipped.
     */
    public boolean omitireMailOficina(String eMailOficina) {
        String s
                = " SELECT email FROM " + getCorporateDatabase() + ".omitirmails WHERE email='" + escapeSql(eMailOficina) + "'";
        boolean b = false;
        if(!"".equals(eMailOficina) && !" ".equals(eMailOficina)){
        try {
            ConnectionManager omitireMailOficina = getConnectionManager(getServerPoolName());
            try {
                if (omitireMailOficina.executeQuery(s)) {
                    if (omitireMailOficina.next()) {
                        omitireMailOficina.getString("email");
                        
                        b = true;
                        omitidos++;
                        insertCorreosProspectosMailing(IdProspecto, "0", "0", "0", "1");
                    }
                }

            } catch (Exception e) {
                registerError("omitireMailOficina", e);
            }
            omitireMailOficina.close();
        } catch (Exception e) {
            registerError("omitireMailOficina", e);
        }
        }else{
        b = true;
        invalidos++;
        insertCorreosProspectosMailing(IdProspecto, "0", "1", "0", "0");
        }
        return b;
    }

    /**
     * Example: with one inline image, the text between ";base64," and the next double quote is
     * stored as image 0, and the data URL from "data:image/" up to that quote is replaced by an
     * image URL built from the message id, the image number and the user id. The loop repeats
     * until no "data:image/" remains or a match has no closing quote; in the normal case ix stays
     * 0, so only those two exits end the loop.
     */
    private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido) {
        int Imagen = 0;
        int ix = 0;
        do {
            // Searching from index 0 each time works because the previous match has already been
            // replaced, so indexOf finds the next remaining image.
            int begin = Contenido.indexOf("data:image/", 0);
            if (begin >= 0) {
                int base = Contenido.indexOf(";base64,", begin) + 8;
                int end = Contenido.indexOf("\"", begin);
                if (end >= 0) {
                    insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen, Contenido.substring(base, end));
                    Contenido = Contenido.substring(0, begin) + "https://www.mailhost.example" + getURL("email/image-" + IdCorreo + "-" + Imagen + "-" + getSessionValue("IdUsuario") + ".png") + Contenido.substring(end);
                    Imagen++;
                } else {
                    ix = Contenido.length() + 1;
                }
            } else {
                ix = Contenido.length() + 1;
            }
        } while (ix < Contenido.length());

        // The rewritten body then replaces the Contenido stored for this message, but only if the
        // row is found by IdCorreo.
        CorreosCampaign correos = new CorreosCampaign( getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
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
     * Returns the ids of all prospects whose eMail or eMailOficina equals the address, in no set
     * order, or an empty list when none match.
     */
    private ArrayList<String> getIdProspecto(String email) throws SQLException {
        ArrayList<String> idProspecto = new ArrayList<String>();
        ConnectionManager command1 = getConnectionManager(getServerPoolName());
        if (command1.executeQuery("Select IdProspecto From " + getSessionValue("BaseDeDatos") + ".Prospectos Where email = '" + escapeSql(email) + "' or emailOficina = '" + escapeSql(email) + "';")) {
            // A do/while follows the first next() so that the first row is not skipped.
            if (command1.next()) {
                do {
                    idProspecto.add(command1.getString("IdProspecto"));
                } while (command1.next());
            }
        }
        command1.close();

        return idProspecto;
    }

    /**
     * Returns the most recent follow-up of the prospect that is due, meaning Programada is not
     * later than now, and still open according to the Cumplida test in the query; returns null
     * when there is none.
     */
    private String getAntSeguimiento(String idProspecto){
        String idSeguimiento = null;
        ConnectionManager command = getConnectionManager(getServerPoolName());
        String s = "SELECT" +
                " IdSeguimiento" +
                " FROM " + getSessionValue("BaseDeDatos") + ".seguimientos" +
                " where IdProspecto = '" + idProspecto + "'" +
                " And Cumplida = '1900-01-01 00:00:00' And Programada <= now() Order By Programada Desc;";
        if (command.executeQuery(s)) {
            if (command.next()) {
                idSeguimiento = command.getString("IdSeguimiento");
            }
        }
        command.close();

        return idSeguimiento;
    }
    /**
     * Overload for a new outgoing message: the subject comes from the Nombre parameter, the
     * attachment and image counts start at 0, and the date column is set to now.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String contenido, String CampoFecha) {
        return insertCorreo(ServidorCorreo, IdCuentaCorreo, true, null, getParameter("IdCampana").isEmpty() ? campanaseMail.getValue("IdCampana") : getParameter("IdCampana"), contenido, 0, 0, CampoFecha, getCurrentSQLDateTime());
    }

    /**
     * Creates the per-user database and the Folios and CorreosCampaign tables on first use, fills
     * a CorreosCampaign row, and returns the IdCorreo the row holds after insert, also storing it
     * in the idCorreo field. With an invalid session nothing is written and the current field
     * value is returned.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, boolean insert, String asunto, String IdCampana, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha) {
        if (isValidSession()) {
            CorreosCampaign correos = new CorreosCampaign(getDatasource(ServidorCorreo),
                    getSessionValue("BaseDeDatos"));
            Folios folios = new Folios(getDatasource(ServidorCorreo),
                    getSessionValue("BaseDeDatos"));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(getSessionValue("IdUsuario"));

            if (!correos.databaseExists()) {
                correos.createDatabase();
            }
            if (!folios.tableExists()) {
                folios.createTable();
            }
            if (!correos.tableExists()) {
                correos.createTable();
            }

            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setReferenceDatabase(getBDCDatabaseName());

            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
            correos.setValue("Asunto", insert ? getParameter("Nombre") : asunto);
            correos.setValue("IdCampana", IdCampana);
            correos.setValue("Contenido", contenido);
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos", insert ? 0 : sizeAttachment);
            correos.setValue("Imagenes", insert ? 0 : sizeImage);
            // Bandeja is 2 for a new draft, 1 for a new sent message, and 0 whenever insert is
            // false.
            if (getParameterBoolean("Draft")) {
                correos.setValue("Bandeja", insert ? 2 : 0);
            } else {
                correos.setValue("Bandeja", insert ? 1 : 0);
            }

            correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
            // An empty CampoFecha sets no date; "Respondido" also fills Enviado with the same
            // date, so a reply also carries a send date.
            if (CampoFecha.length() > 0) {
                correos.setValue(CampoFecha, fecha);
                if (CampoFecha.contains("Respondido")) {
                    correos.setValue("Enviado", fecha);
                }
            }

            correos.insert(false);
            // Read back after the insert so that the caller gets the id of the stored row.
            idCorreo = correos.getValue("IdCorreo");
        }

        return idCorreo;
    }

    /**
     * Stores one attachment's Base64 content, its 1-based number and its file name in the per-user
     * table, creating the database and table first if needed. Returns the insert result, or false
     * with an invalid session.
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
     * Writes the attachment count directly into CorreosCampaign<IdUsuario>. Returns true only when
     * execute reports success; any exception is logged and leaves the result false.
     */
    public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int i) {
        boolean b = false;

        try {
            ConnectionManager connection = getConnectionManager(ServidorCorreo);
            try {
                if (connection.execute("Update " + getSessionValue("BaseDeDatos") + ".CorreosCampaign" + getSessionValue("IdUsuario") + " Set ArchivosAdjuntos = " + i + " Where IdCorreo = '" + IdCorreo + "'", false)) {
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
     * In the calls from evaluareMail, tipo is 0 for To, 1 for CC and 2 for CCO, and Contacto is
     * passed empty.
     */
    public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto) {
        boolean b = false;
        if (isValidSession()) {
            CorreosDirecciones correosDirecciones = new CorreosDirecciones(getDatasource(ServidorCorreo),
                    getSessionValue("BaseDeDatos"));
            correosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosDirecciones.databaseExists()) {
                correosDirecciones.createDatabase();
            }
            if (!correosDirecciones.tableExists()) {
                correosDirecciones.createTable();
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
     * Overload that finds the prospect from the address alone.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, null, false, asunto, false);
    }
    /**
     * Records a follow-up that is already marked done and successful for the current user's
     * prospect whose eMail or eMailOficina matches, searched in IdProspecto order, and returns its
     * IdSeguimiento. Returns an empty string when eMail is null, the session is invalid or no
     * owned prospect matches.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto,
            boolean observacion, String asunto, boolean nuevoSeguimiento) {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos") );
            Seguimientos seguimientos = new Seguimientos( getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos") );
            boolean b = false;
            String IdSeguimiento = "";
            String obs = "";

            if (isValidSession()) {
                if (eMail != null) {
                    if (prospectos.search(" (eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail)
                            + "') And IdPropietario = '" + getSessionValue("IdUsuario") + "' ", " IdProspecto ")) {
                        seguimientos.addRow();
                        // A given IdProspecto takes precedence over the matched one, but the
                        // observations and copied fields still come from the matched prospect.
                        if (IdProspecto == null) {
                            seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                        }
                        else{
                            seguimientos.setValue("IdProspecto", IdProspecto);
                        }
                    
                    ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio( getDatasource(getServerPoolName()), getDealerDatabase() );
                        // The business type is looked up with the request's IdProspecto parameter
                        // together with the matched prospect's PrimerContacto.
                        tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectos, seguimientos});
                        // This IdProceso is replaced by idCorreo further down, so the value
                        // finally stored is the message id.
                        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                        seguimientos.setValue("Tipo", "N");
                        seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("EnvioEmail", "TipoActividadDetalle"));
                        seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EnvioEmail", "TipoActividad"));
                        // Programada is set ten minutes ahead by getProgramada, while Cumplida is
                        // set to now.
                        seguimientos.setValue("Programada", getProgramada());
                        seguimientos.setValue("Aviso", false);
                        seguimientos.setValue("MinutosAviso", 10);
                        seguimientos.setValue("Observaciones", "Se envio email al contacto: " + prospectos.getValue("Nombre") + " "
                                + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno") + ", Asunto: " + asunto);
                        
                        seguimientos.setValue("Contacto", new StringBuilder().append(prospectos.getValue("Nombre")).append(" ").append(prospectos.getValue("Paterno")).append(" ").append(prospectos.getValue("Materno")).toString());
                        seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
                        seguimientos.setValue("Exitosa", true);
                        seguimientos.setValue("ObservacionesCumplimiento", "Se envio email al contacto: " + prospectos.getValue("Nombre") + " "
                                + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno") + ", Asunto: " + asunto);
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
                        seguimientos.setValue("IdProceso", idCorreo);
                        
                        // Origen is 1 on mobile, 20 for profile 20, and left unset otherwise.
                        if ("1".equals(getIsMobile())) {
                            seguimientos.setValue("Origen", 1);
                        } else if ("20".equals(getSessionValue("IdPerfil"))) {
                            seguimientos.setValue("Origen", 20);
                        }
                        b = seguimientos.insert();
                        IdSeguimiento = seguimientos.getValue("IdSeguimiento");
                    }
                }
            }

            return IdSeguimiento;
        }
    /**
     * Returns the id of a prospect, of any owner, that has the address in either column, or the
     * given IdProspecto when one is passed and an address match exists. Returns null when eMail is
     * null or nothing matches.
     */
    public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto) {
        String s = null;
        Prospectos prospectos = new Prospectos( getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos") );
        if (eMail != null) {
            if (prospectos.search(" eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "' ", " IdProspecto ")) {
                if (IdProspecto == null) {
                    s = prospectos.getValue("IdProspecto");
                }
                else{
                    s = IdProspecto;
                }
            }
        }
        return s;
    }
    /**
     * Links one message to one prospect and follow-up in the per-user table; evaluareMail calls it
     * once for each prospect that shares a To address.
     */
    public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento) {
        boolean b = false;
        if (isValidSession()) {
            CorreosProspectos correosProspectos = new CorreosProspectos(getDatasource(ServidorCorreo),
                    getSessionValue("BaseDeDatos"));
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
     * Appends a row with the account id, the exception text and the database time to the
     * bitacoracuentasdecorreo log; it returns false in every case, since b is never changed.
     */
    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
        boolean b = false;
        String s = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) "
                + "Values ('" + escapeSql(idCuentaCorreo) + "',"
                + "'" + escapeSql(detalle) + "',"
                + "Now());";

        ConnectionManager connection2 = getConnectionManager(getBDCPoolName());
        connection2.execute(s);
        connection2.close();
        return b;
    }
    /**
     * Stores one inline image's Base64 text under its 0-based number for the message; saveImages
     * calls it once per image.
     */
    public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido) {
        boolean b = false;
        if (isValidSession()) {
            CorreosImagenes correosImagenes = new CorreosImagenes(getDatasource(ServidorCorreo),
                    getSessionValue("BaseDeDatos"));
            correosImagenes.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosImagenes.databaseExists()) {
                correosImagenes.createDatabase();
            }
            if (!correosImagenes.tableExists()) {
                correosImagenes.createTable();
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosImagenes});

            correosImagenes.setValue("IdCorreo", IdCorreo);
            correosImagenes.setValue("Imagen", Imagen);
            correosImagenes.setValue("Contenido", Contenido);
            b = correosImagenes.insert(false);
        }

        return b;
    }

    /**
     * Example: at 14:55 it gives hour 15 and minute 5, written as "15:5"; at 14:20 it gives
     * "14:30". The date and time parts are joined as year-month-day hour:minute without zero
     * padding.
     */
    private String getProgramada() {
        int h;
        int m;
        if (getCurrentMinute() >= 50) {
            h = getCurrentHour() + 1;
            m = (getCurrentMinute() - 60) + 10;
        } else {
            h = getCurrentHour();
            m = getCurrentMinute() + 10;
        }
        return getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+" "+h+":"+m;
    }

    /**
     * Replaces placeholders for the prospect held in the IdProspecto field, which evaluareMail
     * sets before each call.
     */
    public String getContenido(String contenido) {
        String s = null;
        boolean b = false;
        s = contenido;
        s = processReplaceVaribles(s, IdProspecto);
        return s;
    }

    /**
     * Content with neither "[" nor "]" is returned unchanged. Otherwise the id is confirmed
     * through the Prospectos table and ConvertirVariable fills the placeholders, receiving an
     * empty id when the prospect is not found or none was given. Example: "Hola [X]" contains "[",
     * so it goes to getDatoVariable.
     */
    public String processReplaceVaribles(String contenido, String IdProspecto) {
        ListaDeProspectos prospecto = new ListaDeProspectos(request, response);
        ConvertirVariable convert = new ConvertirVariable(request, response);
        String s;
        String idprospecto;
        if (!contenido.contains("[") && !contenido.contains("]")) {
            s = contenido;
        } else {
            if (IdProspecto.length() > 0) {
                idprospecto = getProspectoDatosFromMail(IdProspecto, 2);
            } else {
                idprospecto = "";
            }

            if (idprospecto.length() > 0) {
                prospecto.searchById(idprospecto);
                s = convert.getDatoVariable(contenido, idprospecto);
            } else {
                s = convert.getDatoVariable(contenido, idprospecto);
            }
        }

        return s;
    }

    /**
     * obtener 1 gives "Nombre Paterno Materno", 2 gives IdProspecto, and any other value gives an
     * empty string; with several rows the last one wins, and no match gives an empty string.
     */
    private String getProspectoDatosFromMail(String IdProspecto, int obtener) {
        String s = "";
        ConnectionManager connection1 = getConnectionManager(getServerPoolName());
        if (connection1.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Prospectos Where IdProspecto='" + IdProspecto + "' ")) {
            if (connection1.next()) {
                do {
                    if (obtener == 1) {
                        s = connection1.getString("Nombre") + " " + connection1.getString("Paterno") + " " + connection1.getString("Materno");
                    } else if (obtener == 2) {
                        s = connection1.getString("IdProspecto");
                    }

                } while (connection1.next());
            }

        }
        connection1.close();
        return s;
    }
     /**
      * Writes one per-prospect outcome row for the campaign; the callers set exactly one flag to
      * "1": Enviado for sent, NoValido for no address, Privado for private, or Omitido for
      * omitted.
      */
     public void insertCorreosProspectosMailing(String IdProspecto, String Enviado, String NoValido, String Privado, String Omitido) {
         CorreosProspectosMailing correosprospectosmailing = new CorreosProspectosMailing( getDatasource(getServerPoolName()), getDealerDatabase() );
            correosprospectosmailing.addRow();
            correosprospectosmailing.setValue("IdCorreo", "");
            if (getParameter("IdCampana").isEmpty()) {
                correosprospectosmailing.setValue("IdCampaña", campanaseMail.getValue("IdCampana"));
            }else
            {
                correosprospectosmailing.setValue("IdCampaña", getParameter("IdCampana"));
            }
            // IdCampaña is set both before and after this call, so the chosen campaign id is the
            // value that remains whatever the call assigns.
            initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] {correosprospectosmailing} );
            if (getParameter("IdCampana").isEmpty()) {
                correosprospectosmailing.setValue("IdCampaña", campanaseMail.getValue("IdCampana"));
            }else
            {
                correosprospectosmailing.setValue("IdCampaña", getParameter("IdCampana"));
            }
            correosprospectosmailing.setValue("IdProspecto", IdProspecto);
            correosprospectosmailing.setValue("IdCreado", getSessionValue("IdUsuario"));
            correosprospectosmailing.setValue("Registro", getCurrentSQLDateTime());
            correosprospectosmailing.setValue("Enviado", Enviado);
            correosprospectosmailing.setValue("NoValido", NoValido);
            correosprospectosmailing.setValue("Privado", Privado);
            correosprospectosmailing.setValue("Omitido", Omitido);
            // guardo1 keeps only the result of this latest insert.
            guardo1 = correosprospectosmailing.insert(false);
    }  
}
