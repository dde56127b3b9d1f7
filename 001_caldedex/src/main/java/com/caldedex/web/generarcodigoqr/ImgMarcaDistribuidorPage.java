/*
 * Streams one image from the files folder back to the browser as PNG, picking the file from the
 * Tipo parameter and session values. The constructor sets PNG no-cache headers first, then builds
 * the path for a brand logo, a line picture or a distributor QR GIF. It checks that the canonical
 * path sits under the Pictures folder, decodes the image with ImageIO and re-encodes it as PNG
 * onto the response stream. Read or write failures are logged, not rethrown.
 */
package com.caldedex.web.generarcodigoqr;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ImgMarcaDistribuidorPage extends CALDEDEXCommonComponents
{
    public ImgMarcaDistribuidorPage( HttpServletRequest request, HttpServletResponse response )
    {
        super( request, response );
        // Headers are set before anything is written, since they can no longer change once the
        // output stream has been committed.
        initPNG();
        String path=null;
        String auto = "";
        auto=getParameter("IdAuto");
        
        if(getParameter("Tipo").equals("Marca")){
            path=getRutaArchivos()+"WebFiles\\Pictures\\MARCAS\\"+getSessionValue("IdMarca")+".png";
        }
        if(getParameter("Tipo").equals("auto")){
            path=getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\"+getSessionValue("BaseDeDatos")+"\\lineas\\"+auto+".jpg";
        }
        if(getParameter("Tipo").equals("code")){
            path=getRutaArchivos()+"WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\"+getParameter("IdProspecto")+"\\qr"+getParameter("IdProspecto")+".gif";
        }
        try
        {
        File photo = new File(path);
        // Ends with no image body when the resolved file lies outside WebFiles\Pictures, for
        // example when IdProspecto or IdAuto contains "..\..".
        if( !isInsideFolder( new File( getRutaArchivos()+"WebFiles\\Pictures\\" ), photo ) )
        {
            return;
        }
        FileImageInputStream fis = new FileImageInputStream(photo);
        BufferedImage photo2;
        try {
            // The input stream is closed in finally even if decoding throws, so the file handle is
            // not left open.
            photo2 = ImageIO.read(fis);
        } finally {
            fis.close();
        }

        OutputStream outputStream = response.getOutputStream();
			// The decoded image is always written as PNG, whatever its source format (JPG, GIF or
			// PNG), to match the image/png content type set in initPNG.
			ImageIO.write(photo2, "png", outputStream);
			outputStream.close();
                    
        }
        catch ( IOException ex )
        {
            Logger.getLogger( ImgMarcaDistribuidorPage.class.getName() ).log( Level.SEVERE, null, ex );
        }
    }
    
    /**
     * Compares canonical paths, so "..", "." and links are resolved before the prefix test.
     * Appending the separator stops a sibling folder such as "Pictures2" from passing as inside
     * "Pictures".
     */
    private static boolean isInsideFolder( File folder, File file ) throws IOException
    {
        String folderPath = folder.getCanonicalPath();
        if( !folderPath.endsWith( File.separator ) )
        {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith( folderPath );
    }
    
    @Override
    protected void initPNG()
    {
        response.setContentType( "image/png;content-language=es" );
	// Each setHeader replaces the earlier Cache-Control value, so only the last of these three is
	// sent.
	response.setHeader( "Cache-Control", "no-cache" );
	response.setHeader( "Cache-Control", "no-store" );
	response.setHeader( "Cache-Control", "must-revalidate, post-check=0, pre-check=0" );
	response.setHeader( "Pragma", "no-cache" );
	response.setDateHeader( "Expires", 0 );
    }
}
