/*
 * Handles a request to update a marketing campaign and, when asked, mails that campaign to every
 * prospect matched by a saved filter. The constructor checks the campaign id and the start and end
 * dates, writes the form values into the campanas table, copies attachments into the campaign
 * folder, and calls evaluareMail when Accion is "Enviar". For each prospect, evaluareMail fills
 * the placeholders in the description, wraps the first link in a redirect, and skips the prospect
 * if it is private, blocked or has no address. Every prospect gets a row in the mailing log, and
 * the rest are posted to the Mailgun HTTP API along with attachment URLs from Google Cloud
 * Storage. The counters, the current prospect id and the attachment index k are instance fields,
 * so the helpers share that state across one run.
 */
package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.gcs.CommonGCS;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Campanas;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosCampaign;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectosMailing;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.common.database.sicopbdc.Autos;
import com.caldedex.web.common.database.sicopbdc.MotivosDeRechazo;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.ErrorMessage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.multipart.FormDataMultiPart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;

public class UpdatePage extends FormPage {
    /**
     * Id of the prospect evaluareMail is working on. omitireMail and omitireMailOficina read it
     * when they write their log rows, so it must be set before they are called.
     */
    String IdProspecto = "";
    String query = "";
    /**
     * Counts for one mailing run: private prospects, messages handed to Mailgun, addresses found
     * in the omit list, and prospects with no usable address. Only these methods increase them;
     * nothing here resets them.
     */
    int privados = 0;
    int enviados = 0;
    int omitidos = 0;
    int invalidos = 0;
    /**
     * Holds the prospect's own address list, not the sender. It is split on spaces, commas and
     * semicolons into TO recipients.
     */
    String from = "";
    /**
     * First set to the executive's mail account id, then replaced by the generated IdCorreo
     * whenever insertCorreo stores a row.
     */
    String idCorreo = "";

    /**
     * Field initializers run after super(request, response) returns, so the pool and dealer
     * database names used here come from state the base page has already set up.
     */
    Campanas campanas = new Campanas(getDatasource(getServerPoolName()), getDealerDatabase());

    Boolean guardo = false;
    Boolean guardo1 = false;
    /**
     * Next free slot in attachmentURL. Each prospect resets it to 0, and after the loop it is
     * written to ArchivosAdjuntos, so the stored count is the last processed prospect's attachment
     * total.
     */
    int k = 0;

