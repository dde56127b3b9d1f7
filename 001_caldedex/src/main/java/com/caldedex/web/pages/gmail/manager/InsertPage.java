/*
 * Sends an email composed in the mail editor and records it in the database, or hands the send to
 * InsertPageMicrosoft when single sign-on mail is enabled. The constructor does the work. It
 * builds a JavaMail SMTP session from the executive's account settings and inserts the mail row.
 * It then rewrites inline images through saveImages, attaches uploaded temp files, sends, and
 * records addresses, follow-ups and prospect links. It ends by choosing the browser response. The
 * instance fields carry the mail, prospect and follow-up ids from the send step to the redirect
 * step. The private SQL helpers pass their values through escapeSqlValue before building a query.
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
import com.sun.mail.util.MailSSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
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
import javax.mail.PasswordAuthentication;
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
import org.json.JSONException;

/**
 * All work runs during construction: creating the page sends the mail, records it and writes the
 * response script, so no separate call is needed after new InsertPage(req, resp).
 */
public class InsertPage extends FormPage
{

    /**
     * Created in the SMTP branch of the constructor; each To, CC and BCC token must pass its
     * valida check before it is added to the MimeMessage.
     */
    private ValidaEmail validaEmail;

    /**
     * Set to the new mail id once the body part is built, then passed to setContatoEmail in the
     * redirect step.
     */
    private String idCorreoContactoEmail = "";
    /**
     * Receives the prospect id of the last To address processed in a non-draft send; null and ""
     * choose different setContatoEmail arguments later.
     */
    private String idProspectoContactoEmail = "";
    /**
     * Receives the follow-up id created for the last To address; stays "" for drafts.
     */
    private String idSeguimientoContactoEmail = "";
	
    // Stores each inline base64 image and replaces it in the content with a link to the stored copy.
    private String saveImages(String ServidorCorreo,String IdCorreo,String Contenido){
        // Imagen numbers the stored images 0, 1, 2 in order of appearance, and the same number
        // goes into the replacement URL.
        int Imagen=0;
        int ix=0;
        // Each pass searches again from index 0, which works because the URI just handled is
        // replaced by a link, so the next search finds the next remaining data URI. The loop stops
        // only when ix is pushed past the length: either no data URI is left or one has no closing
        // quote.
        do{
            int begin = Contenido.indexOf("data:image/", 0);
            if(begin>=0){
                // base points just after ";base64," (8 characters). For a content of
                // data:image/png;base64,AAAA" with begin 0, ";base64," is at 14, so base is 22 and
                // the payload is AAAA.
                int base = Contenido.indexOf(";base64,",begin)+8;
                // end is the first double quote after begin, taken as the end of the src attribute
                // value; the quote itself is kept by the replacement below.
                int end = Contenido.indexOf("\"",begin);
                if(end>=0){
                    // An empty payload is not stored, but the URI is still replaced and Imagen
                    // still advances, so numbers stay aligned with the order of the images.
                    if(end>base){
                        insertCorreosImagenes(ServidorCorreo,IdCorreo,Imagen,Contenido.substring(base,end));
                    }
                    // Read from the Configuracion table on every pass, so each image opens one
                    // extra database connection.
                    String server = traerValorConfiguracion("getImagen", "urlServer");
                    // Everything from "data:image/" up to the quote is replaced. With IdCorreo 15,
                    // Imagen 0 and IdUsuario 7, the path given to getURL is
                    // email/image-15-0-7.png, prefixed by the configured server.
                    Contenido = Contenido.substring(0,begin)+server+getURL("email/image-"+IdCorreo+"-"+Imagen+"-"+getSessionValue("IdUsuario")+".png")+Contenido.substring(end);
                    Imagen++;
                }else{
                    // A data URI without a closing quote ends the loop and stays in the content
                    // unchanged, along with any images after it.
                    ix=Contenido.length()+1;
                }
            }else{
                ix=Contenido.length()+1;
            }
        }while(ix<Contenido.length());
        
        // After all replacements, the rewritten HTML is saved over the Contenido column of the
        // mail row. If searchById finds no row, nothing is written, but the rewritten text is
        // still returned.
        Correos correos = new Correos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getBDCDatabaseName());
        correos.addRow();
        correos.setValue("IdCorreo",IdCorreo);
        if(correos.searchById()){
            correos.setValue("Contenido",Contenido);
            correos.update(false);
        }
        
