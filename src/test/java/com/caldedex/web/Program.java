package com.caldedex.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.start.Main;
import com.caldedex.web.start.Settings;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** The program started once in this JVM, as README starts it, and a browser-like client with its own cookies. */
public final class Program
{
  public static final String USER = "demo@caldedex.local";
  public static final String PASSWORD = "Demo2026!";

  private static int port;

  private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

  public Program() throws Exception
  {
    synchronized (Program.class)
    {
      if (port == 0)
      {
        Server server = Main.start(0);

        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
      }
    }
  }

  /** The address of the path on the program. */
  public static String url(String path)
  {
    return "http://localhost:" + port + "/" + path;
  }

  public HttpResponse<String> get(String path) throws Exception
  {
    return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + path)).build(), HttpResponse.BodyHandlers.ofString());
  }

  /** Gets a file (an export) as bytes. */
  public HttpResponse<byte[]> getBytes(String path) throws Exception
  {
    return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
  }

  /** Posts the form fields name, value, name, value... */
  public HttpResponse<String> post(String path, String... fields) throws Exception
  {
    StringBuilder body = new StringBuilder();

    for (int i = 0; i < fields.length; i += 2)
      body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
    return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + path))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
  }

  /** Posts a file as a browser's upload control does (multipart, the field named after the control). */
  public HttpResponse<String> upload(String path, String field, String fileName, byte[] content) throws Exception
  {
    String boundary = "ProgramUpload" + System.nanoTime();
    byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
    byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    byte[] body = new byte[head.length + content.length + tail.length];
    System.arraycopy(head, 0, body, 0, head.length);
    System.arraycopy(content, 0, body, head.length, content.length);
    System.arraycopy(tail, 0, body, head.length + content.length, tail.length);
    return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
        .POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
  }

  public HttpResponse<String> signIn(String eMail, String password) throws Exception
  {
    get("login.html");
    return post("verify.xml", "eMail", eMail, "Password", password);
  }

  /** Runs SQL with parameters on the program's database server; returns the first column of the first row, if any. */
  public static String sql(String sql, Object... values) throws Exception
  {
    try (Connection connection = DriverManager.getConnection(Settings.get("db.url").replaceFirst("/[^/]*$", "/"), "root", "");
        PreparedStatement statement = connection.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
        statement.setObject(i + 1, values[i]);
      if (!statement.execute())
        return null;
      try (ResultSet rows = statement.getResultSet())
      {
        return rows.next() ? rows.getString(1) : null;
      }
    }
  }

  /** The texts of the cells of the table row of the page that holds the text. */
  public static List<String> row(String html, String text)
  {
    int at = html.indexOf(text);
    assertTrue(at >= 0, html);
    String tr = html.substring(html.lastIndexOf("<tr", at), html.indexOf("</tr>", at));
    List<String> cells = new ArrayList<>();
    Matcher cell = Pattern.compile("<td[^>]*>(.*?)</td>", Pattern.DOTALL).matcher(tr);
    while (cell.find())
      cells.add(cell.group(1).replaceAll("<[^>]*>", "").trim());
    return cells;
  }

  /** The value that the page's form posts under the name, as caldedex.js's formData takes it: the first input named so (or, unnamed, of that id). */
  public static String control(String html, String name)
  {
    Matcher input = Pattern.compile("<input\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
    while (input.find())
    {
      Matcher attributes = Pattern.compile("(\\w+)=(?:'([^']*)'|\"([^\"]*)\")").matcher(input.group());
      java.util.Map<String, String> values = new java.util.HashMap<>();
      while (attributes.find())
        values.put(attributes.group(1).toLowerCase(), attributes.group(2) != null ? attributes.group(2) : attributes.group(3));
      if (name.equals(values.getOrDefault("name", values.get("id"))))
        return values.getOrDefault("value", "");
    }
    return null;
  }

  /** A user of its own, a copy of the seed user (its user, executive and session rows) under the key and e-mail given. */
  public static void copyUser(String id, String eMail) throws Exception
  {
    sql("Create Database If Not Exists test");
    for (String table : new String[] { "sicopbdc.Usuarios", "sicopdb.Usuarios", "sicopbdc.Ejecutivos", "sicop_distribuidor_demo.Ejecutivos", "sicop_distribuidor_demo.DatosDeSesion" })
    {
      String key = table.endsWith("Usuarios") ? "IdUsuario" : "IdEjecutivo";

      sql("Create Or Replace Table test.Copia" + id + " Select * From " + table + " Where " + key + " = 'DEM001001'");
      sql("Update test.Copia" + id + " Set " + key + " = ?", id);
      if (table.endsWith("Usuarios"))
        sql("Update test.Copia" + id + " Set eMail = ?", eMail);
      sql("Insert Into " + table + " Select * From test.Copia" + id);
      sql("Drop Table test.Copia" + id);
    }
  }

  /** The controls of a page as caldedex.js's formData posts them (name, value, name, value...): named inputs (checked boxes only),
   * bare inputs by their id unless a named control has it, the selected options (else the first; every option of a relation's
   * list), textareas (a script's escaped HTML read as HTML); then the values given (name, value...) set on the first control of each name, or added. */
  public static String[] form(String html, String... values)
  {
    html = html.replace("\\x3C", "<").replace("\\'", "'");
    List<String[]> pairs = new ArrayList<>();
    Set<String> named = new HashSet<>();
    Matcher name = Pattern.compile("<(?:input|select|textarea)\\b[^>]*?\\sname=[\"']([^\"']*)").matcher(html);
    while (name.find())
      named.add(name.group(1));
    Matcher tag = Pattern.compile("<(input|select|textarea)\\b([^>]*)>(?:(.*?)</\\1>)?", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
    while (tag.find())
    {
      Map<String, String> at = new HashMap<>();
      Matcher a = Pattern.compile("([\\w-]+)(?:\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+))?").matcher(tag.group(2));
      while (a.find())
        at.put(a.group(1).toLowerCase(), a.group(2) == null ? "" : unescape(a.group(2).replaceAll("^[\"']|[\"']$", "")));
      String type = at.getOrDefault("type", ""), key = at.get("name");
      if (at.containsKey("disabled") || type.equals("file") || type.equals("button") || (type.matches("checkbox|radio") && !at.containsKey("checked")))
        continue;
      if (key == null && (!tag.group(1).equals("input") || at.get("id") == null || named.contains(at.get("id"))))
        continue;
      if (tag.group(1).equals("select"))
      {
        List<String[]> options = new ArrayList<>();
        Matcher o = Pattern.compile("<option\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag.group(3) == null ? "" : tag.group(3));
        while (o.find())
        {
          Matcher v = Pattern.compile("value=\"([^\"]*)\"").matcher(o.group(1));
          options.add(new String[] { v.find() ? unescape(v.group(1)) : "", o.group(1).contains("selected") ? "1" : "" });
        }
        boolean all = String.valueOf(at.get("class")).contains("relationdestiny"), chosen = options.stream().anyMatch(v -> !v[1].isEmpty());
        for (String[] option : options)
          if (all || !option[1].isEmpty() || (!chosen && !at.containsKey("multiple") && option == options.get(0)))
            pairs.add(new String[] { key, option[0] });
      }
      else
        pairs.add(new String[] { key == null ? at.get("id") : key, tag.group(1).equals("textarea") ? unescape(String.valueOf(tag.group(3))) : at.getOrDefault("value", "") });
    }
    for (int i = 0; i < values.length; i += 2)
    {
      String key = values[i];
      String[] first = pairs.stream().filter(p -> p[0].equals(key)).findFirst().orElse(null);
      if (first != null && first.length == 2)
        pairs.set(pairs.indexOf(first), new String[] { key, values[i + 1], "set" });
      else
        pairs.add(new String[] { key, values[i + 1], "set" });
    }
    return pairs.stream().flatMap(p -> Stream.of(p[0], p[1])).toArray(String[]::new);
  }

  private static String unescape(String value)
  {
    return value.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
  }
}
