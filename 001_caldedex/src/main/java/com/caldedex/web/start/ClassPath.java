/*
 * Collects the resource names below a class-path folder from every class-path root that contains
 * it. Jar entries are read directly and plain directories are walked recursively. A name present
 * in several roots is added once for each root.
 */
package com.caldedex.web.start;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Lists the resources below a folder of the class path, in class folders and jars alike. */
final class ClassPath
{
  private ClassPath()
  {
  }

  static List<String> list(String folder) throws IOException
  {
    List<String> names = new ArrayList<>();
    Enumeration<URL> urls = ClassPath.class.getClassLoader().getResources(folder);

    while (urls.hasMoreElements())
    {
      URL url = urls.nextElement();

      if ("jar".equals(url.getProtocol()))
      {
        try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile())
        {
          for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();)
          {
            String name = entries.nextElement().getName();

            // Only entries under folder + "/" are kept, and directory entries, whose names end in
            // "/", are skipped.
            if (name.startsWith(folder + "/") && !name.endsWith("/"))
              names.add(name);
          }
        }
      }
      else
      {
        try
        {
          walk(new File(url.toURI()), folder, names);
        }
        catch (URISyntaxException e)
        {
          throw new IOException(url.toString(), e);
        }
      }
    }
    return names;
  }

  /**
   * Any File whose listFiles returns null is treated as a leaf, and the path built so far is
   * added. For example, a directory com/caldedex with child web/A.class yields
   * com/caldedex/web/A.class.
   */
  private static void walk(File file, String name, List<String> names)
  {
    File[] children = file.listFiles();

    if (children == null)
    {
      names.add(name);
      return;
    }
    for (File child : children)
      walk(child, name + "/" + child.getName(), names);
  }
}