    /**
     * All of the work happens in the constructor. Each failure branch resets the Enviado flag with
     * statement s, so a campaign whose send was refused does not stay marked as sent.
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Without IdCampana nothing is read or written, and the user only sees the "select a
        // campaign" message.
        if (isValidParameter("IdCampana")) {
            // Built before any checks so each failure branch below can run the same reset of
            // Enviado to '0'.
            String s = "UPDATE " + getDealerDatabase() + ".campanas SET Enviado = '0'  WHERE idCampaña = '" + escapeSql(getParameter("idCampana")) + "'";
            Calendar fechahoy = Calendar.getInstance();
            getParameter("IdCampana");
            getParameter("InicioCampanaYear");
            getParameter("FinCampanaYear");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar fechaIni = new GregorianCalendar();
            // Calendar months start at zero, so InicioCampanaMonth 3 becomes month index 2, which
            // is March. Hour, minute and second keep the values from when the calendar was
            // created.
            fechaIni.set(getParameterInteger("InicioCampanaYear"), getParameterInteger("InicioCampanaMonth") - 1, getParameterInteger("InicioCampanaDay"));
            String fechaInicioText = "" + dateFormat.format(fechaIni.getTime());

            Calendar fechafin = new GregorianCalendar();
            fechafin.set(getParameterInteger("FinCampanaYear"), getParameterInteger("FinCampanaMonth") - 1, getParameterInteger("FinCampanaDay"));
            String fechaFinText = "" + dateFormat.format(fechafin.getTime());
            // The end date must come after the start date, or the update is rejected with the
            // start/end message.
            if (fechafin.after(fechaIni))//verificamos que Fecha de fin sea mayor a Inicio
            {
                // The end date must also be later than the current moment, taken from fechahoy. A
                // campaign that has already ended cannot be saved.
                if (fechafin.after(fechahoy)) {
                    // Loads the existing row so the setValue calls below change that record and do
                    // not create a new one.
                    campanas.search("IdCampana = '" + escapeSql(getParameter("IdCampana")) + "'");

                    try {

                        try {
                            // Loads the request values into the table first. The explicit setValue
                            // calls that follow then override the fields that need special
                            // handling.
                            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{campanas});
                            campanas.setValue("Nombre", getParameter("Nombre"));
                            // The description is read through getParameterBase64, unlike the plain
                            // text fields.
                            campanas.setValue("Contenido", getParameterBase64("Descripcion"));
                            StringUtils.stripAccents(getParameter("Descripcion"));
                            campanas.setValue("IdFiltro", getParameter("IdFiltro"));
                            campanas.setValue("URL", getParameter("URL"));
                            // The parts are joined without zero padding, so year, month 3 and day
                            // 5 are stored as "year-3-5".
                            String FechaInicio = getParameterInteger("InicioCampanaYear") + "-" + getParameterInteger("InicioCampanaMonth") + "-" + getParameterInteger("InicioCampanaDay");
                            String FechaFin = getParameterInteger("FinCampanaYear") + "-" + getParameterInteger("FinCampanaMonth") + "-" + getParameterInteger("FinCampanaDay");
                            campanas.setValue("Inicio", FechaInicio);
                            campanas.setValue("Fin", FechaFin);
                            campanas.setValue("Activo", getParameter("Activo"));
                            // Enviado is set to "1" only when the user pressed Enviar. A plain
                            // save leaves the column untouched.
                            if (getParameter("Accion").equals("Enviar")) {
                                campanas.setValue("Enviado", "1");
                            }
                            campanas.getUpdateSentences();
                            // Copies the files before the update so the campaign folder already
                            // holds the attachments if mailing follows.
                            uploadFotosAuto(campanas.getValue("IdCampana"));
                            // Mailing runs only after a successful update, and the redirect to the
                            // campaign list happens whether or not mail was sent.
                            if (campanas.update(false)) {
                                if (getParameter("Accion").equals("Enviar")) {
                                    evaluareMail(campanas.getValue("IdCampana"), getParameter("IdFiltro"));
                                }
                                getResponseScript().redirect("catalogo/campanas/index.html");
                            } else {
                                // If the update fails, the Enviado flag may already be set in the
                                // row, so it is put back to '0' before the error is shown.
                                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                                connectionManager.execute(s);
                                connectionManager.close();

                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Campañas");
                                getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
                                getResponseScript().showMessage();
                            }
                        } catch (Exception e) {
                            registerError("UpdatePage.ConnectionManager", e);
                        }
                    } catch (Exception e) {
                        registerError("UpdatePage", e);
                    }
                } else {
                    // The end date is not in the future: reset Enviado and report it.
                    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                    connectionManager.execute(s);
                    connectionManager.close();
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Busqueda Campanas");
                    getResponseScript().addError("La Fecha de Fin debe ser mayor a la Fecha de Hoy.");
                    getResponseScript().showMessage();
                }
            } else {
                // The start date is not before the end date: reset Enviado and report it.
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                connectionManager.execute(s);
                connectionManager.close();
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Busqueda Campanas");
                getResponseScript().addError("La Fecha de Inicio no puede ser igual o mayor a la Fecha de Fin.");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda Campanas");
            getResponseScript().addError("Es necesario seleccionar una campaña.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Copies the whole file through FileChannel.transferTo, from position 0 up to source.length().
     * Any exception is printed to standard output and not passed to the caller.
     */
    private void copyFile(File source, File target) {
        try {
            FileChannel in = new FileInputStream(source).getChannel();
            FileChannel out = new FileOutputStream(target).getChannel();
            in.transferTo(0, source.length(), out);

            in.close();
            out.close();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Moves uploaded files from the user's temporary folder into the campaign's attachment folder,
     * which is keyed by brand, distributor and campaign id. File names come from the
     * RequestFileName request values.
     */
    private boolean uploadFotosAuto(String idCampana) {
        boolean attach = false;
        String path = getRutaArchivos() + "WebFiles\\Attachment\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\" + "campana" + "\\" + idCampana + "\\";
        // Temporary uploads live under c:\temp\<IdUsuario>\<TemporalId>\, the same layout that
        // evaluareMail and enviarNube read from.
        String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";

        String[] values = getParameterValues("RequestFileName");

        if (values != null) {
            try {
                File file = new File(path);
                // mkdirs creates every missing parent folder. Errors are ignored, and a folder
                // that already exists is not an error.
                file.mkdirs();
            } catch (Exception e) {
            }
            if (values != null) {

                for (String image : values) {
                    File f = new File(tempPath + image);
                    File fO = new File(path + image);

                    // Both the file name and TemporalId must be a single path segment, checked by
                    // nombreSeguro, and the temporary file must exist. A name such as "..\x" is
                    // skipped.
                    if (nombreSeguro(image) && nombreSeguro(getParameter("TemporalId")) && f.exists()) {
                        copyFile(f, fO);
                    }
                }

            }
        }

        return attach;

    }

    /**
     * Runs the filter's saved query and handles each prospect it returns. The outer try covers
     * query lookup and connection setup; the inner try covers the per-prospect loop.
     */
    public void evaluareMail(String idCampana, String idFiltro) {
        String query = "";

        try {
            ConnectionManager connectionBitacoraFiltrosAvanzados = getConnectionManager(getServerPoolName());
            // The query returns at most one row, the newest for this filter, because of "desc
            // limit 1". If nothing is found, query stays "" and the run below finds no prospects.
            if (connectionBitacoraFiltrosAvanzados.executeQuery(getQueryBitacoraFiltrosAvanzados(idFiltro))) {
                while (connectionBitacoraFiltrosAvanzados.next()) {
                    query = connectionBitacoraFiltrosAvanzados.getString("query");
                }
            }
            connectionBitacoraFiltrosAvanzados.close();
        } catch (Exception e) {
            registerError("evaluareMail", e);
        }
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            // A second connection is needed because connection is still being read row by row
            // while the address lookup runs.
            ConnectionManager emails = getConnectionManager(getServerPoolName());

            try {
                if (connection.executeQuery(query)) {
                    while (connection.next()) {
                        // The saved query must return a column named "CLAVE PROSPECTO" holding the
                        // prospect id.
                        IdProspecto = connection.getString("CLAVE PROSPECTO");
                        // Resetting k here means each prospect's attachments fill attachmentURL
                        // from slot 0.
                        k = 0;
                        if (emails.executeQuery(geteMails(IdProspecto))) {
                            // Only the first address row is used. A prospect with no row produces
                            // no log entry and no mail.
                            if (emails.next()) {
                                String eMail = emails.getString("eMail");
                                String eMailOficina = emails.getString("eMailOficina");
                                String privacidad = emails.getString("privacidad");

                                // The description is personalized from scratch for each prospect,
                                // so placeholders filled for one prospect never carry into the
                                // next.
                                String Descripcion = getRemplazarValor(getParameterBase64("Descripcion"), IdProspecto);

                                // Only the first href in the HTML is read. If there is no link,
                                // nuevaURL is null, no redirect is added, and null is logged as
                                // the URL.
                                String nuevaURL = StringUtils.substringBetween(Descripcion, "<a href=\"", "\"");

                                if (nuevaURL != null) {
                                    // The real target is URL-encoded into the urlRedirect
                                    // parameter, together with the campaign, prospect and
                                    // distributor ids, so a click can be tied back to this
                                    // mailing.
                                    String nuevaURLRedirect = "http://" + getParametroDeSistema("CodigoInstalacion", "IP") + "/8.0/workspace/campanas/RedirectCamp.html?urlRedirect=" + URLEncoder.encode(nuevaURL, "UTF-8") + "&idCampana=" + idCampana + "&idProspecto=" + IdProspecto + "&idDistribuidor=" + getSessionValue("IdDistribuidor");
                                    // String.replace changes every occurrence of that exact URL
                                    // text, not just the first link.
                                    Descripcion = Descripcion.replace(StringUtils.substringBetween(Descripcion, "<a href=\"", "\""), nuevaURLRedirect);
                                }

                                // The check is short-circuited, so omitireMail never runs for a
                                // private prospect. That prospect gets one log row marked Privado,
                                // and no Omitido or NoValido row.
                                if ("1".equals(privacidad) || omitireMail(eMail, eMailOficina, nuevaURL)) {

                                    if ("1".equals(privacidad)) {
                                        privados++;
                                        insertCorreosProspectosMailing(IdProspecto, "0", "0", "1", "0", nuevaURL, "0");
                                    }

                                } else {
                                    // A personal address that is empty or a single space falls
                                    // back to the office address. The omit check has already
                                    // rejected a prospect whose two addresses are both blank.
                                    if ("".equals(eMail) || " ".equals(eMail)) {
                                        from = eMailOficina;
                                    } else {
                                        from = eMail;
                                    }
                                    enviados++;
                                    // The log row is marked Enviado before the mail is built, so
                                    // it records an attempt even if sending later fails.
                                    insertCorreosProspectosMailing(IdProspecto, "1", "0", "0", "0", nuevaURL, "0");
                                    EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
                                    // Loads the executive's mail account: SMTP host, port,
                                    // credentials and display name.
                                    ejecutivosDatos.search();
                                    String idprospecto = null;

                                    try {
                                        // envío de mail
                                        String msg = Descripcion;
                                        idCorreo = ejecutivosDatos.getIdCuentaCorreo();
                                        ejecutivosDatos.getIdCuentaCorreo();
                                        int responder = getParameterInteger("Responder");
                                        // A Draft request logs the prospect as sent but skips
                                        // building and posting the message.
                                        if (!this.getParameterBoolean("Draft")) {

                                            Date date = new Date();

                                            Properties datos = new Properties();
                                            // These SMTP settings only configure the Session. The
                                            // MimeMessage built below collects recipients and is
                                            // not sent through it.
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

                                            Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());
                                            Session session = Session.getInstance(datos, auth);

                                            MimeMessage mensaje = new MimeMessage(session);
                                            mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));
                                            // Every token of the prospect's address list becomes a
                                            // TO recipient. An InternetAddress that fails to parse
                                            // throws and is handled by the catch blocks below.
                                            StringTokenizer stFrom = new StringTokenizer(from, " ,;");

                                            while (stFrom.hasMoreTokens()) {
                                                String fromStr = stFrom.nextToken();
                                                Address fromAddress = new InternetAddress(fromStr);
                                                mensaje.addRecipient(javax.mail.Message.RecipientType.TO, fromAddress);
                                            }

                                            // The CC and CCO request values are added to every
                                            // prospect's message, split on spaces, commas and
                                            // semicolons.
                                            StringTokenizer st = new StringTokenizer(this.getParameter("CC"), " ,;");

                                            while (st.hasMoreTokens()) {
                                                String addressStr = st.nextToken();
                                                Address address = new InternetAddress(addressStr);
                                                mensaje.addRecipient(javax.mail.Message.RecipientType.CC, address);
                                            }
                                            StringTokenizer stCCO = new StringTokenizer(this.getParameter("CCO"), " ,;");

                                            while (stCCO.hasMoreTokens()) {
                                                String addressStr = stCCO.nextToken();
                                                Address address = new InternetAddress(addressStr);
                                                mensaje.addRecipient(javax.mail.Message.RecipientType.BCC, address);
                                            }

                                            mensaje.setSubject(getParameter("Nombre"));

                                            HTMLContent content = new HTMLContent(request, response);
                                            String msgNuevo = null;

                                            boolean replaceParametersPhoto = false;
                                            String fechaCampo = "";

                                            // Responder 1 or 2 marks a reply and skips the
                                            // tracking image replacement. Any other value,
                                            // including 0, counts as a new send and swaps the
                                            // image id.
                                            if (responder == 1 || responder == 2) {
                                                fechaCampo = "Respondido";
                                            } else {
                                                fechaCampo = "Enviado";
                                                replaceParametersPhoto = true;
                                            }
                                            if (replaceParametersPhoto) {
                                                msgNuevo = replaceURLPhotoParameter(msg, campanas.getValue("IdCampana"), ejecutivosDatos.getIdCuentaCorreo());
                                            }

                                            // Imagen de seguimiento de apertura que se envía con la campaña
                                            if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                                                // The eMail/Testing system parameter set to "1"
                                                // selects the development host over HTTP. Any other
                                                // value selects the production host over HTTPS.
                                                msgNuevo = "<img src=\"http://dev.vendor.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + campanas.getValue("IdCampana") + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca") + "-id\" height=\"1\" width=\"1\">";
                                            } else {
                                                msgNuevo = "<img src=\"https://www.vendor.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + campanas.getValue("IdCampana") + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca") + "-id\" height=\"1\" width=\"1\">";
                                            }

                                            MimeBodyPart messageBodyPart = new MimeBodyPart();
                                            // The HTML body wraps msg with the executive's data
                                            // through HTMLContent. The same call is made again
                                            // further down to get the text posted to Mailgun.
                                            messageBodyPart.setContent(content.getHTMLContent(msg, ejecutivosDatos, idCorreo, "c"), "text/html; charset=UTF-8");
                                            // Create a multipar message
                                            Multipart multipart = new MimeMultipart();

                                            // Set text message part
                                            multipart.addBodyPart(messageBodyPart);

                                            String[] values = null;

                                            // Attachment names come from the request first. Only
                                            // if they are missing are they taken from the
                                            // NombresArchivosAdjunto object stored in the session,
                                            // copied into an array in order.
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

                                            byte[] buffer = new byte[4096];
                                            int bytesRead;
                                            ByteArrayOutputStream baos;
                                            InputStream inputStream;
                                            File f;
                                            DataSource source;

                                            int sizeAttach = 1;
                                            String[] attachmentURL = null;
                                            boolean bAttach = false;
                                            if (values != null) {
                                                // One URL slot per requested name. A name whose file
                                                // exists in neither folder leaves its slot null.
                                                attachmentURL = new String[values.length];
                                                String UrlNuevo = null;

                                                for (String ruta : values) {
                                                    messageBodyPart = new MimeBodyPart();
                                                    // The picture folder for the campaign is checked
                                                    // first. The temporary upload folder is used only if
                                                    // the file is not there.
                                                    f = new File(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\campana\\" + ruta);

                                                    if (f.exists()) {
                                                        source = new FileDataSource(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\campana\\" + ruta);
                                                        messageBodyPart.setDataHandler(new DataHandler(source));
                                                        messageBodyPart.setFileName(f.getName());
                                                        multipart.addBodyPart(messageBodyPart);
                                                        // enviarNube uploads the file to cloud storage and
                                                        // returns its URL. That URL, not the file itself, is
                                                        // what recipients get through Mailgun.
                                                        UrlNuevo = enviarNube(ruta);
                                                        attachmentURL[k] = UrlNuevo;
                                                        k = k + 1;

                                                        String imagesString = null;
                                                        baos = new ByteArrayOutputStream();
                                                        inputStream = new FileInputStream(f);

                                                        // Copies the file into memory in 4096-byte chunks
                                                        // until read returns -1.
                                                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                                                            baos.write(buffer, 0, bytesRead);
                                                        }
                                                        inputStream.close();

                                                        baos.toByteArray();
                                                        sizeAttach++;
                                                        bAttach = true;

                                                    } else {
                                                        // This is the fallback location, the same temporary
                                                        // folder that uploadFotosAuto copies from.
                                                        f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ruta);

                                                        if (f.exists()) {

                                                            source = new FileDataSource("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ruta);
                                                            messageBodyPart.setDataHandler(new DataHandler(source));
                                                            messageBodyPart.setFileName(f.getName());
                                                            multipart.addBodyPart(messageBodyPart);
                                                            UrlNuevo = enviarNube(ruta);
                                                            attachmentURL[k] = UrlNuevo;
                                                            k = k + 1;

                                                            String imagesString = null;
                                                            baos = new ByteArrayOutputStream();
                                                            inputStream = new FileInputStream(f);

                                                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                                                baos.write(buffer, 0, bytesRead);
                                                            }
                                                            inputStream.close();

                                                            baos.toByteArray();
                                                            sizeAttach++;
                                                            bAttach = true;

                                                        }
                                                    }
                                                }

                                            }

                                            String firma = content.getHTMLContent(msg, ejecutivosDatos, idCorreo, "c");
                                            ArrayList<String> to = new ArrayList<String>();
                                            // getAllRecipients returns TO, CC and BCC together.
                                            // All of them are posted to Mailgun as plain "to"
                                            // fields.
                                            for (Address a : mensaje.getAllRecipients()) {
                                                to.add(a.toString());
                                            }
                                            // This call is what actually sends the mail. It passes
                                            // the executive's name and address as sender, the
                                            // campaign name as subject, and the gathered
                                            // attachment URLs.
                                            envioMailgun(ejecutivosDatos.getEjecutivo(), ejecutivosDatos.geteMail(), getParameter("Nombre"), firma, msgNuevo, attachmentURL, to);
                                        }
                                        String idseg = "";

                                        if (getParameterInteger("Responder") != 0) {
                                            if (!this.getParameterBoolean("Draft")) {
                                            }

                                        }

                                        new StringTokenizer(from, " ,;");
                                        new StringTokenizer(this.getParameter("CC"), " ,;");

                                    } catch (MessagingException ex) {
                                        Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());

                                        this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                    } catch (UnsupportedEncodingException ex) {
                                        Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);

                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());

                                        this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                    } catch (FileNotFoundException ex) {
                                        Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);

                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                    } catch (IOException ex) {
                                        Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);

                                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
                                        this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
                                        this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

                // Any other exception ends the whole loop, resets Enviado so the campaign can be
                // sent again, and shows "Email No enviado".
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                connectionManager.execute("UPDATE " + getDealerDatabase() + ".campanas SET Enviado = '0'  WHERE idCampana = '" + escapeSql(campanas.getValue("IdCampana")) + "'");
                connectionManager.close();

                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Campañas");
                getResponseScript().addError("Email No enviado");
                getResponseScript().showMessage();
            }

            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            // Runs after the loop whether it finished or failed. It stores k, the attachment count
            // of the last prospect processed.
            connectionManager.execute("UPDATE " + getDealerDatabase() + ".campanas SET ArchivosAdjuntos = '" + k + "'  WHERE idCampana = '" + escapeSql(campanas.getValue("IdCampana")) + "'");
            connectionManager.close();

            connection.close();
            emails.close();

        } catch (Exception e) {
            registerError("evaluareMail", e);
        }

    }

    /**
     * Fills the bracketed placeholders in the text with data about one prospect, its car, its
     * owner executive, its sale and its rejection reason. When a record is missing, its
     * placeholders become empty strings. For example, "[Prospectos.Nombre]" becomes the prospect's
     * Nombre value, or "" if the prospect is not found.
     */
    public String getRemplazarValor(String TextoOriginal, String idProspecto) {
        String TextoRemplazado = "";

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        boolean existProspecto = prospecto.search("IdProspecto = '" + idProspecto + "'");

//Auto
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // The car and executive lookups use ids taken from the prospect row, so they depend on the
        // prospect search above.
        boolean existAuto = autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");

//Ejecutivo
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        boolean existEjecutivo = ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietario") + "'");

//Ventas
        Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        boolean existVenta = ventas.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");

        // Only the rejection's IdMotivoDeRechazo is used, and only to look up the reason name that
        // fills [Rechazos.Motivo].
        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        rechazos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");

        // Reason names come from the BDC pool's MotivosDeRechazo table, not from the dealer
        // database.
        MotivosDeRechazo motivos = new MotivosDeRechazo(getDatasource(getServerPoolName()), getBDCPoolName());
        boolean existMotivos = motivos.search("IdMotivoDeRechazo='" + rechazos.getValue("IdMotivoDeRechazo") + "'");

        TextoRemplazado = TextoOriginal;

        if (existEjecutivo) {
            // Each placeholder is replaced everywhere it appears, since String.replace is not
            // limited to the first match.
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Ejecutivo]", ejecutivos.getNombreCompleto());
        } else {
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Ejecutivo]", "");
        }

        if (existAuto) {
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Auto]", autos.getValue("Nombre"));
        } else {
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Auto]", "");
        }

        if (existProspecto) {
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.NombreCompleto]", prospecto.getNombreCompleto());
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Nombre]", prospecto.getValue("Nombre"));
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.SegundoNombre]", prospecto.getValue("SegundoNombre"));
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Paterno]", prospecto.getValue("Paterno"));
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Materno]", prospecto.getValue("Materno"));
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono1]", prospecto.getValue("Telefono1"));
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono2]", prospecto.getValue("Telefono2"));
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Celular]", prospecto.getValue("Celular"));

        } else {
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.NombreCompleto]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Nombre]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.SegundoNombre]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Paterno]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Materno]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono1]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono2]", "");
            TextoRemplazado = TextoRemplazado.replace("[Prospectos.Celular]", "");

        }

        if (existVenta) {
            TextoRemplazado = TextoRemplazado.replace("[Ventas.Entrega]", ventas.getValue("Entrega"));
            TextoRemplazado = TextoRemplazado.replace("[Ventas.Facturada]", ventas.getValue("Facturada"));

        } else {
            TextoRemplazado = TextoRemplazado.replace("[Ventas.Entrega]", "");
            TextoRemplazado = TextoRemplazado.replace("[Ventas.Facturada]", "");

        }

        if (existMotivos) {
            TextoRemplazado = TextoRemplazado.replace("[Rechazos.Motivo]", motivos.getValue("Nombre"));
        } else {
            TextoRemplazado = TextoRemplazado.replace("[Rechazos.Motivo]", "");
        }

        return TextoRemplazado;
    }

    /**
     * Builds a query for the prospect ids in the user's own results table, prospectosresultados
     * plus IdUsuario. An id is kept only if it joins to a follow-up, executive, closing type,
     * business type, car and status, so prospects missing any of these are dropped. Results are
     * ordered by Orden.
     */
    public String getProspecto() {
        return "SELECT IdProspecto FROM " + getDealerDatabase() + ".prospectosresultados" + getSessionValue("IdUsuario") + "   where IdProspecto in (Select Distinct "
                + "     a.IdProspecto From  " + getDealerDatabase() + ".Prospectos a,  " + getDealerDatabase() + ".ProspectosResultados" + getSessionValue("IdUsuario") + " b,  " + getDealerDatabase() + ".Seguimientos c,  " + getDealerDatabase() + ".Ejecutivos d,   "
                + "" + getBrandDatabase() + ".TiposDeCierre e,  " + getDealerDatabase() + ".ProspectosTipoNegocio f,    " + getCorporateCatalogsSeminuevos() + ".Autos g,  " + getBrandDatabase() + ".Status h "
                + "Where    a.IdProspecto = b.IdProspecto And    a.IdProspecto = c.IdProspecto And    "
                + "a.IdPropietario = d.IdEjecutivo And    a.IdTipoDeCierre = e.IdTipoDeCierre And    "
                + "a.IdProspecto = f.IdProspecto And    a.IdAuto = g.IdAuto And    "
                + "a.IdStatus = h.IdStatus And    b.IdUsuario = '" + getSessionValue("IdUsuario") + "')"
                + "And IdUsuario = '" + getSessionValue("IdUsuario") + "' "
                + "Order By Orden";
    }

    /**
     * The argument is matched against IdBusqueda, and evaluareMail passes the filter id here. Only
     * the newest saved query is returned, chosen by the highest idBitacora.
     */
    public String getQueryBitacoraFiltrosAvanzados(String idCampana) {
        return "SELECT query FROM " + getDealerDatabase() + ".bitacorafiltrosavanzadosquery "
                + "  where IdBusqueda = '" + escapeSql(idCampana) + "' Order By idBitacora desc limit 1";
    }

    /**
     * Returns the prospect's personal address, office address and privacy flag. evaluareMail reads
     * only the first row.
     */
    public String geteMails(String IdProspecto) {
        return " SELECT IdProspecto, eMail, eMailOficina, privacidad FROM " + getDealerDatabase() + ".prospectos WHERE IdProspecto='" + escapeSql(IdProspecto) + "' ";
    }

    /**
     * Returns true when the prospect should not be mailed because its address is on the corporate
     * omit list. A blank personal address (empty or one space) passes the decision to
     * omitireMailOficina.
     */
    public boolean omitireMail(String eMail, String eMailOficina, String URL) {

        String s
                = " SELECT email FROM " + getCorporateDatabase() + ".omitirmails WHERE email='" + escapeSql(eMail) + "'";

        boolean b1 = false;

        // Only the personal address is checked when it is present. The office address is never
        // checked then, even if it is on the list.
        if ("".equals(eMail) || " ".equals(eMail)) {
            b1 = omitireMailOficina(eMailOficina, URL);
        } else {

            try {
                ConnectionManager omitireMail = getConnectionManager(getServerPoolName());
                try {
                    if (omitireMail.executeQuery(s)) {
                        if (omitireMail.next()) {

                            omitireMail.getString("email");
                            // A match counts as omitted and logs an Omitido row for the current
                            // IdProspecto field.
                            b1 = true;
                            omitidos++;
                            insertCorreosProspectosMailing(IdProspecto, "0", "0", "0", "1", URL, "0");

                        }
                    }
                } catch (Exception e) {
                    // A database error is logged and b1 stays false, so the prospect is treated as
                    // mailable.
                    registerError("omitireMail", e);
                }

                omitireMail.close();
            } catch (Exception e) {
                registerError("omitireMail", e);
            }

        }
        return b1;

    }

    /**
     * Adds one row to the campaign's prospect mailing log. In every call made in this file,
     * exactly one of Enviado, NoValido, Privado and Omitido is "1", and ClickURL starts at "0".
     */
    public void insertCorreosProspectosMailing(String IdProspecto, String Enviado, String NoValido, String Privado, String Omitido, String Url, String ClickURL) {

        CorreosProspectosMailing correosProspectosMailing = new CorreosProspectosMailing(getDatasource(getServerPoolName()), getDealerDatabase());
        // addRow must come first so the setValue calls below write into a new row.
        correosProspectosMailing.addRow();
        correosProspectosMailing.setValue("IdCorreo", "");
        correosProspectosMailing.setValue("IdCampaña", getParameter("IdCampana"));
        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosProspectosMailing});
        // IdCampaña is set again after initTableWithRequest, so the value from the IdCampana
        // request parameter is the last one written before the insert.
        correosProspectosMailing.setValue("IdCampaña", getParameter("IdCampana"));
        correosProspectosMailing.setValue("IdProspecto", IdProspecto);
        correosProspectosMailing.setValue("IdCreado", this.getSessionValue("IdUsuario"));
        correosProspectosMailing.setValue("Registro", getCurrentSQLDateTime());
        correosProspectosMailing.setValue("Enviado", Enviado);
        correosProspectosMailing.setValue("NoValido", NoValido);
        correosProspectosMailing.setValue("Privado", Privado);
        correosProspectosMailing.setValue("Omitido", Omitido);
        correosProspectosMailing.setValue("Url", Url);
        correosProspectosMailing.setValue("ClickURL", ClickURL);
        // Only the result of the most recent insert is kept.
        guardo1 = correosProspectosMailing.insert(false);
    }

    /**
     * Shortcut for a new message: no attachment or image counts, the subject taken from the Nombre
     * request value, and the current SQL time written into the CampoFecha column.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String idCampana, String contenido, String CampoFecha) {
        return insertCorreo(ServidorCorreo, IdCuentaCorreo, true, null, idCampana, contenido, 0, 0, CampoFecha, getCurrentSQLDateTime());
    }

    /**
     * Stores a campaign message on the given mail server. The per-user database and tables are
     * created if they don't exist yet. Returns the new IdCorreo, or the earlier value of the
     * idCorreo field when the session is not valid.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, boolean insert, String asunto, String IdCampana, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha) {
        if (isValidSession()) {

            CorreosCampaign correosCampaign = new CorreosCampaign(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            Folios folios = new Folios(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));

            correosCampaign.setBIDataSource(getDatasource(getServerPoolName()));
            correosCampaign.setBIDatabase(this.getSessionValue("BaseDeDatos"));
            correosCampaign.setNameSuffix(this.getSessionValue("IdUsuario"));
            // The database must exist before tableExists/createTable can be checked inside it, so
            // this check runs first.
            if (!correosCampaign.databaseExists()) {
                correosCampaign.createDatabase();
            }

            if (!folios.tableExists()) {
                folios.createTable();
            }

            if (!correosCampaign.tableExists()) {
                correosCampaign.createTable();
            }

            correosCampaign.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correosCampaign.setReferenceDatabase(getBDCDatabaseName());
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosCampaign});
            // With insert true, the subject comes from the request and the attachment and image
            // counts are 0. With insert false, the arguments are used.
            correosCampaign.setValue("Asunto", insert ? getParameter("Nombre") : asunto);
            correosCampaign.setValue("IdCampana", IdCampana);
            correosCampaign.setValue("Contenido", contenido);
            correosCampaign.setValue("Leido", 0);
            correosCampaign.setValue("ArchivosAdjuntos", insert ? 0 : sizeAttachment);
            correosCampaign.setValue("Imagenes", insert ? 0 : sizeImage);

            // Bandeja is 2 for a new draft and 1 for a new send. It is always 0 when insert is
            // false.
            if (getParameterBoolean("Draft")) {
                correosCampaign.setValue("Bandeja", insert ? 2 : 0);
            } else {
                correosCampaign.setValue("Bandeja", insert ? 1 : 0);
            }
            correosCampaign.setValue("IdCuentaCorreo", IdCuentaCorreo);

            // An empty CampoFecha sets no date column. Any other value names the column that gets
            // fecha. For example, "Respondido" sets both Respondido and Enviado to fecha.
            if (CampoFecha.length() > 0) {
                correosCampaign.setValue(CampoFecha, fecha);
                if (CampoFecha.contains("Respondido")) {
                    correosCampaign.setValue("Enviado", fecha);
                }

            }

            correosCampaign.insert(false);
            // The id is read back after the insert, so it reflects the row that was just stored.
            idCorreo = correosCampaign.getValue("IdCorreo");
        }
        return idCorreo;

    }

    /**
     * Records one address for a stored message, with its type and contact, in the per-user address
     * table on the given mail server. The database and table are created first if missing.
     */
    public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto) {
        boolean b = false;

        if (isValidSession()) {
            CorreosDirecciones correosDirecciones = new CorreosDirecciones(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosDirecciones.setNameSuffix(this.getSessionValue("IdUsuario"));

            if (!correosDirecciones.databaseExists()) {
                correosDirecciones.createDatabase();
            }

            if (!correosDirecciones.tableExists()) {
                correosDirecciones.createTable();
            }

            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosDirecciones});

            correosDirecciones.setValue("IdCorreo", idCorreo);
            correosDirecciones.setValue("eMail", eMail);
            correosDirecciones.setValue("Tipo", tipo);
            correosDirecciones.setValue("Contacto", contacto);

            b = correosDirecciones.insert(false);
        }

        return b;
    }

    /**
     * Adds a timestamped entry to the mail account's error log in the sicopbdc schema on the BDC
     * pool. The account id and detail text go through escapeSql.
     */
    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
        boolean b = false;

        String s = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) Values ('" + escapeSql(idCuentaCorreo) + "','" + escapeSql(detalle) + "',Now());";

        ConnectionManager connection2 = getConnectionManager(getBDCPoolName());

        connection2.execute(s);
        connection2.close();

        return b;
    }

    /**
     * Decides whether to skip a prospect based on its office address. A blank address (empty or
     * one space) counts as invalid and logs a NoValido row. Otherwise the address is checked
     * against the omit list.
     */
    public boolean omitireMailOficina(String eMailOficina, String URL) {

        String s
                = " SELECT email FROM " + getCorporateDatabase() + ".omitirmails WHERE email='" + escapeSql(eMailOficina) + "'";

        boolean b2 = false;

        if ("".equals(eMailOficina) || " ".equals(eMailOficina)) {

            b2 = true;
            invalidos++;
            insertCorreosProspectosMailing(IdProspecto, "0", "1", "0", "0", URL, "0");
        } else {

            try {
                ConnectionManager omitireMailOficina = getConnectionManager(getServerPoolName());
                try {
                    if (omitireMailOficina.executeQuery(s)) {
                        // A match counts as omitted, the same as for a personal address. A
                        // database error leaves b2 false, so the prospect is mailed.
                        if (omitireMailOficina.next()) {

                            omitireMailOficina.getString("email");
                            b2 = true;
                            omitidos++;
                            insertCorreosProspectosMailing(IdProspecto, "0", "0", "0", "1", URL, "0");

                        }
                    }
                } catch (Exception e) {
                    registerError("omitireMailOficina", e);
                }

                omitireMailOficina.close();
            } catch (Exception e) {
                registerError("omitireMailOficina", e);
            }

        }

        return b2;
    }

    /**
     * Posts one multipart form to the Mailgun messages endpoint with HTTP basic authentication as
     * user "api", and returns the raw ClientResponse without checking its status. The sender field
     * has the form name<address>.
     */
    public static ClientResponse envioMailgun(String name, String from, String subject, String text, String Img, String[] Url, ArrayList<String> to_s) {
        String nuevoURL = "\n";
        String nuevoMsg = "";
        String Val = "";

        Client client = Client.create();
        client.addFilter(new HTTPBasicAuthFilter("api", "YOUR_MAILGUN_API_KEY"));

        WebResource webResource = client.resource("https://api.mailgun.net/v3/mail.vendor.example/messages");
        FormDataMultiPart form = new FormDataMultiPart();
        form.field("from", name + "<" + from + ">");
        form.field("subject", subject);

        for (String to : to_s) {
            form.field("to", to);
        }

        // The html field is added several times: the body, an empty value, the tracking image,
        // another empty value, a fixed label, and then each attachment piece.
        form.field("html", text);
        form.field("html", "");
        form.field("html", Img);
        form.field("html", "");
        form.field("html", "Descargué los archivos adjuntos:");

        // Arrays.toString adds the brackets and ", " separators before the split. So {"u1","u2"}
        // gives the pieces "[u1" and " u2]", and a null array gives the single piece "null".
        Val = Arrays.toString(Url);
        String[] SplitArray = Val.split(",");

        for (String finales : SplitArray) {
            form.field("html", finales);
            form.field("html", "");
        }
        return webResource.type(MediaType.MULTIPART_FORM_DATA_TYPE).post(ClientResponse.class, form);
    }

    /**
     * Uploads one attachment from the temporary folder to cloud storage, under a folder named
     * after the campaign id, and returns its URL. It returns "" when there are no RequestFileName
     * request values or when a name fails the path check.
     */
    public String enviarNube(String attachment) {

        CommonGCS gcs = new CommonGCS();

        String url = "";
        String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";
        String[] values = getParameterValues("RequestFileName");
        if (values != null && nombreSeguro(attachment) && nombreSeguro(getParameter("TemporalId"))) {

            // The service account key is read from a JSON file under the files root. The bucket
            // name is fixed.
            String key = getRutaArchivos() + "WebFiles\\SICOP\\Google\\gcs-service-account.json"; //credenciales de google cloud
            String bucketName = "campanas001";
            String filepath = tempPath + attachment;
            String folder = campanas.getValue("IdCampana");
            String filename = attachment;
            String ProyectId = "YOUR_GCP_PROJECT_ID";
            url = gcs.upload(key, bucketName, filepath, folder, filename, ProyectId);
            System.out.println(url);
        }
        return url;
    }

    /**
     * Swaps the tracking image tag that uses idCuentaCorreo for one that uses idCorreo. The two
     * tags differ only in that id segment, and the brand is upper-cased in both.
     */
    protected String replaceURLPhotoParameter(String content, String idCorreo, String idCuentaCorreo) {

        String c = "";
        String s;

        if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
            // The leading and trailing spaces are part of the tag being matched, so content
            // without those exact spaces is returned unchanged.
            s = " <img src=\"http://dev.vendor.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCuentaCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        } else {
            s = " <img src=\"https://www.vendor.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCuentaCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        }
        String sr;

        if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
            sr = " <img src=\"http://dev.vendor.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        } else {
            sr = " <img src=\"https://www.vendor.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        }
        if (content.contains(s)) {

            // replace changes every copy of the tag in the content.
            c = content.replace(s, sr);

        } else {
            c = content;
        }

        return c;
    }

    /**
     * Accepts a name only if it is a single path segment: not null, not "." or "..", and free of
     * "/", "\" and ":". For example, "foto.jpg" passes, while "a/b.jpg" and "c:x" are rejected.
     */
    private static boolean nombreSeguro(String nombre) {
        return nombre != null && !".".equals(nombre) && !"..".equals(nombre)
                && !nombre.contains("/") && !nombre.contains("\\") && !nombre.contains(":");
    }

    /**
     * Doubles each backslash and each single quote for use inside quoted SQL literals. For
     * example, it's becomes it''s and a\b becomes a\\b. Null comes back as null.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
