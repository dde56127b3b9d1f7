/*
 * Stores uploaded quotation images for a product in a per-brand folder under a fixed directory on
 * c:\temp. The constructor reads tipo, IdProducto and IdMarca and uses dentroDe to check that the
 * brand folder and the target name stay inside that directory. It then branches on tipo: 1 and 2
 * save one image named IdProducto plus Descripcion1 or Descripcion2, and any other value passes
 * the attachments to saveAttachFiles.
 */
package com.caldedex.web.pages.catalogs.productos;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * Guarda las imagenes de la cotizacion del producto segun el tipo recibido.
 */
public class PhotosCotizacionPage extends FormPage
{
    public PhotosCotizacionPage( HttpServletRequest request, HttpServletResponse response )
    {       
        super( request, response );
       String tipo = isValidParameter("tipo") ? getParameter("tipo"):"";
       String IdProducto = isValidParameter("IdProducto") ? getToken(getParameter("IdProducto")) : "";
       String descripcion = isValidParameter("Descripcion") ? getToken(getParameter("Descripcion")) : "";
       String IdMarca = isValidParameter("IdMarca") ? getToken(getParameter("IdMarca")) : "";        
       String dirBase = "c:\\temp\\ImagenesCotizacionPorscheColombia\\";
       String dirMarca = dirBase + IdMarca + "\\";
       // Both checks must pass before any upload is read. If IdMarca or IdProducto resolves
       // outside the folder, for example through ..\ segments, dentroDe returns false and the
       // constructor saves nothing. An empty IdMarca still passes, because the brand folder then
       // resolves to the base itself.
       if( !dentroDe( dirBase, dirMarca ) || !dentroDe( dirMarca, dirMarca + IdProducto + "Descripcion" + tipo ) )
       {
           return;
       }
       List<FileItem> atachFiles;           
        switch(tipo){
            case "1":
                 String dirSave1 = "c:\\temp\\ImagenesCotizacionPorscheColombia\\" +IdMarca+"\\";

                 // Every branch passes 12 * 1024 * 1024 = 12,582,912 to processAttachFiles.
                 atachFiles = processAttachFiles( 12 * 1024 * 1024 );
       
                 saveLogo(atachFiles, dirSave1, tipo, IdProducto + "Descripcion1");
             break;
            //Ruta para FT
             case "2":
                String dirSave2 = "c:\\temp\\ImagenesCotizacionPorscheColombia\\" +IdMarca+"\\";

                 atachFiles = processAttachFiles( 12 * 1024 * 1024 );
       
                 saveLogo(atachFiles, dirSave2, tipo, IdProducto + "Descripcion2");
             break; 
             default:
                  String dirSave = "c:\\temp\\ImagenesCotizacionPorscheColombia\\" +IdMarca+"\\";

                 atachFiles = processAttachFiles( 12 * 1024 * 1024 );
       
                 saveAttachFiles( atachFiles, dirSave );
             break;
        }
} 

    /**
     * Compares canonical paths, so . and .. are resolved first. ruta counts as inside when it
     * equals base or starts with base plus a separator, which keeps c:\temp\A2 from matching the
     * base c:\temp\A. An IOException yields false.
     */
    private static boolean dentroDe( String base, String ruta )
    {
        try
        {
            String b = new File( base ).getCanonicalPath();
            String r = new File( ruta ).getCanonicalPath();
            return r.equals( b ) || r.startsWith( b.endsWith( File.separator ) ? b : b + File.separator );
        }
        catch( IOException e )
        {
            return false;
        }
    }
}
