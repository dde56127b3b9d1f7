/*
 * Reads one mail account of the session's user and builds a JavaMail session from its SMTP host,
 * port, STARTTLS flag and credentials. It then sends the composer's message and reports the result
 * through the response script. Nothing happens without a valid session. If no account matches,
 * nothing is sent and no message is shown.
 */
package com.caldedex.web.pages.email.send;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.pages.email.FormPage;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Sends the mail of the composer (email/send/index.html) through the SMTP server of the user's account IdCuentaCorreo. */
public class SendPage
  extends FormPage
{
  public SendPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    if (isValidSession())
    {
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      try
      {
        // The IdUsuario condition means an IdCuentaCorreo belonging to another user finds no row.
        PreparedStatement statement = connection.prepareStatement("Select eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS From " + getBDCDatabaseName()
          + ".CuentasDeCorreo Where IdCuentaCorreo = ? And IdUsuario = ?");
        statement.setString(1, getParameter("IdCuentaCorreo"));
        statement.setString(2, getSessionValue("IdUsuario"));
        ResultSet cuenta = statement.executeQuery();
        if (cuenta.next())
        {
          Properties datos = new Properties();
          datos.setProperty("mail.smtp.auth", "true");
          // The STARTTLS column decides whether the SMTP connection is upgraded to TLS.
          datos.setProperty("mail.smtp.starttls.enable", cuenta.getBoolean("STARTTLS") ? "true" : "false");
          datos.setProperty("mail.smtp.host", cuenta.getString("ServidorSMTP"));
          datos.setProperty("mail.smtp.port", cuenta.getString("PuertoSMTP"));
          // The authenticator hands the account's eMail and Password to the server when it asks
          // for login.
          Session session = Session.getInstance(datos, new PopupAuthenticator(cuenta.getString("eMail"), cuenta.getString("Password")));
          MimeMessage mensaje = new MimeMessage(session);
          mensaje.setFrom(new InternetAddress(cuenta.getString("eMail")));
          // The recipients come from the "From" parameter, while the sender is always the
          // account's eMail. InternetAddress.parse accepts comma-separated lists.
          mensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(getParameter("From")));
          mensaje.setRecipients(Message.RecipientType.CC, InternetAddress.parse(getParameter("CC")));
          mensaje.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(getParameter("CCO")));
          mensaje.setSubject(getParameter("Subject"), "UTF-8");
          // The body is read through getParameterBase64 and sent as UTF-8 HTML.
          mensaje.setContent(getParameterBase64("Descripcion"), "text/html; charset=UTF-8");
          Transport.send(mensaje);
          getResponseScript().cleanMessage();
          getResponseScript().setMessageTitle(appTitle);
          getResponseScript().addMessage("El correo se ha enviado correctamente.");
          getResponseScript().showMessage();
        }
      }
      catch (Exception e)
      {
        // Failures from the query, address parsing or Transport.send all end here, and the
        // exception text is shown to the user.
        registerError("SendPage", e);
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(appTitle);
        getResponseScript().addMessage("El correo no se pudo enviar: " + e.getMessage());
        getResponseScript().showMessage();
      }
      // Sits after the try/catch, so it runs after success and after a caught error alike.
      connection.close();
    }
  }
}
