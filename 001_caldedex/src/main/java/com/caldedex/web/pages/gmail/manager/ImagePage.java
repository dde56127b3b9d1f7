/*
 * Serves one stored email image as the response body. The request path names a mail id, an image
 * number and an executive id. The executive's mail server and database are looked up, and the
 * Base64 Contenido column of the matching CorreosImagenes row is decoded and streamed with
 * no-cache headers. Session validation is turned off first, so the request works without a
 * logged-in session. Any failure is passed to registerError instead of propagating.
 */
package com.caldedex.web.pages.gmail.manager;

import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends com.caldedex.web.pages.email.FormPage
{
    public ImagePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        try
        {
            setValidateSession(false);

            // For a path ending in image-12-3-45.png, the prefix and extension are removed,
            // leaving 12-3-45. So ids[0]=12 is the mail, ids[1]=3 is the image number and
            // ids[2]=45 is the executive. A path with fewer than three parts throws here, and the
            // catch logs it.
            String[] ids = request.getRequestURI().replace("/8.0/workspace/email/image-", "").replace(".png", "").split("-");
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            ejecutivosDatos.search(ids[2]);
            
            CorreosImagenes imagenes = new CorreosImagenes(getDatasource(ejecutivosDatos.getServidorCorreo()), ejecutivosDatos.getBaseDeDatos());
            imagenes.setNameSuffix(ids[2]);
            imagenes.addRow();
            imagenes.setValue("IdCorreo", ids[0]);
            imagenes.setValue("Imagen", Integer.parseInt(ids[1]));
            
            if(imagenes.searchById())
                processImageFromBASE64CodedStringGif(response, imagenes.getValue("Contenido"));
            
            System.out.println("idejecutivo " + ids[2]);
        }
        catch (Exception e)
        {
            registerError("ImagePage", e);
        }
    }
    
    public boolean processImageFromBASE64CodedStringGif(HttpServletResponse response, String BASE64CodedString)
    {
        boolean processed = false;
        
        try
        {
            response.setContentType("image/gif;content-language=es");
            response.setDateHeader("Expires", 0);
            response.setHeader("Cache-Control", "no-cache"); // Con HTTP/1.1
            response.setHeader("Cache-Control", "no-store"); // con HTTP/1.1
            response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
            response.setHeader("Pragma", "no-cache");
            
            // Invalid Base64 or a null string throws here; the catch logs it and false is
            // returned.
            byte[] data = Base64.getDecoder().decode(BASE64CodedString);
            
            OutputStream out = response.getOutputStream();
            InputStream in = new ByteArrayInputStream(data);
            
            try
            {
                copiar(in, out);
            }
            finally
            {
                in.close();
            }
            
            out.close();
            processed = true;
        }
        catch (Exception e)
        {
            registerError("processImageFromBASE64CodedString", e);
        }
        
        return processed;
    }
    
    public void copiar(InputStream in, OutputStream out)
            throws IOException
    {
        // Copies in 1024-byte chunks until read returns -1, so 2500 bytes go out as 1024, 1024 and
        // 452; neither stream is closed here, which is left to the caller.
        byte[] buffer = new byte[1024];
        int count;

        while ((count = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, count);
        }

        out.flush();
    }
}
