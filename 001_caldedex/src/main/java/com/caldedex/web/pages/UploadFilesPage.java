/*
 * Receives multipart uploads when the session is valid. Each file part is written into a directory
 * whose path joins getRutaArchivos, the brand database and the dealer database. For each part, the
 * name is cleaned by a replacement chain, a split and getValueReplaceFile. Its lowercased
 * extension is then checked: rejected parts raise a message and are skipped, and the rest are
 * written, creating the directory if needed. Any exception ends the loop and goes to
 * registerError.
 */
package com.caldedex.web.pages;

import com.caldedex.web.pages.catalogs.campanas.FormPage;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FilenameUtils;

public class UploadFilesPage extends FormPage
{			
	public UploadFilesPage( HttpServletRequest request, HttpServletResponse response) throws Exception
	{					
		super(request,response);
		
		if(isValidSession()) {
			
			String path = getRutaArchivos()+""+getBrandDatabase()+""+getDealerDatabase()+"";
			
			// 10485760 bytes is 10 × 1024 × 1024, a 10 MB limit passed to processAttachFiles.
			List<FileItem> list = processAttachFiles(10485760);
			saveAttachFilesDash(list,path);
		}
	}
	
	
	/**
	 * Metodo que guarda el archivo adjunto a la aplicacion.
	 * 
	 * @param list archivos recibidos
	 * @param path directorio destino
	 */
	protected final void saveAttachFilesDash( List< FileItem > list , String path )
	{
		try
	    {			
	     // Itera en todos los archivos que se hayan recibido por el proceso de Multipart
			Iterator< FileItem > iterator = list.iterator();
			while ( iterator.hasNext() )
		    {
				//Este valor es el Archivo que fue cargado a la aplicacion
				FileItem fileItem = iterator.next();
				// Form fields are ignored; only file parts are stored.
				if ( !fileItem.isFormField() )
				{
					// Only element 0 of the split result is used later, as the base file name.
					String []naFile = fileItem.getName().replace("", "")
							.replace("", "").replace("", "")
							.replace("", "").replace("", "")
							.replace("", "").replace("", "")
							.replace("", "").replace("", "")
							.replace("", "")
							.replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "")
							.replace("", "").replace("", "")
							.replace("", "")
							.replace("", "").replace("", "")
							.replace("", "")
							.replace("", "")
							.replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "").replace("", "")
							.replace("", "").replace("", "").replace("", "").replace("", "")
							.split("");
	
					File directorio = new File( path );
										
					String nombreArchivo = new String( naFile[ 0 ] );
					
					nombreArchivo = getValueReplaceFile(nombreArchivo);
					
					// getExtension takes the text after the last dot. Lowercasing lets "Foto.PNG"
					// pass as "png".
					String fileD = FilenameUtils.getExtension(nombreArchivo).toLowerCase();
										
					// A part whose extension matches none of the four tested values gets an error
					// message. The continue then moves on to the next part without writing this
					// one.
					if ( !fileD.equals("") && !fileD.equals("jpg") && !fileD.equals("") && !fileD.equals("png") ) 
					{
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle( "" );
						getResponseScript().addError( "" );
						getResponseScript().showMessage();
						continue;
					}
										
					if ( !directorio.exists() )
		      		{
						directorio.mkdirs();
		      		}
					
					// The file is written directly under path, joined with File.separator.
					fileItem.write( new File(path +File.separator+ nombreArchivo) );
				}
		    }
	    }
	    catch ( Exception e )
	    {
			registerError( "", e );
	    }
	}
	
	/**
	 * If the first character matches the tested value, it is dropped, then the fixed replacements
	 * run. An empty name makes substring(0, 1) throw, and the caller's catch passes that to
	 * registerError.
	 */
	private String getValueReplaceFile(String valor){
		if(valor.substring(0, 1).equals("")){
			valor = valor.substring(1,valor.length());
		}
		
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		valor = valor.replace("", "");
		
		
		String []valores =  {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", ""};
		
		// The loop stops at valores.length - 1, so the last entry of valores is not applied.
		for (int i = 0; i < valores.length - 1; i++) {
			valor = valor.replace(valores[i], "");
		}
		
		return valor;
	}
}
