package com.caldedex.web.start;

import com.aire.common.web.elements.html.pages.Page;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The one servlet of the program. <path>/<name>.html (or .xml) is the page class of the package for <path>
 * whose simple name is <name> + "Page" or <name>, ignoring case; the package for a path is
 * com.caldedex.web.pages.<path>, else the one whose classes declare that appURL, else com.caldedex.web.<path>. The URLs
 * that this does not reach stand in urls.properties, whatever their ending. The page is built with the request and the response, then
 * processed, then writes what it built. Other paths are the files of the resources' folder web/, or the client libraries'
 * files that libraries.properties names.
 */
public class DispatcherServlet extends HttpServlet
{
  private static final long serialVersionUID = 1L;
  private static final Logger logger = Logger.getLogger(DispatcherServlet.class.getName());

  /** Lower-case package name -> the classes of that package. */
  private final Map<String, List<String>> packages = new HashMap<>();
  /** Lower-case path -> the packages whose classes declare that appURL. */
  private final Map<String, List<String>> appURLs = new HashMap<>();
  private final Properties urls = new Properties();
  /** The client libraries that pages load by name: path, or folder ending in /, -> the webjar's resource. */
  private final Properties libraries = new Properties();

  @Override
  public void init() throws ServletException
  {
    try (InputStream in = getClass().getResourceAsStream("/urls.properties"))
    {
      urls.load(in);
      try (InputStream libs = getClass().getResourceAsStream("/libraries.properties"))
      {
        libraries.load(libs);
      }
      for (String key : urls.stringPropertyNames())
        urls.setProperty(key.toLowerCase(Locale.ROOT), urls.getProperty(key));
      for (String file : ClassPath.list("com/caldedex"))
      {
        if (!file.endsWith(".class") || file.contains("$"))
          continue;
        String name = file.substring(0, file.length() - ".class".length()).replace('/', '.');
        String pkg = name.substring(0, name.lastIndexOf('.'));

        packages.computeIfAbsent(pkg.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(name);
        String appURL = appURL(file);
        if (appURL != null)
          appURLs.computeIfAbsent(appURL, k -> new ArrayList<>()).add(pkg);
      }
    }
    catch (IOException e)
    {
      throw new ServletException(e);
    }
  }

  /** The path of the appURL that a class declares, read from its constant pool only when it names one. */
  private String appURL(String file) throws IOException
  {
    byte[] bytes;

    try (InputStream in = getClass().getClassLoader().getResourceAsStream(file))
    {
      bytes = in.readAllBytes();
    }
    if (!new String(bytes, StandardCharsets.ISO_8859_1).contains("appURL"))
      return null;
    try
    {
      java.lang.reflect.Field field = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, getClass().getClassLoader()).getDeclaredField("appURL");

      field.setAccessible(true);
      if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()))
        return null;
      return folder(String.valueOf(field.get(null)));
    }
    catch (ReflectiveOperationException | LinkageError e)
    {
      return null;
    }
  }

  private static String folder(String url)
  {
    String path = url.replaceAll("^/+|/+$", "");

    if (path.endsWith(".html") || path.endsWith(".xml"))
      path = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
    return path.toLowerCase(Locale.ROOT);
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse jettyResponse) throws ServletException, IOException
  {
    // encodeRedirectURL is for the URLs of this application: an absolute address on another host keeps no session id
    HttpServletResponse response = new javax.servlet.http.HttpServletResponseWrapper(jettyResponse)
    {
      @Override
      public String encodeRedirectURL(String url)
      {
        String host = url == null || !url.matches("(?is)[a-z][a-z0-9+.-]*://.*") ? null : url.replaceFirst("(?is)^[^:]+://(?:[^@/?#]*@)?([^:/?#;]*).*", "$1");
        return host != null && !host.equalsIgnoreCase(request.getServerName()) ? url : super.encodeRedirectURL(url);
      }
    };
    request.setCharacterEncoding("UTF-8");
    // repeated slashes count as one, as the servlet containers take them (appURL + "/insert.html" where appURL ends in "/")
    String path = request.getRequestURI().substring(request.getContextPath().length()).replaceAll("^/+", "").replaceAll("/{2,}", "/");

    if (path.isEmpty())
    {
      response.sendRedirect(request.getContextPath() + "/index.html");
      return;
    }
    if (!path.endsWith(".html") && !path.endsWith(".xml") && !urls.containsKey(path.toLowerCase(Locale.ROOT)))
    {
      file(java.net.URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8), response); // a file's name as written (Calendar 30.png)
      return;
    }
    Class<?> type = resolve(path);

    if (type == null || !page(type))
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
      return;
    }
    try
    {
      Object page = type.getConstructor(HttpServletRequest.class, HttpServletResponse.class).newInstance(request, response);

      if (page instanceof Page)
      {
        ((Page) page).process();
        ((Page) page).writeResponse(response);
      }
    }
    catch (InvocationTargetException e)
    {
      logger.log(Level.SEVERE, path, e.getCause());
      if (!response.isCommitted())
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getCause()));
    }
    catch (ReflectiveOperationException e)
    {
      throw new ServletException(path, e);
    }
  }

  private static boolean page(Class<?> type)
  {
    try
    {
      type.getConstructor(HttpServletRequest.class, HttpServletResponse.class);
      return true;
    }
    catch (NoSuchMethodException e)
    {
      return false;
    }
  }

  Class<?> resolve(String path)
  {
    try
    {
      String mapped = urls.getProperty(path.toLowerCase(Locale.ROOT));

      if (mapped != null)
        return Class.forName(mapped);
      int slash = path.lastIndexOf('/');
      String folder = slash < 0 ? "" : path.substring(0, slash).toLowerCase(Locale.ROOT);
      String name = path.substring(slash + 1, path.lastIndexOf('.'));
      List<String> candidates = new ArrayList<>();

      // The path's own package first: two packages may declare the appURL of a third one
      candidates.add(folder.isEmpty() ? "com.caldedex.web.pages" : "com.caldedex.web.pages." + folder.replace('/', '.'));
      candidates.addAll(appURLs.getOrDefault(folder, List.of()));
      candidates.add("com.caldedex.web." + folder.replace('/', '.'));
      for (String candidate : candidates)
      {
        for (String type : packages.getOrDefault(candidate.toLowerCase(Locale.ROOT), List.of()))
        {
          String simple = type.substring(type.lastIndexOf('.') + 1);

          if (simple.equalsIgnoreCase(name + "Page") || simple.equalsIgnoreCase(name))
            return Class.forName(type);
        }
      }
    }
    catch (ClassNotFoundException e)
    {
      logger.log(Level.WARNING, path, e);
    }
    return null;
  }

  private void file(String path, HttpServletResponse response) throws IOException
  {
    String folder = libraries.getProperty(path.substring(0, path.lastIndexOf('/') + 1));
    String resource = libraries.getProperty(path, folder == null ? "web/" + path : folder + path.substring(path.lastIndexOf('/') + 1));

    try (InputStream in = path.contains("..") ? null : getClass().getClassLoader().getResourceAsStream(resource))
    {
      if (in == null)
      {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
        return;
      }
      String type = getServletContext().getMimeType(path);

      response.setContentType(type == null ? "application/octet-stream" : type);
      if (type != null && (type.startsWith("text/") || type.contains("javascript")))
        response.setCharacterEncoding("UTF-8");
      in.transferTo(response.getOutputStream());
    }
  }
}
