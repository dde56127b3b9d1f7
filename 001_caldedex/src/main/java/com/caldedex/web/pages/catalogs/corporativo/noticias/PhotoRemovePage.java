/*
 * Deletes one uploaded news photo named by RemoveImage, each location tried only when
 * isInsideFolder accepts the path. It tries the brand's news pictures folder first, then the
 * user's temporary upload folder under TemporalId. It then clears the drop zone's removing flag
 * and reports the outcome. On success it also runs top.removeGalleryTable(cn) in the client.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRemovePage extends FormPage
{
/**
 * True only when the file existed and its delete succeeded; exceptions go to registerError.
 */
protected final boolean deletePhoto(String photo)
{
boolean b = false;
try
  {
  File file = new File(photo);
  if (file.exists())
    {
    b = file.delete();
    }
  }
catch(Exception e)
  {
  registerError("deletePhoto",e);
  }
  return b;
}
/**
 * Both checks must pass: the strict-subfolder test on slash-converted paths and the plain prefix
 * test on the original strings.
 */
private static boolean isInsideFolder(String base, String path)
{
try
  {
  String dir = new File(base.replace('\\', '/')).getCanonicalPath();
  String file = new File(path.replace('\\', '/')).getCanonicalPath();
  return file.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator) && new File(path).getCanonicalPath().startsWith(new File(base).getCanonicalPath());
  }
catch(IOException e)
  {
  return false;
  }
}
public PhotoRemovePage(HttpServletRequest request, HttpServletResponse response)
{
super(request, response);
boolean b=false, f=false;
  if (isValidParameter("RemoveImage"))
  {
  String image = getParameter("RemoveImage");
  String idFoto = "";
  int ix = image.toLowerCase().indexOf(".png");
  if(ix > 0)
    idFoto = image.substring(0,ix);
  else if(image.toLowerCase().indexOf(".jpg") > 0)
    idFoto = image.substring(0,image.indexOf(".jpg"));
  String rutaNoticias = getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\Noticias\\";
  if (isInsideFolder(rutaNoticias, rutaNoticias+image))
    b=deletePhoto(rutaNoticias+image);
  // The temporary folder is tried whenever the first delete returned false, which includes a photo
  // that was not in the news folder.
  if (b)
    f=true;
  else
    {
    String rutaTemporal = "c:\\temp\\"+getSessionValue("IdUsuario")+"\\";
    String archivoTemporal = rutaTemporal+getParameter("TemporalId")+"\\"+image;
    if (isInsideFolder(rutaTemporal, archivoTemporal))
      b=deletePhoto(archivoTemporal);
    if (b)
      f=true;
    }
  }
getResponseScript().setControlProperty("ImagenNoticiasDropZone", "removing", false);
getResponseScript().cleanMessage();
getResponseScript().setMessageTitle("Noticias - Borrar foto");
    if(f)
      {
      getResponseScript().addMessage("La foto fue borrada correctamente.");
      getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
      }
    else
      getResponseScript().addMessage("La foto no pudo ser eliminada.");
getResponseScript().showMessage();
}


}
