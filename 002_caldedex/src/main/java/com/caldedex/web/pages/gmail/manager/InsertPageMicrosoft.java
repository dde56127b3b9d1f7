/*
 * Sends an email composed in the web editor through the mail service named by the
 * AzureAD/EnvioCorreo system parameter, and records the mail, its images, attachments, addresses
 * and follow-ups in the dealer databases. The constructor does all the work in two phases. First,
 * a try block parses the recipients and inserts the mail row. It then rewrites inline images and
 * the signature photo, gathers attachment files from a per-user temp folder, and calls the service
 * when attachments total at most 10 MB. After a successful send it also writes dispositions,
 * address rows and follow-ups. Second, it picks the browser response from the error flag, the
 * request parameters and the resolved prospect id. The fields carry ids and the limpiar flag from
 * the first phase to the second. The helper methods run SQL through ConnectionManager and escape
 * quoted values with escapeSqlLiteral.
 */
package com.caldedex.web.pages.gmail.manager;

import FCAServices.Dispositions;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraMailMomentos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.ProspectosDatosDispo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;

/**
 * A page whose constructor handles one send request from start to finish; no public method has to
 * be called afterwards for the mail to go out.
 */
public class InsertPageMicrosoft extends FormPage {

    /**
     * Filters the From, CC and CCO tokens before they enter the recipient arrays; tokens it
     * rejects are still stored as address rows in the later loops.
     */
    private ValidaEmail validaEmail;
    /**
     * Set to the new mail id right after insertCorreo; it stays empty for drafts and is passed to
     * setContatoEmail when the response is built.
     */
    private String idCorreoContactoEmail = "";
    /**
     * Assigned inside the loop over From tokens, so with several tokens the value from the last
     * one is kept; it can become null when no prospect is resolved for that address.
     */
    private String idProspectoContactoEmail = "";
    /**
     * Like the prospect id, overwritten for each From token, so the follow-up id of the last token
     * wins.
     */
    private String idSeguimientoContactoEmail = "";
    /**
     * Starts true and becomes false only when attachments exceed 10 MB; while false, the response
     * skips clearing the MaineMailFolderContent container.
     */
    private boolean limpiar = true;

