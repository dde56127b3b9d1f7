/*
 * Sends an HTML email from an executive's configured SMTP account and records it in per-user mail
 * tables. send builds the message from arguments, request parameters and session data. It first
 * inserts the Correos row to get its id, then moves inline base64 images into CorreosImagenes and
 * rewrites them as image URLs, and attaches files from the user's temporary folder while also
 * storing them base64-encoded. After the SMTP transport delivers the message, it writes one
 * address row per To, CC and CCO token and, unless the request is a draft, links each To address
 * to matching Prospectos rows. The insert helpers create their database and table on first use,
 * and each failure caught in send is logged, written to the account log table and shown in an
 * error dialog.
 */
package com.caldedex.web.pages.bdc.consola;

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
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

public class SendMail extends FormPage {

  /**
   * Created anew on each send call and used only to drop tokens that fail address validation when
   * recipients are added to the message.
   */
  private ValidaEmail valida;

  public SendMail(HttpServletRequest request, HttpServletResponse response){
    super(request, response);
  }

  // Escapes a value for use inside a single-quoted SQL literal
  private static String escapeSql(String value){
    // Null passes through unchanged; backslashes are doubled before quotes are doubled, so O'Neil
    // becomes O''Neil and a\b becomes a\\b.
    if(value == null) return null;
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  // Tells whether the file lies inside the given folder
  private static boolean isInsideFolder(File folder, File file) throws IOException{
    // Backslashes become slashes so Windows-style paths resolve on any platform, and
    // canonicalizing folds . and .. segments; folder temp/7 with file temp/7/x/../../8/a.pdf
    // resolves outside the folder and yields false.
    String folderPath = new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
    // The trailing separator keeps a sibling folder such as temp/70 from passing as a prefix match
    // for temp/7.
    if(!folderPath.endsWith(File.separator)) folderPath += File.separator;
    // Both the slash-normalized canonical path and the raw canonical path must start inside the
    // folder for the file to count.
    return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(folderPath) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
  }

  /**
   * Replaces each inline data:image URI in the HTML with a URL to a stored copy and returns the
   * rewritten HTML. Images are numbered from 0 in document order, so for IdCorreo 15 and user 7
   * the second image becomes a URL ending in image-15-1-7.png. The text between ;base64, and the
   * next double quote is saved through insertCorreosImagenes. The Correos row for IdCorreo must
   * already exist, because its Contenido is overwritten at the end.
   */
  private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido){
    int Imagen = 0, ix = 0, l, begin, end, base;

    l = Contenido.length();
    do{
      // Searching from index 0 each time works because every handled URI is cut out of the string,
      // so the next match is always the next unhandled image.
      begin = Contenido.indexOf("data:image/", 0);
      if(begin >= 0){
        base = Contenido.indexOf(";base64,", begin) + 8;
        // The next double quote ends the URI, so the data URI is expected inside a double-quoted
        // attribute; with no closing quote the loop stops and the remaining content is left as is.
        end = Contenido.indexOf("\"", begin);
        if(end >= 0){
          insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen, Contenido.substring(base, end));
          /*
          escribe data base 64
          */
          Contenido = Contenido.substring(0, begin) + "https://www.webmail-host.example" + getURL("email/image-" + IdCorreo + "-" + Imagen + "-" + getSessionValue("IdUsuario") + ".png") + Contenido.substring(end);
          Imagen++;
        }
        else break;
      }
      else ix = Contenido.length();
    }while(ix < Contenido.length());
    // Reopens the stored message through the same data sources insertCorreo uses, and writes back
    // the rewritten content only if the row is found by id.
    Correos correos = new Correos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
    correos.setBIDataSource(getDatasource(getServerPoolName()));
    correos.setBIDatabase(getSessionValue("BaseDeDatos"));
    correos.setNameSuffix(getSessionValue("IdUsuario"));
    correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
    correos.setReferenceDatabase(getBDCDatabaseName());
    correos.addRow();
    correos.setValue("IdCorreo", IdCorreo);
    if(correos.searchById()){
      correos.setValue("Contenido", Contenido);
      correos.update(false);
    }
    return Contenido;
  }

  /**
   * Does nothing and returns false when email is empty; email holds the To addresses separated by
   * spaces, commas or semicolons.
   */
  public boolean send(String subject, String message, String email, String idSeguimiento) {
    boolean b = false;
    if(email.length()> 0){

      EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
      // Uses the fixed account user from the system parameters when UsuarioAsignado is 1,
      // otherwise the default account lookup.
      if(getParametroDeSistema("sendMail", "UsuarioAsignado").equals("1"))
        ejecutivosDatos.searchById(getParametroDeSistema("sendMail", "IdUsuarioAsignado"));
      else ejecutivosDatos.search();
      String idprospecto = null;
      valida = new ValidaEmail();
      try {
        String msg = message;
        String idCorreo = "";
        Date fechaActual = new Date();
        Properties datos = new Properties();

        datos.setProperty("mail.smtp.auth", "true");
        if(ejecutivosDatos.isStartTLS())
          datos.setProperty("mail.smtp.starttls.enable", "true");
        else datos.setProperty("mail.smtp.starttls.enable", "false");
        datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
        datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());
        datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail());
        datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());
        // The authenticator supplies these credentials when the transport later connects without
        // arguments.
        Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword());
        Session session = javax.mail.Session.getInstance(datos, auth);

        MimeMessage mensaje = new MimeMessage(session);
        mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));
        StringTokenizer stFrom = new StringTokenizer(email, " ,;");

        // Tokens rejected by ValidaEmail are dropped from the recipients, while the address rows
        // written after sending use every token.
        while (stFrom.hasMoreTokens()) {
          String fromStr = stFrom.nextToken();
          if(valida.valida(fromStr)){
            Address fromAddress = new InternetAddress(fromStr);
            mensaje.addRecipient(javax.mail.Message.RecipientType.TO, fromAddress);
          }
        }
        // CC and CCO come from request parameters, not from the method arguments.
        StringTokenizer st = new StringTokenizer(getParameter("CC"), " ,;");
        while(st.hasMoreTokens()){
          String addressStr = st.nextToken();
          if(valida.valida(addressStr)){
            Address address = new InternetAddress(addressStr);
            mensaje.addRecipient(javax.mail.Message.RecipientType.CC, address);
          }
        }
        StringTokenizer stCCO = new StringTokenizer(getParameter("CCO"), " ,;");
        while (stCCO.hasMoreTokens()) {
          String addressStr = stCCO.nextToken();
          if(valida.valida(addressStr)){
            Address address = new InternetAddress(addressStr);
            mensaje.addRecipient(javax.mail.Message.RecipientType.BCC, address);
          }
        }
        mensaje.setSubject(subject);
        HTMLContent htmlContent = new HTMLContent(request, response);
        String fechaCampo = "Enviado";
        String setFromCorreo = "";
          StringTokenizer stFromSet = new StringTokenizer(email, " ,;");
          if (stFromSet.hasMoreTokens()) {
            setFromCorreo = stFromSet.nextToken();
          }
          // The row must exist before saveImages and the attachment inserts, because their rows
          // and image URLs are keyed on the returned idCorreo; these rows stay even if sending
          // fails later.
          idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), setFromCorreo, msg, fechaCampo);
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        // The body that is sent is the rewritten HTML with image URLs, not the original data URIs.
        msg = saveImages(ejecutivosDatos.getServidorCorreo(), idCorreo, msg);
        messageBodyPart.setContent(msg, "text/html; charset=UTF-8");

        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(messageBodyPart);

        String[] values = null;

        // Request parameters take precedence over the attachment name list kept in the session.
        if(getParameterValues("RequestFileName") != null){
          values = this.getParameterValues("RequestFileName");
        }
        else if(getSessionObjectVariable("RequestFileName") != null){
          NombresArchivosAdjunto aa = (NombresArchivosAdjunto)getSessionObjectVariable("RequestFileName");
          String array[] = new String[aa.size()];
          for(int i = 0; i < aa.size(); i++)
            array[i] = aa.getNombre(i);
          values = array;
        }
        byte[] buffer = new byte[4096];
        // Attachment numbers start at 1; after n stored files sizeAttach equals n + 1, and that
        // value is what is written to the ArchivosAdjuntos column.
        int bytesRead, sizeAttach = 1;
        boolean bAttach = false;
        if (values != null)
          for(String ruta: values) {
            messageBodyPart = new MimeBodyPart();
            File userFolder = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
            // Names are resolved under the user's folder and the TemporalId subfolder; a name that
            // resolves outside the user's folder is skipped without being deleted.
            File f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + ruta);
            if(!isInsideFolder(userFolder, f))
              continue;
            // A missing file is not attached but still reaches the delete call below.
            if(f.exists()){
              DataSource source = new FileDataSource(f);
              messageBodyPart.setDataHandler(new DataHandler(source));
              // Normalizing the separators makes getName return just the file name on any
              // platform.
              messageBodyPart.setFileName(new File(f.getPath().replace('\\', '/')).getName());
              multipart.addBodyPart(messageBodyPart);

              String imagesString = null;
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
              // The whole file is read into memory so the same bytes can go both into the message
              // and, base64-encoded, into the database.
              InputStream inputStream = new FileInputStream(f);
              while ((bytesRead = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
              }
              inputStream.close();
              byte[] imageBytes = baos.toByteArray();
              // La parte del correo envía estos bytes: el archivo temporal se borra antes del envío
              messageBodyPart.setDataHandler(new DataHandler(new ByteArrayDataSource(imageBytes, source.getContentType())));
              // The original name is HTML-escaped before it is stored.
              insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach, Base64.encodeBase64String(imageBytes), StringEscapeUtils.escapeHtml4(ruta));
              sizeAttach++;
              bAttach = true;
            }
            // Every listed name inside the user's folder is deleted after processing, whether or
            // not the file was attached.
            f.delete();
          }
        // The count is written only when at least one file was attached.
        if(bAttach){
          seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
        }
        mensaje.setContent(multipart);
        Date sentDate = new Date();
        mensaje.setSentDate(sentDate);
        // Envío del mensaje
        javax.mail.Transport t = session.getTransport("smtp");
        t.connect();
        // Delivers to all To, CC and BCC recipients in one call.
        t.sendMessage(mensaje, mensaje.getAllRecipients());
        t.close();
        String idseg = idSeguimiento;

        if(getParameterInteger("Responder") != 0 && !getParameterBoolean("Draft")){
        }

        // A fresh tokenizer is needed because the earlier ones are already exhausted.
        stFromSet = new StringTokenizer(email, " ,;");
        while(stFromSet.hasMoreTokens()){
            String setFrom = stFromSet.nextToken();
            // Tipo 0 marks To, 1 marks CC and 2 marks CCO, each with an empty contact.
            insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0, "");

            // Drafts get address rows but no prospect links.
            if(getParameterBoolean("Draft") == false){
              idprospecto =  getIdProspectoCumplirSeguimiento(idCorreo, setFrom, null);
              ArrayList<String> ID;
              // Every prospect whose eMail or eMailOficina equals the address is linked, so one
              // address can produce several CorreosProspectos rows, each carrying idSeguimiento.
              ID = getIdProspecto(setFrom);
              if(ID.size() >0){
                for(int p = 0; p < ID.size(); p++)
                  insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(), idCorreo, ID.get(p), idseg);
              }
            }
        }
        StringTokenizer sst = new StringTokenizer(getParameter("CC"), " ,;");
        while(sst.hasMoreTokens()){
          String addressStr = sst.nextToken();
          insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 1, "");
        }
        StringTokenizer sstCCO = new StringTokenizer(getParameter("CCO"), " ,;");
        while (sstCCO.hasMoreTokens()) {
          String addressStr = sstCCO.nextToken();
          insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 2, "");
        }
      }
      catch (MessagingException ex) {
        // Each handler logs the exception, records it against the account, stores an ErrorMessage
        // in the session for the error page and opens that page as a modal dialog; rows written
        // before the failure are not removed.
        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
      }
      catch (UnsupportedEncodingException ex) {
        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
      }
      catch (FileNotFoundException ex) {
        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
      }
      catch (IOException ex) {
        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
      }
      catch (SQLException ex) {
        // getIdProspecto declares SQLException, which reaches this handler.
        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
        setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
        getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
      }
    }
    return b;
  }

  /**
   * Stores one image's base64 text as row (IdCorreo, Imagen) in the user's CorreosImagenes table,
   * creating the database and table when missing; returns the insert result, or false without a
   * valid session.
   */
  public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido){
    boolean b = false;

    if(isValidSession()){
      CorreosImagenes correosImagenes = new CorreosImagenes(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
      correosImagenes.setNameSuffix(getSessionValue("IdUsuario"));
      if(!correosImagenes.databaseExists())
        correosImagenes.createDatabase();
      if(!correosImagenes.tableExists())
        correosImagenes.createTable();
      initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosImagenes});
      correosImagenes.setValue("IdCorreo", IdCorreo);
      correosImagenes.setValue("Imagen", Imagen);
      correosImagenes.setValue("Contenido", Contenido);
      b = correosImagenes.insert(false);
    }
    return b;
  }

  public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, String contenido, String CampoFecha) {
    // Insert-mode shortcut: subject from the Subject parameter, no reference, zero counts and the
    // date field set to the current SQL date-time.
    return insertCorreo(ServidorCorreo, IdCuentaCorreo, email, true, null, null, contenido, 0, 0, CampoFecha, getCurrentSQLDateTime());
  }

  /**
   * Returns the IdCorreo read back from the row after the insert, or an empty string when the
   * session is not valid.
   */
  public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, boolean insert, String asunto, String referencia, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha) {
    String idCorreo = "";

    if(isValidSession()){
      Correos correos = new Correos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
      Folios folios = new Folios(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
      correos.setBIDataSource(getDatasource(getServerPoolName()));
      correos.setBIDatabase(getSessionValue("BaseDeDatos"));
      correos.setNameSuffix(getSessionValue("IdUsuario"));
      if(!correos.databaseExists()) correos.createDatabase();
      if(!folios.tableExists()) folios.createTable();
      // Index tables 1 and 2 are created only together with a new Correos table.
      if(!correos.tableExists()){
        correos.createTable();
        createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 1);
        createIndexTable(ServidorCorreo, getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 2);
      }
      correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
      correos.setReferenceDatabase(getBDCDatabaseName());
      if("1".equals(getParametroDeSistema("eMail", "Testing")))
        correos.setIsTesting(true);
      else correos.setIsTesting(false);
      initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
      // In insert mode double quotes are removed from the Subject parameter, so Re: "Hola" becomes
      // Re: Hola.
      correos.setValue("Asunto", insert ? getParameter("Subject").replace("\"", "") : asunto);
      correos.setValue("Referencia", insert ? "" : referencia);
      correos.setValue("Contenido", contenido);
      correos.setValue("Email", email);
      correos.setValue("Leido", 0);
      correos.setValue("ArchivosAdjuntos", (insert ? 0 : sizeAttachment));
      correos.setValue("Imagenes", (insert ? 0 : sizeImage));
      // Bandeja is 2 for a new draft, 1 for a new sent message and 0 whenever insert is false.
      if(getParameterBoolean("Draft"))
        correos.setValue("Bandeja", insert ? 2 : 0);
      else correos.setValue("Bandeja", insert ? 1 : 0);
      correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
      // An empty CampoFecha sets no date; a field name containing Respondido also fills Enviado,
      // so a reply is dated as sent too.
      if(CampoFecha.length() > 0){
        correos.setValue(CampoFecha, fecha);
        if(CampoFecha.contains("Respondido"))
          correos.setValue("Enviado", fecha);
      }
      correos.insert(false);
      idCorreo = correos.getValue("IdCorreo");
    }
    return idCorreo;
  }

  /**
   * send passes Tipo 0 for To, 1 for CC and 2 for CCO; index table 4 is created only together with
   * a new table.
   */
  public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto) {
    boolean b = false;

    if(isValidSession()){
      CorreosDirecciones correosDirecciones = new CorreosDirecciones(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
      correosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
      if(!correosDirecciones.databaseExists())
        correosDirecciones.createDatabase();
      if(!correosDirecciones.tableExists()){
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
   * Imagen is stored as the ArchivoAdjunto number; send passes 1, 2, 3 and so on, with base64
   * content and an HTML-escaped name.
   */
  public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre){
    boolean b = false;

    if(isValidSession()){
      CorreosArchivosAdjuntos correosArchivosAdjuntos = new CorreosArchivosAdjuntos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
      correosArchivosAdjuntos.setNameSuffix(getSessionValue("IdUsuario"));
      if(!correosArchivosAdjuntos.databaseExists())
        correosArchivosAdjuntos.createDatabase();
      if(!correosArchivosAdjuntos.tableExists())
        correosArchivosAdjuntos.createTable();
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
   * Sets the attachment count on the user's Correos table with a direct SQL update; returns true
   * only when execute reports success, and false when it reports failure or throws, with the
   * exception logged.
   */
  public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int i){
    String query;
    boolean b = false;
    try{
      ConnectionManager connection = getConnectionManager(ServidorCorreo);
          try{
            query = "Update " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Set ArchivosAdjuntos = " + i + " Where IdCorreo = '" + IdCorreo + "'";
            if(connection.execute(query, false))
              b = true;
            connection.close();
          }
          catch(Exception ex){
            Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
          }
    }
    catch(Exception ex){
      Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
    }
    return b;
  }

  /**
   * Searches Prospectos for eMail in eMail or eMailOficina and returns the first IdProspecto
   * found, or the given IdProspecto when one is passed and a match exists; null when eMail is null
   * or nothing matches.
   */
  public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto){
    String s = null;

    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
    if(eMail != null)
      if(prospectos.search(" eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "' ", " IdProspecto ")){
        if(IdProspecto == null) s = prospectos.getValue("IdProspecto");
        else s = IdProspecto;
      }
    return s;
  }

  /**
   * Collects every matching IdProspecto in result order; an empty list means no match or a query
   * that returned false. SQLException propagates to send.
   */
  private ArrayList<String> getIdProspecto(String email) throws SQLException{
    ArrayList<String> idProspecto = new ArrayList<>();

    ConnectionManager command = getConnectionManager(getServerPoolName());
    if(command.executeQuery("Select IdProspecto From " + getSessionValue("BaseDeDatos") + ".Prospectos Where email = '" + escapeSql(email) + "' or emailOficina = '" + escapeSql(email) + "';")){
      if(command.next()){
        do{
          idProspecto.add(command.getString("IdProspecto"));
        }while(command.next());
      }
    }
    command.close();
    return idProspecto;
  }

  /**
   * Links one message to one prospect and follow-up in the user's CorreosProspectos table,
   * creating the database and table when missing.
   */
  public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento){
    boolean b = false;

    if(isValidSession()){
      CorreosProspectos correosProspectos = new CorreosProspectos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
      correosProspectos.setNameSuffix(getSessionValue("IdUsuario"));
      if(!correosProspectos.databaseExists())
        correosProspectos.createDatabase();
      if(!correosProspectos.tableExists())
        correosProspectos.createTable();
      initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosProspectos});
      correosProspectos.setValue("IdCorreo", IdCorreo);
      correosProspectos.setValue("IdProspecto", IdProspecto);
      correosProspectos.setValue("IdSeguimiento", IdSeguimiento);
      b = correosProspectos.insert(false);
    }
    return b;
  }

  /**
   * Appends a log row for the account to sicopbdc.bitacoracuentasdecorreo on the BDC pool,
   * timestamped by the database's Now(), with both values passed through escapeSql.
   */
  public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle){
    String s = "";
    boolean b = false;

      s = "Insert Into sicopbdc.bitacoracuentasdecorreo " +
          "(IdCuentaCorreo, Detalle, Registro) " +
          "Values ('" +
          escapeSql(idCuentaCorreo) + "'," +
          "'" + escapeSql(detalle) + "'," +
          "Now());";

      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      connection.execute(s);
      connection.close();
    return b;
  }

}
