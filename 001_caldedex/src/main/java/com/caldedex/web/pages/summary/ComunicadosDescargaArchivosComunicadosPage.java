/*
 * Sends a file attached to a message back to the browser as a download. processRequestArchivo
 * builds the path from the configured file root, the Marca session value and the IdMensaje
 * parameter. It keeps only the last name segment of NombreArchivo and refuses any file whose
 * canonical path lies outside the brand folder. getContentType picks a MIME type from the name,
 * and initSelected with initCache set the encoding, type and download headers before the file
 * bytes are written to the response. An IOException raised along the way is logged, not rethrown.
 */
package com.caldedex.web.pages.summary;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ComunicadosDescargaArchivosComunicadosPage extends CALDEDEXCommonComponents
{
    public ComunicadosDescargaArchivosComunicadosPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);  
        try 
        {
            processRequestArchivo();
        } 
        catch (IOException ex) 
        {
            Logger.getLogger(ComunicadosDescargaArchivosComunicadosPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    protected void processRequestArchivo() throws FileNotFoundException, IOException 
    {      
        FileInputStream fin = null;            
        String filename = request.getParameter("NombreArchivo");
        // Paths are joined with backslashes, giving
        // root\WebFiles\Archivos\<Marca>\<IdMensaje>\<name>.
        String basePath = getRutaArchivos() + "\\WebFiles\\Archivos\\" + getSessionValue("Marca") + "\\";
        String path = basePath + getParameter("IdMensaje") +"\\";
        // Solo el nombre del archivo, sin rutas que salgan de la carpeta del mensaje
        String fullPath = path + new File(filename).getName();
        File file = new File(fullPath);  
        // The check compares canonical paths, so .. segments in IdMensaje that resolve outside the
        // brand folder make the method throw FileNotFoundException. This happens before any header
        // is set or any byte is written.
        if(!isDentroDeCarpeta(new File(basePath), file))
        {
            throw new FileNotFoundException(filename);
        }
        // The content type and the download name in the header come from the raw NombreArchivo,
        // not from the stripped name used to open the file.
        String ContentType = getContentType(filename);        
        initSelected(ContentType,filename);
        // The whole file is loaded into a byte array sized from file.length() and sent with a
        // single write, then flushed.
        int length = (int)file.length();
        byte [] bytes = new byte[length];
        fin = new FileInputStream(file);
        fin.read(bytes);
        ServletOutputStream os = response.getOutputStream();
        os.write(bytes);
        os.flush();
        fin.close();
    }
    
    protected String getContentType(String filename)
    {            
        String ContentType = "";      
        // indexOf greater than 0 matches an extension anywhere after the first character, not only
        // at the end, and the first branch that matches wins. For example, report.pdf.zip hits the
        // pdf test before the zip test and gets application/pdf. A name such as .png has the match
        // at index 0, so it gets no type.
        if(filename.toLowerCase().indexOf(".jpg") > 0 || filename.toLowerCase().indexOf(".jpe") > 0 || filename.toLowerCase().indexOf(".jpeg") > 0) 
        {
            ContentType = "image/jpg";
        }
        else if(filename.toLowerCase().indexOf(".gif") > 0)
        {
            ContentType = "image/gif";
        }
        else if(filename.toLowerCase().indexOf(".pdf") > 0) 
        {				
            ContentType = "application/pdf";	                                
        } 
        else if(filename.toLowerCase().indexOf(".html") > 0)
        {				
            ContentType = "text/html";
        } 
        else if(filename.toLowerCase().indexOf(".zip") > 0)
        {				
            ContentType = "application/zip";
        } 
        else if(filename.toLowerCase().indexOf(".doc") > 0 || filename.toLowerCase().indexOf(".docx") > 0) 
        {				
            ContentType = "application/msword";
        } 
        else if(filename.toLowerCase().indexOf(".xls") > 0 || filename.toLowerCase().indexOf(".xlsx") > 0)
        {				
            ContentType = "application/vnd.ms-excel";
        } 
        else if(filename.toLowerCase().indexOf(".png") > 0) 
        {
            ContentType = "image/png";
        } 
        else if(filename.toLowerCase().indexOf(".pot") > 0 || filename.toLowerCase().indexOf(".pps") > 0 || filename.toLowerCase().indexOf(".ppt") > 0)
        {				
            ContentType = "application/vnd.ms-powerpoint";
        } 
        else if(filename.toLowerCase().indexOf(".mpe") > 0 || filename.toLowerCase().indexOf(".mpg") > 0 || filename.toLowerCase().indexOf(".mpeg") > 0 )
        {				
            ContentType = "video/mpeg";	
        }
        else if(filename.toLowerCase().indexOf(".ods") > 0) 
        {				
            ContentType = "application/vnd.oasis.opendocument.spreadsheet";
        }
        else if(filename.toLowerCase().indexOf(".odt") > 0) 
        {				
            ContentType = "application/vnd.oasis.opendocument.text";
        }
        else if(filename.toLowerCase().indexOf(".odp") > 0) 
        {				
            ContentType = "application/vnd.oasis.opendocument.presentation";
        }
        // The result is an empty string when no extension matched, and initSelected still passes
        // it to setContentType.
        return ContentType;
    }
    
    private static boolean isDentroDeCarpeta(File base, File file) throws IOException
    {
        String baseCanonica = base.getCanonicalPath();
        // Appending a separator before startsWith stops a sibling folder from passing. For
        // example, with base C:\A\B, the file C:\A\BC\x no longer matches, because the prefix is
        // C:\A\B\.
        if(!baseCanonica.endsWith(File.separator) && !baseCanonica.endsWith("\\"))
        {
            baseCanonica += File.separator;
        }
        return file.getCanonicalPath().startsWith(baseCanonica);
    }
    
    private void initSelected(String ContentType, String filename)
    {            
        // These headers are set before processRequestArchivo gets the output stream and writes,
        // because headers cannot change once the response is committed.
        response.setCharacterEncoding("UTF-8");        
        response.setContentType(ContentType);        
        initCache(filename);
    }
  
    private void initCache(String filename)
    {            
        response.setDateHeader("Expires", 0);
        // The attachment disposition makes the browser save the file under the requested name
        // instead of showing it inline.
        response.setHeader("Content-Disposition", "attachment; filename=" + filename );
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
        response.setHeader("Pragma", "no-cache");
    }
}
