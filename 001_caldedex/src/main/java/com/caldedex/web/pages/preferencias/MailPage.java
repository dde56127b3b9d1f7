/*
 * Tests the SMTP account entered on the preferences form by sending a message from the entered
 * address to that same address, and reports the outcome through the response script. The
 * constructor runs the test only for a valid session. testCuentaCorreo builds the JavaMail
 * properties and authenticator from request parameters, then connects and sends. On a
 * MessagingException it shows the error text and writes one row to the mail-account log table
 * through bitacoraCuentasDeCorreo, which escapes both values before putting them into its INSERT.
 */
package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MailPage extends FormPage {
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public MailPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
        // The test runs only for a valid session; otherwise nothing is sent and no message is
        // queued.
        if(isValidSession()) {
            try {
                testCuentaCorreo();
            } catch (AddressException ex) {
                Logger.getLogger(MailPage.class.getName()).log(Level.SEVERE, null, ex);
            } catch (MessagingException ex) {
                Logger.getLogger(MailPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
	
	/**
	 * Every step sits inside one try block, so an address, connection or send failure all land in
	 * the same catch and produce the error message instead of the success one.
	 */
	private void testCuentaCorreo() throws NoSuchProviderException, AddressException, MessagingException {                  
		//Enviamos un correo de prueba de la cuenta a configurar
		boolean hayError=false;
		try{
			
		Properties datos = new Properties();
		// With mail.smtp.auth set to true, the transport authenticates using the user name from
		// the properties and the password supplied by the authenticator.
		datos.setProperty("mail.smtp.auth", "true");
		// The StartTLS checkbox is always written as an explicit true or false, so the session
		// never depends on an unset value.
		if(getParameterBoolean("StartTLS")) {
			datos.setProperty("mail.smtp.starttls.enable", "true");
		} else {
			datos.setProperty("mail.smtp.starttls.enable", "false");
		}		        	
		datos.setProperty("mail.smtp.host", getParameter("ServidorSMTP"));
		datos.setProperty("mail.smtp.port", getParameter("PuertoSMTP"));
		datos.setProperty("mail.smtp.user", getParameter("User"));
		datos.setProperty("mail.smtp.password", getParameter("Password"));  
    
		//Autenticación con el usuario y contraseña capturados
		Authenticator auth=new PopupAuthenticator(getParameter("User"),getParameter("Password"));
		//creamos obj sesión con el auth...
		Session session = Session.getInstance(datos, auth);
		// Debug stays off, so the SMTP conversation is not traced to the console.
		session.setDebug(false);
		MimeMessage mailmessage = new MimeMessage(session);
		// Sender and recipient are both the entered Email, so a successful run shows the account
		// can deliver to itself. A malformed address raises AddressException, which is a
		// MessagingException and is handled by the catch below.
		mailmessage.setFrom(new InternetAddress(getParameter("Email")));
		mailmessage.addRecipient(Message.RecipientType.TO, new InternetAddress(getParameter("Email")));  
		mailmessage.setSubject("Prueba de configuración de correo - CALDEDEX");        
		mailmessage.setContent("Prueba de configuración de cuenta de correo - -caldedex", "text/html; charset=ISO-8859-1");
		Transport transport = session.getTransport("smtp");
		// connect() with no arguments takes host, port and user from the properties and asks the
		// session's authenticator for the password.
		transport.connect();
		transport.sendMessage(mailmessage, mailmessage.getAllRecipients());
		transport.close();
		}catch(MessagingException e){
			// The flag keeps the success block below from replacing the error message just shown.
			hayError=true;
			getResponseScript().cleanMessage();			
			getResponseScript().setMessageTitle("Mail");
			getResponseScript().addMessage("La cuenta ha sido configurada incorrectamente. - MENSAJE DE ERROR: "+e.getLocalizedMessage());
			getResponseScript().showMessage();
			
			// Logs the failure against the entered address. The detail is the exception's
			// toString, which is the class name followed by the message.
			bitacoraCuentasDeCorreo(getParameter("Email"), e.toString());
		}
		//Si el correo de prueba se envió sin errores se informa al usuario...	
		if(!hayError){
			getResponseScript().cleanMessage();			
			getResponseScript().setMessageTitle("Mail");
			getResponseScript().addMessage("La cuenta ha sido configurada correctamente.");
			getResponseScript().showMessage();
		}
	}
	
	/**
     * Inserta un mensaje registro a la bitacora de cuentas de correo
	 * */
	public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
		boolean isPerformed = false;
		
		// Generar consulta para insertar el registro en la bitacora.
		String insertQuery = "Insert Into sicopbdc.bitacoracuentasdecorreo "
		                     + "(IdCuentaCorreo, Detalle, Registro) "
		                     + "Values "
		                     + "('" + escapeLiteral(idCuentaCorreo) + "',"
		                     +   "'" + escapeLiteral(detalle) + "',"
		                     +   "Now());";
		// Crear y ejecutar conector. 
		ConnectionManager command = new ConnectionManager("sicopbdc");
		// The manager is opened on the sicopbdc pool for this single statement and closed right
		// after it.
		command.execute(insertQuery);
		command.close();
		
		return isPerformed;
	}
	
	/**
	 * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
	 */
	private static String escapeLiteral(String value) {
		// Backslashes are doubled first and then single quotes, so O'Brien\x becomes O''Brien\\x
		// and stays inside its quotes. A null value passes through as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
