/*
 * Sends one HTML email per prospect in the session cart through the executive's own SMTP account,
 * and records each message and its side data in mail tables whose names end with the IdUsuario
 * session value. process() reads the cart from the ProspectosEmail session attribute and, for each
 * prospect with an address, fills in the template variables through getContenido, stores the mail
 * with insertCorreo, turns inline base64 images into stored rows and URLs through saveImages, and
 * attaches and stores files from the user's temp folder. It then sends the message, posts an
 * optional disposition notice, and writes the address, follow-up and prospect-link rows. The
 * insert helpers create their database and table on first use and return false or an empty id when
 * the session is invalid. A caught mail or I/O error stops the cart loop, is logged to the
 * account's log table and opens an error dialog, and the cart attribute is removed in every one of
 * these outcomes.
 */
package com.caldedex.web.pages.email.prospectos;

import FCAServices.Dispositions;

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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The page result is whatever FormPage.process() returns once this subclass has done its sending,
 * so the response handling after the send stays in the parent class.
 */
public final class SendPage extends FormPage
  {

     /**
      * Created anew at the start of each process() call, and used only to decide whether the
      * chosen address is added as the TO recipient.
      */
     private ValidaEmail validaEmail;

   // Indica si el archivo se encuentra dentro de la carpeta indicada
   private static boolean isInsideFolder(File folder, File file) throws IOException
    {
     // Backslashes are turned into forward slashes before canonicalizing, so a Windows-style
     // relative part such as "..\\x" is resolved as a path step and not kept as part of a file
     // name.
     String base = new File(folder.getPath().replace('\\', '/')).getCanonicalPath();
     // The trailing separator stops prefix matches between sibling folders: with base
     // "c:\\temp\\12\\", a file under "c:\\temp\\123" does not match.
     if (!base.endsWith(File.separator)) base += File.separator;
     // Both checks must pass: the normalized path must lie under the folder plus separator, and
     // the file's raw canonical path must also start with the folder's canonical path.
     return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(base) && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
    }

   // Guarda las imágenes embebidas en base64 y las sustituye en el contenido por su URL
   private String saveImages(String ServidorCorreo, String IdCorreo, String Contenido)
    {
     // Imagen numbers the extracted images from 0 in order of appearance, and ix exists only to
     // end the loop: it is set to the content length when no further data URI or closing quote is
     // found.
     int Imagen = 0;
     int ix = 0;
     do
      {
       // Each pass searches from the start because the previous match has already been replaced by
       // a URL, so the first remaining "data:image/" is always the next unprocessed image; empty
       // content ends after one pass.
       int begin = Contenido.indexOf("data:image/", 0);
       if (begin >= 0)
        {
         // The payload starts 8 characters after ";base64,", which is the length of that marker.
         int base = Contenido.indexOf(";base64,", begin) + 8;
         // The data URI is taken to end at the first double quote after it, which is where a
         // quoted src attribute closes.
         int end = Contenido.indexOf("\"", begin);
         if (end >= 0)
          {
           // The base64 text between marker and quote is stored as an image row keyed by mail id
           // and image number before the content is rewritten.
           this.insertCorreosImagenes(ServidorCorreo, IdCorreo, Imagen, Contenido.substring(base, end));
           // The inline data is replaced by an image URL built from mail id, image number and user
           // id: mail 40 for user 7 with two images gets "image-40-0-7.png" and
           // "image-40-1-7.png".
           Contenido = Contenido.substring(0, begin) + "https://www.mailer.example" + this.getURL("email/image-" + IdCorreo + "-" + Imagen + "-" + this.getSessionValue("IdUsuario") + ".png") + Contenido.substring(end);
           Imagen++;
          }
         else ix = Contenido.length();
        }
       else ix = Contenido.length();
      }
     while (ix < Contenido.length());
     // The row written earlier by insertCorreo still holds the original content with inline data,
     // so it is reloaded by IdCorreo and its Contenido replaced with the rewritten HTML.
     Correos correos = new Correos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
     correos.setBIDataSource(this.getDatasource(this.getServerPoolName()));
     correos.setBIDatabase(this.getSessionValue("BaseDeDatos"));
     correos.setNameSuffix(this.getSessionValue("IdUsuario"));
     correos.setReferenceDataSource(this.getDatasource(this.getBDCPoolName()));
     correos.setReferenceDatabase(this.getBDCDatabaseName());
     correos.addRow();
     correos.setValue("IdCorreo", IdCorreo);
     // If the row is not found nothing is updated, but the rewritten content is still returned and
     // sent.
     if (correos.searchById())
      {
       correos.setValue("Contenido", Contenido);
       correos.update(false);
      }
     // process() puts this returned text into the message body, so the recipient receives the URL
     // form and not the inline data.
     return Contenido;
    }
     
   //SendPage constructor
   public SendPage(HttpServletRequest request, HttpServletResponse response)
    {
     // Passes the page icon path and title to FormPage; all sending happens in process().
     super(request, response, "actions/email.png", "Envío de Email");    
    }

   //Enviar Email
   @Override
   public boolean process()
    {
      // search() loads the sender's SMTP host, port, credentials, TLS flag, mail server pool and
      // account id, and it must run before any getter below is read.
      EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
      ejecutivosDatos.search();
      String idprospecto=null;
      validaEmail= new ValidaEmail();
      String emailToSend="";
      try
       {       
         String idCorreo="";
         getParameter("IdCorreo");
         getParameterInteger("Responder");
         ArrayList<ProspectosEmail> cart;
         ProspectosEmail prospectosEmail;
         // Collects attachment files across all prospects so they are deleted only after the whole
         // cart has been handled.
         ArrayList<File> adjuntos = new ArrayList<File>();
         // A missing cart attribute gives an empty list, so nothing is sent and the method goes
         // straight to cleanup.
         if (request.getSession().getAttribute("ProspectosEmail") == null) 
            cart = new ArrayList<ProspectosEmail>();
	else
            cart = (ArrayList<ProspectosEmail>)request.getSession().getAttribute("ProspectosEmail");
         // With an empty cart the attachment deletion is also skipped.
         if (cart.size()>0)
         {
          for (ProspectosEmail cart1 : cart) {
                prospectosEmail=cart1;
		// When the Draft parameter is true the body is skipped for every prospect, so no mail,
		// table row or follow-up is produced.
		if (!this.getParameterBoolean("Draft"))
		 {

			new Date();
			// Propiedades de la conexión
			Properties datos = new Properties();
			// The SMTP properties and session are rebuilt for each prospect; they depend only on
			// the account, so every message uses the same server settings.
			datos.setProperty("mail.smtp.auth", "true");
                        // STARTTLS is switched on or off explicitly from the account flag.
                        if (ejecutivosDatos.isStartTLS())
                         datos.setProperty("mail.smtp.starttls.enable", "true");
                        else
                         datos.setProperty("mail.smtp.starttls.enable", "false");
			datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP());
			datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP());
			datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail());
			datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());
         
                        
			// Preparamos la sesion
			Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(),ejecutivosDatos.getPassword());
			// The authenticator supplies the account address and password when the transport
			// connects.
			Session session = Session.getInstance(datos, auth);
			// Construimos el mensaje
			MimeMessage mensaje = new MimeMessage(session);
			// The From header uses the account address with the executive's name as display name;
			// an unsupported encoding of that name raises UnsupportedEncodingException, which is
			// caught below.
			mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(),ejecutivosDatos.getEjecutivo()));
                        boolean noEnviar=false;
                        // The personal email wins over the office email; with email "" and
                        // emailOficina set, the office address is used, and with both empty
                        // noEnviar skips the prospect with no rows written.
                        if (prospectosEmail.email.length()>0)
                           emailToSend=prospectosEmail.email;
                        else if (prospectosEmail.emailOficina.length()>0)
                           emailToSend=prospectosEmail.emailOficina;
                        else
                           noEnviar=true;
                        if (!noEnviar)
                        {                        
                        // Only an address that passes ValidaEmail is added as TO, but the mail is
                        // still stored and processing continues either way.
                        if (validaEmail.valida(emailToSend))
                           {
                            Address fromAddress = new InternetAddress(emailToSend);
                            mensaje.addRecipient(Message.RecipientType.TO,fromAddress );
                           }                                                
			// Subject and body template come from the request, so every prospect gets the same
			// subject and the same template.
			mensaje.setSubject(this.getParameter("Subject"));
   			new HTMLContent(request, response);
                        String fechaCampo="Enviado";
                        // The Descripcion parameter is decoded from Base64, then bracketed
                        // variables are filled with this prospect's data.
                        String msg = this.getContenido(this.getParameterBase64("Descripcion"),prospectosEmail.IdProspecto);
       			// The mail row must exist before saveImages, because image rows, image URLs and
       			// the later content update all use the returned idCorreo; an invalid session gives
       			// an empty id.
       			idCorreo = insertCorreo (ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), emailToSend, msg, fechaCampo,prospectosEmail.IdProspecto);
			MimeBodyPart messageBodyPart = new MimeBodyPart();
                        
                        // From here msg holds image URLs instead of inline data.
                        msg = saveImages(ejecutivosDatos.getServidorCorreo(), idCorreo, msg);
			messageBodyPart.setContent(msg, "text/html; charset=UTF-8");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			// Attachment names come from the RequestFileName request values if present, otherwise
			// from the NombresArchivosAdjunto object kept in the session; with neither, no files
			// are attached.
			String[] values = null;
			if (this.getParameterValues("RequestFileName") != null) values = this.getParameterValues("RequestFileName");
			else if (this.getSessionObjectVariable("RequestFileName") != null)
			  {
			   NombresArchivosAdjunto aa = (NombresArchivosAdjunto)this.getSessionObjectVariable("RequestFileName");
			   String[] array = new String[aa.size()];
			   for (int i = 0; i < aa.size(); i++) array[i] = aa.getNombre(i);
			   values = array;
			  }

			// One 4096-byte buffer is shared by all attachment reads of this message.
			byte[] buffer = new byte[4096];
			// nImagen numbers stored attachments from 1 and ends one past the last number used:
			// two stored files get numbers 1 and 2, and 3 is then written as the ArchivosAdjuntos
			// count.
			int bytesRead, nImagen = 1;
                        boolean bAttach=false;
			if (values != null) for (String ruta: values)
			  {
			   // Parte del fichero.
			   messageBodyPart = new MimeBodyPart();
			   // The file is looked up under c:\\temp\\<IdUsuario>\\<TemporalId>\\ followed by the
			   // requested name.
			   File f = new File("c:\\temp\\" + this.getSessionValue("IdUsuario") + "\\"
                                            + this.getParameter("TemporalId") + "\\"
                                            + ruta.replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "")
                                            .replace("", "").replace("", "")
                                            .replace("", ""));
                           File carpetaUsuario = new File("c:\\temp\\" + this.getSessionValue("IdUsuario"));
                           File carpetaTemporal = new File("c:\\temp\\" + this.getSessionValue("IdUsuario") + "\\"
                                            + this.getParameter("TemporalId"));
                           // A name that resolves outside the user folder or outside this
                           // request's temp folder is skipped entirely, neither attached nor
                           // recorded nor later deleted.
                           if (!isInsideFolder(carpetaUsuario, f) || !isInsideFolder(carpetaTemporal, f)) continue;
                           // A file that does not exist is not attached or stored, but it is still
                           // added to the deletion list below.
                           if (f.exists())
                            {
			    DataSource source = new FileDataSource("c:\\temp\\"
                                                + this.getSessionValue("IdUsuario") + "\\" + this.getParameter("TemporalId")
                                                + "\\" + ruta.replace("", "")
                                                .replace("", "").replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "").replace("", "")
                                                .replace("", "").replace("", "")
                                                .replace("", "").replace("", "")
                                                .replace("", "").replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "")
                                                .replace("", "").replace("", ""));
			    messageBodyPart.setDataHandler(new DataHandler(source));
			    // The attachment name shown to the recipient is the last path component after
			    // backslashes are normalized.
			    messageBodyPart.setFileName(new File(f.getPath().replace('\\', '/')).getName());
			    multipart.addBodyPart(messageBodyPart);

                            // The whole file is read into memory so it can be stored as a Base64
                            // string beside the sent copy.
                            String imagesString = null;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            InputStream inputStream = null;
                            inputStream = new FileInputStream(f);        
                            while ((bytesRead = inputStream.read(buffer)) != -1) 
                             {
                              baos.write(buffer, 0, bytesRead);
                             }
                             inputStream.close();
                             byte[] imageBytes = baos.toByteArray();
                             // The attachment row stores its number, the Base64 content and the
                             // HTML-escaped requested name.
                             insertCorreosArchivosAdjuntos (ejecutivosDatos.getServidorCorreo(),idCorreo, (nImagen++), Base64.encodeBase64String(imageBytes), StringEscapeUtils.escapeHtml4(ruta));
                             bAttach=true;
                            }
			    adjuntos.add(f);
			  }
                        // The count on the mail row is updated only if at least one file was
                        // stored; otherwise ArchivosAdjuntos keeps the 0 written by insertCorreo.
                        if(bAttach)
                            seteMailArchivosAdjuntosSize (ejecutivosDatos.getServidorCorreo(),idCorreo, nImagen);
                        mensaje.setContent(multipart);
			// Hora de enviar el correo
			Date sentDate = new Date();
			mensaje.setSentDate(sentDate);
			// The transport takes host and port from the session properties and credentials from
			// the authenticator; a failure here throws MessagingException and stops the remaining
			// prospects.
			Transport t = session.getTransport("smtp");
			t.connect();
			t.sendMessage(mensaje, mensaje.getAllRecipients());
			t.close();
                        try{
                            // The first enabled flag under Habilitar wins; both branches load the
                            // prospect and post the same disposition, and any exception, including
                            // a missing parameter, is only printed so the records below are still
                            // written.
                            if( this.getParametroDeSistema("Habilitar", "DispositionsFCA").equals("1"))
                            {
                                Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
         			prospecto.addRow();
                                prospecto.setValue("IdProspecto", prospectosEmail.IdProspecto);
                                prospecto.searchById();
                                Dispositions d= new Dispositions();
                                // Disposition code "14" is used when the cart holds more than one
                                // prospect and "3" for a single one.
                                d.sendDisposition(prospectosEmail.IdProspecto, prospecto.getValue("IdDistribuidor"), cart.size()>1?"14":"3", "0", prospecto.getValue("IdOrigen"), this.getParameter("Subject"));
                            }else if( this.getParametroDeSistema("Habilitar", "DispositionsMitsubishi").equals("1"))
                            {
                                Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
         			prospecto.addRow();
                                prospecto.setValue("IdProspecto", prospectosEmail.IdProspecto);
                                prospecto.searchById();
                                Dispositions d= new Dispositions();
                                d.sendDisposition(prospectosEmail.IdProspecto, prospecto.getValue("IdDistribuidor"), cart.size()>1?"14":"3", "0", prospecto.getValue("IdOrigen"), this.getParameter("Subject"));
                            }
                        }catch(Exception e)
                        {
                            System.out.println("----Dispositions-----"+e);
                        }
			String idseg="";
                        // Stores the recipient address with type 0 and an empty contact name.
                        this.insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(),idCorreo,emailToSend,0,""); 
			if (!this.getParameterBoolean("Draft"))
                            {
				// Creates a completed follow-up for the prospect and returns its id, or an empty
				// string when no owned prospect has this address.
				idseg = this.setSeguimientoNuevo(idCorreo, emailToSend,1, prospectosEmail.IdProspecto, this.getParameter("Subject"));
				idprospecto = this.getIdProspectoCumplirSeguimiento(idCorreo, emailToSend, null);
				// Links mail, prospect and follow-up; the follow-up id may be empty as described
				// above.
				this.insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(),idCorreo, prospectosEmail.IdProspecto, idseg);
				
                            }
                        }
		 }
          }
          // Los archivos adjuntos se borran una vez enviado el correo a todos los prospectos
          for (File adjunto : adjuntos) adjunto.delete();
         }  
       } catch (MessagingException ex)
        {
         // Every caught error follows the same steps: log it, write it to the account's log table,
         // store an ErrorMessage under Error.Message in the session and open the error dialog;
         // prospects not yet reached are not sent, and attachments are not deleted.
         Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
         this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
         this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
         this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
        }catch (UnsupportedEncodingException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
        }catch (FileNotFoundException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
	} catch (IOException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            this.bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(), ex.toString());
            this.setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), ex.getMessage(), ejecutivosDatos.geteMail()));
            this.getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
	}
          // The cart is cleared after success or any caught error, so a retry needs a new
          // selection; the modal is then hidden and the parent process runs.
          request.getSession().removeAttribute("ProspectosEmail");
          this.getResponseScript().hideModalDialog();
          return super.process();
	}
        
 
        /**
         * Stores one extracted image as base64 text under mail id and image number; returns false
         * without writing when the session is invalid.
         */
        public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido)
	 {
	  boolean b = false;
	  if (this.isValidSession())
	    {
	     CorreosImagenes correosImagenes = new CorreosImagenes(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
	     correosImagenes.setNameSuffix(this.getSessionValue("IdUsuario"));
	     // The database and table are created on first use, so the first mail of a new user also
	     // creates its storage.
	     if (!correosImagenes.databaseExists()) correosImagenes.createDatabase();
	     if (!correosImagenes.tableExists()) correosImagenes.createTable();
	     // The explicit setValue calls come after the request initialization, so mail id, number
	     // and content are the values set last.
	     this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosImagenes});
	     correosImagenes.setValue("IdCorreo", IdCorreo);
	     correosImagenes.setValue("Imagen", Imagen);
	     correosImagenes.setValue("Contenido", Contenido);
	     b = correosImagenes.insert(false);
	    }
	  return b;
       }
      
      /**
       * Returns the id of every prospect whose personal or office email equals the given address,
       * or an empty list when none match.
       */
      private ArrayList<String> getIdProspecto(String email) throws SQLException
       {
        ArrayList<String> idProspecto = new ArrayList<String>();
        ConnectionManager command = this.getConnectionManager(this.getServerPoolName());
        // The address is escaped with escapeSql before it is placed in the quoted SQL text.
        String consulta = "Select IdProspecto From " +this.getSessionValue("BaseDeDatos")+".Prospectos Where email = '" +escapeSql(email)+"' or emailOficina = '" +escapeSql(email) +"';";
        if (command.executeQuery(consulta))
         if (command.next())
          do
           {
            idProspecto.add(command.getString ("IdProspecto"));
           }
          while(command.next());
        command.close();
        return idProspecto;
       }
      
      
      /**
       * Finds the most recent follow-up of a prospect that is already due and not yet completed,
       * or returns null when there is none.
       */
      private String getAntSeguimiento(String idProspecto)
       {
        String idSeguimiento = null;
        ConnectionManager command = this.getConnectionManager(this.getServerPoolName());
        // A Cumplida value of 1900-01-01 marks a follow-up that is not completed; ordering by
        // Programada descending puts the latest due one first.
        String s = "SELECT IdSeguimiento FROM " +this.getSessionValue("BaseDeDatos")+".seguimientos where IdProspecto = '" +escapeSql(idProspecto)+"' And Cumplida = '1900-01-01 00:00:00' And Programada <= now() Order By Programada Desc;";
        // Only the first row is read.
        if (command.executeQuery(s)) if (command.next()) idSeguimiento = command.getString("IdSeguimiento");
        command.close();
        return idSeguimiento;
       }

      
        // Insertar Correo
	public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, String contenido,String CampoFecha,String idProspecto)
	 {
	  // Short form for new outgoing mail: subject from the request, empty reference, zero counts,
	  // and the current time written to the column named by CampoFecha.
	  return this.insertCorreo(ServidorCorreo, IdCuentaCorreo, email, true, null, null, contenido, 0, 0, CampoFecha, this.getCurrentSQLDateTime(),idProspecto);
	 }

	/**
	 * Returns the generated IdCorreo, or an empty string when the session is invalid; insert
	 * selects request-driven values (true) or the caller's asunto, referencia and counts (false).
	 */
	public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, boolean insert, String asunto, String referencia, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha,String idProspecto)
	 {
	  String idCorreo = "";
	  if (this.isValidSession())
	    {
	     Correos correos = new Correos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
      	     Folios folios = new Folios(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
	     correos.setBIDataSource(this.getDatasource(this.getServerPoolName()));
	     correos.setBIDatabase(this.getSessionValue("BaseDeDatos"));
	     correos.setNameSuffix(this.getSessionValue("IdUsuario"));
	     if (!correos.databaseExists()) correos.createDatabase();
	     if (!folios.tableExists()) folios.createTable();
	     if (!correos.tableExists()) correos.createTable();
	     correos.setReferenceDataSource(this.getDatasource(this.getBDCPoolName()));
	     correos.setReferenceDatabase(this.getBDCDatabaseName());
	     // The testing flag follows system parameter eMail/Testing, and only the value "1" turns
	     // it on.
	     if ("1".equals(this.getParametroDeSistema("eMail", "Testing"))) correos.setIsTesting(true); else correos.setIsTesting(false);
	     this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
	     correos.setValue("Asunto", insert ? this.getParameter("Subject") : asunto);
	     correos.setValue("Referencia", insert ? "" : referencia);
	     correos.setValue("Contenido", contenido);
	     correos.setValue("Email", email);
	     correos.setValue("Leido", 0);
	     // For a new mail both counts start at 0; the attachment count is raised later by
	     // seteMailArchivosAdjuntosSize.
	     correos.setValue("ArchivosAdjuntos", insert ? 0 : sizeAttachment);
	     correos.setValue("Imagenes", insert ? 0 : sizeImage);
	     // Bandeja is 2 for a new draft, 1 for a new sent mail, and 0 whenever insert is false.
	     if (this.getParameterBoolean("Draft")) correos.setValue("Bandeja", insert ? 2 : 0); else correos.setValue("Bandeja", insert ? 1 : 0);
	     correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
	     // The date goes into the column named by CampoFecha; a name containing "Respondido" also
	     // sets Enviado to the same date, and an empty name sets no date.
	     if (CampoFecha.length() > 0)
	       {
		correos.setValue(CampoFecha, fecha);
                if(CampoFecha.contains("Respondido"))
                    correos.setValue("Enviado", fecha);
	       }
	     // The generated id is read back right after the insert so callers can key images,
	     // attachments and links to it.
	     correos.insert(false);
	     idCorreo = correos.getValue("IdCorreo");
	    }
	  return idCorreo;
	 }
        
       /**
        * Stores one address of a mail; the caller chooses the type, and process() always passes 0
        * with no contact.
        */
       public boolean insertCorreoDirecciones(String ServidorCorreo, String idCorreo, String eMail, int tipo, String contacto)
	 {
	  boolean b = false;
	  if (this.isValidSession())
	    {
	     CorreosDirecciones correosDirecciones = new CorreosDirecciones(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
	     correosDirecciones.setNameSuffix(this.getSessionValue("IdUsuario"));
	     if (!correosDirecciones.databaseExists()) correosDirecciones.createDatabase();
	     if (!correosDirecciones.tableExists()) correosDirecciones.createTable();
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
        * The Imagen argument is stored as the attachment number (ArchivoAdjunto), numbered from 1
        * by process().
        */
       public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre)
	 {
	  boolean b = false;
	  if (this.isValidSession())
	    {
	     CorreosArchivosAdjuntos correosArchivosAdjuntos = new CorreosArchivosAdjuntos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
	     correosArchivosAdjuntos.setNameSuffix(this.getSessionValue("IdUsuario"));
	     if (!correosArchivosAdjuntos.databaseExists()) correosArchivosAdjuntos.createDatabase();
	     if (!correosArchivosAdjuntos.tableExists()) correosArchivosAdjuntos.createTable();
	     this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosArchivosAdjuntos});
	     correosArchivosAdjuntos.setValue("IdCorreo", IdCorreo);
	     // The name is stored as given; process() passes it already HTML-escaped.
	     correosArchivosAdjuntos.setValue("ArchivoAdjunto", Imagen);
	     correosArchivosAdjuntos.setValue("Nombre", Nombre);
	     correosArchivosAdjuntos.setValue("Contenido", Contenido);
	     b = correosArchivosAdjuntos.insert(false);
	    }
	  return b;
	 }
       
       /**
        * Sets the ArchivosAdjuntos count of one mail row directly; returns true only when execute
        * reports success, and logs any exception and returns false.
        */
       public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int i)
        {
         boolean b = false;         
         try{          
          ConnectionManager connection = this.getConnectionManager(ServidorCorreo);
          try{
           // The table name is Correos followed by the IdUsuario session value, inside the
           // session's database.
           if (connection.execute("Update " +this.getSessionValue("BaseDeDatos")+".Correos" +this.getSessionValue("IdUsuario")+ " Set ArchivosAdjuntos = " +i+" Where IdCorreo = '" +IdCorreo+"'", false)) b = true;
           connection.close();
          }
          catch (Exception ex) { Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex); }
         }
         catch (Exception ex) { Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex); }
         return b;
        }
        
        /**
         * Delegates with no prospect id, so the prospect found by address is used.
         */
        public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String asunto)
	 {
	  return this.setSeguimientoNuevo(idCorreo, eMail,actividad, null, false, asunto, false );
	 }

	/**
	 * Delegates with an explicit prospect id, which overrides the one found by address.
	 */
	public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, String asunto)
	 {
	  return this.setSeguimientoNuevo(idCorreo, eMail, actividad, IdProspecto, false, asunto, false);
	 }
       
	/**
	 * Returns the new follow-up id, or an empty string when the session is invalid, the address is
	 * null, or no prospect owned by the current user has that address.
	 */
	public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, boolean observacion, String asunto, boolean nuevoSeguimiento)
	 {
	  Prospectos prospectos = new Prospectos(getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
          Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
	  boolean b = false;
          String IdSeguimiento="";
	  String obs = "";
	  if (this.isValidSession())
          {
           // The match accepts either email column, but only among prospects owned by the session
           // user.
           if (eMail != null)
	      if (prospectos.search(" (eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "') And IdPropietario = '" + this.getSessionValue("IdUsuario") + "' " , " IdProspecto "))
		{
                 seguimientos.addRow();
                  // A given IdProspecto is stored even if it differs from the prospect found by
                  // address; the found prospect still supplies names and catalog values.
                  if (IdProspecto == null) 
                      seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                  else 
                      seguimientos.setValue("IdProspecto", IdProspecto);
                  // The business-type row is looked up by the IdProspecto request parameter and
                  // the found prospect's PrimerContacto, on the dealer database.
                  ProspectosTipoDeNegocio tipoNegocio= new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
                  tipoNegocio.search("IdProspecto='"+escapeSql(this.getParameter("IdProspecto"))+"' And PrimerContacto='"+prospectos.getValue("PrimerContacto")+"'");
                  
                  
			// The request initialization runs before the explicit values, so every field set below
			// overrides it.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectos, seguimientos});
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                        seguimientos.setValue("Tipo", "");
                        seguimientos.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("EnvioEmail", "TipoActividadDetalleGrupal"));
                        seguimientos.setValue("IdTipoActividad", this.getParametroDeSistema("EnvioEmail", "TipoActividad"));
                        // Programada is the current moment, and Cumplida is also set to now with
                        // Exitosa true, so the follow-up is recorded as done at the time of
                        // sending.
                        String programada = getCurrentYear()+"-"+getCurrentMonth() +"-" +getCurrentDay() +" " +getCurrentHour() +":" +getCurrentMinute();
                        seguimientos.setValue("Programada",programada);
                        seguimientos.setValue("Aviso",false);
			seguimientos.setValue("MinutosAviso",10);
                        seguimientos.setValue("Observaciones","Se envio email al contacto: "+ prospectos.getValue("Nombre")+" "+prospectos.getValue("Paterno")+" "+ prospectos.getValue("Materno") +", Asunto: " + asunto);
			seguimientos.setValue("Contacto", prospectos.getValue("Nombre")+" "+prospectos.getValue("Paterno")+" "+ prospectos.getValue("Materno"));
			// A real completion time here keeps this follow-up out of the pending ones that
			// getAntSeguimiento looks for.
			seguimientos.setValue("Cumplida", this.getCurrentSQLDateTime());
			seguimientos.setValue("Exitosa", true);
                        seguimientos.setValue("ObservacionesCumplimiento","Se envio email al contacto: "+prospectos.getValue("Nombre")+" "+prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno")+", Asunto: " + asunto);
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
			seguimientos.setValue("IdCallCenter","");
                        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                        seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
                        seguimientos.setValue("IdPropietario", this.getSessionValue("IdUsuario"));
			seguimientos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                        seguimientos.setValue("IdTipoNegocio", "");
                        // IdProceso is set last to the mail id, so this is the stored value,
                        // replacing the business-type value set before.
                        seguimientos.setValue("IdProceso", idCorreo);
			// Origen is 1 for mobile sessions, 20 for profile 20, and otherwise is left as the
			// initialization set it.
			if ("1".equals(this.getIsMobile())) seguimientos.setValue("Origen", 1);
			else if ("20".equals(this.getSessionValue("IdPerfil"))) seguimientos.setValue("Origen", 20);
			b = seguimientos.insert();
                        // The generated id is read back after the insert and returned even if
                        // insert reported failure.
                        IdSeguimiento=seguimientos.getValue("IdSeguimiento");
           }
          }
	  return IdSeguimiento;
	  
	 }
        
        /**
         * Returns the id of the first prospect with this address in either column, with no owner
         * filter, or the given IdProspecto when one is passed; null when the address is null or
         * nothing matches.
         */
        public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto)
	 {
	  String s = null;
	  Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
	  
	      // Without the parentheses used in setSeguimientoNuevo the two conditions stand alone,
	      // which is enough here because there is no owner condition.
	      if (eMail != null)
	        if (prospectos.search(" eMail = '" + escapeSql(eMail) + "' Or eMailOficina = '" + escapeSql(eMail) + "' " , " IdProspecto "))
		  {
		   if (IdProspecto == null) s = prospectos.getValue("IdProspecto");
		   else s = IdProspecto;		   
		  }
        return s;
	 }
       
	    /**
	     * Writes the row that ties a sent mail to its prospect and follow-up; returns false
	     * without writing when the session is invalid.
	     */
	    public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento)
	     {
	      boolean b = false;
	      if (this.isValidSession())
	        {
	         CorreosProspectos correosProspectos = new CorreosProspectos(this.getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
	         correosProspectos.setNameSuffix(this.getSessionValue("IdUsuario"));
	         if (!correosProspectos.databaseExists()) correosProspectos.createDatabase();
	         if (!correosProspectos.tableExists()) correosProspectos.createTable();
	         this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosProspectos});
	         correosProspectos.setValue("IdCorreo", IdCorreo);
	         correosProspectos.setValue("IdProspecto", IdProspecto);
	         correosProspectos.setValue("IdSeguimiento", IdSeguimiento);
	         b = correosProspectos.insert(false);
	        }
	      return b;
	     }
      
      /**
       * Appends a timestamped detail to the account's log table in the sicopbdc database through
       * the BDC pool; it returns false in every case, and callers here ignore the result.
       */
      public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle)
       {
         boolean b = false;        
        // Both the account id and the detail text are escaped because the detail is raw exception
        // text.
        String s = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) Values ('" +escapeSql(idCuentaCorreo)+"','" +escapeSql(detalle)+"',Now());";
        ConnectionManager connection = this.getConnectionManager(this.getBDCPoolName());
        connection.execute(s);
        connection.close();
         return b;
       }
      
      /**
       * Builds the time ten minutes from now: at 14:55 the hour becomes 15 and the minute 55 - 60
       * + 10 = 5, giving "15:5"; at 14:20 it gives "14:30".
       */
      private String getProgramada()
       {
        int h,m;
        // From minute 50 on, adding 10 passes the hour, so the hour is carried by one and 60 is
        // taken off the minutes.
        if (this.getCurrentMinute()>=50)
         {
          h = this.getCurrentHour()+1;
          m = this.getCurrentMinute() - 60 + 10;
         }
        else
         {
          h = this.getCurrentHour();
          m = this.getCurrentMinute() + 10;
         }
        return this.getCurrentYear() +"-" +this.getCurrentMonth() +"-" +this.getCurrentDay() +" " +h +":" +m;
       }
    
		/**
		 * Returns the content with bracketed variables filled for the given prospect.
		 */
		@Override
    public String getContenido(String contenido,String idProspecto)
     {
      String s = null; boolean b = false;
      s = contenido;
      s = this.processReplaceVaribles(s,idProspecto);
    return s;
     }

		/**
		 * Fills variables only when the text contains "[" or "]"; otherwise the content is
		 * returned unchanged without touching the database.
		 */
		@Override
    public String processReplaceVaribles(String contenido,String IdProspecto)
     {
      ListaDeProspectos prospecto = new ListaDeProspectos(request, response);
      ConvertirVariable convert = new ConvertirVariable(request, response);
      String s,idprospecto;
      // A single bracket of either kind is enough to run the conversion.
      if (contenido.contains("[") || contenido.contains("]"))
        {
         // The id is checked against the Prospectos table in mode 2, which yields the same id if
         // the row exists and "" if not; an empty id skips the lookup.
         if (IdProspecto.length() > 0) idprospecto = this.getProspectoDatosFromMail(IdProspecto, 2);
         else idprospecto = "";
         if (idprospecto.length() > 0)
           {
            prospecto.searchById(idprospecto);
            s = convert.getDatoVariable(contenido, idprospecto);
           }
         else s = convert.getDatoVariable(contenido, idprospecto);
        }
      else s = contenido;
    return s;
     }
        
      /**
       * Reads one prospect by id and returns its full name (mode 1) or its id (mode 2); any other
       * mode or a missing row gives "".
       */
      private String getProspectoDatosFromMail(String IdProspecto, int obtener)
	 {
	  String s = "";
	  ConnectionManager connection1 = this.getConnectionManager(this.getServerPoolName());
	  String Consulta = "Select * From " +this.getSessionValue("BaseDeDatos")+".Prospectos Where IdProspecto='" +escapeSql(IdProspecto)+  "' ";
	  if (connection1.executeQuery(Consulta))
	    if (connection1.next())
	      do
		{
		 // With several rows the loop keeps the last row's value; the full name is first name,
		 // paternal and maternal surname separated by spaces.
		 if (obtener == 1) s = connection1.getString("Nombre") + " " + connection1.getString("Paterno") + " " + connection1.getString("Materno");
		 else if (obtener == 2) s = connection1.getString("IdProspecto");
		}
	      while (connection1.next());
	  connection1.close();
	  return s;
	 }
      

}
