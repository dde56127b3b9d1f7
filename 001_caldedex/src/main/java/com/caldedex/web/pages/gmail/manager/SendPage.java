/*
 * Sends one HTML message with a single zip attachment to one recipient. The SendPage method reads
 * every value from the given Send object. It uses SMTPS when send.isSsl() is true and plain SMTP
 * with STARTTLS otherwise, and the property prefix and transport name are chosen to match.
 * Failures are logged and not rethrown, so the caller gets no signal that sending failed.
 */
package com.caldedex.web.pages.gmail.manager;

import com.sun.mail.util.MailSSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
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

public class SendPage 
{
    /**
     * Builds the session, message and attachment, then connects, sends and closes the transport
     * within this one call.
     */
    public void SendPage(Send send) 
    {
        try 
        {
            Properties datos = new Properties();
            // JavaMail reads properties prefixed with the protocol name, so the SSL branch uses
            // mail.smtps.* keys to match the smtps transport chosen when sending.
            if (send.isSsl()) {
	        	datos.put("mail.smtps.auth", "true");
	        	datos.put("mail.smtps.host", send.getServidorSMTP());
	            datos.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
	            datos.put("mail.smtps.auth", "true");
	            datos.put("mail.smtps.port", send.getPuertoSMTP());
	            
	            MailSSLSocketFactory socketFactory = new MailSSLSocketFactory();
	            
	            // Requires the server certificate to match the host and limits the connection to
	            // TLS 1.2.
	            datos.put("mail.smtps.ssl.checkserveridentity", "true");
	            
	            datos.put("mail.smtps.ssl.protocols", "TLSv1.2");
            }else {
				datos.setProperty("mail.smtp.auth","true");
	            datos.setProperty("mail.smtp.starttls.enable","true");
	            datos.setProperty("mail.smtp.host",send.getServidorSMTP());
	            datos.setProperty("mail.smtp.port",send.getPuertoSMTP());
	            datos.setProperty("mail.smtp.user",send.geteMail());
	            datos.setProperty("mail.smtp.password",send.getPassword());
			}

            // This authenticator is used only for SSL; the plain branch replaces it with a
            // PopupAuthenticator built from the same address and password.
            Authenticator auth = new Authenticator() {
            	protected PasswordAuthentication getPasswordAuthentication() {
            		return new PasswordAuthentication(send.geteMail(), send.getPassword());
            		}
            	};
            Session session;
            
            
            if (send.isSsl()) {
            	session = Session.getInstance(datos,auth);
			}else {
				auth = new PopupAuthenticator(send.geteMail(),send.getPassword());
				session = Session.getInstance(datos,auth);
			}
            MimeMessage mensaje = new MimeMessage(session);
            mensaje.setFrom(new InternetAddress(send.geteMail(), send.getEjecutivo()));
            
            //to
            Address fromAddress = new InternetAddress(send.getTo());
            mensaje.addRecipient(Message.RecipientType.TO,fromAddress);
                        
            //Asunto
            mensaje.setSubject(send.getSubject());
            //Contenido
            String contenido = send.getContent();
            
            //get carpeta de exportación y archivo comprimido con zip
            String exportpath = send.getExportPath();
            
            
            String fileName = send.getFileName();
            
           
            
	        MimeBodyPart messageBodyPart = new MimeBodyPart();
	        messageBodyPart.setContent(contenido, "text/html; charset=UTF-8");
	   
	        // create attachment part
	        MimeBodyPart archivo = new MimeBodyPart();
	          
	            // The attachment path is built as exportpath + "/" + fileName + ".zip"; for
	            // /exports and report this gives /exports/report.zip, attached under the name
	            // report.zip.
	            archivo.setDataHandler(new DataHandler(new FileDataSource(exportpath + "/" + fileName + ".zip")));
	            
	            archivo.setFileName(fileName + ".zip");
	        
	       
	        // add message body and attachment
	        Multipart multipart = new MimeMultipart();
	        multipart.addBodyPart(messageBodyPart);
	        multipart.addBodyPart(archivo);
	        mensaje.setContent(multipart);
	        
	        
            
            // The transport name must match the property prefix set above: smtps for SSL and smtp
            // otherwise.
            Transport t = session.getTransport(send.isSsl()?"smtps":"smtp");
            t.connect();
            t.sendMessage(mensaje, mensaje.getAllRecipients());
            t.close();
        } catch (MessagingException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(SendPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(SendPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
