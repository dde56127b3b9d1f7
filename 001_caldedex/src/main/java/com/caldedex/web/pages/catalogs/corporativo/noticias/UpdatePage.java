/*
 * Updates an existing Noticias row from the form. The constructor applies the same checks as on
 * insert: at most one uploaded image, a valid session and valid dates. It then loads the row by
 * IdNoticia, overlays the request values and recomputes Url and the dates, moving the stored file
 * for an uploaded image. Distributor links are rewritten only after the update succeeds.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Noticias;
import com.caldedex.web.common.database.sicopbdc.NoticiasDistribuidores;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
public UpdatePage(HttpServletRequest request, HttpServletResponse response)
  {
  super(request,response);
  String[] values = getParameterValues("RequestFileName");
  // Two or more uploaded names with Tipo 1 and tipoImagen 1 end the request with an error before
  // anything is read or saved.
  if(getParameter("Tipo").equals("1") && getParameter("tipoImagen").equals("1") && values != null && values.length > 1)
    {
    getResponseScript().cleanMessage();
    getResponseScript().setMessageTitle("Noticias");
    getResponseScript().addError("Solo puedes agregar una imagen");
    getResponseScript().showMessage();
    }
  else
  if(isValidSession() && getValidaVigencia())
    {    
    Table[] tables;
    Noticias noticias = new Noticias(getDatasource(getServerPoolName()),getBrandDatabase());    
    // Backslashes and single quotes are doubled before the id goes into the quoted search
    // condition, so O'1 is searched as IdNoticia = 'O''1'.
    String idNoticia = String.valueOf(getParameter("IdNoticia")).replace("\\", "\\\\").replace("'", "''");
    noticias.search("IdNoticia = '"+idNoticia+"'");
    tables = new Table[1];
    tables[0] = noticias;
    // The request values are laid over the loaded row; the fields set below replace what the
    // request supplied.
    initTableWithRequest(CommonConstants.TransactionType.Update,tables);
     if(noticias.getValue("Tipo").equals("0"))
      {
      noticias.setValue("Url",  getURLvideo(getParameter("Url")));
      }
    else if(getParameter("tipoImagen").equals("1"))
      {
      //Subir la imagen local y guardar la ruta del servicio que la publica
      String extImg = "";
      // Same naming as on insert: brand 3 and news 17 give "3-17".
      String nombreImagen = getSessionValue("IdMarca")+"-"+noticias.getValue("IdNoticia");
      
      if(values != null)
        {
        // Takes the text from ".png" on in the first name, so "b.png" keeps ".png". Names without
        // ".png" after their first character get ".jpg".
        int ix = values[0].toLowerCase().indexOf(".png");
        extImg = ".jpg";
        if(ix > 0)
          extImg = values[0].substring(ix);
        }
      String rutaServicio = getParametroDeSistema("Noticias","Servidor")+"/xml/servicios/asset/?tipo=N&marca="+getSessionValue("Marca")+"&fileName=";
      // An empty Url is stored when no file name came in; otherwise Url points at the asset
      // service.
      noticias.setValue("Url", (values == null || values.length == 0) ? "" : rutaServicio+nombreImagen+extImg);      
      uploadFotosNoticias(nombreImagen);
      }
    else
      {
      // An image's URL is typed in the form's last control named Url (the video's comes first).
      String[] urls = getParameterValues("Url");
      noticias.setValue("Url", urls[urls.length - 1]);
      }
   
    // Whenever AgregarVigencia is not "1", both dates are overwritten with 1900-01-01 00:00:00,
    // replacing any stored values.
    if(getParameter("AgregarVigencia").equals("1"))
      {
      noticias.setValue("VigenciaInicio",getParameterDate("VigenciaInicio"));
      noticias.setValue("VigenciaFin",getParameterDate("VigenciaFin"));
      }
   else
     {    
     noticias.setValue("VigenciaInicio","1900-01-01 00:00:00");
     noticias.setValue("VigenciaFin","1900-01-01 00:00:00");
     }

  noticias.getUpdateSentences();
      // Distributor links are rewritten only after the update reports success. The client then
      // gets a message and goes back to the list page.
      if(noticias.update(false))
      {      
      getInsertDistribuidores(noticias);      
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Noticias");
      getResponseScript().addMessage("Se ha actualizado la noticia correctamente.");
      getResponseScript().showMessage();
      getResponseScript().redirect("catalogs/corporativo/noticias/index.html");
      }
      else
      {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Noticias");
      getResponseScript().addError("Se ha generado un error a la hora de actualizar la noticia.");
      getResponseScript().showMessage();
      }
    }
  }
/**
 * When AgregarVigencia is "1", an invalid or empty start date is reported before the end date is
 * looked at. Either failure returns false after showing its message.
 */
