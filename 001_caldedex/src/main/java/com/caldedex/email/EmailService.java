package com.caldedex.email;

import com.caldedex.web.common.mail.CALDEDEXMailMessage;
import com.caldedex.web.common.mail.CALDEDEXMailPOP3;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * Downloads in the background the mail of a user's account (cuentasdecorreo of the BDC database, reached at
 * server:port with the user and password given) from its POP3 server, and keeps it with the service, which the session holds. What fails is left in the session's
 * "emailErrorMessage", where the mail pages look for it.
 */
public class EmailService implements Runnable
{
  private final String server;
  private final String port;
  private final String database;
  private final String user;
  private final String password;
  private final boolean testing;
  private final String idUsuario;
  private final HttpSession session;
  private final String folder;
  private final List<CALDEDEXMailMessage> messages = new ArrayList<CALDEDEXMailMessage>();

  public EmailService(String server, String port, String database, String user, String password, boolean testing, String idUsuario, HttpSession session, String folder)
  {
    this.server = server;
    this.port = port;
    this.database = database;
    this.user = user;
    this.password = password;
    this.testing = testing;
    this.idUsuario = idUsuario;
    this.session = session;
    this.folder = folder;
  }

  public void run()
  {
    try (Connection connection = DriverManager.getConnection("jdbc:mariadb://" + server + ":" + port + "/" + database, user, password);
        PreparedStatement statement = connection.prepareStatement("Select User, Password, ServidorPOP, PuertoPOP, SSL, Registro From " + database + ".cuentasdecorreo Where IdUsuario = ?"))
    {
      statement.setString(1, idUsuario);
      try (ResultSet account = statement.executeQuery())
      {
        while (account.next())
        {
          CALDEDEXMailPOP3 pop3 = new CALDEDEXMailPOP3();

          pop3.receive(account.getString("User"), account.getString("Password"), account.getString("ServidorPOP"), account.getString("PuertoPOP"), account.getBoolean("SSL"), String.valueOf(account.getString("Registro")));
          synchronized (messages)
          {
            messages.addAll(pop3.getMessages());
          }
        }
      }
    }
    catch (Exception e)
    {
      if (testing)
        Logger.getLogger(EmailService.class.getName()).log(Level.SEVERE, folder, e);
      session.setAttribute("emailErrorMessage", String.valueOf(e.getMessage()));
    }
  }

  public List<CALDEDEXMailMessage> getMessages()
  {
    synchronized (messages)
    {
      return new ArrayList<CALDEDEXMailMessage>(messages);
    }
  }
}
