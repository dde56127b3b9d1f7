package com.caldedex.web.start;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Puts the report templates of the resources (templates/<name>.jrxml) where the pages open them, the settings'
 * AppFilesPath + "WebFiles\Templates\<name>": the source as it is and compiled to <name>.jasper.
 */
final class Templates
{
  private Templates()
  {
  }

  static void install(File files) throws Exception
  {
    // the pages build the path with backslashes: on Windows a folder, elsewhere part of the file's name
    String folder = files.getPath() + File.separator + "WebFiles\\Templates\\";

    for (String resource : ClassPath.list("templates"))
    {
      if (!resource.endsWith(".jrxml"))
        continue;
      String name = folder + resource.substring("templates/".length(), resource.length() - ".jrxml".length());
      File jrxml = new File(name + ".jrxml");
      File jasper = new File(name + ".jasper");
      byte[] source;

      try (InputStream in = Templates.class.getClassLoader().getResourceAsStream(resource))
      {
        source = in.readAllBytes();
      }
      if (jasper.isFile() && jrxml.isFile() && Arrays.equals(Files.readAllBytes(jrxml.toPath()), source))
        continue;
      jrxml.getParentFile().mkdirs();
      Files.write(jrxml.toPath(), source);
      try
      {
        JasperCompileManager.compileReportToFile(jrxml.getPath(), jasper.getPath());
      }
      catch (JRException e)
      {
        throw new JRException(resource + ": " + e.getMessage(), e);
      }
    }
  }
}