    /**
     * Replaces each embedded data:image URI in Contenido with a server URL, stores the base64
     * payload through insertCorreosImagenes, writes the rewritten HTML back to the Correos row and
     * returns it. Example: src="data:image/png;base64,AAAA" for mail 15 and user 7 becomes
     * urlServer followed by getURL("email/image-15-0-7.png").
     */
    private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido) {

        // Zero-based image counter; it is used both as the stored image number and inside the URL,
        // so the two stay in step.
        int Imagen = 0;
        // Only steers the loop: it stays 0 while replacements happen and is pushed past the length
        // once nothing is left to replace.
        int ix = 0;
        int l = Contenido.length();
        do {
            // The search always starts at 0; this works because each pass removes the data:image/
            // text it found, so the next pass finds the following image.
            int begin = Contenido.indexOf("data:image/", 0);
            if (begin >= 0) {
                // Points just past the eight characters of ";base64,", where the encoded payload
                // begins.
                int base = Contenido.indexOf(";base64,", begin) + 8;
                // The first double quote after the URI start is taken as the end of the src value;
                // without one the loop stops and the rest of the content is left unchanged.
                int end = Contenido.indexOf("\"", begin);
                if (end >= 0) {
                    // The payload is stored only when it is non-empty, but the URI is replaced by
                    // a URL either way and the counter still advances.
                    if (end > base) {
                        insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen, Contenido.substring(base, end));
                    }
                    // Read from the sicopbdc Configuracion table under process getImagen, variable
                    // urlServer, on every pass of the loop.
                    String server = (traerValorConfiguracion("getImagen", "urlServer"));

                    // Cuts out the span from the URI start up to the closing quote and splices in
                    // the URL; the quote itself is kept, so the attribute stays well-formed.
                    Contenido = Contenido.substring(0, begin) + server + getURL("email/image-" + IdCorreo + "-" + Imagen + "-" + getSessionValue("IdUsuario") + ".png") + Contenido.substring(end);
                    Imagen++;
                } else {
                    // Setting ix beyond the length ends the do-while.
                    ix = Contenido.length() + 1;
                }

            } else {
                ix = Contenido.length() + 1;
            }
        } while (ix < Contenido.length());

        // Loads the mail row inserted earlier by IdCorreo, using the mail server datasource plus
        // the BI and reference sources; the content is saved only if searchById finds that row.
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
     * Opens its own MySQL connection to sicopbdc from the ati.db.* system properties, falling back
     * to local defaults when they are unset. It returns the Valor of the first row matching
     * Proceso and Variable, or an empty string when there is no row, and closes the connection
     * before returning.
     */
    public String traerValorConfiguracion(String proceso, String variable) {
        String valor = "";
        String puertoAti = System.getProperty("ati.db.port", "3306");
        String userAti = System.getProperty("ati.db.user", "root");
        String passwordAti = System.getProperty("ati.db.password", "");
        String servidorAti = System.getProperty("ati.db.host", "127.0.0.1");
        ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidorAti + ":" + puertoAti + "/sicopbdc", userAti, passwordAti);

        // Both values pass through escapeSqlLiteral, so quotes inside them are doubled before
        // being placed in the literals.
        String sqlBdc = "SELECT Valor FROM sicopbdc.Configuracion where Proceso = '" + escapeSqlLiteral(proceso) + "' AND Variable = '" + escapeSqlLiteral(variable) + "';";
        connectionManager.executeQuery(sqlBdc);
        if (connectionManager.next()) {
            valor = connectionManager.getString("Valor");
        }
        connectionManager.close();
        return valor;
    }

    /**
     * Everything runs here, in order: send and record inside the try, then choose the script
     * response. The error flag links the two phases, as do the idprospecto local and the fields.
     */
    public InsertPageMicrosoft(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        String sslProperty = "";
        String setFromCorreo = "";
        String[][] attachments = null;
        String subject = "";
        String contenido = "";
        ArrayList<String> elementos = new ArrayList<>();
        // Loads the sending account for the session (mail server, account id, address); those
        // values feed every insert and every error message below.
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        String idprospecto = null;
        if (ejecutivosDatos.isSSL()) {
            sslProperty = "";
        }
        validaEmail = new ValidaEmail();
        boolean error = false;
        try {
            // The editor body arrives base64-encoded, and the [qu3stion] token is turned back into
            // a question mark after decoding.
            String msg = getParameterBase64("eMailEditor").replace("[qu3stion]", "?");
            String idCorreo = "";
            String idCorreoResp = getParameter("IdCorreo");
            // Values 1 and 2 mark a reply; any other value, including 0, is treated as a new mail.
            int responder = getParameterInteger("Responder");
            // When Draft is true the whole send block is skipped, so idCorreo stays empty for the
            // logging, address and envio steps that follow.
            if (!getParameterBoolean("Draft")) {
                // Called with the incoming IdCorreo before the new mail row is created.
                deleteDraft(getParameter("IdCorreo"), ejecutivosDatos);
                StringTokenizer stFrom = new StringTokenizer(getParameter("From"), " ,;");
                while (stFrom.hasMoreTokens()) {
                    String fromStr = stFrom.nextToken();
                    if (validaEmail.valida(fromStr)) {
                        elementos.add(fromStr);
                    }
                }
                String[] toRecipient = new String[elementos.size()];
                elementos.toArray(toRecipient);
                // The same list is reused for To, CC and CCO, so it must be cleared after each
                // toArray.
                elementos.clear();

                //copia
                StringTokenizer st = new StringTokenizer(getParameter("CC"), " ,;");
                while (st.hasMoreTokens()) {
                    String addressStr = st.nextToken();
                    if (validaEmail.valida(addressStr)) {
                        // Parsing the address throws AddressException, a MessagingException, on
                        // bad syntax; that ends the try and goes to the first catch block.
                        new InternetAddress(addressStr);
                        elementos.add(addressStr);
                    }
                }
                String[] ccRecipients = new String[elementos.size()];
                elementos.toArray(ccRecipients);
                elementos.clear();

                //OCULTA
                StringTokenizer stCCO = new StringTokenizer(getParameter("CCO"), " ,;");
                while (stCCO.hasMoreTokens()) {
                    String addressStr = stCCO.nextToken();
                    if (validaEmail.valida(addressStr)) {
                        new InternetAddress(addressStr);
                        elementos.add(addressStr);
                    }
                }

                String[] bccRecipients = new String[elementos.size()];
                elementos.toArray(bccRecipients);
                elementos.clear();
                subject = getParameter("Subject");
                String fechaCampo = "";
                boolean replaceParametersPhoto = false;

                // A reply records its date in the Respondido field and marks the original mail as
                // answered; a new mail uses Enviado and also needs the signature photo rewritten.
                if ((responder == 1) || (responder == 2)) {
                    fechaCampo = "Respondido";
                    updateCorreoRespondido(idCorreoResp);
                } else {
                    fechaCampo = "Enviado";
                    replaceParametersPhoto = true;

                }
                // The mail row is created before images and attachments because both are keyed by
                // the returned idCorreo; setFromCorreo is still empty here.
                idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), setFromCorreo, msg, fechaCampo);
                if (replaceParametersPhoto) {
                    // Swaps the account id in the signature photo URL for the new mail id.
                    msg = replaceURLPhotoParameter(msg, idCorreo, ejecutivosDatos.getIdCuentaCorreo());
                }
                // Must follow insertCorreo, since saveImages names images after idCorreo and
                // updates that same row.
                msg = saveImages(ejecutivosDatos.getServidorCorreo(), idCorreo, msg);

                // The Testing flag chooses which host the placeholder tag is matched on; in both
                // branches the tag without a mail id ("--") is replaced by one that carries
                // idCorreo and points at the dev host.
                if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                    msg = msg.replace("<img src=\"http://dev.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "--" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca") + "-id\" height=\"98\" width=\"86\">",
                            "<img src=\"http://dev.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca") + "-id\" height=\"98\" width=\"86\">");
                } else {
                    msg = msg.replace("<img src=\"http://www.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "--" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca") + "-id\" height=\"98\" width=\"86\">",
                            "<img src=\"http://dev.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca") + "-id\" height=\"98\" width=\"86\">");
                }
                idCorreoContactoEmail = idCorreo;

                // Attachment names come from two sources: request values first (x), then the
                // session's NombresArchivosAdjunto list (y). For example, 2 request names and 1
                // session name give a 3-element z in that order.
                String[] values = null;
                String[] x = new String[0];
                String[] y = new String[0];
                if ((getParameterValues("RequestFileName") != null)) {
                    x = getParameterValues("RequestFileName");
                }

                if ((getSessionObjectVariable("RequestFileName") != null)) {
                    NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");
                    String[] array = new String[aa.size()];
                    for (int i = 0; i < aa.size(); i++) {
                        array[i] = aa.getNombre(i);
                    }
                    y = array;
                }

                String[] z = new String[x.length + y.length];
                System.arraycopy(x, 0, z, 0, x.length);
                System.arraycopy(y, 0, z, x.length, y.length);
                values = z;

                // Four-kilobyte buffer reused for every file in the second, chunked read.
                byte[] buffer = new byte[4096];
                // Attachments are numbered from 1, so after the loop the count is one higher than
                // the number of stored files; two stored files leave it at 3, which is the value
                // passed to seteMailArchivosAdjuntosSize.
                int sizeAttach = 1;
                boolean bAttach = false;
                // Running total in megabytes of the files that exist; it alone decides whether the
                // service is called.
                double totalMDarchivo = 0;
                if (values != null) {
                    int apuntadorArchivos = 0;
                    // One row per name; rows for skipped or missing files stay null, because
                    // apuntadorArchivos advances for every name and keeps indexes aligned with
                    // values.
                    attachments = new String[values.length][2];
                    for (String ruta : values) {
                        ReplaceCharacters replace = new ReplaceCharacters();
                        // Strips fixed character sequences from the name and turns plus signs into
                        // question marks; below, %20 becomes a space, %u0301 is dropped and any
                        // remaining percent signs are removed.
                        ruta = ruta.replace("\u00ef\u00bf\u00bd", "").replace("\u00ef\u00bf\u00bd", "").replace("\u00ef\u00bf\u00bd", "").replace("\u00ef\u00bf\u00bd", "").replace("+", "?").replace("\u00ef\u00bf\u00bd", "").replace("\u00ef\u00bf\u00bd", "");
                        if (ruta.contains("%")) {
                            ruta = ruta.replace("%20", " ").replace("%u0301", "").replace("%", "");
                        }
                        // The file is looked up under c:\temp\<IdUsuario>\<TemporalId>\, using the
                        // name as processed by ReplaceCharacters.
                        File f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ((replace).process(ruta)));
                        File carpeta = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
                        // Names whose canonical path does not resolve inside c:\temp\<IdUsuario>
                        // are skipped, for example one using ".." to climb out. The index still
                        // advances, and such files are neither read nor deleted.
                        if (!new File(f.getPath().replace('\\', '/')).getCanonicalPath().startsWith(new File(carpeta.getPath().replace('\\', '/')).getCanonicalPath() + File.separator)
                                || !f.getCanonicalPath().startsWith(carpeta.getCanonicalPath())) {
                            apuntadorArchivos++;
                            continue;
                        }
                        // Names that pass the check but do not exist add nothing to the
                        // attachments, yet the delete and the index step below still run.
                        if (f.exists()) {
                            long tamanoEnBytes = f.length();
                            // Example: 3,145,728 bytes divided by 1,048,576 gives 3.0 MB.
                            double tamanoEnMB = (double) tamanoEnBytes / (1024 * 1024);
                            totalMDarchivo = totalMDarchivo + tamanoEnMB;
                            attachments[apuntadorArchivos][0] = f.getName();
                            FileInputStream fis = new FileInputStream(f);
                            // The whole file is read into an array sized by its length and
                            // base64-encoded for the service payload.
                            byte[] bytes = new byte[(int) f.length()];
                            fis.read(bytes);
                            fis.close();
                            String base64 = Base64.getEncoder().encodeToString(bytes);
                            attachments[apuntadorArchivos][1] = base64;
                            int bytesRead;
                            // The file is read again in chunks for the database copy, which is
                            // encoded with commons-codec instead of java.util.Base64.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            InputStream inputStream = new FileInputStream(f);
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                baos.write(buffer, 0, bytesRead);
                            }
                            inputStream.close();
                            byte[] imageBytes = baos.toByteArray();
                            // Stored under the current attachment number, with the processed file
                            // name HTML-escaped.
                            insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach, org.apache.commons.codec.binary.Base64.encodeBase64String(imageBytes), StringEscapeUtils.escapeHtml4((replace).process(ruta)));
                            sizeAttach++;
                            bAttach = true;
                        }
                        // Each temp file is removed once handled, so a later request with the same
                        // TemporalId does not find it.
                        f.delete();
                        apuntadorArchivos++;
                    }

                }
                // The size is recorded only when at least one file was stored.
                if (bAttach) {
                    seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
                }

                // Double quotes in the HTML become single quotes before the content goes into the
                // service request.
                contenido = msg.replaceAll("\"", "'");
                new Date();
                // The limit is inclusive: 10.0 MB is sent, while 10.01 MB takes the else branch,
                // which keeps the container and reports an error.
                if (totalMDarchivo <= 10) {
                    System.out.println("----------AZURE AD Microsoft----------");
                    // Built with the AzureAD/EnvioCorreo parameter, dealer, user, the token code
                    // from getCode, subject, "HTML", the content, the three recipient arrays and
                    // the attachments; the outcome is read from this object right after
                    // construction.
                    EnvioMailService prueba = new EnvioMailService(getParametroDeSistema("AzureAD", "EnvioCorreo"), getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"), getCode(), subject, "HTML", contenido, toRecipient, ccRecipients, bccRecipients, attachments);
                    System.out.println("----------AZURE AD Microsoft----------");

                    System.out.println("contenido= "+prueba.getContenido());
                    System.out.println("json= "+prueba.getJson());
                    // Success only prints the result. Failure logs, writes to
                    // bitacoraCuentasDeCorreo, puts an ErrorMessage under Error.Message, opens
                    // error.html and sets error, which blocks dispositions and follow-ups.
                    if (prueba.isSucces()) {
                        System.out.println("------Succes");
                        System.out.println("codigo= "+prueba.getCodigo());
                        System.out.println("mensaje= "+prueba.getMensaje());
                    } else {
                        System.out.println("------Error");
                        System.out.println("codigo= "+prueba.getCodigo());
                        System.out.println("mensaje= "+prueba.getMensaje());
                        Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, "");
                        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), "");
                        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),prueba.getMensaje(), ejecutivosDatos.geteMail()));
                        getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
                        error = true;
                    }
                } else {

                    limpiar = false;
                    System.out.println("------Error");
                    Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, "");
                    bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), "");
                    setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), "Microsoft no puede procesar mas de 10MB de archivos, favor de validar", ejecutivosDatos.geteMail()));
                    getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
                    error = true;
                }

                // Runs only after a successful send; it loads the prospect named by the
                // IdProspecto parameter to find its dealer and origin.
                if (!error) {
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                prospecto.addRow();
                prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
                prospecto.searchById();
                try {
                    String poolName = getPoolName(getBaseDeDatos(prospecto.getValue("IdDistribuidor")));
                    Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                    distribuidores.addRow();
                    distribuidores.setValue("IdDistribuidor", prospecto.getValue("IdDistribuidor"));
                    distribuidores.searchById();
                    // The FCA flag is checked first, and the Mitsubishi flag only when FCA is not
                    // enabled; both issue the same disposition call, and only when IdProspecto is
                    // non-empty.
                    if (getParametroDeSistema(poolName, getBaseDeDatos(prospecto.getValue("IdDistribuidor")), getMarca(distribuidores.getValue("IdMarca")), "Habilitar", "DispositionsFCA").equals("1")) {
                        if (getParameter("IdProspecto").length() > 0) {
                            Dispositions d = new Dispositions();
                            d.sendDisposition(getParameter("IdProspecto"), prospecto.getValue("IdDistribuidor"), "3", "0", prospecto.getValue("IdOrigen"), getParameter("Subject"));
                        }
                    } else if (getParametroDeSistema(poolName, getBaseDeDatos(prospecto.getValue("IdDistribuidor")), getMarca(distribuidores.getValue("IdMarca")), "Habilitar", "DispositionsMitsubishi").equals("1")) {
                        if (getParameter("IdProspecto").length() > 0) {
                            Dispositions d = new Dispositions();
                            d.sendDisposition(getParameter("IdProspecto"), prospecto.getValue("IdDistribuidor"), "3", "0", prospecto.getValue("IdOrigen"), getParameter("Subject"));
                        }
                    }
                } catch (Exception e) {
                    System.out.println("----Dispositions-----" + e);
                }

                // Describes a successful contact by email at the current time with no comments,
                // sent as LEAD CONTACTADO.
                ProspectosDatosDispo datosDispo = new ProspectosDatosDispo();
                datosDispo.setEstatusContactadoC("Contacto exitoso");
                datosDispo.setFormaDeContactoC("Correo");
                datosDispo.setFechaDateTimeC(getCurrentSQLDateTime());
                datosDispo.setComentariosC("");
                getDispositionsToyota(prospecto, "LEAD CONTACTADO", datosDispo);
                }

            }

            // Runs even for drafts and failed sends, in which case idCorreo may be empty; the
            // table is created on first use and every row starts at Momento 0.
            if (getParametroDeSistema("eMail", "bitacoraMailMomentos").equals("1")) {
                BitacoraMailMomentos bitacoraMailMomentos = new BitacoraMailMomentos(getDatasource(getServerPoolName()), getDealerDatabase());
                if (!bitacoraMailMomentos.tableExists()) {
                    bitacoraMailMomentos.createTable();
                }

                bitacoraMailMomentos.addRow();
                bitacoraMailMomentos.setValue("eMail", setFromCorreo);
                bitacoraMailMomentos.setValue("IdProspecto", getParameter("IdProspecto"));
                bitacoraMailMomentos.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                bitacoraMailMomentos.setValue("IdSeguimiento", getParameter("IdSeguimiento"));
                bitacoraMailMomentos.setValue("IdCorreo", idCorreo);
                bitacoraMailMomentos.setValue("Momento", 0);
                // The table is initialised from the request as an insert before the row is
                // written.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{bitacoraMailMomentos});
                bitacoraMailMomentos.insert(false);

            }

            String idseg = "";

            if ((getParameterInteger("Responder") != 0) && (!getParameterBoolean("Draft"))) {
            }

            // A second pass over From. It stores an address row of type 0 for every token,
            // including ones valida rejected, and creates follow-ups only for a non-draft mail
            // with no error.
            StringTokenizer stFromSet = new StringTokenizer(getParameter("From"), " ,;");
            while (stFromSet.hasMoreTokens()) {
                String setFrom = stFromSet.nextToken();

                insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0, "");
                if (!getParameterBoolean("Draft") && !error) {
                    if (getParameter("IdProspecto").length() > 0) {
                        // With IdProspecto the follow-up is tied to that prospect; without it,
                        // only the address and subject are passed, and the prospect lookup gets
                        // null.
                        idseg = setSeguimientoNuevo(idCorreo, setFrom, 1, getParameter("IdProspecto"), getParameter("Subject"));
                        idprospecto = getIdProspectoCumplirSeguimiento(idCorreo, setFrom, getParameter("IdProspecto"));

                    } else {
                        idseg = setSeguimientoNuevo(idCorreo, setFrom, 1, getParameter("Subject"));
                        idprospecto = getIdProspectoCumplirSeguimiento(idCorreo, setFrom, null);
                    }
                    idSeguimientoContactoEmail = idseg;
                    idProspectoContactoEmail = idprospecto;
                    // Every prospect whose email or emailOficina matches this address is linked to
                    // the mail with the same follow-up id.
                    ArrayList<String> ID = getIdProspecto(setFrom);

                    if (ID.size() > 0) {
                        for (int p = 0; p < ID.size(); p++) {
                            insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(), idCorreo, ID.get(p), idseg);
                        }
                    }
                }
            }

            // CC addresses are stored as type 1 and CCO as type 2; each gets its own follow-up,
            // but with no prospect id.
            StringTokenizer sst = new StringTokenizer(getParameter("CC"), " ,;");
            while (sst.hasMoreTokens()) {
                String addressStr = sst.nextToken();
                if (!getParameterBoolean("Draft") && !error) {
                    setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                }
                insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 1, "");
            }
            StringTokenizer sstCCO = new StringTokenizer(getParameter("CCO"), " ,;");
            while (sstCCO.hasMoreTokens()) {
                String addressStr = sstCCO.nextToken();
                if (!getParameterBoolean("Draft") && !error) {
                    setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                }
                insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 2, "");
            }
            // Runs for drafts as well as sends; it resets Envio on the prospect's attachment rows.
            getUpdateEnvio();
        } catch (MessagingException ex) {
            Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());

            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            error = true;

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            error = true;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            error = true;
        } catch (IOException ex) {
            Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            error = true;
        } catch (SQLException ex) {
            Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            error = true;
        } catch (JSONException ex) {
             Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
            error = true;
        }

        // A new local, separate from the idseg inside the try, so it always starts as null here.
        String idseg = null;

        // The multi follow-up window gets a confirmation message whose Aceptar button opens
        // process.html with TipoProceso=SENDEM; this branch is taken only when there was no error.
        if (!error && isValidParameter("VentanaMultiSeguimiento")) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cumplimiento de seguimiento");
            getResponseScript().addInfo("eMail enviado");
            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("multi/seguimiento/accion/process.html?TipoProceso=SENDEM"), false, "");
            getResponseScript().showMessage();
        } else if (isValidParameters("SingleeMail")) {

            if (limpiar) {
                getResponseScript().cleanContainer("MaineMailFolderContent");
            }
            if (idProspectoContactoEmail == null || !(idProspectoContactoEmail.equals(""))) {
            }

        } else if (idprospecto == null) {
            if (getParameterBoolean("isNewMail")) {
                if (limpiar) {
                    getResponseScript().cleanContainer("MaineMailFolderContent");
                }
            } else {
                getResponseScript().closeRequestDesktopPage();
            }
            if (idProspectoContactoEmail == null || !(idProspectoContactoEmail.equals(""))) {
            }
        } else {
            boolean newMail = false;
            if (getParameterBoolean("isNewMail")) {
                newMail = true;
                if (limpiar) {
                    getResponseScript().cleanContainer("MaineMailFolderContent");
                }
            } else {
                newMail = false;
            }

            if (!newMail) {
                getParameter("Subasta");
                getParameter("IdProspecto");
                // Picks the prospect id for the contact record: an empty string when the field is
                // null or empty, otherwise the resolved idprospecto.
                if (idProspectoContactoEmail == null) {
                    setContatoEmail("", idCorreoContactoEmail, idSeguimientoContactoEmail);
                } else if (idProspectoContactoEmail.equals("")) {
                    setContatoEmail(idProspectoContactoEmail, idCorreoContactoEmail, idSeguimientoContactoEmail);
                } else {
                    setContatoEmail(idprospecto, idCorreoContactoEmail, idSeguimientoContactoEmail);
                }
                getDealerDatabase();
                // Marks the prospect's auction assignment as confirmed for the session user.
                confirmarSubasta(getSessionValue("IdUsuario"), getParameter("IdProspecto"), getDealerDatabase());
                // Multi follow-up mode uses the multi page; otherwise the single follow-up
                // completion page is used.
                String urlCumplimiento = isMultiSeguimiento() ? "multi/seguimientos.html" : "seguimientos/seguimientocumplir.html";
                if (idseg != null && !idseg.equalsIgnoreCase("null")) {
                    // When the session's VersionProductiva is present and not 7, the current
                    // completion URL is used; otherwise the compatibility cumplir.html page is
                    // used.
                    if (getSessionInteger("VersionProductiva") != 7 && null != getSessionValue("VersionProductiva")) {
                        this.getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + idseg + "&IdProspecto=" + idprospecto + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + idprospecto + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
                    } else {
                        this.getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
                    }
                } else {
                    // With the system parameter set to 1, a previous email or telephony follow-up
                    // of the prospect is reused, and one is generated only if none is found;
                    // without it, the IdSeguimiento parameter is used.
                    if (getParametroDeSistema("EnvioEmail", "generaSerguimientoACumplirEmailTelefonia").equalsIgnoreCase("1")) {
                        idseg = getSeguimientoAntEmailTelefonia(getParameter("IdProspecto"), 1);
                        if (idseg == null || idseg.equalsIgnoreCase("null") || idseg.length() == 0) {
                            idseg = generaSerguimientoACumplirEmailTelefonia(getParameter("IdProspecto"), 1);
                        } else {
                            idseg = getSeguimientoAntEmailTelefonia(getParameter("IdProspecto"), 1);
                        }
                    } else {
                        idseg = getParameter("IdSeguimiento");
                    }

            // A quick action opens the modal instead. It shows the completion tab only when
            // PantallaWhats is given and the session's TipoDePantalla plus the prospect id equals
            // "1"; otherwise it shows the prospect data tab.
            if (isValidParameter("AccionRapida")) {
                String nameContiner = "";
                if (isValidParameter("PantallaWhats")) {
                    if ("1".equals(getSessionVariable("TipoDePantalla" + getParameter("IdProspecto")))) {
                        nameContiner = "PESTANADATOSCUMPLIMIENTO";
                    } else {
                        nameContiner = "PESTANADATOSPROSPECTO";
                    }
                } else {
                    nameContiner = "PESTANADATOSPROSPECTO";
                }
                getResponseScript().redirect(getURL("multi/seguimiento/modal.html"
                        + "?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats")
                        + "&Tipo=" + nameContiner
                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                        + "&IdProspecto=" + getParameter("IdProspecto")
                        + "&IdTipoActividadDetalle=" + ""
                        + "&IdStatus=" + ""
                        + "&IdSubstatus=" + ""
                        + "&ModalResumen=" + getParameter("ModalResumen")
                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")));
            } else if (idseg != null && !idseg.equalsIgnoreCase("null")) {
                // A non-empty follow-up id redirects to completion; an empty one falls through to
                // the console and desktop page handling below.
                if (idseg.length() > 0) {
                    if (getSessionInteger("VersionProductiva") != 7 && null != getSessionValue("VersionProductiva")) {
                        this.getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + idseg + "&IdProspecto=" + idprospecto + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + idprospecto + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
                    } else {
                        this.getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
                    }
                } else {
                    // Console requests either open a new follow-up page, close the page when
                    // ConsolaBDCPool is "1", or reload the parent and close.
                    if (isValidParameter("isConsola")) {
                        if ("1".equals(getParametroDeSistema("Consola", "GenerarNuevoSeguimiento"))) {
                            this.getResponseScript().navigateTo(getURL("seguimientos/nuevoseguimiento.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + idprospecto + ""), false);
                        } else if (getSessionVariable("ConsolaBDCPool").equals("1")) {
                            this.getResponseScript().closeRequestDesktopPage();
                        } else {
                            this.getResponseScript().reloadRequestDesktopParentPage();
                            this.getResponseScript().closeRequestDesktopPage();
                        }
                    } else {
                        this.getResponseScript().reloadRequestDesktopParentPage();
                        this.getResponseScript().closeRequestDesktopPage();
                    }
                }
            } else {
                // Falls back to the IdSeguimiento parameter when it is non-empty, and otherwise
                // keeps the current idseg in the URL.
                if (getParameter("IdSeguimiento").length() > 0) {
                    idseg = getParameter("IdSeguimiento");
                }
                if (getSessionInteger("VersionProductiva") != 7 && null != getSessionValue("VersionProductiva")) {
                    this.getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + idseg + "&IdProspecto=" + idprospecto + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + idprospecto + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
                } else {
                    this.getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
                }
            }
        }
    } else {
        if (idProspectoContactoEmail == null || idProspectoContactoEmail.equals("")) {
        }
    }

}

}

    /**
     * Sets Envio to 0 on every row of the dealer's prospectosarchivosadjuntos table for the
     * IdProspecto parameter, then closes the connection.
     */
    private void getUpdateEnvio() {

        ConnectionManager manager1 = new ConnectionManager(getServerPoolName());
        manager1.execute("Update " + getDealerDatabase() + ".prospectosarchivosadjuntos set Envio=0 Where IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        manager1.close();

    }

    /**
     * Returns null for null; otherwise it doubles backslashes and single quotes so the value fits
     * inside a quoted SQL literal. For example, O'Brien becomes O''Brien and a\b becomes a\\b.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the ids of all prospects in the session database whose email or emailOficina
     * matches; the list is empty when there is no match or the query returns false.
     */
    private ArrayList<String> getIdProspecto(String email) throws SQLException {

        ArrayList<String> idProspecto = new ArrayList<>();
        ConnectionManager command = getConnectionManager(getServerPoolName());
        String emailLiteral = escapeSqlLiteral(email);
        if (command.executeQuery("Select IdProspecto From " + getSessionValue("BaseDeDatos") + ".Prospectos Where email = '" + emailLiteral + "' or emailOficina = '" + emailLiteral + "';")) {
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
     * Builds the signature photo tag twice, once with the account id and once with the mail id,
     * choosing the host by the Testing flag and uppercasing the brand. For example, user 7,
     * account 3, database 12 and brand abc turn 7-3-12-ABC-id into 7-<idCorreo>-12-ABC-id. The
     * surrounding spaces are part of the match, and content without the tag is returned unchanged.
     */
    protected String replaceURLPhotoParameter(String content, String idCorreo, String idCuentaCorreo) {
        String c = "";
        String s = "";
        if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
            s = " <img src=\"http://dev.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCuentaCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        } else {
            s = " <img src=\"https://www.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCuentaCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";

        }
        String sr = "";
        if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
            sr = " <img src=\"http://dev.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        } else {
            sr = " <img src=\"https://www.mailassets.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";

        }

        if (content.contains(s)) {
            c = content.replace(s, sr);
        } else {
            c = content;
        }
        return c;
    }

    /**
     * Metodo para poner una confirmacion en prospectos subastas
     *
     * @param idUsuario Id del ejecutivo asignado
     * @param idProspecto Id del prospecto
     * @param database base de datos
     * @return true la actualizacion false la fallida
     *
     */
    public boolean confirmarSubasta(String idUsuario, String idProspecto, String database) {
        boolean b = false;

        String idProspectoLiteral = escapeSqlLiteral(idProspecto);
        String idUsuarioLiteral = escapeSqlLiteral(idUsuario);
        // Only assignments still unconfirmed are matched, marked by the 1900-01-01 00:00:00 date.
        String s = "SELECT IdProspecto  FROM " + database + ".prospectossubastas WHERE IdProspecto = '" + idProspectoLiteral + "' AND IdEjecutivoAsignado = '" + idUsuarioLiteral + "' AND FechaConfirmacion = '1900-01-01 00:00:00';";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());//Se crea nueva conexion en la base de datos
        try {
            if (connectionManager.executeQuery(s)) {
                if (connectionManager.next()) {
                    // Sets the current time on every row for this prospect and executive pair, not
                    // only the first row found.
                    s = "UPDATE " + database + ".prospectossubastas SET FechaConfirmacion='" + getCurrentSQLDateTime() + "' WHERE IdProspecto='" + idProspectoLiteral + "' AND IdEjecutivoAsignado = '" + idUsuarioLiteral + "' ";
                    if (connectionManager.execute(s)) {
                        b = true;
                    }
                }
            }
        } catch (Exception e) {
            return b;
        } finally {
            connectionManager.close();//Se cierra la conexion en la base de datos
        }
        return b;
    }

    /**
     * Concatenates the text/plain and text/html parts found at the top level of a multipart
     * message; nested multipart parts are skipped because their type is not text. Plain string
     * content is returned as-is, any other content type gives an empty string, and an IOException
     * is logged and also gives an empty string.
     */
    public static String extractTextFromMultipart(Message message) throws MessagingException {
        try {
            Object content = message.getContent();
            if (content instanceof Multipart) {
                StringBuilder textContent = new StringBuilder();
                Multipart multipart = (Multipart) content;
                for (int i = 0; i < multipart.getCount(); i++) {
                    BodyPart bodyPart = multipart.getBodyPart(i);
                    if (bodyPart.isMimeType("text/plain") || bodyPart.isMimeType("text/html")) {
                        textContent.append(bodyPart.getContent().toString());
                    }
                }
                return textContent.toString();
            } else if (content instanceof String) {
                return (String) content;
            } else {
                return ""; // Otherwise, assume it's some other type of content
            }
        } catch (IOException ex) {
            Logger.getLogger(InsertPageMicrosoft.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }            

    /**
     * Reads the code column from refreshaccestoken for the session user through the
     * getPoolNameSource datasource; it uses the first row, returns an empty string when there is
     * none, and closes the connection before returning.
     */
    public String getCode(){
        String code = "";
        ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
        if (connection.executeQuery("select code from " + getSessionValue("BaseDeDatos") + ".refreshaccestoken where IdEjecutivo = '" + getSessionValue("IdUsuario") + "'")) {
            if (connection.next()) {
               code = connection.getString("code");
            }
        }
        connection.close();
        return code;
    }

}
