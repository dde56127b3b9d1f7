// Stand-in for an Asterisk exchange's manager interface on this machine (the executive's Servidor and system parameter Telefonia/Puerto point the calls at it): rings no telephone, records each call it places in asteriskcdrdb.cdr.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.sql.DataSource;

public final class AsteriskStandIn
{
  private final ServerSocket server;
  /** The database server that holds asteriskcdrdb, where the calls are recorded. */
  private final DataSource database;
  private final AtomicLong calls = new AtomicLong();

  private AsteriskStandIn(int port, DataSource database) throws IOException
  {
    this.database = database;
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    Thread accepting = new Thread(this::accept, "asterisk-standin");
    accepting.setDaemon(true);
    accepting.start();
  }

  /** Starts the stand-in on the port (0: any free one), recording the calls through the data source. */
  public static AsteriskStandIn start(int port, DataSource database) throws IOException
  {
    return new AsteriskStandIn(port, database);
  }

  public int port()
  {
    return server.getLocalPort();
  }

  private void accept()
  {
    while (!server.isClosed())
    {
      try
      {
        Socket socket = server.accept();
        Thread session = new Thread(() -> session(socket), "asterisk-standin-session");
        session.setDaemon(true);
        session.start();
      }
      catch (IOException e)
      {
        // the next connection
      }
    }
  }

  /** One manager session: the banner, then an answer to each action up to Logoff. */
  private void session(Socket socket)
  {
    try (socket)
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
      out.write("Asterisk Call Manager/1.1\r\n");
      out.flush();
      String user = null;
      for (Map<String, String> action; (action = read(in)) != null; )
      {
        String name = action.getOrDefault("Action", "");
        Map<String, String> answer = new LinkedHashMap<>();
        if (name.equalsIgnoreCase("Login"))
        {
          user = action.getOrDefault("Username", "").isEmpty() ? null : action.get("Username");
          answer.put("Response", user == null ? "Error" : "Success");
          answer.put("Message", user == null ? "Authentication failed" : "Authentication accepted");
        }
        else if (name.equalsIgnoreCase("Logoff"))
        {
          answer.put("Response", "Goodbye");
          answer.put("Message", "Logged off");
        }
        else if (user == null)
        {
          answer.put("Response", "Error");
          answer.put("Message", "Permission denied");
        }
        else if (name.equalsIgnoreCase("Originate"))
          originate(action, answer);
        else if (name.equalsIgnoreCase("ExtensionState"))
        {
          // a call of this exchange ends as it is recorded: no extension is ever in use
          answer.put("Response", "Success");
          answer.put("Message", "Extension Status");
          answer.put("Exten", action.getOrDefault("Exten", ""));
          answer.put("Context", action.getOrDefault("Context", ""));
          answer.put("Status", "0");
        }
        else
        {
          answer.put("Response", "Error");
          answer.put("Message", "Invalid/unknown command");
        }
        if (action.containsKey("ActionID"))
          answer.put("ActionID", action.get("ActionID"));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : answer.entrySet())
          text.append(field.getKey()).append(": ").append(field.getValue()).append("\r\n");
        out.write(text.append("\r\n").toString());
        out.flush();
        if (name.equalsIgnoreCase("Logoff"))
          break;
      }
    }
    catch (IOException e)
    {
      // the client left
    }
  }

  /** Places the call from the channel's extension to Exten: it is answered at once and recorded as the exchange's CDR. */
  private void originate(Map<String, String> action, Map<String, String> answer)
  {
    String channel = action.getOrDefault("Channel", ""), exten = action.getOrDefault("Exten", "");
    if (channel.isEmpty() || exten.isEmpty())
    {
      answer.put("Response", "Error");
      answer.put("Message", channel.isEmpty() ? "Channel not specified" : "Exten not specified");
      return;
    }
    // SIP/2010, Local/2010@from-internal: the extension is what follows the technology, up to the context
    String extension = channel.substring(channel.indexOf('/') + 1).replaceFirst("@.*$", "");
    try (Connection connection = database.getConnection();
        PreparedStatement insert = connection.prepareStatement("Insert Into asteriskcdrdb.cdr (calldate, clid, src, dst, duration, billsec, disposition, amaflags, lastapp, uniqueid)"
            + " Values (?, ?, ?, ?, '0', '0', 'ANSWERED', '3', 'Dial', ?)"))
    {
      insert.setString(1, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
      insert.setString(2, action.getOrDefault("CallerID", ""));
      insert.setString(3, extension);
      insert.setString(4, exten);
      insert.setString(5, System.currentTimeMillis() / 1000 + "." + calls.incrementAndGet());
      insert.executeUpdate();
      answer.put("Response", "Success");
      answer.put("Message", "Originate successfully queued");
    }
    catch (SQLException e)
    {
      answer.put("Response", "Error");
      answer.put("Message", "Originate failed");
    }
  }

  /** One action (lines "Key: value" up to a blank line); null when the connection ended. */
  private static Map<String, String> read(BufferedReader in) throws IOException
  {
    Map<String, String> action = new LinkedHashMap<>();
    for (String line; (line = in.readLine()) != null; )
    {
      if (line.isEmpty())
      {
        if (!action.isEmpty())
          return action;
        continue;
      }
      int colon = line.indexOf(':');
      if (colon > 0)
        action.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }
    return null;
  }
}
