/*
 * Emails a user's stored password to the address given in the request. The constructor first
 * checks the database through getUsuarioBloqueado, then checks the distributor parameter. It
 * builds a JavaMail session from the ExportacionDirectorio system parameters, using either the
 * smtps or the smtp protocol. The HTML body comes from getPassword, which runs a second query on
 * the same email and distributor values and decrypts each matching password. Both queries embed
 * request values through escapeSql. Any outcome is reported back as a message script, and a sent
 * mail also navigates to login.html.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;
import com.sun.mail.util.MailSSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RecoverProcessPage extends CALDEDEXCommonPage {

    public RecoverProcessPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);
        try {
            setValidateSession(false);                        
            
            // Sending goes ahead only when getUsuarioBloqueado returns true, which its query gives
            // only for a matching user whose Activo is nonzero; otherwise the info message at the
            // end is shown.
            if (getUsuarioBloqueado()) {            
              if (isValidParameter("IdDistribuidor")) {
                    Properties datos = new Properties();
                    // The flag must be exactly "1" to take the smtps branch; any other value,
                    // including an empty one, takes the smtp-with-STARTTLS branch below. The same
                    // test is repeated for the authenticator and the transport, so all three
                    // always agree.
                    if (getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1")) {
                        datos.put("mail.smtps.auth", "true");
                        // An empty ServidorSMTP parameter falls back to the built-in host, and an
                        // empty Puerto falls back to 587; the same fallback appears in both
                        // branches.
                        datos.put("mail.smtps.host", getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP").length() > 0 ? getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP") : "smtp.alestraune.net.mx");
                        datos.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                        datos.put("mail.smtps.auth", "true");
                        datos.put("mail.smtps.port", getParametroDeSistema("ExportacionDirectorio", "Puerto").length() > 0 ? getParametroDeSistema("ExportacionDirectorio", "Puerto") : "587");
                        MailSSLSocketFactory sf = new MailSSLSocketFactory();
                        sf.setTrustAllHosts(false);
                        // For smtps the server's identity is checked against its certificate, and
                        // the TLS protocol is limited to TLSv1.2.
                        datos.put("mail.smtps.ssl.checkserveridentity", "true");
                        datos.put("mail.smtps.ssl.protocols", "TLSv1.2");
                    } else {
                        datos.setProperty("mail.smtp.auth", "true");
                        datos.setProperty("mail.smtp.starttls.enable", "true");
                        datos.setProperty("mail.smtp.host", getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP").length() > 0 ? getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP") : "smtp.alestraune.net.mx");
                        datos.setProperty("mail.smtp.port", getParametroDeSistema("ExportacionDirectorio", "Puerto").length() > 0 ? getParametroDeSistema("ExportacionDirectorio", "Puerto") : "587");
                        // In the smtp branch the account and password are also stored as session
                        // properties; authentication itself still goes through the
                        // PopupAuthenticator given to the session below.
                        datos.setProperty("mail.smtp.user", getParametroDeSistema("ExportacionDirectorio", "Correo"));
                        datos.setProperty("mail.smtp.password", getParametroDeSistema("ExportacionDirectorio", "Password"));
                    }
                    Session session;
                    if (getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1")) {
                        // The anonymous authenticator reads Correo and Password from the system
                        // parameters only when JavaMail asks for credentials, which happens at
                        // connect time.
                        session = Session.getInstance(datos, new javax.mail.Authenticator() {
                            @Override
                            protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(getParametroDeSistema("ExportacionDirectorio", "Correo"), getParametroDeSistema("ExportacionDirectorio", "Password"));
                            }
                        });
                    } else {
                        Authenticator auth = new PopupAuthenticator(getParametroDeSistema("ExportacionDirectorio", "Correo"), getParametroDeSistema("ExportacionDirectorio", "Password"));
                        session = Session.getInstance(datos, auth);
                    }
                    /**
                     * ** Objeto Mime para contener el mensaje **
                     */
                    MimeMessage mensaje = new MimeMessage(session);

                    // The sender address is the configured Correo account, the same one used to
                    // authenticate. A non-ASCII display name can make this throw
                    // UnsupportedEncodingException, which is caught at the end.
                    mensaje.setFrom(new InternetAddress(getParametroDeSistema("ExportacionDirectorio", "Correo"), "Soporte Tecnico - Northwind Servicios"));

                    // The recipient is the raw eMailRecover parameter, the same value the queries
                    // matched. A malformed address throws AddressException, a MessagingException
                    // subclass, and the user sees the error message in the catch below.
                    Address toAddress = new InternetAddress(getParameter("eMailRecover"));
                    mensaje.addRecipient(Message.RecipientType.TO, toAddress);

                    // Se compone el asunto y cuerpo del mensaje
                    mensaje.setSubject("Recuperación de Password");

                    HTMLContent c = new HTMLContent(request, response);
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    // getPassword runs its own query here, so the body holds one block for each
                    // active user row that matches the email and distributor.
                    messageBodyPart.setContent(getPassword(), "text/html; charset=UTF-8");
                    Multipart multipart = new MimeMultipart();
                    multipart.addBodyPart(messageBodyPart);
                    mensaje.setContent(multipart);

                    /**
                     * *** Enviando el Mensaje ***
                     */
                    Date sentDate = new Date();
                    mensaje.setSentDate(sentDate);

                    // The protocol name must match the property prefix set above (mail.smtps.* or
                    // mail.smtp.*). JavaMail reads only the properties for the protocol in use, so
                    // a mismatch would ignore the configured host, port and auth.
                    Transport t = session.getTransport(getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1") ? "smtps" : "smtp");
                    // The no-argument connect takes host, port and credentials from the session
                    // properties and authenticator.
                    t.connect();
                    t.sendMessage(mensaje, mensaje.getAllRecipients());
                    t.close();

                    // The success message and the redirect to the login page come only after
                    // sendMessage returns without throwing.
                    getNewMenssageScript("El passsword ha sido enviado a la cuenta: " + getParameter("eMailRecover"), "success");

                    getResponseScript().navigateTo(getURL("login.html"));
                } else {
                    getNewMenssageScript("Favor de seleccionar el distribuidor.", "warning");
                }
            } else {
                getNewMenssageScript("El password no puede ser recuperado ya que el usuario esta bloqueado. Favor de verificarlo con su administrador.", "info");
            }
        } catch (UnsupportedEncodingException | MessagingException ex) {
            Logger.getLogger(RecoverProcessPage.class.getName()).log(Level.SEVERE, null, ex);
            getNewMenssageScript("Error al envio de correo." + ex, "warning");
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(RecoverProcessPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
    private static String escapeSql(String value) {
        // Backslashes are doubled, then single quotes, so O'Brien becomes O''Brien and a\b becomes
        // a\\b. A null input returns null, which the callers' concatenation turns into the quoted
        // text 'null'.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the Activo column of the first row that matches email and distributor. The query
     * already keeps only rows with Activo nonzero, so the result is true when such a row exists.
     * It is false when there is no row or the query fails.
     */
    protected final boolean getUsuarioBloqueado() {
        boolean b = false;
        String s = "";
        s += " SELECT b.Activo ";
        s += " FROM ";
        s += " sicopbdc.distribuidores a, ";
        s += " sicopbdc.usuarios b, ";
        s += " sicopbdc.ejecutivos c ";
        s += " WHERE ";
        s += " a.IdBaseDeDatos = b.IdBaseDeDatos ";
        s += " AND b.IdUsuario = c.IdEjecutivo ";
        s += " AND  b.eMail = '" + escapeSql(getParameter("eMailRecover")) + "'";
        s += " And  b.Activo <> 0 ";
        s += " AND  a.IdBaseDeDatos = '" + escapeSql(getParameter("IdDistribuidor")) + "';";
        ConnectionManager connection = new ConnectionManager(getBDCReadOnlyPoolName());
        if (connection.executeQuery(s) && connection.next()) {
            b = connection.getBoolean("Activo");
        }
        // The connection is closed before returning on every path that reaches this line, whether
        // or not a row was found.
        connection.close();
        return b;
    }

    /**
     * Builds the HTML mail body from every matching active user row. Each row's Password column is
     * passed through the inherited decrypt before it is appended. With no rows the result is just
     * <HTML><BODY></BODY></HTML>, and the caller still sends it.
     */
    protected final String getPassword() {
        String s = "";
        String t = "";
        s += " SELECT ";
        s += " a.Nombre AS Distribuidor, ";
        s += " CONCAT(c.Nombre, ";
        s += "         ' ', ";
        s += "         c.SegundoNombre, ";
        s += "         ' ', ";
        s += "         c.Paterno, ";
        s += "         ' ', ";
        s += "         c.Materno) AS Usuario, ";
        s += " b.Email, b.Password ";
        s += " FROM ";
        s += " sicopbdc.distribuidores a, ";
        s += " sicopbdc.usuarios b, ";
        s += " sicopbdc.ejecutivos c ";
        s += " WHERE ";
        s += " a.IdBaseDeDatos = b.IdBaseDeDatos ";
        s += " AND b.IdUsuario = c.IdEjecutivo And b.Activo <> 0 ";
        s += " AND  b.eMail = '" + escapeSql(getParameter("eMailRecover")) + "'";
        s += " AND  a.IdBaseDeDatos = '" + escapeSql(getParameter("IdDistribuidor")) + "';";
        ConnectionManager connection = new ConnectionManager(getBDCReadOnlyPoolName());
        if (connection.executeQuery(s)) {
            while (connection.next()) {
                // In HTML the \n characters render as plain spaces, so the only visible line
                // breaks are the two <br> tags after each user's block.
                t += " Distribuidor: " + connection.getString("Distribuidor") + "\n" + "Usuario: " + connection.getString("Usuario") + "\n" + "Email: " + connection.getString("eMail") + "\n\nPassword: " + decrypt(connection.getString("Password")) + "<br> <br>";
            }
        }
        connection.close();
        return "<HTML><BODY>" + t + "</BODY></HTML>";
    }
}
