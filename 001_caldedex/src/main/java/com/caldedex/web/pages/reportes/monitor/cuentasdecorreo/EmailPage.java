/*
 * Checks a mail account by sending a test message over SMTP, built entirely from request
 * parameters. The message goes from the eMail address to itself. Success or the error text is
 * reported through the response script. A failure is also written to the
 * sicopbdc.bitacoracuentasdecorreo log table. The test runs only when the session is valid.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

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

public class EmailPage extends FormPage {

    public EmailPage(HttpServletRequest p_oRequest, HttpServletResponse p_oResponse) {
        
        super(p_oRequest, p_oResponse);
        
        if (isValidSession()) {
            try {
                // AddressException is a subclass of MessagingException, so it must be caught
                // first. Either way the exception is only logged and the page still finishes
                // building.
                testCuentaCorreo();
            } catch (AddressException ex) {
                Logger.getLogger(EmailPage.class.getName()).log(Level.SEVERE, null, ex);
            } catch (MessagingException ex) {
                Logger.getLogger(EmailPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * b records whether sending failed. This decides whether the success message is shown after
     * the try block.
     */
    public void testCuentaCorreo() throws NoSuchProviderException, AddressException, MessagingException {

        boolean b = false;
        try {
            Properties datos = new Properties();
            datos.setProperty("mail.smtp.auth", "true");
            // Each submitted option sets mail.smtp.starttls.enable explicitly to true or false.
            if (getParameterBoolean("STARTTLS")) {
                datos.setProperty("mail.smtp.starttls.enable", "true");
            } else {
                datos.setProperty("mail.smtp.starttls.enable", "false");
            }

            // Properties rejects null values, so a missing parameter here throws
            // NullPointerException. That exception is not a MessagingException and escapes the
            // catch below.
            datos.setProperty("mail.smtp.host", getParameter("ServidorSMTP"));
            datos.setProperty("mail.smtp.port", getParameter("PuertoSMTP"));
            datos.setProperty("mail.smtp.user", getParameter("User"));
            datos.setProperty("mail.smtp.password", getParameter("Password"));

            // mail.smtp.auth is true, so the session asks this authenticator for the user and
            // password when the transport connects.
            Authenticator auth = new PopupAuthenticator(getParameter("User"), getParameter("Password"));
            Session session = Session.getInstance(datos, auth);
            session.setDebug(false);

            MimeMessage mensaje = new MimeMessage(session);

            mensaje.setFrom(new InternetAddress(getParameter("eMail")));
            // Sender and recipient are both the eMail address, so the account's own mailbox should
            // receive the test message.
            mensaje.addRecipient(Message.RecipientType.TO, new InternetAddress(getParameter("eMail")));
            mensaje.setSubject("Prueba de configuración de correo - CALDEDEX");

            mensaje.setContent("Prueba de configuración de cuenta de correo - -caldedex",
                    "text/html; charset=ISO-8859-1");

            Transport t = session.getTransport("smtp");
            // connect() with no arguments takes host and port from the session properties and the
            // credentials from the authenticator.
            t.connect();
            t.sendMessage(mensaje, mensaje.getAllRecipients());
            t.close();
        } catch (MessagingException ex) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Mail");
            getResponseScript().addMessage("La cuenta ha sido configurada incorrectamente. - MENSAJE DE ERROR: " + ex.getLocalizedMessage());
            getResponseScript().showMessage();
            b = true;
            // registra el error en la bitacora
            bitacoraCuentasDeCorreo(getParameter("eMail"), ex.toString());
        }
        if (b == false) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Mail");
            getResponseScript().addMessage("La cuenta ha sido configurada correctamente.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Writes one log row per failed test. The account id is the e-mail address, the detail is the
     * exception text, and the timestamp comes from the database's Now().
     */
    public boolean bitacoraCuentasDeCorreo(String p_sIdCuentaCorreo, String p_sDetalle) {

        boolean lb_ok = false;

        String lb_Query = "Insert Into sicopbdc.bitacoracuentasdecorreo "
                + "(IdCuentaCorreo, Detalle, Registro) Values ('"
                + escapeSql(p_sIdCuentaCorreo) + "','" + escapeSql(p_sDetalle) + "',Now());";

        ConnectionManager command = new ConnectionManager("sicopbdc");
        command.execute(lb_Query);

        // The connection is opened for this single insert and closed right after it.
        command.close();

        return lb_ok;
    }

    /* escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL */
    protected static String escapeSql(String p_sValor) {
        // Same escaping as CorreoPage.escapeSql. Backslashes and quotes are doubled, and null
        // passes through unchanged.
        return p_sValor == null ? null : p_sValor.replace("\\", "\\\\").replace("'", "''");
    }

}
