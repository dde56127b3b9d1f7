package com.caldedex.web.start;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Applies the schema files of the resources at start: schema/<database>.sql creates that database's tables
 * and views where they are missing (dealer.sql and brand.sql go to the databases that the settings database.dealer and
 * database.brand name, brandinventario.sql to the brand's inventory database, the brand's name and "inventario");
 * schema/seed.sql runs last.
 */
final class Schema
{
  private Schema()
  {
  }

  static void apply(DataSource dataSource) throws IOException, SQLException
  {
    List<String> files = ClassPath.list("schema");

    // The BDC, corporate and used-cars databases first, the dealer and brand databases (whose views read them) last
    files.sort(java.util.Comparator.comparing((String file) -> file.startsWith("schema/sicop") ? 0 : file.equals("schema/dealer.sql") || file.equals("schema/brand.sql") ? 2 : 1).thenComparing(file -> file));
    try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement())
    {
      String pooled = connection.getCatalog();

      for (String file : files)
      {
        String name = file.substring("schema/".length(), file.length() - ".sql".length());

        if (!file.endsWith(".sql") || name.equals("seed"))
          continue;
        String database = name.equals("dealer") ? Settings.get("database.dealer") : name.equals("brand") ? Settings.get("database.brand")
            : name.equals("brandinventario") ? Settings.get("database.brand") + "inventario" : name;

        statement.execute("CREATE DATABASE IF NOT EXISTS `" + database + "`");
        statement.execute("USE `" + database + "`");
        run(statement, file);
      }
      run(statement, "schema/seed.sql");
      // the connection goes back to the pool: it keeps the pool's database, not the last one used here
      connection.setCatalog(pooled);
    }
  }

  private static void run(Statement statement, String file) throws IOException, SQLException
  {
    for (String sql : statements(read(file)))
    {
      try
      {
        statement.execute(sql);
      }
      catch (SQLException e)
      {
        throw new SQLException(file + ": " + e.getMessage() + "\n" + sql, e);
      }
    }
  }

  private static String read(String file) throws IOException
  {
    try (InputStream in = Schema.class.getClassLoader().getResourceAsStream(file))
    {
      return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Splits on ";" at the end of a line, or on the delimiter that a "DELIMITER x" line sets. */
  static List<String> statements(String text)
  {
    List<String> statements = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    String delimiter = ";";

    for (String line : text.split("\n"))
    {
      String trimmed = line.trim();

      if (trimmed.isEmpty() || trimmed.startsWith("--"))
        continue;
      if (trimmed.toUpperCase().startsWith("DELIMITER "))
      {
        delimiter = trimmed.substring("DELIMITER ".length()).trim();
        continue;
      }
      if (trimmed.endsWith(delimiter))
      {
        current.append(trimmed, 0, trimmed.length() - delimiter.length());
        if (current.toString().trim().length() > 0)
          statements.add(current.toString().trim());
        current.setLength(0);
      }
      else
        current.append(line).append('\n');
    }
    if (current.toString().trim().length() > 0)
      statements.add(current.toString().trim());
    return statements;
  }
}