        // The caller sends this returned text, so the sent message and the stored row carry the
        // same image links.
        return Contenido;
    }
    
    public String traerValorConfiguracion(String proceso, String variable) {
                String valor = "";
        String puertoAti = System.getProperty("ati.db.port", "3306");
        String userAti = System.getProperty("ati.db.user", "root");
        String passwordAti = System.getProperty("ati.db.password", "");
        String servidorAti = System.getProperty("ati.db.host", "127.0.0.1");
        // A new connection is opened on each call and closed before returning.
        ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidorAti + ":" + puertoAti + "/sicopbdc", userAti, passwordAti);
           
        String sqlBdc = "SELECT Valor FROM sicopbdc.Configuracion where Proceso = '" + proceso + "' AND Variable = '" + variable + "';";
        
        connectionManager.executeQuery(sqlBdc);
                
        // Only the first row is read; further matches are ignored.
        if (connectionManager.next()) {
            valor = connectionManager.getString("Valor");
            
        }

        connectionManager.close();
                
        return valor;
    }

    /**
     * Constructor.
     *
     * @param req  Información del servlet.
     * @param resp Respuesta del servlet.
     */

    public InsertPage(HttpServletRequest req, HttpServletResponse resp)
    {
        super(req,resp);
        // The executive's account settings (SMTP host and port, user, password, SSL and STARTTLS
        // flags, SSO flag, mail server and account id) are loaded once and used by every step
        // below.
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(req, resp);
        ejecutivosDatos.search();

        // Declared outside the try so that the MessagingException handler can close the transport
        // if the failure happened after connect.
        Transport t = null;


        // Both the system parameter and the executive's SSO flag must be "1". Then
        // InsertPageMicrosoft does the send, and none of the SMTP, recording or redirect code in
        // the else branch runs.
        if("1".equals(getParametroDeSistema("AzureAD", "HabilitarCorreo")) && ejecutivosDatos.getSSO().equals("1")) {
            System.out.println("----------Entra en envio de correo Azure");
            InsertPageMicrosoft envio = new InsertPageMicrosoft(req, resp);
            envio.process();
        } else {

            // sslProperty is "" on every path here, so the property names below resolve to
            // "mail.smtp.*" and the transport protocol to "smtp".
            String sslProperty = "";
            String setFromCorreo = "";
            if(ejecutivosDatos.isSSL()) sslProperty = "";
            // Stays null unless a non-draft send resolves a prospect for a To address; null
            // selects the closing branch of the response step.
            String idprospecto = null;

            validaEmail= new ValidaEmail();

            // Set only by the catch blocks that report an error; the multi-follow-up success
            // message is shown only while it is false.
            boolean error = false;
            try
            {
                // The editor body arrives through getParameterBase64 with question marks carried
                // as the token "[qu3stion]", which is turned back into "?" here.
                String msg = getParameterBase64("eMailEditor").replace("[qu3stion]","?");
                String idCorreo = "";

                String idCorreoResp = getParameter("IdCorreo");
                // Responder 1 or 2 marks a reply: the original mail is flagged and the new row is
                // stored under "Respondido". Any other value stores under "Enviado" and turns on
                // the photo URL rewrite.
                int responder = getParameterInteger("Responder");
                
                // With Draft true, the whole build, send and disposition block is skipped.
                // Execution goes on to the log, address and follow-up steps below with idCorreo
                // still "".
                if(!getParameterBoolean("Draft"))
                {           
                    // deleteDraft receives the incoming IdCorreo before anything is built or sent.
                    deleteDraft(getParameter("IdCorreo"),ejecutivosDatos);
                    
                    Date date = new Date();
                    final String username = ejecutivosDatos.getUser();
                    final String password = ejecutivosDatos.getPassword();
        
                    Properties props = new Properties();

                    // SSL accounts enable STARTTLS, name the SSL socket factory class and also
                    // register a MailSSLSocketFactory; authentication uses an anonymous
                    // Authenticator built from getUser and getPassword.
                    if (ejecutivosDatos.isSSL())
                    {
                        props.put("mail.smtp.auth", "true");
                        props.put("mail.smtp.starttls.enable", "true");
                        props.put("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
                        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                        props.put("mail.smtp.auth", "true");
                        props.put("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());

                        MailSSLSocketFactory sf = new MailSSLSocketFactory();
                        
                        props.put("mail.smtp.ssl.socketFactory", sf);
                    }
                    else {
                        // Non-SSL accounts turn STARTTLS on or off from the account flag and take
                        // host, port and user from the account; the session authenticates with
                        // PopupAuthenticator.
                        props.setProperty("mail.smtp" + sslProperty + ".auth", "true");

                        if (ejecutivosDatos.isStartTLS()){
                            props.setProperty("mail.smtp" + sslProperty + ".starttls.enable", "true");
                        }
                        else {
                            props.setProperty("mail.smtp" + sslProperty + ".starttls.enable", "false");
                        }
                                                                
                        props.setProperty("mail.smtp"  + sslProperty + ".host", ejecutivosDatos.getServidorSMTP());
                        props.setProperty("mail.smtp"  + sslProperty + ".port", ejecutivosDatos.getPuertoSMTP());
                        props.setProperty("mail.smtp"  + sslProperty + ".user", ejecutivosDatos.geteMail());
                        
                        props.setProperty("mail.smtp"  + sslProperty + ".password", ejecutivosDatos.getPassword());
                        props.setProperty(msg, msg);
                    }



                    Session session;
                    
                    // The authenticator follows the same SSL flag as the properties: the SSL path
                    // logs in with getUser, the other path with the account's eMail address.
                    if (ejecutivosDatos.isSSL())
                    {
                    session = Session.getInstance(props,
                      new Authenticator() {
                        protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password);
                            }
                        });
                    }
                    else
                    {
                        Authenticator auth =
                            new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());

                        session = Session.getInstance(props, auth);    

                    }
                    

                    MimeMessage mensaje = new MimeMessage(session);
                    // The sender is always the account address with the executive's name as
                    // display name, regardless of the From parameter.
                    mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));
                    
                    StringTokenizer stFrom = new StringTokenizer(getParameter("From"), " ,;");

                    while(stFrom.hasMoreTokens())
                    {
                        String fromStr = stFrom.nextToken();

                        if(validaEmail.valida(fromStr))
                        {
                            Address fromAddress = new InternetAddress(fromStr);    
                            mensaje.addRecipient(Message.RecipientType.TO,fromAddress);
                        }
                    }

                    // CC tokens are split and filtered the same way as the To list.
                    StringTokenizer st = new StringTokenizer(getParameter("CC"), " ,;");

                    while(st.hasMoreTokens())
                    {
                        String addressStr = st.nextToken();

                        if(validaEmail.valida(addressStr))
                        {
                            Address address = new InternetAddress(addressStr);    
                            mensaje.addRecipient(Message.RecipientType.CC,address);
                        }
                    }

                    // CCO tokens become BCC recipients, split and filtered like the others.
                    StringTokenizer stCCO = new StringTokenizer(getParameter("CCO"), " ,;");

                    while(stCCO.hasMoreTokens())
                    {
                        String addressStr = stCCO.nextToken();

                        if(validaEmail.valida(addressStr))
                        {
                            Address address = new InternetAddress(addressStr);
                            mensaje.addRecipient(Message.RecipientType.BCC,address);
                        }
                    }

                    mensaje.setSubject(getParameter("Subject"));

                    HTMLContent html = new HTMLContent(req, resp);
                    String fechaCampo = "";
                    boolean replaceParametersPhoto = false;
                    if(responder == 1 || responder == 2) 
                    {
                        fechaCampo = "Respondido";
                        updateCorreoRespondido(idCorreoResp);
                    }
                    else
                    {
                        fechaCampo = "Enviado";
                        replaceParametersPhoto = true;
                    }
                    
        
                    // Only the first To token is kept as setFromCorreo. It is stored as the mail
                    // row's address and later in the moments log.
                    StringTokenizer stFromSet = new StringTokenizer(getParameter("From"), " ,;");

                    if(stFromSet.hasMoreTokens())
                    {
                        setFromCorreo = stFromSet.nextToken();
                    }

                    // The row is inserted before image and attachment handling because both need
                    // idCorreo. It stores the body as received; saveImages later overwrites
                    // Contenido with the rewritten version.
                    idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(),ejecutivosDatos.getIdCuentaCorreo(),setFromCorreo,msg,fechaCampo);
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    
                    // Only for new sends: the photo tag carrying the account id is replaced by one
                    // carrying the mail id.
                    if(replaceParametersPhoto)
                        msg = replaceURLPhotoParameter(msg,idCorreo,ejecutivosDatos.getIdCuentaCorreo());

                    // Must follow insertCorreo, because it builds links from idCorreo and updates
                    // that row.
                    msg = saveImages(ejecutivosDatos.getServidorCorreo(),idCorreo,msg);

                    //Testing
                    if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                        msg = msg.replace("<img src=\"http://dev.photohost.example/8.0/workspace/photomail/"+getSessionValue("IdUsuario")+"--"+getSessionValue("IdBaseDeDatos")+"-"+getSessionValue("Marca")+"-id\" height=\"98\" width=\"86\">",
                        "<img src=\"http://dev.photohost.example/8.0/workspace/photomail/"+getSessionValue("IdUsuario")+"-"+idCorreo+"-"+getSessionValue("IdBaseDeDatos")+"-"+getSessionValue("Marca")+"-id\" height=\"98\" width=\"86\">") ;
                    }
                    else
                    {
                        msg = msg.replace("<img src=\"http://www.photohost.example/8.0/workspace/photomail/"+getSessionValue("IdUsuario")+"--"+getSessionValue("IdBaseDeDatos")+"-"+getSessionValue("Marca")+"-id\" height=\"98\" width=\"86\">",
                        "<img src=\"http://www.photohost.example/8.0/workspace/photomail/"+getSessionValue("IdUsuario")+"-"+idCorreo+"-"+getSessionValue("IdBaseDeDatos")+"-"+getSessionValue("Marca")+"-id\" height=\"98\" width=\"86\">") ;
                    }


                    messageBodyPart.setContent(msg,  "text/html; charset=UTF-8");

                    // The HTML body is the first part; each attachment found below is appended
                    // after it in order.
                    Multipart multipart = new MimeMultipart();
                    multipart.addBodyPart(messageBodyPart);
                    
                    idCorreoContactoEmail  = idCorreo;

                    String  values[] = null;
                    String  x[] = new String[0];
                    String  y[] = new String[0];

                    // Attachment names come from the request values first, then from the session's
                    // NombresArchivosAdjunto list. Two request names and one session name give a
                    // three-element array with the session name last.
                    if (getParameterValues("RequestFileName") != null) {
                        x= getParameterValues("RequestFileName");
                    }

                    if(getSessionObjectVariable("RequestFileName") != null) {
                        NombresArchivosAdjunto aa = (NombresArchivosAdjunto)getSessionObjectVariable("RequestFileName");
                        String  array[] = new String[aa.size()];
                        
                        for (int i = 0; i < aa.size(); i++) {
                            array[i] = aa.getNombre(i);
                        }
                        y = array;
                    }

                    String[] z = new String[x.length + y.length];
                    System.arraycopy(x, 0, z, 0, x.length);
                    System.arraycopy(y, 0, z, x.length, y.length);
                    
                    values = z;
 
                    String accentedCharacters = "\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd?\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd?";
                    
                    byte[] buffer = new byte[4096];

                    // Numbers stored attachments 1, 2, and so on. After the loop it equals the
                    // count plus one, and that value is recorded: two attachments give numbers 1
                    // and 2 and a recorded size of 3.
                    int sizeAttach = 1;

                    boolean bAttach = false;
                    if (values != null) {
                        for (String ruta : values)
                        {
                            messageBodyPart = new MimeBodyPart();
                            ReplaceCharacters replace = new ReplaceCharacters();
                            ruta = ruta.replace("ï¿½", "");
                            ruta = ruta.replace("ï¿½", "");
                            ruta = ruta.replace("ï¿½", "");
                            ruta = ruta.replace("ï¿½", "");
                            ruta = ruta.replace("+", "?");
                            ruta = ruta.replace("ï¿½", "");
                            ruta = ruta.replace("ï¿½", "");

                            // Percent sequences are cleaned only when a "%" is present: "%20"
                            // becomes a space, "%u0301" is removed, then any leftover "%" is
                            // dropped. For example, "My%20File.pdf" becomes "My File.pdf".
                            if(ruta.contains("%")){
                                ruta = ruta.replace("%20", " ");
                                ruta = ruta.replace("%u0301", "");
                                ruta = ruta.replace("%", "");
                            }

                            // Files are looked up under c:\temp\<IdUsuario>\<TemporalId>\ using
                            // the name after ReplaceCharacters.process.
                            File f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + replace.process(ruta));

                            // A name that resolves outside the user's temp folder is skipped
                            // before the delete below, so such a file is neither attached nor
                            // removed.
                            if (!isInsideFolder(new File("c:\\temp\\" + getSessionValue("IdUsuario")), f))
                            {
                                continue;
                            }

                            // A missing file adds no part and gets no attachment number, but the
                            // delete below is still attempted.
                            if (f.exists())
                            {

                                // The FileDataSource supplies the content type. Its handler is
                                // replaced by a byte-array handler below once the bytes are read.
                                DataSource source = new FileDataSource("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + replace.process(ruta));

                                messageBodyPart.setDataHandler(new DataHandler(source));
                                // Backslashes are turned into slashes so that getName returns only
                                // the last path segment as the attachment name.
                                messageBodyPart.setFileName(new File(f.getPath().replace('\\', '/')).getName());
                                multipart.addBodyPart(messageBodyPart);

                                String imagesString = null;

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();    

                                // The file is read into memory: the MIME part sends these bytes (the file
                                // is deleted before the send) and they are stored as Base64.
                                InputStream inputStream = new FileInputStream(f);

                                int bytesRead;

                                while (( bytesRead = inputStream.read(buffer)) != -1) {    
                                    baos.write(buffer, 0, bytesRead);    
                                }
                                inputStream.close();
                                byte[] imageBytes = baos.toByteArray();
                                // The in-memory source keeps the content type detected from the
                                // file, so the part no longer depends on the file, which is
                                // deleted below.
                                messageBodyPart.setDataHandler(new DataHandler(new ByteArrayDataSource(imageBytes, source.getContentType())));

                                // Each attachment is stored with its number, its bytes as Base64
                                // text, and its cleaned name HTML-escaped.
                                insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(),idCorreo,sizeAttach,Base64.encodeBase64String(imageBytes),StringEscapeUtils.escapeHtml4(replace.process(ruta)));

                                sizeAttach ++;
                                bAttach = true;
                            }

                            // Runs for every name that passed the folder check, whether or not the
                            // file existed.
                            f.delete();
                        }

                    }

                    // The attachment count is recorded only when at least one file was attached.
                    if(bAttach) //existen adjuntos
                        seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(),idCorreo,sizeAttach);

                    mensaje.setContent(multipart);

                    Date sentDate = new Date();

                    mensaje.setSentDate(sentDate);

                    // Connects with the session's properties and authenticator, then sends to the
                    // combined To, CC and BCC list. Rows written above stay in place if this
                    // throws; the catch only logs, shows the error and closes t.
                    t = session.getTransport("smtp" + sslProperty);
                    t.connect();
                    t.sendMessage(mensaje, mensaje.getAllRecipients());
                    t.close();

                // The prospect named by the IdProspecto parameter is loaded to supply the
                // distributor and origin for the disposition calls.
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                prospecto.addRow();
                prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
                prospecto.searchById();

                // Any failure while sending a disposition is printed and swallowed, so it never
                // reaches the error handlers below or marks the send as failed.
                try
                {
                    //Enviar disposition de que el eMail fue enviado...
                    String poolName = getPoolName(getBaseDeDatos (prospecto.getValue("IdDistribuidor")));
                    Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"),"sicopbdc");
                    distribuidores.addRow();
                    distribuidores.setValue("IdDistribuidor", prospecto.getValue("IdDistribuidor"));
                    distribuidores.searchById();

                    // Two system parameters for the distributor's database and brand are checked
                    // in order, and either one sends the same disposition with codes "3" and "0"
                    // and the subject. Only the first check also requires a non-empty IdProspecto.
                    if (getParametroDeSistema(poolName,getBaseDeDatos (prospecto.getValue("IdDistribuidor")),getMarca(distribuidores.getValue("IdMarca")),"Habilitar", "DispositionsFCA").equals("1")){
                        if(getParameter("IdProspecto").length() > 0) 
                        { 
                            Dispositions d = new Dispositions(); 
                            d.sendDisposition(getParameter("IdProspecto"),  prospecto.getValue("IdDistribuidor"),"3","0",prospecto.getValue("IdOrigen"),getParameter("Subject")); 
                        } 
                    } else if(getParametroDeSistema(poolName,getBaseDeDatos (prospecto.getValue("IdDistribuidor")),getMarca(distribuidores.getValue("IdMarca")),"Habilitar", "DispositionsMitsubishi").equals("1")){
                      Dispositions d = new Dispositions(); 
                      d.sendDisposition(getParameter("IdProspecto"),  prospecto.getValue("IdDistribuidor"),"3","0",prospecto.getValue("IdOrigen"),getParameter("Subject")); 
                    }
                }catch (Exception e) {
                    System.out.println("----Dispositions-----"+e);
                }
                
                // A successful email contact, dated now, is recorded for the prospect with status
                // "LEAD CONTACTADO". This happens on every non-draft send, with no parameter
                // check.
                ProspectosDatosDispo datosDispo = new ProspectosDatosDispo();
                datosDispo.setEstatusContactadoC("Contacto exitoso");
                datosDispo.setFormaDeContactoC("Correo");
                datosDispo.setFechaDateTimeC(getCurrentSQLDateTime());
                datosDispo.setComentariosC("");
                getDispositionsToyota(prospecto, "LEAD CONTACTADO", datosDispo);
                    
                }
                
                // When enabled, one log row per request is written with Momento 0, creating the
                // table on first use. It also runs for drafts, when idCorreo is still "".
                if(getParametroDeSistema("eMail","bitacoraMailMomentos").equals("1"))
                {
                    BitacoraMailMomentos bitacoraMailMomentos = new BitacoraMailMomentos(getDatasource(getServerPoolName()), getDealerDatabase());
                  
                    if(!bitacoraMailMomentos.tableExists())
                        bitacoraMailMomentos.createTable();
                    
                    bitacoraMailMomentos.addRow();
                    bitacoraMailMomentos.setValue("eMail", setFromCorreo);
                    bitacoraMailMomentos.setValue("IdProspecto", getParameter("IdProspecto"));
                    bitacoraMailMomentos.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                    bitacoraMailMomentos.setValue("IdSeguimiento", getParameter("IdSeguimiento"));
                    bitacoraMailMomentos.setValue("IdCorreo", idCorreo);
                    bitacoraMailMomentos.setValue("Momento", 0);
                    // The explicit values are set first; the row is then filled from the request
                    // through initTableWithRequest and inserted.
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { bitacoraMailMomentos });
                    bitacoraMailMomentos.insert(false);
                }
                
                String idseg = "";
                if(getParameterInteger("Responder") != 0 )
                {
                    if(!getParameterBoolean("Draft"))
                    {

                    }
                }

                // Each To token is recorded with type 0 (CC uses 1 and BCC 2). These loops do not
                // call valida, so tokens dropped from the message are still recorded.
                StringTokenizer stFromSet = new StringTokenizer(getParameter("From"), " ,;");


                while(stFromSet.hasMoreTokens())
                {
                    final String setFrom = stFromSet.nextToken();

                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(),idCorreo,setFrom,0,"");//server,IdCorreo,eMailTo,Tipo

                    if(!getParameterBoolean("Draft"))
                    {
                        // With an IdProspecto the follow-up is tied to that prospect; otherwise it
                        // is created from the address alone. idseg and idprospecto keep only the
                        // last token's values. With To "a@x; b@y", the fields end up holding b@y's
                        // results.
                        if(getParameter("IdProspecto").length() > 0)
                        {
                            idseg = setSeguimientoNuevo(idCorreo,setFrom,1,getParameter("IdProspecto"),getParameter("Subject"));

                            idprospecto = getIdProspectoCumplirSeguimiento(idCorreo,setFrom,getParameter("IdProspecto"));
                        }
                        else
                        {
                            idseg = setSeguimientoNuevo(idCorreo,setFrom,1,getParameter("Subject"));
                            idprospecto = getIdProspectoCumplirSeguimiento(idCorreo,setFrom,null);
                        }  
                        
                        this.idSeguimientoContactoEmail = idseg;
                        this.idProspectoContactoEmail = idprospecto;
                        
                        // getIdProspecto returns at most one id, so each To address links the mail
                        // to at most one prospect, using the follow-up created for it.
                        ArrayList<String> ID = getIdProspecto(setFrom);

                        if(ID.size()>0)
                        {
                            for(int p=0;p<ID.size();p++)
                                insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(),idCorreo,ID.get(p),idseg);
                        }
                    }
                }

                // Every CC token gets its own follow-up on a real send and is recorded as type 1,
                // even when it is a draft.
                StringTokenizer sst = new StringTokenizer(getParameter("CC"), " ,;");

               while(sst.hasMoreTokens())
               {
                    final String addressStr = sst.nextToken();
                    if(!getParameterBoolean("Draft"))
                    {
                        setSeguimientoNuevo(idCorreo,addressStr,1,getParameter("Subject"));
                    }

                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(),idCorreo,addressStr,1,"");//server,IdCorreo,eMailTo,Tipo
               }



                StringTokenizer sstCCO = new StringTokenizer(getParameter("CCO"), " ,;");

               while(sstCCO.hasMoreTokens())
               {
                    final String addressStr = sstCCO.nextToken();
                    if(!getParameterBoolean("Draft"))
                    {
                        setSeguimientoNuevo(idCorreo,addressStr,1,getParameter("Subject"));
                    }

                    insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(),idCorreo,addressStr,2,"");//server,IdCorreo,eMailTo,Tipo
               }
               
               // Reached for drafts too, after all recording, and not reached when any handled
               // exception is thrown.
               getUpdateEnvio();
            }
            catch (MessagingException ex)
            {
                // Each handled failure is written to the account log, leaves an ErrorMessage in
                // the session for error.html and opens that page as a modal. Only this
                // MessagingException handler also closes the transport.
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de envio", "email/manager/error.html");

                error = true;
                try
                {
                    if (t != null)
                        t.close();
                }
                catch (MessagingException ex1)
                {
                    Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
            catch (UnsupportedEncodingException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);

                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");

                error = true;
            }
            catch (FileNotFoundException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
                error = true;
            }
            catch (IOException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);

                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
                error = true;
            }
            catch (SQLException ex)
            {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                getResponseScript().openModalDialog("Error de envio", "email/manager/error.html");
                error = true;
            }
            catch (GeneralSecurityException ex)
            {
                // GeneralSecurityException and JSONException are only logged; error stays false
                // and no dialog is shown.
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (JSONException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);}

            // This idseg starts null and nothing assigns it before the check further down, so that
            // check always takes its first branch.
            String idseg=null;
            // Response branches, checked in order: the multi-follow-up window (only without
            // error), a single-mail view, no resolved prospect, and otherwise the prospect flow.
            // The last three are also reached after an error.
            if(!error && isValidParameter("VentanaMultiSeguimiento"))
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cumplimiento de seguimiento");
                getResponseScript().addInfo("eMail enviado");
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("multi/seguimiento/accion/process.html?TipoProceso=SENDEM"),false,"");
                getResponseScript().showMessage();
            }
            
            else if(isValidParameters("SingleeMail"))
            { 
                getResponseScript().cleanContainer("MaineMailFolderContent");
                if (idProspectoContactoEmail==null || !idProspectoContactoEmail.equals("")) {
                }
            }else if (idprospecto==null){
                   // Without a resolved prospect, a new mail clears the folder view; otherwise the
                   // request desktop page is closed.
                   if (getParameterBoolean("isNewMail")) {
                       getResponseScript().cleanContainer("MaineMailFolderContent");
                   }else{
                       getResponseScript().closeRequestDesktopPage();
                   }
                    
                    if (idProspectoContactoEmail==null || !idProspectoContactoEmail.equals("")) {
                    }
            }else{
                boolean newMail = false;
                // With a resolved prospect, a new mail only clears the folder view. The contact
                // record, auction confirmation and follow-up redirect below run only when
                // isNewMail is false.
                if (getParameterBoolean("isNewMail")) {
                    newMail = true;
                    getResponseScript().cleanContainer("MaineMailFolderContent");
                    
                } else{
                    newMail = false;
                }
            
                if (!newMail) {
                    String subasta = getParameter("Subasta");
                    String IdProspecto = getParameter("IdProspecto");
                    
                // A null field records "" as the prospect, an empty field records it as is, and
                // any other value records the local idprospecto.
                if (idProspectoContactoEmail == null) {
                    setContatoEmail("", idCorreoContactoEmail, idSeguimientoContactoEmail);      
                } else {
                        if (idProspectoContactoEmail.equals("")) {
                            setContatoEmail(idProspectoContactoEmail, idCorreoContactoEmail, idSeguimientoContactoEmail);
                        } else {
                            setContatoEmail(idprospecto, idCorreoContactoEmail, idSeguimientoContactoEmail);
                        }
                }
                    getDealerDatabase();
                    // Stamps the confirmation date on a pending auction assignment of this
                    // prospect to the current user, if one exists.
                    confirmarSubasta(getSessionValue("IdUsuario"), getParameter("IdProspecto"), getDealerDatabase());
                    
                    String urlCumplimiento = "seguimientos/seguimientocumplir.html";
                    if(isMultiSeguimiento())
                    {
                        urlCumplimiento = "multi/seguimientos.html";
                    }else{
                        urlCumplimiento = "seguimientos/seguimientocumplir.html";
                    }
                    if (idseg == null || idseg.equalsIgnoreCase("null")) {
                        // When enabled, the earlier follow-up of type 1 is looked up for the
                        // prospect and one is generated when none exists. Otherwise the
                        // IdSeguimiento parameter is used.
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

                        // The quick-action flow always opens the multi-follow-up modal. The
                        // container name comes from the session flag TipoDePantalla<IdProspecto>
                        // only when PantallaWhats is present.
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

                            getResponseScript().redirect(
                                    getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="
                                            + getParameter("PantallaWhats") + "&Tipo=" + nameContiner + "&NuevoSeguimientoMicroCiclos="
                                            + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto="
                                            + getParameter("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
                                            + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")));

                        } else {

                            // A non-empty follow-up id opens its fulfil page. The newer page is
                            // used when VersionProductiva is present and not 7; otherwise the
                            // compatibility page is used.
                            if (idseg != null && !idseg.equalsIgnoreCase("null")) {

                                if (idseg.length() > 0) {
                                    if (getSessionInteger("VersionProductiva") != 7 && null != getSessionValue("VersionProductiva")) {
                                        getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + idseg + "&IdProspecto=" + idprospecto + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + idprospecto + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
                                    } else {
                                        getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
                                    }
                                } else if (isValidParameter("isConsola")) {
                                    if ("1".equals(getParametroDeSistema("Consola", "GenerarNuevoSeguimiento"))) {
                                        getResponseScript().navigateTo(getURL("seguimientos/nuevoseguimiento.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + idprospecto + ""), false);
                                    } else {

                                        if (getSessionVariable("ConsolaBDCPool").equals("1")) {
                                            getResponseScript().closeRequestDesktopPage();

                                        } else {
                                            getResponseScript().reloadRequestDesktopParentPage();
                                            getResponseScript().closeRequestDesktopPage();
                                        }
                                    }
                                } else {
                                    getResponseScript().reloadRequestDesktopParentPage();
                                    getResponseScript().closeRequestDesktopPage();
                                }
                            } else {

                                // When no follow-up id was produced, a non-empty IdSeguimiento
                                // parameter is used instead before redirecting.
                                if (getParameter("IdSeguimiento").length() > 0) {
                                    idseg = getParameter("IdSeguimiento");
                                }

                                if (getSessionInteger("VersionProductiva") != 7 && null != getSessionValue("VersionProductiva")) {
                                    getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + idseg + "&IdProspecto=" + idprospecto + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + idprospecto + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
                                } else {
                                    getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
                                }
                            }
                        }
                    } else {

                        if (getSessionInteger("VersionProductiva") != 7 && null != getSessionValue("VersionProductiva")) {
                            getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + idseg + "&IdProspecto=" + idprospecto + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + idprospecto + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
                        } else {
                            getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true&isSelf=true"), CommonConstants.TargetType.Self);
                        }
                    }
                }
                else{
                    if (idProspectoContactoEmail==null || idProspectoContactoEmail.equals("")) {
                    }
                }
            }
        }
        
    }

    /**
     * Sets Envio to 0 on every prospectosarchivosadjuntos row of the dealer database that belongs
     * to the IdProspecto parameter, with the value escaped first.
     */
    private void getUpdateEnvio() {
        ConnectionManager manager1 = new ConnectionManager(getServerPoolName());
        manager1.execute("Update " + getDealerDatabase() + ".prospectosarchivosadjuntos set Envio=0 Where IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) + "'");
        manager1.close();
    }

    /**
     * Looks up a prospect whose email or emailOficina equals the address. Because of "limit 1",
     * the list holds zero or one id, and it is empty when nothing matches or the query fails.
     */
    private ArrayList<String> getIdProspecto (String email) throws SQLException
    {
        ArrayList<String> idProspecto = new ArrayList<String>();
        String safeEmail = escapeSqlValue(email);
        ConnectionManager command = getConnectionManager(this.getServerPoolName());
        if(command.executeQuery("Select IdProspecto From "+getSessionValue("BaseDeDatos")+".Prospectos Where email = '"+safeEmail+"' or emailOficina = '"+safeEmail+"' limit 1;"))
        {
            if(command.next())
            {
                do
                {
                    idProspecto.add(command.getString("IdProspecto"));
                }
                while(command.next());
            }
        }

        command.close();

        return idProspecto;
           
    }
    
    // Tells whether the file lies below the given folder once both paths are resolved.
    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
        // Both paths are made canonical after turning backslashes into slashes, which resolves
        // ".." segments before comparing.
        String base = new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from matching: base c:\temp\7\
        // does not accept c:\temp\70\a.txt.
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        // Both the slash-normalized comparison and the raw canonical comparison must succeed for
        // the file to count as inside.
        return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(base) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }
    
    // Escapes a value placed inside a single-quoted SQL literal.
    private static String escapeSqlValue(String value)
    {
        // Null passes through unchanged.
        if (value == null)
            return null;
        // Backslashes are doubled, then single quotes are doubled: O'Brien\ becomes O''Brien\\.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Builds the photo tag with the account id and the same tag with the mail id, each with
     * surrounding spaces and the brand in upper case. Every occurrence of the first is replaced by
     * the second, and content without the first is returned unchanged.
     */
    protected String replaceURLPhotoParameter(String content,String idCorreo,String idCuentaCorreo)
    {
        String c="";
        
        String s;
        if ("1".equals(getParametroDeSistema("eMail", "Testing")))
        {
            s = " <img src=\"http://dev.photohost.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCuentaCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        }
        else
        {
            s = " <img src=\"https://www.photohost.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCuentaCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        }
        
        String sr;
        if ("1".equals(getParametroDeSistema("eMail", "Testing")))
        {
            sr = " <img src=\"http://dev.photohost.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        }
        else
        {
            sr = " <img src=\"https://www.photohost.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + idCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"> ";
        }
        if(content.contains(s))
            c = content.replace(s, sr);
        else
            c = content;
    
        return c;
    }
    
    
    /**
     * Finds the prospect's auction row for the user whose FechaConfirmacion still holds 1900-01-01
     * 00:00:00 and sets it to now. Returns true only when that update reports success; any
     * exception gives false, and the connection is always closed.
     */
    public boolean confirmarSubasta(String idUsuario, String idProspecto, String database){
        boolean b=false;
        String safeIdProspecto = escapeSqlValue(idProspecto);
        String safeIdUsuario = escapeSqlValue(idUsuario);
        String s="SELECT IdProspecto  FROM "+database+".prospectossubastas WHERE IdProspecto = '"+safeIdProspecto+"' AND IdEjecutivoAsignado = '"+safeIdUsuario+"' AND FechaConfirmacion = '1900-01-01 00:00:00';";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        try {
            if(connectionManager.executeQuery(s)){
                if(connectionManager.next()){
                    s="UPDATE "+database+".prospectossubastas SET FechaConfirmacion='"+getCurrentSQLDateTime()+"' WHERE IdProspecto='"+safeIdProspecto+"' AND IdEjecutivoAsignado = '"+safeIdUsuario+"' ";
                    if(connectionManager.execute(s))
                        b=true;
                }
            }
        } catch (Exception e) {
        }finally{
         connectionManager.close();
        }
        return b;
    }

    
}