private boolean getValidaVigencia()
  {
  boolean ban = true;
  if(getParameter("AgregarVigencia").equals("1"))
    {
    if(!isValidDateParameter("VigenciaInicio") || getParameterDate("VigenciaInicio") == null || getParameterDate("VigenciaInicio").equals(""))
      {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Noticias");
      getResponseScript().addMessage("La fecha de vigencia de inicio es incorrecta.");
      getResponseScript().showMessage();
      ban = false;
      }
     else if(!isValidDateParameter("VigenciaFin") || getParameterDate("VigenciaFin") == null || getParameterDate("VigenciaFin").equals(""))
      {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Noticias");
      getResponseScript().addMessage("La fecha de vigencia de fin es incorrecta.");
      getResponseScript().showMessage();
      ban = false;
      }
    }
  return ban;
  }

/**
 * Removes all links of the news id. Only if that delete reports success does it insert one link
 * per NoticiasDistribuidores value, reusing one table object, so a missing parameter leaves the
 * news with no distributors. Exceptions go to registerError.
 */
private void getInsertDistribuidores(Noticias noticias)
  {   
  NoticiasDistribuidores noticiaDistribuidor = new NoticiasDistribuidores(getDatasource(getServerPoolName()),getBrandDatabase());
  Table[] tables = new Table[1]; 
  tables[0] = noticiaDistribuidor;
  initTableWithRequest(CommonConstants.TransactionType.Insert,tables);  
  String[] distribuidor = getParameterValues("NoticiasDistribuidores");
  try
   {
    ConnectionManager connection = getConnectionManager(getServerPoolName());
    String idNoticia = String.valueOf(noticias.getValue("IdNoticia")).replace("\\", "\\\\").replace("'", "''");
    if(connection.execute("Delete From "+getBrandDatabase()+".noticiasdistribuidores Where IdNoticia = '"+idNoticia+"' "))
      for (int i=0; distribuidor != null && i < distribuidor.length; i++)
        {
        noticiaDistribuidor.setValue("IdNoticia", noticias.getValue("IdNoticia"));
        noticiaDistribuidor.setValue("IdDistribuidor", distribuidor[i]);
        noticiaDistribuidor.insert(false);
        }
    connection.close();
  }catch(Exception e){
    registerError("InsertPage.ConnectionManager",e);
  }
  
  }
private String getURLvideo(String URL)
  {
  String[] URLsalida;
  String salida="";
  if(URL.contains("youtube") && !URL.contains("embed") )
    {      
    String URLaux;
    URLaux = URL.replace("watch?v=","embed/");
    URLsalida = URLaux.split("&");        
    salida = URLsalida[0];
    }
  else
    salida = URL;
  if(URL.contains("youtube") && URL.contains("embed") && !URL.contains("?showinfo=0"))
    salida += "?showinfo=0";
  return salida;
  }
/**
 * Each uploaded name must exist in the user's temp folder under TemporalId and pass
 * isInsideFolder. It is then resized into the news pictures folder as nombreImagen plus its
 * extension, and the temp copy is removed.
 */
private void uploadFotosNoticias(String nombreImagen)
  {
  boolean ban, temp=false;    
  String path = getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\Noticias\\";
  String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\"+getParameter("TemporalId")+"\\";
  String[] values = getParameterValues("RequestFileName");
  try
      {
      File folder = new File(path);
      folder.mkdirs();
      }
  catch(Exception e)
      {
      }
  if (values != null)
      for (String image: values)
        {
        File f = new File(tempPath+image);
        ban = f.exists();
        if(ban) temp = true;
        else f = new File(tempPath+image);
        if (temp && isInsideFolder("c:\\temp\\" + getSessionValue("IdUsuario") + "\\", tempPath+image))
          {
          int ix = image.toLowerCase().indexOf(".png");
          String extImg = ".jpg";
          if(ix > 0)
            extImg = image.substring(ix);
          if(isInsideFolder(path, path+nombreImagen+extImg))
            resizeImage(tempPath+image,path+nombreImagen+extImg);
          deletePhoto(tempPath+image);
          }
          else
          {
          getResponseScript().cleanMessage();
          getResponseScript().addError("Error al subir la imagen.");
          }
        }
  }
   /**
    * Gives true only for an existing file that File.delete removed.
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
 * An IOException during canonicalization counts as outside the folder.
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
}
