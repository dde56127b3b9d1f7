package com.caldedex.web.start;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRSaver;

/**
 * Puts the report templates of the resources (templates/<name>.jrxml) where the pages open them, the settings'
 * AppFilesPath + "WebFiles\Templates\<name>": the source as it is and compiled to <name>.jasper. The templates of
 * templates/IdMarca/ go to "WebFiles\Templates\<IdMarca>\<name>" for every brand of the BDC's Marcas.
 */
final class Templates
{
  private Templates()
  {
  }

  static void install(File files, DataSource dataSource) throws Exception
  {
    // the pages build the path with backslashes: on Windows a folder, elsewhere part of the file's name
    String folder = files.getPath() + File.separator + "WebFiles\\Templates\\";
    List<String> marcas = new ArrayList<>();

    try (Connection connection = dataSource.getConnection();
        ResultSet rows = connection.createStatement().executeQuery("Select IdMarca From `" + Settings.get("AppBDCDatabaseName") + "`.Marcas"))
    {
      while (rows.next())
        marcas.add(rows.getString(1));
    }
    for (String resource : ClassPath.list("templates"))
    {
      if (!resource.endsWith(".jrxml"))
        continue;
      String name = resource.substring("templates/".length(), resource.length() - ".jrxml".length());

      if (!name.startsWith("IdMarca/"))
        install(resource, folder + name);
      else
        for (String marca : marcas)
          install(resource, folder + marca + "\\" + name.substring("IdMarca/".length()));
    }
  }

  private static void install(String resource, String name) throws Exception
  {
    File jrxml = new File(name + ".jrxml");
    File jasper = new File(name + ".jasper");
    byte[] source;

    try (InputStream in = Templates.class.getClassLoader().getResourceAsStream(resource))
    {
      source = in.readAllBytes();
    }
    if (jasper.isFile() && jrxml.isFile() && Arrays.equals(Files.readAllBytes(jrxml.toPath()), source))
      return;
    JasperReport report;

    try
    {
      report = JasperCompileManager.compileReport(new ByteArrayInputStream(source));
    }
    catch (JRException e)
    {
      throw new JRException(resource + ": " + e.getMessage(), e);
    }
    jrxml.getParentFile().mkdirs();
    JRSaver.saveObject(report, jasper);
    Files.write(jrxml.toPath(), source);
  }
}
