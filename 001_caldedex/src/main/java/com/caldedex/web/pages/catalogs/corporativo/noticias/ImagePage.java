/*
 * Serves one image from the brand's news pictures folder. It takes the file name from the request
 * URI with a fixed prefix removed, and sends the file only when isInsideFolder accepts the
 * resolved path.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage
{
public ImagePage(HttpServletRequest request, HttpServletResponse response)
{
super(request, response);
String ruta = getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\Noticias\\";
String imagen = request.getRequestURI().replace("/8.0/workspace/catalogs/corporativo/noticias/image/", "");
if (isInsideFolder(ruta, ruta+imagen))
  processImageFromFile(ruta+imagen);
}
/**
 * True only when path canonicalizes to something strictly below base. Appending the separator
 * keeps "/p/Noticias" from matching "/p/NoticiasX/a.jpg".
 */
private static boolean isInsideFolder(String base, String path)
{
try
  {
  String dir = new File(base).getCanonicalPath();
  String file = new File(path).getCanonicalPath();
  return file.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
  }
catch(IOException e)
  {
  return false;
  }
}

}
