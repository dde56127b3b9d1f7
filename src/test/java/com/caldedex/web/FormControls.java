package com.caldedex.web;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The controls that a page's form posts, as caldedex.js's formData sends them: the named inputs (an input without a name
 * under its id; unchecked boxes, buttons and disabled controls left out), each select's selected option (else its first),
 * the textareas; the user's input given as name, value... replaces a control's value or is added.
 */
public final class FormControls
{
  private static final Pattern CONTROL = Pattern.compile("<(input|select|textarea)\\b([^>]*)>(?:(.*?)</\\1>)?", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
  private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+)))?");

  private FormControls()
  {
  }

  /** The fields to post (name, value, name, value...) of the page's HTML with the user's input. */
  public static String[] of(String html, String... input)
  {
    Map<String, String> given = new LinkedHashMap<>();
    for (int i = 0; i < input.length; i += 2)
      given.put(input[i], input[i + 1]);
    List<String> fields = new ArrayList<>();
    Matcher control = CONTROL.matcher(html.replace("\\x3C", "<").replace("\\'", "'"));
    while (control.find())
    {
      Map<String, String> at = attributes(control.group(2));
      String tag = control.group(1).toLowerCase(), type = at.getOrDefault("type", ""), name = at.getOrDefault("name", tag.equals("input") ? at.get("id") : null);
      if (name == null || at.containsKey("disabled") || type.matches("file|button") || type.matches("checkbox|radio") && !at.containsKey("checked"))
        continue;
      String value = at.getOrDefault("value", "");
      if (tag.equals("textarea"))
        value = control.group(3) == null ? "" : control.group(3);
      if (tag.equals("select"))
      {
        value = null;
        Matcher option = Pattern.compile("<option\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(control.group(3) == null ? "" : control.group(3));
        while (option.find())
        {
          Map<String, String> o = attributes(option.group(1));
          if (value == null || o.containsKey("selected"))
            value = o.getOrDefault("value", "");
          if (o.containsKey("selected"))
            break;
        }
        value = value == null ? "" : value;
      }
      fields.add(name);
      fields.add(given.containsKey(name) ? given.remove(name) : value);
    }
    given.forEach((name, value) -> {
      fields.add(name);
      fields.add(value);
    });
    return fields.toArray(new String[0]);
  }

  private static Map<String, String> attributes(String text)
  {
    Map<String, String> at = new LinkedHashMap<>();
    Matcher a = ATTRIBUTE.matcher(text);
    while (a.find())
      at.put(a.group(1).toLowerCase(), a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : "");
    return at;
  }
}
