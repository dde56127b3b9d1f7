package com.caldedex.web.start;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the program: caldedex.properties from the resources, where a system property or an
 * environment variable of the same name wins.
 */
public final class Settings
{
  private static final Properties properties = new Properties();

  static
  {
    try (InputStream in = Settings.class.getResourceAsStream("/caldedex.properties"))
    {
      properties.load(in);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("caldedex.properties", e);
    }
  }

  private Settings()
  {
  }

  public static String get(String name)
  {
    String value = System.getProperty(name);

    if (value == null)
      value = System.getenv(name);
    if (value == null)
      value = properties.getProperty(name);
    return value == null ? null : value.replace("${user.home}", System.getProperty("user.home"));
  }

  public static String get(String name, String defaultValue)
  {
    String value = get(name);

    return value == null ? defaultValue : value;
  }

  public static Iterable<String> names()
  {
    return properties.stringPropertyNames();
  }
}
